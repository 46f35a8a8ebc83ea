/*
 * Two-bit DSP command type taken from bits 5-4 of a command id's top byte; CommandInfo.Decoding
 * masks with 0x30 and shifts by 4, so 0xA0 yields 2, WriteOnly.
 */
package com.cyralix.gsdk22.data.enums;

/**
 * DSP 命令类型
 */
public enum EnumCommandType {
    Simple(0x00),     //读写同用
    ReadOnly(0x01),   //只读命令
    WriteOnly(0x02),  //只写命令
    Advanced(0x03), //高级命令
    ;

    private final int data;

    EnumCommandType (int data) {
        this.data = data;
    }

    public static EnumCommandType get(int data) {
        for (EnumCommandType c : EnumCommandType.values()) {
            if (c.data == data) {
                return c;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
