/*
 * Maps integer group codes and constant names to product group constants. For the JL, JY and JH
 * groups it also supplies a mipmap image and a localized series label; every other group gets 0 or
 * an empty string.
 */
package com.tallatix.happyhearing.enums;

import android.content.Context;

import com.tallatix.happyhearing.R;

public enum EnumProductGroupType {

    XYS(1),

    XC(2),

    XY(3),

    JL(4),
    JY(5),
    JH(6),
    Other(16),
    Liin(17),
    BLJ(18),
    Orelo(19)
    ;

    private final int value;
    private EnumProductGroupType(int value) {
        this.value = value;
    }

    /**
     * Scans values() for a matching code. A code that is not listed, such as 7 (between JH at 6
     * and Other at 16), returns null instead of throwing.
     */
    public static EnumProductGroupType get(int i) {
        for (EnumProductGroupType item : EnumProductGroupType.values()) {
            if (item.value == i) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }


    /**
     * Matches the exact, case-sensitive constant name, so "jl" returns null. A null name also
     * returns null, because equals(null) is false.
     */
    public static EnumProductGroupType getByName(String name) {
        for (EnumProductGroupType item : EnumProductGroupType.values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Returns 0 both for null and for any group other than JL, JY or JH, so callers must treat 0
     * as no image.
     */
    public static int getImageResource(EnumProductGroupType productGroupType) {
        if (productGroupType == null) {
            return 0;
        }
        switch (productGroupType) {
            case JL:
                return R.mipmap.ic_model_jl5_cic_r;

            case JY:
                return R.mipmap.ic_model_jy_ric;

            case JH:
                return R.mipmap.ic_model_jh_ite;


            default:
                return 0;
        }
    }


    /**
     * Null and the groups without a case both yield an empty string instead of a resource lookup.
     */
    public static String getStringName(Context context, EnumProductGroupType productGroupType) {
        if (productGroupType == null) {
            return "";
        }
        switch (productGroupType) {
            case JH:
                return context.getString(R.string.series_JH);
            case JY:
                return context.getString(R.string.series_JY);
            case JL:
                return context.getString(R.string.series_JL);
            default:
                return "";
        }
    }





}
