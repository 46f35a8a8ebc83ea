/*
 * Maps each BLE command code to a named constant in both directions: getValue gives a constant's
 * code, and get finds the constant for a code.
 */
package com.cyralix.gsdk3.data.enums;

import androidx.annotation.NonNull;

public enum EnumCmdBle {
    CMD_BLE_VERSION(0x00),
    CMD_BLE_RANDOM(0x01),
    CMD_BLE_VERIFY(0x02),
    CMD_BLE_KEY(0x80),
    CMD_BLE_TOUCH_CONNECTION(0x81),
    CMD_BLE_LOCK(0x85),
    CMD_BLE_VOLUME_NOTIFY(0xF0),
    CMD_BLE_MODE_NOTIFY(0xF1),
    CMD_BLE_Setting_Engineer_Permissions(0xEF),
    CMD_BLE_Disconnect(0x86),
    CMD_BLE_Restart(0x90);



    private final int CommandId;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param _CommandId
     */
    EnumCmdBle(int _CommandId) {
        this.CommandId = _CommandId;
    }

    /**
     * <pre>
     *     desc   : 通过值获取相应的枚举
     * </pre>
     *
     * @param data 做枚举的值
     * @return 相应的枚举
     */
    public static EnumCmdBle get(int data) {
        // Scans the constants in declaration order. A code with no constant, such as 0x03, yields
        // null, while 0x85 yields CMD_BLE_LOCK.
        for (EnumCmdBle e : EnumCmdBle.values()) {
            if (e.CommandId == data)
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
        return CommandId;
    }

    /**
     * Returns the constant's declared name, for example CMD_BLE_LOCK, not its numeric code.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
