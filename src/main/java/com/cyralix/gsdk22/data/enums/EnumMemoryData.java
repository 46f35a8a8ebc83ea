/*
 * Numbers the per-memory parameter blocks 1 through 10, and each name appears in a Set_/Get_
 * command pair in EnumCmdDsp. get returns null for 0 or any value above 0x0A.
 */
package com.cyralix.gsdk22.data.enums;

public enum EnumMemoryData {
    LTH(0x01),
    LLG(0x02),
    MTH(0x03),
    MLG(0x04),
    HTH(0x05),
    HLG(0x06),
    EQ(0x07),
    ANR(0x08),
    AGCO(0x09),
    Module_Switch(0x0A),
    ;

    private final int data;

    EnumMemoryData(int data) {
        this.data = data;
    }

    public static EnumMemoryData get(int data) {
        for (EnumMemoryData m : EnumMemoryData.values()) {
            if (m.data == data) {
                return m;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
