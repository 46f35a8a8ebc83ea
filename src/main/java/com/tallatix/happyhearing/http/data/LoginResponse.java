/*
 * Holds the result of a sign-up or login: the user ID, the user's profile object, a token and an
 * expiry value. toString includes both the token and the nested AppUserVO, so any logged output of
 * this object contains the token.
 */
package com.tallatix.happyhearing.http.data;

import com.tallatix.happyhearing.http.entity.AppUserVO;

//【注册登录】
public class LoginResponse {

    private String userId;//	用戶ID
    private AppUserVO appUserVO;//	用户实体对象
    private String token;
    /**
     * This is an int, so it reads 0 when the payload has no value. This class does not fix its
     * unit.
     */
    private int expireTime;

    public LoginResponse() {
    }

    public AppUserVO getAppUserVO() {
        return appUserVO;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppUserVO(AppUserVO appUserVO) {
        this.appUserVO = appUserVO;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "userId='" + userId + '\'' +
                ", appUserVO=" + appUserVO +
                ", token='" + token + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }
}
