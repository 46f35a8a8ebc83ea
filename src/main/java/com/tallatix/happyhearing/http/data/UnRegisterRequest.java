/*
 * Describes an account deregistration for a user ID and phone number, with a reason text.
 */
package com.tallatix.happyhearing.http.data;

public class UnRegisterRequest {
    private String userId;//用户id
    private String phone;//用户手机号码
    /**
     * Defaults to the app's own reason text, so call setLogOffDesc only to send a different
     * reason.
     */
    private String logOffDesc="APP 注销";//	注销原因

    /**
     * There is no no-arg constructor, so both values must be supplied when the object is created.
     */
    public UnRegisterRequest(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
    }

    public String getLogOffDesc() {
        return logOffDesc;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setLogOffDesc(String logOffDesc) {
        this.logOffDesc = logOffDesc;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
