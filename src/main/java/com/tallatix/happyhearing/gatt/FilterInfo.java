/*
 * Carries the outcome of filtering a scan result: a success flag plus, depending on the
 * constructor used, a device, a message or a byte array.
 */
package com.tallatix.happyhearing.gatt;

import com.tallatix.happyhearing.entity.HearingAidDevice;

public class FilterInfo {
    public boolean isSuccess;
    public String message;
    public byte[] data;
    private HearingAidDevice device;

    /**
     * Marks a failure and sets data to an empty array; the constructors that take a device or a
     * message leave data null.
     */
    public FilterInfo() {
        isSuccess = false;
        data = new byte[0];
    }

    public FilterInfo(boolean isSuccess, HearingAidDevice device) {
        this.isSuccess = isSuccess;
        this.device = device;
    }

    public FilterInfo(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public FilterInfo(boolean isSuccess, byte[] channelDiagnostics) {
        this.isSuccess = isSuccess;
        // Stores the given array reference itself as data rather than a copy.
        this.data = channelDiagnostics;
    }

    public byte[] getData() {
        return data;
    }

    public HearingAidDevice getDevice() {
        return device;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDevice(HearingAidDevice device) {
        this.device = device;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

}
