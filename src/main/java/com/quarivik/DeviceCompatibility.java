/*
 * Maps integer compatibility codes 0 to 5 to named constants and back.
 */
package com.quarivik;

public enum DeviceCompatibility {

    kUnknownCompatibility (0),
    kCompatibleUpToDate (1),
    kCompatibleNewer (2),
    kCompatibleOlder (3),
    kCompatibleRecover (4),
    kIncompatible (5);

    private int value_;

    public int value() {
        return value_;
    }

    public static DeviceCompatibility value(int value) {
        for (DeviceCompatibility enumValue : DeviceCompatibility.values()) {
            if (enumValue.value() == value) {
                return enumValue;
            }
        }

        // Unmatched codes, such as -1 or 6, fall back to the first declared constant,
        // kUnknownCompatibility (0).
        return DeviceCompatibility.values()[0];
    }

    private DeviceCompatibility(int value) {
        this.value_ = value;
    }
}
