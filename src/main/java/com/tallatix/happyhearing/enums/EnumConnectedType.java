/*
 * Maps the connection state of the two ears to fixed codes: 0 for none, 1 for left, 2 for right
 * and 3 for both.
 */
package com.tallatix.happyhearing.enums;

/***
 *
 * 双侧连接状态：0，未连接状态，1，左耳，2，右耳，3，双耳
 *
 */

public enum  EnumConnectedType {

    CONNECTED_NONE(0),
    CONNECTED_LEFT(1),
    CONNECTED_RIGHT(2),
    CONNECTED_BOTH(3);

    private final int value;

    EnumConnectedType(int value) {
        this.value = value;
    }

    /**
     * Linear search over the constants; any code outside 0 to 3 returns null.
     */
    public static EnumConnectedType get(int value) {
        for (EnumConnectedType item : EnumConnectedType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
