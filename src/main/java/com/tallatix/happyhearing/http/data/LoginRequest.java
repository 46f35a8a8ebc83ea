/*
 * Phone number and verification code, set only by the constructor and read by no getter.
 */
package com.tallatix.happyhearing.http.data;

//【登录、更换手机号】
public class LoginRequest {
    private String phone;//用户手机号码
    private String verifyCode;//验证码

    public LoginRequest(String phone, String verifyCode) {
        this.phone = phone;
        this.verifyCode = verifyCode;
    }
}
