/*
 * Names four tip states by codes 0 to 3. get scans the constants and returns null for any other
 * code, such as 4.
 */
package com.tallatix.happyhearing.enums;

public enum EnumTIPS {
    TIPS_GONE(0x00),
    TIPS_WAIT(0x01),
    TIPS_READ_DATA(0x02),
    TIPS_WRITE_DATA(0x03);

    private final int data;

    private EnumTIPS(int data) {
        this.data = data;
    }

    public static EnumTIPS get(int i) {
        for (EnumTIPS item : EnumTIPS.values()) {
            if (item.data == i) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return this.data;
    }
}
