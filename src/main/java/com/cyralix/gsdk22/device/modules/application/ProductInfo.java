/*
 * Plain holder for product identity fields such as name, model number, serial, DSP and chip
 * versions, channel, ear side and microphone count, with a printable form.
 */
package com.cyralix.gsdk22.device.modules.application;

import androidx.annotation.NonNull;

/**
 * 产品信息
 */
public class ProductInfo {
    /** 产品名称 */
    public String ProductName;
    /** 型号 */
    public int ProductNumber;
    /** 序列号 */
    public String SerialNumber;
    /** DSP 版本号 */
    public String DspVersion = "0.0.0";
    /** 通道号 */
    public int GroupID = 0;
    /** 耳侧 */
    public int Ear = 0;
    /** Mic数量 */
    public int MICNumber = 0;
    /** 芯片型号 */
    public int ChipVersion;
    /** 芯片系列 */
    public int ChipFamily;
    /** 芯片版本 */
    public String ChipReversion;
    /** 其他地址信息 */
    public String OtherAddress;

    @NonNull
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Only name, number, serial number, MIC count, ear and other address are printed;
        // DspVersion, GroupID and the chip fields are left out, and unset strings print as null.
        String message = " \n ProductInfo:" +
                " \n   ProductName:" + ProductName +
                ";" +
                " \n   ProductNumber:" + ProductNumber +
                ";" +
                " \n   SerialNumber:" + SerialNumber +
                ";" +
                " \n   MICNumber:" + MICNumber +
                ";" +
                " \n   Ear:" + Ear +
                ";" +
                " \n   OtherAddress:" + OtherAddress; 
        buffer.append(message);
        return buffer.toString();
    }
}
