/*
 * Plain holder pairing a product series and a product type name with an int resource id. Every
 * field is set only through its setter, so a new instance has null strings and a resId of 0.
 */
package com.tallatix.happyhearing.entity;

/**
 * 型号类
 ***/

public class TypeInfo {

    private String productSeries;           // 产品成员
    /**
     * Int resource id; stays 0 until setResId is called.
     */
    private int resId;                      // 产品类型资源
    private String productType;             // 产品类型名称

    public String getProductSeries() {
        return productSeries;
    }

    public String getProductType() {
        return productType;
    }

    public int getResId() {
        return resId;
    }

    public void setProductSeries(String productSeries) {
        this.productSeries = productSeries;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
