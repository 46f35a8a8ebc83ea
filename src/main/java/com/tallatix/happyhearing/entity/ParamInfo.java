/*
 * Holds one row of product parameters; HearingAidDevice uses it as a noise-reduction level and
 * searches it by the first ValueList entry. Each constructor fills a different subset of fields,
 * and the fields it skips stay null or 0.
 */
package com.tallatix.happyhearing.entity;

import java.util.ArrayList;

public class ParamInfo {
    public String ProductNumber;//产品型号
    public String identification;//标识
    public String ProductType;//类型
    public int LevelIndex;//降噪级别
    public String ParamName;//参数名称
    public int Value;//值
    public double ValueDouble;//浮点型值
    public ArrayList<Integer> ValueList;

    public ParamInfo(String productNumber, int levelIndex, String paramName, int value) {
        ProductNumber = productNumber;
        ParamName = paramName;
        LevelIndex = levelIndex;
        Value = value;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    /**
     * Leaves ParamName null and Value 0. HearingAidDevice reads ValueList.get(0), so a list passed
     * here for that use must not be empty.
     */
    public ParamInfo(String productNumber, int levelIndex, ArrayList<Integer> valueList) {
        ProductNumber = productNumber;
        LevelIndex = levelIndex;
        ValueList = valueList;
    }
    /**
     * Leaves LevelIndex and Value at 0 and ValueList null, so rows built this way cannot go
     * through the noise-reduction lookup.
     */
    public ParamInfo(String productNumber, String paramName, double value,String str) {
        ProductNumber = productNumber;
        ParamName = paramName;
        ValueDouble = value;
        identification=str;
    }

    /**
     * Leaves out identification, ValueDouble and ProductType.
     */
    @Override
    public String toString() {
        return "ParamInfo{" +
                "ProductNumber='" + ProductNumber + '\'' +
                ", LevelIndex=" + LevelIndex +
                ", ParamName='" + ParamName + '\'' +
                ", Value=" + Value +
                ", ValueList=" + ValueList +
                '}';
    }
}
