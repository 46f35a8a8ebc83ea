/*
 * Identifies individual product models by integer code, lists the models that belong to a product
 * group, and resolves each model to a localized name. The codes fall in three ranges: 0x12–0x17,
 * 0x21–0x23 and 0x31–0x32.
 */
package com.tallatix.happyhearing.enums;

import android.content.Context;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.entity.ProductInfo;

import java.util.ArrayList;

public enum EnumProductType {

    JL5(0x12),
    JL10(0x13),
    JL15(0x14),
    JL20(0x15),
    JL20_R(0x16),
    JINGSmart_S(0x17),
    JY30(0x21),
    JY50(0x22),
    JY60(0x23),
    JH70(0x31),
    JH90(0x32);

    private final int value;

    private EnumProductType(int value) {
        this.value = value;
    }

    /**
     * Scans values() for the code. Any code outside the listed set, such as 0x18 or 0x24, returns
     * null.
     */
    public static EnumProductType get(int i) {
        for (EnumProductType item : EnumProductType.values()) {
            if (item.value == i) {
                return item;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the constant name, so "JL20_R" resolves but "jl20_r" returns
     * null.
     */
    public static EnumProductType getByName(String name) {
        for (EnumProductType item : EnumProductType.values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Builds a new list on every call, ordered from the highest code down. For example, JY gives
     * JY60, JY50, JY30. A null group returns null, while a group with no case, such as Other or
     * XYS, returns an empty list, so callers must handle both results. JINGSmart_S is not added
     * for any group.
     */
    public static ArrayList<ProductInfo> getProductType(EnumProductGroupType productGroupType) {
        if (productGroupType == null) {
            return null;
        }
        ArrayList<ProductInfo> productList = new ArrayList<>();
        switch (productGroupType) {
            case JL:
                productList.add(new ProductInfo(EnumProductType.JL20_R));
                productList.add(new ProductInfo(EnumProductType.JL20));
                productList.add(new ProductInfo(EnumProductType.JL15));
                productList.add(new ProductInfo(EnumProductType.JL10));
                productList.add(new ProductInfo(EnumProductType.JL5));
                break;
            case JY:
                productList.add(new ProductInfo(EnumProductType.JY60));
                productList.add(new ProductInfo(EnumProductType.JY50));
                productList.add(new ProductInfo(EnumProductType.JY30));
                break;
            case JH:
                productList.add(new ProductInfo(EnumProductType.JH90));
                productList.add(new ProductInfo(EnumProductType.JH70));
                break;

            default:
                break;
        }

        return productList;
    }



    /**
     * Null yields an empty string. Each current constant, including JINGSmart_S, maps to its own
     * string resource, so for non-null input the default branch is reached only by a constant that
     * has no case here.
     */
    public static String getStringName(Context context, EnumProductType productType) {
        if (productType == null) {
            return "";
        }
        switch (productType) {
            case JINGSmart_S:
                return context.getString(R.string.JINGSmart_S);
            case JL5:
                return context.getString(R.string.JL_5);
            case JL10:
                return context.getString(R.string.JL_10);
            case JL15:
                return context.getString(R.string.JL_15);
            case JL20:
                return context.getString(R.string.JL_20);
            case JL20_R:
                return context.getString(R.string.JL_20_R);
            case JY30:
                return context.getString(R.string.JY_30);
            case JY50:
                return context.getString(R.string.JY_50);
            case JY60:
                return context.getString(R.string.JY_60);
            case JH70:
                return context.getString(R.string.JH_70);
            case JH90:
                return context.getString(R.string.JH_90);

            default:
                return "";
        }
    }



}
