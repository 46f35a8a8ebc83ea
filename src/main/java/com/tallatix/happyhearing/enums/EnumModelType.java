/*
 * Catalogues the hearing aid model types with fixed numeric codes and helpers built on them. Codes
 * convert to constants through get, and constant names through getByName. getStringName turns a
 * model into its display label. getImageResource picks a mipmap id for a product and model pair,
 * and getModelType builds the list of model entries shown for a product type. Each of these
 * helpers returns a sentinel (null, "" or 0) instead of throwing when its input is null or
 * unmatched.
 */
package com.tallatix.happyhearing.enums;

import android.content.Context;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.entity.ProductInfo;

import java.util.ArrayList;

/***
 *
 * 型号枚举:
 *
 * ITE： 2；
 * HSE ：3；
 * ITC ：4；
 * RIC：5；
 * BTE ：6
 *
 */

public enum EnumModelType {

    /**
     * Codes are not contiguous: 7 to 9 and 16 to 19 follow 2 to 6, so get(10) through get(15),
     * get(0) and get(1) all return null.
     */
    ITE(2),
    HSE(3),
    ITC(4),
    RIC(5),
    BTE(6),

    CIC_R(7),
    RIC_R(8),
    RIC_RA(9),
    BTE_R(16),

    ITE_R(17),
    HSE_R(18),
    ITC_R(19);


    private final int value;

    EnumModelType(int value) {
        this.value = value;
    }

    /**
     * Linear search by code; an unmatched code returns null rather than throwing.
     */
    public static EnumModelType get(int value) {
        for (EnumModelType item : EnumModelType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches the Java constant name, so "RIC_RA" works, but the display label "RIC-R(A)" returns
     * null.
     */
    public static EnumModelType getByName(String name) {
        for (EnumModelType item : EnumModelType.values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds the display label. The five base models print their constant name unchanged, while
     * the R variants swap the underscore for a hyphen, and RIC_RA becomes "RIC-R(A)". A null item
     * gives "".
     */
    public static String getStringName(Context context, EnumModelType item) {
        if (item == null) {
            return "";
        }
        switch (item) {
            case ITE:
            case HSE:
            case ITC:
            case RIC:
            case BTE:
                return item.name();

            case ITE_R:
                return "ITE-R";
            case HSE_R:
                return "HSE-R";
            case ITC_R:
                return "ITC-R";

            case CIC_R:
                return "CIC-R";
            case RIC_R:
                return "RIC-R";
            case RIC_RA:
                return "RIC-R(A)";
            case BTE_R:
                return "BTE-R";
        }
        // Every current constant returns inside the switch; this empty string covers any constant
        // not listed there.
        return "";
    }

    public int getValue() {
        return value;
    }

    /**
     * 根据产品 型号获取相应的图片资源
     */
    public static int getImageResource(EnumProductType productType, EnumModelType modelType) {
        // 0 is the "no image" result. It is returned for a null argument or for a pair the table
        // does not cover, for example JL5 with ITE.
        int image = 0;
        if (productType == null || modelType == null) {
            return image;
        }
        // Any product type without a case here leaves image at 0.
        switch (productType) {
            case JL5:
            case JINGSmart_S:
                // JL5 and JINGSmart_S share this table, which only covers the four R models. An
                // unlisted model such as ITE_R yields 0.
                switch (modelType) {
                    case CIC_R:
                        image = R.mipmap.ic_model_jl5_cic_r;
                        break;
                    case RIC_R:
                        image = R.mipmap.ic_model_jl5_ric_r_e72;
                        break;
                    case RIC_RA:
                        image = R.mipmap.ic_model_jl5_ric_ra_e81;
                        break;
                    case BTE_R:
                        image = R.mipmap.ic_model_jl5_bte_r;
                        break;
                }
                break;

            case JL10:
            case JL15:
            case JL20:
                switch (modelType) {
                    case ITE:
                        image = R.mipmap.ic_model_jl_ite;
                        break;
                    case HSE:
                        image = R.mipmap.ic_model_jl_hse;
                        break;
                    case ITC:
                        image = R.mipmap.ic_model_jl_itc;
                        break;
                    case RIC:
                        image = R.mipmap.ic_model_jl_ric;
                        break;
                    case BTE:
                        image = R.mipmap.ic_model_jl_bte;
                        break;

                }
                break;


            // ITE_R, HSE_R and ITC_R all map to one shared image under JL20_R.
            case JL20_R:
                switch (modelType) {
                    case ITE_R:
                    case HSE_R:
                    case ITC_R:
                        image = R.mipmap.ic_model_jl_ite_r;
                        break;
                    case RIC_R:
                        image = R.mipmap.ic_model_jl_ric_r;
                        break;
                    case BTE_R:
                        image = R.mipmap.ic_model_jl_bte_r;
                        break;
                }
                break;

            case JH90:
            case JH70:
                switch (modelType) {
                    case ITE_R:
                    case HSE_R:
                    case ITC_R:
                        image = R.mipmap.ic_model_jh_ite;
                        break;
                    case RIC_R:
                        image = R.mipmap.ic_model_jh_ric;
                        break;
                    case BTE_R:
                        image = R.mipmap.ic_model_jh_bte;
                        break;
                }
                break;

            // The JY series reuses the JL images for ITE, HSE and ITC but has its own RIC and BTE
            // images.
            case JY30:
            case JY50:
            case JY60:
                switch (modelType) {
                    case ITE:
                        image = R.mipmap.ic_model_jl_ite;
                        break;
                    case HSE:
                        image = R.mipmap.ic_model_jl_hse;
                        break;
                    case ITC:
                        image = R.mipmap.ic_model_jl_itc;
                        break;
                    case RIC:
                        image = R.mipmap.ic_model_jy_ric;
                        break;
                    case BTE:
                        image = R.mipmap.ic_model_jy_bte;

                        break;

                }
                break;

        }
        return image;
    }

    /**
     * Returns null for a null type and an empty list for a type with no case here. Otherwise each
     * list starts with a (type, true) entry and a (null, true) entry, followed by one entry per
     * model.
     */
    public static ArrayList<ProductInfo> getModelType(EnumProductType type) {
        if(type==null){
            return null;
        }
        ArrayList<ProductInfo> list = new ArrayList<>();
        switch (type) {
            case JL5:
                list.add(new ProductInfo(type, true));
                list.add(new ProductInfo(null, true));
                list.add(new ProductInfo(type, CIC_R));
                list.add(new ProductInfo(type, RIC_R));
                list.add(new ProductInfo(type, RIC_RA));
                list.add(new ProductInfo(type, BTE_R));
                break;
            // JINGSmart_S lists only CIC_R, even though getImageResource shares its image table
            // with JL5.
            case JINGSmart_S:
                list.add(new ProductInfo(type, true));
                list.add(new ProductInfo(null, true));
                list.add(new ProductInfo(type, CIC_R));
                list.add(new ProductInfo(null, false));
                break;
            case JL10:
            case JL15:
            case JL20:
            case JY30:
            case JY50:
            case JY60:
                // These six types share one list of the five base models, followed by a trailing
                // (null, false) entry, which JL5's list does not have.
                list.add(new ProductInfo(type, true));
                list.add(new ProductInfo(null, true));
                list.add(new ProductInfo(type, ITE));
                list.add(new ProductInfo(type, HSE));
                list.add(new ProductInfo(type, ITC));
                list.add(new ProductInfo(type, RIC));
                list.add(new ProductInfo(type, BTE));
                list.add(new ProductInfo(null, false));
                break;

            case JL20_R:
                list.add(new ProductInfo(type, true));
                list.add(new ProductInfo(null, true));
                list.add(new ProductInfo(type, ITE_R));
                list.add(new ProductInfo(type, HSE_R));
                list.add(new ProductInfo(type, ITC_R));
                list.add(new ProductInfo(type, RIC_R));
                list.add(new ProductInfo(type, BTE_R));
                list.add(new ProductInfo(null, false));
                break;

            case JH90:
            case JH70:
                list.add(new ProductInfo(type, true));
                list.add(new ProductInfo(null, true));
                list.add(new ProductInfo(type, ITE_R));
                list.add(new ProductInfo(type, HSE_R));
                list.add(new ProductInfo(type, ITC_R));
                list.add(new ProductInfo(type, RIC_R));
                list.add(new ProductInfo(type, BTE_R));
                list.add(new ProductInfo(null, false));
                break;
        }
        return list;
    }

}
