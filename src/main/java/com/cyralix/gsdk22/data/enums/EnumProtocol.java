/*
 * Two-byte frame headers; DataTransfer.Decoding builds the key from bytes 0 and 1, so 0x7E,0xEE
 * gives BT, and an unmatched header yields null.
 */
package com.cyralix.gsdk22.data.enums;

public enum EnumProtocol {
    DSP(0xFFFF),
    BT(0x7EEE),
    Error(0xDDDD),
    BUSINESS(0x5A5A),
    ;

    private final int data;

    EnumProtocol (int data) {
        this.data = data;
    }

    public static EnumProtocol get(int data) {
        for (EnumProtocol p : EnumProtocol.values()) {
            if (p.data == data) {
                return p;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
