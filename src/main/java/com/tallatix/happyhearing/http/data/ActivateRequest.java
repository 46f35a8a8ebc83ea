/*
 * Holds the fields of a hearing aid activation request as plain strings, each read and written
 * through its own getter and setter with no checks or defaults. A caller fills it through the
 * setters before it is sent, and no call order is required. Any field left unset stays null.
 */
package com.tallatix.happyhearing.http.data;

//【激活】
public class ActivateRequest {
    private String phone;//被激活的员工电话号码
    private String insideSerialNO;//激活对象的SN码
    private String productNumber;//激活的对象产品型号 LTE4B-B
    private String port;//机型参数
    /**
     * This is an unparsed string, so its format is whatever the caller passes in.
     */
    private String birthday;//年龄信息
    private String userId;//用户ID 如果是新用户的话userId和userName参数都需要传递，如果是旧用户的话，只带userId。
    private String userName;//用户姓名
    /**
     * This field is unchecked. AppUserVO defines Worn_Yes "Y" and Worn_No "N" for its own worn
     * field, but nothing here limits this field to those values.
     */
    private String worn;//佩戴状态

    public String getBirthday() {
        return birthday;
    }

    public String getInsideSerialNO() {
        return insideSerialNO;
    }

    public String getPhone() {
        return phone;
    }

    public String getPort() {
        return port;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorn() {
        return worn;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setInsideSerialNO(String insideSerialNO) {
        this.insideSerialNO = insideSerialNO;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    /**
     * Per the field note, a new user also needs setUserName, while an existing user needs only
     * this setter.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorn(String worn) {
        this.worn = worn;
    }
}
