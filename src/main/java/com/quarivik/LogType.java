/*
 * Maps integer log codes 0 to 3 to named constants and back.
 */
package com.quarivik;

public enum LogType {

    kUnknownLog (0),
    kShort (1),
    kLong (2),
    kUsageTime (3);

    private int value_;

    public int value() {
        return value_;
    }

    public static LogType value(int value) {
        for (LogType enumValue : LogType.values()) {
            if (enumValue.value() == value) {
                return enumValue;
            }
        }

        // Unmatched codes, such as 4, return kUnknownLog (0), the first declared constant.
        return LogType.values()[0];
    }

    private LogType(int value) {
        this.value_ = value;
    }
}
