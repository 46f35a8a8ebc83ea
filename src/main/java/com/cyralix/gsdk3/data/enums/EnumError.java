package com.cyralix.gsdk3.data.enums;

/**
 * The high nibble of each code gives its source: 0x1xxx for Bluetooth errors, 0x2xxx for I2C
 * errors.
 */
public enum EnumError {
    //BT错误
    ERROR_BLE_HEAD(0x1001),
    ERROR_BLE_LENGTH(0x1002),
    ERROR_BLE_CRC(0x1003),
    ERROR_BLE_WRITE(0x1004),
    ERROR_BLE_READ(0x1005),
    ERROR_BLE_CMD_NOT_FIND(0x1006),
    ERROR_BLE_NEED_VERIFY(0x1007),
    ERROR_BLE_VERIFY_RANDOM_FAIL(0x1008),

    //I2C错误
    ERROR_I2C_WRITE(0x2001),
    ERROR_I2CUT_WRITE_TIMEOUT(0x2002),
    ERROR_I2C_READ_TIMEOUT(0x2003),
    ERROR_I2C_READ(0x2004),
    ERROR_I2C_READ_CRC(0x2005);



    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumError(int data) {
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
    public static EnumError get(int data) {
        // A code in neither group, or an unlisted one within a group, returns null.
        for (EnumError e : EnumError.values()) {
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
