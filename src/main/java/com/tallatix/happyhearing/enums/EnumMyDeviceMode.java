/*
 * Enumerates the modes a device screen can be opened in. Each constant's code is its declaration
 * position, so the codes run 0 to 3 in the order listed.
 */
package com.tallatix.happyhearing.enums;

/**
 * 蓝牙开启模式
 */


public enum EnumMyDeviceMode {

    START_MODE_SEARCH,
    START_MODE_CONNECTED,
    START_MODE_MORE,
    START_MODE_SCAN;

    private final int data;

    /**
     * Using ordinal() ties each code to declaration order, so reordering or inserting constants
     * changes the codes.
     */
    EnumMyDeviceMode() {
        this.data = ordinal();
    }

    EnumMyDeviceMode(int data) {
        this.data = data;
    }

    /**
     * Returns null for any value outside 0 to 3.
     */
    public static EnumMyDeviceMode get(int value) {
        for (EnumMyDeviceMode item : EnumMyDeviceMode.values()) {
            if (item.data == value) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
