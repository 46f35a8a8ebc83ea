/*
 * Maps integer burn-type codes to named constants, and each constant holds a distinct single-bit
 * value; get turns one exact code back into its constant.
 */
package com.cyralix.gsdk22.data.enums;

public enum EnumBurnType {
    SpaceA(0x01),
    SpaceB(0x02),
    SpaceC(0x04),
    SpaceD(0x08),

    //calibration 等等，只想烧录calibration数据 //EQ MDA，只想烧录EQ、MDA部分数据
    SYSTEM(0x100),
    Calibration(0x200),
    MDA(0x400),
    DATALOGGING(0x800),
    BLUETOOTH(0x1000),
    MEDICAL(0x10000),
    Evoke(0x2000),
    FBP_Coefficient(0x4000);

    private final int data;

    EnumBurnType (int data) {
        this.data = data;
    }

    /**
     * Scans every constant and returns only an exact match, so a combined value such as 0x03 gives
     * null.
     */
    public static EnumBurnType get(int data) {
        for (EnumBurnType c : EnumBurnType.values()) {
            if (c.data == data) {
                return c;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
