/*
 * Phone number only, set by the constructor and read by no getter.
 */
package com.tallatix.happyhearing.http.data;

//【发送验证码】
public class VerifyCodeRequest {
    private String phone;//用户手机号码

    public VerifyCodeRequest(String phone) {
        this.phone = phone;
    }
}
