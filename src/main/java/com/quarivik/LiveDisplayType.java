/*
 * Maps integer live-display codes 0 to 8 to named constants and back.
 */
package com.quarivik;

public enum LiveDisplayType {

    kUnknownLiveDisplay (0),
    kNoiseReduction (1),
    kAGCO (2),
    kFeedbackCanceller (3),
    kWDRC (4),
    kEC (5),
    kBPL (6),
    kFinalGains (7),
    kOutputLevels (8);

    private int value_;

    public int value() {
        return value_;
    }

    public static LiveDisplayType value(int value) {
        for (LiveDisplayType enumValue : LiveDisplayType.values()) {
            if (enumValue.value() == value) {
                return enumValue;
            }
        }

        // Unmatched codes, such as 12, return the first declared constant, kUnknownLiveDisplay
        // (0).
        return LiveDisplayType.values()[0];
    }

    private LiveDisplayType(int value) {
        this.value_ = value;
    }
}
