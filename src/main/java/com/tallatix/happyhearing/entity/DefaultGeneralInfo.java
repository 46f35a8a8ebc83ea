/*
 * Carries default settings for one product program: product number, type, program name, and an
 * integer range with its default value. The setters store values as given, with no check that
 * DefaultValue lies between MinValue and MaxValue.
 */
package com.tallatix.happyhearing.entity;

public class DefaultGeneralInfo {
    private String ProductNumber;
    private String ProductType;
    private String ProgramName;
    private int MinValue;
    private int MaxValue;
    private int DefaultValue;

    public int getDefaultValue() {
        return DefaultValue;
    }

    public int getMaxValue() {
        return MaxValue;
    }

    public int getMinValue() {
        return MinValue;
    }

    public String getProductNumber() {
        return ProductNumber;
    }

    public String getProductType() {
        return ProductType;
    }

    public String getProgramName() {
        return ProgramName;
    }

    public void setDefaultValue(int defaultValue) {
        DefaultValue = defaultValue;
    }

    public void setMaxValue(int maxValue) {
        MaxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        MinValue = minValue;
    }

    public void setProductNumber(String productNumber) {
        ProductNumber = productNumber;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public void setProgramName(String programName) {
        ProgramName = programName;
    }

    /**
     * ProductNumber is printed under the label ProductCode, so search logs for ProductCode to find
     * it. Strings are wrapped in single quotes and the three ints print as plain numbers.
     */
    @Override
    public String toString() {
        return "DefaultGeneralInfo{" +
                "ProductCode='" + ProductNumber + '\'' +
                ", ProductType='" + ProductType + '\'' +
                ", ProgramName='" + ProgramName + '\'' +
                ", MinValue=" + MinValue +
                ", MaxValue=" + MaxValue +
                ", DefaultValue=" + DefaultValue +
                '}';
    }
}
