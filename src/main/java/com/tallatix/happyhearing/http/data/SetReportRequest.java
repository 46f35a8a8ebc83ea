/*
 * Bundles one hearing test upload for a user: the test time as text, and an Audiometry result for
 * each ear.
 */
package com.tallatix.happyhearing.http.data;

import com.tallatix.happyhearing.http.entity.Audiometry;

//【上传数据】
public class SetReportRequest {
    private String userId;// 用戶ID
    /**
     * Stored as text in the pattern the field note shows. Nothing here parses or checks it.
     */
    private String testingDate;// 测试时间《2020-01-01 09:22:13》
    /**
     * Either ear may be left null when only one side was tested and set.
     */
    private Audiometry left;// 左耳的测听对象
    private Audiometry right;// 右耳的测听对象

    public SetReportRequest() {
    }

    public Audiometry getLeft() {
        return left;
    }

    public Audiometry getRight() {
        return right;
    }

    public String getTestingDate() {
        return testingDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setLeft(Audiometry left) {
        this.left = left;
    }

    public void setRight(Audiometry right) {
        this.right = right;
    }

    public void setTestingDate(String testingDate) {
        this.testingDate = testingDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
