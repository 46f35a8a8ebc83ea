package com.cyralix.gsdk3.data.enums;

/**
 * Codes run sequentially from 0x01 to 0x0C and are not bit flags. 0, or anything above 0x0C, makes
 * get return null.
 */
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
    ADM(0x0B),
    Tinnitus(0x0C);



    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumMemoryData(int data) {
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
    public static EnumMemoryData get(int data) {
        for (EnumMemoryData e : EnumMemoryData.values()) {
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
