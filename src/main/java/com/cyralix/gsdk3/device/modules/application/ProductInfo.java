/*
 * Holds product identification fields as public values. DspVersion, GroupID, MICNumber and Ear
 * start with defaults, and the other fields start unset.
 */
package com.cyralix.gsdk3.device.modules.application;

import androidx.annotation.NonNull;

public class ProductInfo {
    public String ProductName;
    public int ProductNumber;
    public String SerialNumber;
    public String DspVersion = "0.0.0";
    public int GroupID = 0;
    public int MICNumber = 0;
    public int Ear = 0;
    public int ChipFamily;
    public String ChipReversion;
    public int ChipVersion;
    public String OtherAddress;

    @NonNull
    @Override
    public String toString() {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(" \n ProductInfo: \n ")
                .append("  ProductName:" + this.ProductName)
                .append("; \n   ProductNumber:" + this.ProductNumber)
                .append("; \n   SerialNumber:" + this.SerialNumber)
                .append("; \n   MICNumber:" + this.MICNumber)
                .append("; \n   Ear:" + this.Ear)
                .append("; \n   OtherAddress:" + this.OtherAddress);
        return strBuffer.toString();
    }
}
