/*
 * Maps port codes 0 and 1 to the left and right constants.
 */
package com.quarivik;

public enum CommunicationPort {

    kLeft (0),
    kRight (1);

    private int value_;

    public int value() {
        return value_;
    }

    public static CommunicationPort value(int value) {
        for (CommunicationPort enumValue : CommunicationPort.values()) {
            if (enumValue.value() == value) {
                return enumValue;
            }
        }

        // Any other code, such as 2, returns kLeft because it is the first declared constant.
        return CommunicationPort.values()[0];
    }

    private CommunicationPort(int value) {
        this.value_ = value;
    }
}
