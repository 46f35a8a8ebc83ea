/*
 * Plain holder for one EQ band row of a fitting record: device and product keys, program index and
 * sort, ear side, band type, gain value and band position. Each field is read and written through
 * a getter and setter pair, and toString prints them all for logging.
 */
package com.tallatix.happyhearing.db;

public class FittingEQ {
    private String ProductCode;
    private String Address;
    private String ProgramName;
    private int ProgramIndex;
    private int ProgramSort;
    private String Side;
    private String Type; // 类型为EQ加序号
    /**
     * Value is the band gain and Sort its position; getFittingEQ sets only these two and uses Sort
     * as the index into the array it returns.
     */
    private int Value;
    private int Sort;

    @Override
    public String toString() {
        // Every field is printed, including those left null or zero when only some setters were
        // called.
        return "FittingEQ{" +
                "ProductCode='" + ProductCode + '\'' +
                ", Address='" + Address + '\'' +
                ", ProgramName='" + ProgramName + '\'' +
                ", ProgramIndex=" + ProgramIndex +
                ", ProgramSort=" + ProgramSort +
                ", Side='" + Side + '\'' +
                ", Type='" + Type + '\'' +
                ", Value=" + Value +
                ", Sort=" + Sort +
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

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }
}
