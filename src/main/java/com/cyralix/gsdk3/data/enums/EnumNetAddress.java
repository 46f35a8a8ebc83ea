package com.cyralix.gsdk3.data.enums;

/**
 * DataTransfer.Decoding passes the frame's third byte through get, so any byte other than 0x00,
 * 0x01, 0x02 or 0xFF gives null.
 */
public enum EnumNetAddress {
    //本地特殊
    Local(0x00),
    //左耳
    Left(0x01),
    //右耳
    Right(0x02),
    //双耳共用
    Binaural(0xFF);



    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumNetAddress(int data) {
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
    public static EnumNetAddress get(int data) {
        for (EnumNetAddress e : EnumNetAddress.values()) {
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
