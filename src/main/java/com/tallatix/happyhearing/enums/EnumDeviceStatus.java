/*
 * Lists device status codes: offline is 0, online is 1 and connected is 2.
 */
package com.tallatix.happyhearing.enums;

/*
 *设备状态
 */
public enum EnumDeviceStatus {

    STATUS_OFFLINE(0),
    STATUS_ONLINE(1),
    STATUS_CONNECTED(2);

    private final int data;

    EnumDeviceStatus(int data) {
        this.data = data;
    }


    /**
     * Searches the constants by code; any value outside 0 to 2 yields null, so callers must handle
     * a null result.
     */
    public static EnumDeviceStatus get(int value) {
        for (EnumDeviceStatus item : EnumDeviceStatus.values()) {
            if (item.data == value) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return this.data;
    }
}
