/*
 * Selects the target device of a frame: Local 0, Left 1, Right 2, Binaural 0xFF. DataTransfer
 * reads and writes it as the third frame byte.
 */
package com.cyralix.gsdk22.data.enums;

public enum EnumNetAddress {
    Local(0x00),
    Left(0x01),
    Right(0x02),
    Binaural(0xFF),
    ;

    private final int data;

    EnumNetAddress (int data) {
        this.data = data;
    }

    public static EnumNetAddress get(int data) {
        for (EnumNetAddress n : EnumNetAddress.values()) {
            if (n.data == data) {
                return n;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
