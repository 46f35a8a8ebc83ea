package com.cyralix.gsdk3.data.enums;

/**
 * Each value is a separate bit, so several can be OR-ed into one mask; MEDICAL's bit sits above
 * Evoke and FBP_Coefficient despite its position.
 */
public enum EnumBurnType {
    SpaceA(0x01),
    SpaceB(0x02),
    SpaceC(0x04),
    SpaceD(0x08),
    SYSTEM(0x0100),
    Calibration(0x0200),
    MDA(0x0400),
    DATALOGGING(0x0800),
    BLUETOOTH(0x1000),
    MEDICAL(0x10000),
    Evoke(0x2000),
    FBP_Coefficient(0x4000);


    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumBurnType(int data) {
        this.data = data;
    }

    /**
     * <pre>
     *     desc   : 通过值获取相应的枚举
     * </pre>
     *
     * @param data 做枚举的值
     * @return 相应的枚举
     */
    public static EnumBurnType get(int data) {
        // Matches exact values only: a mask with two or more bits set, or any unlisted value,
        // returns null.
        for (EnumBurnType e : EnumBurnType.values()) {
            if (e.data == data)
                return e;
        }
        return null;
    }

    /**
     * <pre>
     *     desc   : 获取枚举对应的值
     * </pre>
     *
     * @return 枚举对应的值
     */
    public int getValue() {
        return data;
    }
}
