/*
 * Maps integer signal-type codes 0 to 4 to named constants and back.
 */
package com.quarivik;

public enum InputSignalType {

    kUnspecifiedInputSignal (0),
    kPureTone (1),
    kFlatComposite (2),
    kANSIComposite (3),
    kICRAComposite (4);

    private int value_;

    public int value() {
        return value_;
    }

    public static InputSignalType value(int value) {
        for (InputSignalType enumValue : InputSignalType.values()) {
            if (enumValue.value() == value) {
                return enumValue;
            }
        }

        // Unmatched codes, such as 9, return the first declared constant, kUnspecifiedInputSignal
        // (0).
        return InputSignalType.values()[0];
    }

    private InputSignalType(int value) {
        this.value_ = value;
    }
}
