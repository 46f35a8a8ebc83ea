/*
 * Plain holder for one WDRC fitting record: device and product keys, program index and sort, ear
 * side, data type and an array of per-channel values, with a getter and setter for each field and
 * a toString that prints them all, the channel array through Arrays.toString.
 */
package com.tallatix.happyhearing.db;

import java.util.Arrays;

public class FittingWdrc {
    private String ProductCode;
    private String Address;
    private String ProgramName;
    private int ProgramIndex;
    private int ProgramSort;
    private String Side;                // 耳侧
    private String DataType;            // 数据类型
    /**
     * Channel values as text; the WDRC table keeps eleven channel columns.
     */
    private String[] chList;

    @Override
    public String toString() {
        return "FittingWdrc{" +
                "ProductCode='" + ProductCode + '\'' +
                ", Address='" + Address + '\'' +
                ", ProgramName='" + ProgramName + '\'' +
                ", ProgramIndex=" + ProgramIndex +
                ", ProgramSort=" + ProgramSort +
                ", Side='" + Side + '\'' +
                ", DataType='" + DataType + '\'' +
                ", chList=" + Arrays.toString(chList) +
                '}';
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public int getProgramIndex() {
        return ProgramIndex;
    }

    public void setProgramIndex(int programId) {
        ProgramIndex = programId;
    }

    public int getProgramSort() {
        return ProgramSort;
    }

    public void setProgramSort(int programSort) {
        ProgramSort = programSort;
    }

    public String getProgramName() {
        return ProgramName;
    }

    public void setProgramName(String programName) {
        ProgramName = programName;
    }

    public String getSide() {
        return Side;
    }

    public void setSide(String side) {
        Side = side;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public String[] getChList() {
        return chList;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show through getChList.
     */
    public void setChList(String[] chList) {
        this.chList = chList;
    }
}
