/*
 * Maps integer chip codes to named constants and back.
 */
package com.quarivik;

public enum ChipId {

    kUnknownChipId (-1),
    kParagonChipId (68),
    kDuetChipId (64),
    kFoundationChipId (65),
    kVoyageurChipId (66),
    kWolverineChipId (194),
    kGP522ChipId (2304),
    kGP523ChipId (13568),
    kER102ChipId (12288),
    kNP5ChipId (6);

    private int value_;

    public int value() {
        return value_;
    }

    public static ChipId value(int value) {
        for (ChipId enumValue : ChipId.values()) {
            if (enumValue.value() == value) {
                return enumValue;
            }
        }

        // No code matched, so the first declared constant, kUnknownChipId (-1), is returned; for
        // example value(67) ends here.
        return ChipId.values()[0];
    }

    private ChipId(int value) {
        this.value_ = value;
    }
}
