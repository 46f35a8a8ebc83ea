/*
 * Carries the outcome of an operation: a success flag plus whichever payload the chosen
 * constructor fills. Payloads are a message, a data array, a list of data arrays, an event name
 * with a sleep value, an arbitrary object, or a last-command code. Only the (boolean, int[])
 * constructor puts its array into dataList. The other constructors keep the empty list from the
 * field initializer. AddInfo appends further arrays and returns the same instance, so calls can be
 * chained.
 */
package com.cyralix.gsdk3.data.info;

import java.util.ArrayList;
import java.util.Arrays;

public class ResultInfo {
    /**
     * Event name for results built with the (String, int) constructor that carry a sleep value.
     */
    public static final String Business_Sleep = "Business_Sleep";

    public boolean isSuccess;
    public String message;
    public int[] data;
    public String event = "";
    public int time_sleep = 1000;
    public ArrayList<int[]> dataList = new ArrayList<>();
    public Object object;

    public int lastCommand;


    /**
     * Only this constructor guarantees a non-null data array; the message, object and event
     * constructors leave data null.
     */
    public ResultInfo() {
        isSuccess = false;
        data = new int[0];
    }

    public ResultInfo(boolean isSuccess, int[] data) {
        this.isSuccess = isSuccess;
        this.data = data;
        this.dataList = new ArrayList<>();
        this.dataList.add(this.data);
    }

    public ResultInfo(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }


    public ResultInfo(boolean isSuccess,String message,int  lastCommand) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.lastCommand = lastCommand;
    }

    public ResultInfo(boolean isSuccess, Object object) {
        this.isSuccess = isSuccess;
        this.object = object;
    }

    /**
     * Marks success and carries an event name with a sleep value instead of data.
     */
    public ResultInfo(String event, int time) {
        this.isSuccess = true;
        this.event = event;
        this.time_sleep = time;
    }

    public ResultInfo(boolean isSuccess, String message, String event) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.event = event;
    }

    public int[] getData() {
        return data;
    }

    public void setData(int[] data) {
        this.data = data;
    }

    public ArrayList<int[]> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<int[]> dataList) {
        this.dataList = dataList;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public ResultInfo AddInfo(int[] item) {
        this.dataList.add(item);
        return this;
    }

    /**
     * Appends item.data as is, so a message-only result adds a null entry.
     */
    public ResultInfo AddInfo(ResultInfo item) {
        this.dataList.add(item.data);
        return this;
    }

    @Override
    public String toString() {
        // dataList holds int arrays, so its entries print as array identity strings rather than
        // their contents.
        return "ResultInfo{" +
                "isSuccess=" + isSuccess +
                ", message='" + message + '\'' +
                ", event='" + event + '\'' +
                ", data=" + Arrays.toString(data) +
                ", sleep=" + this.time_sleep +
                ", dataList=" + dataList +
                ", object=" + object +
                ", lastCommand=" + lastCommand +
                '}';
    }
}
