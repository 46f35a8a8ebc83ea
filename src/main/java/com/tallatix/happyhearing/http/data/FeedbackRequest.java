/*
 * Carries per-ear feedback settings for one user: a HearingAidInfo for each ear, plus a flag per
 * ear saying whether acoustic feedback activation runs.
 */
package com.tallatix.happyhearing.http.data;

import com.tallatix.happyhearing.http.entity.HearingAidInfo;

//【声反馈】
public class FeedbackRequest {
    /**
     * These are the "Y" and "N" values for leftAcousticFb and rightAcousticFb. The setters accept
     * any string, so only callers that use these constants keep to them.
     */
    public static final String Done = "Y";
    public static final String NotDone = "N";
    private String userId;//	用戶ID
    /**
     * Either ear may stay null if the caller sets only one side.
     */
    private HearingAidInfo left;//	左耳机（limit参数），格式详见下表
    private HearingAidInfo right;//	右耳机(limit参数)，格式同上
    private String leftAcousticFb;//	左耳是否执行声反馈激活,Y执行，N不执行
    private String rightAcousticFb;//	右耳是否执行声反馈激活,Y执行，N不执行

    public FeedbackRequest() {
    }

    public HearingAidInfo getLeft() {
        return left;
    }

    public String getLeftAcousticFb() {
        return leftAcousticFb;
    }

    public HearingAidInfo getRight() {
        return right;
    }

    public String getRightAcousticFb() {
        return rightAcousticFb;
    }

    public String getUserId() {
        return userId;
    }

    public void setLeft(HearingAidInfo left) {
        this.left = left;
    }

    public void setLeftAcousticFb(String leftAcousticFb) {
        this.leftAcousticFb = leftAcousticFb;
    }

    public void setRight(HearingAidInfo right) {
        this.right = right;
    }

    public void setRightAcousticFb(String rightAcousticFb) {
        this.rightAcousticFb = rightAcousticFb;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
