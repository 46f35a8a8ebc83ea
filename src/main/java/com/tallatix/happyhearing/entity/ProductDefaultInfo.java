/*
 * Holds default data for one product program, including a per-channel difference array sized from
 * ChannelCount. setChannelCount does not resize the array and setChannelDiff does not update the
 * count, so the two agree only while callers set them together.
 */
package com.tallatix.happyhearing.entity;

public class ProductDefaultInfo {

    private String DataType;
    private String ProductCode;
    private String ProductType;
    private int ProgramIndex;
    private String ProgramName;
    private int ProgramSort;
    private int ChannelCount;
    private int[] ChannelDiff;

    /**
     * Defaults to 11 channels, giving an array of 11 zeros.
     */
    public ProductDefaultInfo() {
        ChannelCount = 11;
        ChannelDiff = new int[ChannelCount];
    }

    /**
     * A count of 0 gives an empty array; a negative count throws NegativeArraySizeException.
     */
    public ProductDefaultInfo(int count) {
        ChannelCount = count;
        ChannelDiff = new int[ChannelCount];
    }

    public int getChannelCount() {
        return ChannelCount;
    }

    /**
     * Returns the stored array itself, so writes through it change this object.
     */
    public int[] getChannelDiff() {
        return ChannelDiff;
    }

    public String getDataType() {
        return DataType;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getProductType() {
        return ProductType;
    }

    public int getProgramIndex() {
        return ProgramIndex;
    }

    public String getProgramName() {
        return ProgramName;
    }

    public int getProgramSort() {
        return ProgramSort;
    }

    public void setChannelCount(int ChannelCount) {
        this.ChannelCount = ChannelCount;
    }

    public void setChannelDiff(int[] ChannelDiff) {
        this.ChannelDiff = ChannelDiff;
    }

    public void setDataType(String DataType) {
        this.DataType = DataType;
    }

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public void setProductType(String ProductType) {
        this.ProductType = ProductType;
    }

    public void setProgramIndex(int ProgramIndex) {
        this.ProgramIndex = ProgramIndex;
    }

    public void setProgramName(String ProgramName) {
        this.ProgramName = ProgramName;
    }

    public void setProgramSort(int ProgramSort) {
        this.ProgramSort = ProgramSort;
    }

}
