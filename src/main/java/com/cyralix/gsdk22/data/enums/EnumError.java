/*
 * Error codes grouped by their high nibble: 0x1xxx for Bluetooth link failures (header, length,
 * CRC, access, verification) and 0x2xxx for I2C transfer failures.
 */
package com.cyralix.gsdk22.data.enums;

public enum EnumError {
    ERROR_BLE_HEAD(0x1001),
    ERROR_BLE_LENGTH(0x1002),
    ERROR_BLE_CRC(0x1003),
    ERROR_BLE_WRITE(0x1004),
    ERROR_BLE_READ(0x1005),
    ERROR_BLE_CMD_NOT_FIND(0x1006),
    ERROR_BLE_NEED_VERIFY(0x1007),
    ERROR_BLE_VERIFY_RANDOM_FAIL(0x1008),

    ERROR_I2C_WRITE(0x2001),
    ERROR_I2CUT_WRITE_TIMEOUT(0x2002),
    ERROR_I2C_READ_TIMEOUT(0x2003),
    ERROR_I2C_READ(0x2004),
    ERROR_I2C_READ_CRC(0x2005),
    ;

    private final int data;

    EnumError(int data) {
        this.data = data;
    }

    /**
     * Exact-match lookup that returns null, not a fallback constant, when the code is unlisted.
     */
    public static EnumError get(int data) {
        for (EnumError e : EnumError.values()) {
            if (e.data == data) {
                return e;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
