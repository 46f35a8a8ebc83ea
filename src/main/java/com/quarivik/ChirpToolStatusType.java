/*
 * Maps integer status codes 0 to 3 to named constants and back.
 */
package com.quarivik;

public enum ChirpToolStatusType {

    kUnknownStatus (0),
    kChirpOK (1),
    kChirpLimit (2),
    kChirpSaturated (3);

    private int value_;

    public int value() {
        return value_;
    }

    public static ChirpToolStatusType value(int value) {
        for (ChirpToolStatusType enumValue : ChirpToolStatusType.values()) {
            if (enumValue.value() == value) {
                return enumValue;
            }
        }

        // Any unmatched code, such as 7, falls back to the first declared constant, kUnknownStatus
        // (0).
        return ChirpToolStatusType.values()[0];
    }

    private ChirpToolStatusType(int value) {
        this.value_ = value;
    }
}
