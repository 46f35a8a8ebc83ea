/*
 * Names the device side with fixed codes Left=1, Right=2 and Both=3, and offers lookups by code or
 * by constant name plus a helper that gives the opposite side.
 */
package com.tallatix.happyhearing.enums;

/**
 * 设备端口
 */


public enum EnumDevicePort {

    Left(1),
    Right(2),
    Both(3);

    private final int value;

    EnumDevicePort(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code other than 1, 2 or 3, including 0.
     */
    public static EnumDevicePort get(int value) {
        for (EnumDevicePort item : EnumDevicePort.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    /**
     * Case-sensitive match on the constant name, so "Left" matches but "left" returns null. A null
     * name also returns null, because name().equals(null) is false.
     */
    public static EnumDevicePort getByName(String name) {
        for (EnumDevicePort item : EnumDevicePort.values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Right gives Left and Left gives Right. Both, or a null port, also gives Left, because only
     * Left maps to Right.
     */
    public static EnumDevicePort getOtherPort(EnumDevicePort port) {
        return  port==Left?Right:Left;
    }

}
