/*
 * Distinguishes a single-ear device (code 1) from a binaural one (code 2).
 */
package com.tallatix.happyhearing.enums;

/***
 *
 * 设备类型(单侧 1;双侧 2)
 *
 *
 */

public enum  EnumDeviceType {

    Single(1),
    Binaural(2);

    private final int value;

    EnumDeviceType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code other than 1 or 2, including 0.
     */
    public static EnumDeviceType get(int value) {
        for (EnumDeviceType item : EnumDeviceType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
