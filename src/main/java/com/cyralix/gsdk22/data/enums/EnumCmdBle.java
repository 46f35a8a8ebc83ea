/*
 * Names the command ids carried in Bluetooth-side messages, each fitting in one byte, and get
 * turns a received id back into its constant.
 */
package com.cyralix.gsdk22.data.enums;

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


    CMD_BLE_Setting_Engineer_Permissions(0xef),
    CMD_BLE_Disconnect(0x86),
    CMD_BLE_Restart(0x90),
    CMD_BLE_Set_Binaural_Pairing(0x92),

    CMD_BLE_Get_Bt_Address(0x09),
    ;

    private final int CommandId;

    //region Constructor
    EnumCmdBle(int CommandId) {
        this.CommandId = CommandId;
    }

    /**
     * Returns the first constant whose id equals CommandId, or null when none does; for example
     * 0x03 gives null.
     */
    public static EnumCmdBle get(int CommandId) {
        for (EnumCmdBle cmdBle : EnumCmdBle.values()) {
            if (cmdBle.CommandId == CommandId) {
                return cmdBle;
            }
        }
        return null;
    }
    //endregion

    public int getValue() {
        return CommandId;
    }


    /**
     * Returns the declared constant name, the same as the default, not the numeric id.
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
