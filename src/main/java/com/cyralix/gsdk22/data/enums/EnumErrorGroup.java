/*
 * Tags which side an error came from, 0x10 for BT and 0x20 for DSP; get returns null for any other
 * tag byte.
 */
package com.cyralix.gsdk22.data.enums;

public enum EnumErrorGroup {
    BT(0x10),
    DSP(0x20);

    private final int data;

    EnumErrorGroup(int data) {
        this.data = data;
    }

    public static EnumErrorGroup get(int data) {
        for (EnumErrorGroup eg : EnumErrorGroup.values()) {
            if (eg.data == data) {
                return eg;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
