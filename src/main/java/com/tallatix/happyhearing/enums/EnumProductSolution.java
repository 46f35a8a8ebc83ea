/*
 * Converts between product solution constants and their integer codes or exact names. Both lookups
 * scan values() and return null when nothing matches, so code 3 or the name "hlj" gives null.
 */
package com.tallatix.happyhearing.enums;

public enum EnumProductSolution {
    unknown(0x00),
    HLJ(0x01),
    AGA(0x02);

    private final int value;
    private EnumProductSolution(int value) {
        this.value = value;
    }

    public static EnumProductSolution get(int i) {
        for (EnumProductSolution item : EnumProductSolution.values()) {
            if (item.value == i) {
                return item;
            }
        }
        return null;
    }

    public static EnumProductSolution getByName(String name) {
        for (EnumProductSolution item : EnumProductSolution.values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
