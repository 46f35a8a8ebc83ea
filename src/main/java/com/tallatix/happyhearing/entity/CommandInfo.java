/*
 * Holds a command's byte payload with two flags and an event-detail string. The no-argument
 * constructor leaves data and eventDetails null and both flags false.
 */
package com.tallatix.happyhearing.entity;

public class CommandInfo {
    private boolean isNeedGetStatus;

    /**
     * 回复是否有效
     */
    private boolean isOk;
    private byte[] data;
    private String eventDetails;

    public byte[] getData() {
        return data;
    }

    public String getEventDetails() {
        return eventDetails;
    }

    public boolean isNeedGetStatus() {
        return isNeedGetStatus;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setEventDetails(String eventDetails) {
        this.eventDetails = eventDetails;
    }

    public void setNeedGetStatus(boolean needGetStatus) {
        isNeedGetStatus = needGetStatus;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public CommandInfo() {
    }

    /**
     * Stores the caller's array reference, not a copy, so later changes to that array show through
     * getData. Both flags start false.
     */
    public CommandInfo(byte[] data) {
        this.data = data;
        this.isOk = false;
        this.isNeedGetStatus = false;
    }
}
