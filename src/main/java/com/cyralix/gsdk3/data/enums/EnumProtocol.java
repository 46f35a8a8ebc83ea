package com.cyralix.gsdk3.data.enums;

/**
 * The value is the frame's two leading bytes, high byte first; bytes 0x7E, 0xEE give BT. An
 * unmatched pair returns null.
 */
public enum EnumProtocol {

    //ALG相关操作
    DSP(0xFFFF),
    //BT相关操作
    BT(0x7EEE),
    //处理错误代码
    Error(0xDDDD),
    //业务操作
    BUSINESS(0x5A5A);



    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumProtocol(int data) {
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
    public static EnumProtocol get(int data) {
        for (EnumProtocol e : EnumProtocol.values()) {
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
