/*
 * Carries the outcome of an operation: a success flag with a message, an event with a sleep time,
 * an arbitrary object, or int data words. dataList collects data across steps through AddInfo,
 * while data holds only the latest array.
 */
package com.cyralix.gsdk22.data.info;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 最终返回的数据信息
 */
public class ResultInfo {
    public static final String Business_Sleep = "Business_Sleep";
    public boolean isSuccess;
    public String message;
    public String event = "";
    // 最后一次执行的数据
    public int[] data;

    public Object object;
    public int time_sleep = 1000;
    public ArrayList<int[]> dataList = new ArrayList<>();
    public int lastCommand;

    /**
     * Only this constructor and the int[] one set data; the others leave it null.
     */
    public ResultInfo() {
        this.isSuccess = false;
        this.data = new int[0];
    }

    /**
     * Adds the other result's data, which is null if that result came from a message, event or
     * object constructor; returns this so calls can chain.
     */
    public ResultInfo AddInfo(ResultInfo resultInfo) {
        dataList.add(resultInfo.data);
        return this;
    }

    public ResultInfo AddInfo(int[] dataSection) {
        dataList.add(dataSection);
        return this;
    }

    /**
     * @param Event 事件
     * @param time_sleep 延迟时间
     */
    public ResultInfo(String Event, int time_sleep) {
        this.isSuccess = true;
        this.event = Event;
        this.time_sleep = time_sleep;
    }

    /**
     * Java picks this overload over the Object one for a String argument, so a String ends up in
     * message; a bare null as second argument is ambiguous and does not compile.
     */
    public ResultInfo(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public ResultInfo(boolean isSuccess, String message, String event) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.event = event;
    }


    public ResultInfo(boolean isSuccess, Object object) {
        this.isSuccess = isSuccess;
        this.object = object;
    }

    public ResultInfo(boolean isSuccess, String message, int lastCommand) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.lastCommand = lastCommand;
    }

    public ResultInfo(boolean isSuccess, int[] data) {
        this.isSuccess = isSuccess;
        this.data = data;
        // dataList starts fresh with this same array as its first element, so changes to the array
        // show in both.
        dataList = new ArrayList<>();
        dataList.add(this.data);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setDataList(ArrayList<int[]> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<int[]> getDataList() {
        return dataList;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int[] getData() {
        return data;
    }

    /**
     * Replaces only data; dataList is not updated.
     */
    public void setData(int[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultInfo{" +
                "isSuccess=" + isSuccess +
                ", message='" + message + '\'' +
                ", event='" + event + '\'' +
                ", data=" + Arrays.toString(data) +
                ", sleep=" + time_sleep +
                ", dataList=" + dataList +
                ", object=" + object +
                ", lastCommand=" + lastCommand +
                '}';
    }
}
