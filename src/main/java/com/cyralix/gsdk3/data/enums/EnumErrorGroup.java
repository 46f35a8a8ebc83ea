package com.cyralix.gsdk3.data.enums;

/**
 * Only 0x10 and 0x20 are mapped. Any other group byte, including 0, makes get return null.
 */
public enum EnumErrorGroup {
    BT(0x10),
    DSP(0x20);

    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumErrorGroup(int data) {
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
    public static EnumErrorGroup get(int data) {
        for (EnumErrorGroup e : EnumErrorGroup.values()) {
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
