/*
 * Holds one program's per-channel difference values together with the product and program they
 * belong to. The channel array is sized once by a constructor, and the other fields are filled in
 * one at a time through setters. Nothing here validates or converts values; the class only stores
 * them and prints them.
 */
package com.tallatix.happyhearing.entity;

import java.util.Arrays;

/**
 * 场景勾选
 */

public class SceneDifferenceInfo {

    private int ChannelCount;                           // Channel Count
    private String ProductCode;                         // product Code
    private String ProductType;                         // product type information

    private String ProgramName;                         // program Name
    private int ProgramIndex;                           // program index value
    private int ProgramSort;                            // program sort value

    private String DataType;                            // data type
    private int[] ChannelDiff;  // channel difference

    /**
     * Defaults to 11 channels and allocates a zero-filled ChannelDiff of the same length, so
     * getChannelDiff never returns null after this constructor.
     */
    public SceneDifferenceInfo() {
        this.ChannelCount =11;
        this.ChannelDiff = new int[this.ChannelCount];
    }

    /**
     * A negative channelCount makes the array allocation throw NegativeArraySizeException; zero
     * gives an empty array.
     */
    public SceneDifferenceInfo(int channelCount) {
        this.ChannelCount = channelCount;
        this.ChannelDiff = new int[this.ChannelCount];
    }

    public int getChannelCount() {
        return ChannelCount;
    }

    /**
     * Returns the stored array itself, so writes through the returned reference change this
     * object's values.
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

    /**
     * Only the constructors keep ChannelCount and the array length in step; this setter leaves
     * ChannelDiff untouched.
     */
    public void setChannelCount(int channelCount) {
        this.ChannelCount = channelCount;
    }

    /**
     * Replaces the array without updating ChannelCount, so callers must keep the two matching
     * themselves.
     */
    public void setChannelDiff(int[] channelDiff) {
        this.ChannelDiff = channelDiff;
    }

    public void setDataType(String dataType) {
        this.DataType = dataType;
    }

    public void setProductCode(String productCode) {
        this.ProductCode = productCode;
    }

    public void setProductType(String productType) {
        this.ProductType = productType;
    }

    public void setProgramIndex(int programIndex) {
        this.ProgramIndex = programIndex;
    }

    public void setProgramName(String programName) {
        this.ProgramName = programName;
    }

    public void setProgramSort(int programSort) {
        this.ProgramSort = programSort;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the channel values element by element instead of the array's
        // identity hash.
        return "SceneDifferenceInfo{" +
                "ChannelCount=" + ChannelCount +
                ", ProductCode='" + ProductCode + '\'' +
                ", ProductType='" + ProductType + '\'' +
                ", ProgramName='" + ProgramName + '\'' +
                ", ProgramIndex=" + ProgramIndex +
                ", ProgramSort=" + ProgramSort +
                ", DataType='" + DataType + '\'' +
                ", ChannelDiff=" + Arrays.toString(ChannelDiff) +
                '}';
    }
}
