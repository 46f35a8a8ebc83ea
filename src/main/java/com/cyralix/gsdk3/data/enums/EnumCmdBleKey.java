package com.cyralix.gsdk3.data.enums;

public enum EnumCmdBleKey {
    BLE_KEY_NG(0x00),
    BLE_KEY_OK(0x01);



    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumCmdBleKey(int data) {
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
    public static EnumCmdBleKey get(int data) {
        // Only 0x00 and 0x01 are mapped; any other reply byte returns null, so callers must
        // null-check before testing OK or NG.
        for (EnumCmdBleKey e : EnumCmdBleKey.values()) {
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
