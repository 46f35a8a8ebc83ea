/*
 * Two-valued key result, 0 for BLE_KEY_NG and 1 for BLE_KEY_OK, with get mapping a raw int back
 * and giving null for anything else.
 */
package com.cyralix.gsdk22.data.enums;

public enum EnumCmdBleKey {
    BLE_KEY_NG(0),
    BLE_KEY_OK(1),

    ;

    private final int data;

    EnumCmdBleKey(int data) {
        this.data = data;
    }

    public static EnumCmdBleKey get(int data) {
        for (EnumCmdBleKey k : EnumCmdBleKey.values()) {
            if (k.data == data) {
                return k;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
