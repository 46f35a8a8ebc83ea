/*
 * Mutable bean for one test report: an event id, the testing date kept as a plain string, a user
 * id, and one HearingAidInfo for each ear. No getter or setter checks or converts its value.
 */
package com.tallatix.happyhearing.http.entity;

public class ReportInfo {

    private String eventId;
    private String testingDate;
    private String userId;

    /**
     * One HearingAidInfo per side; either may be null until set.
     */
    private HearingAidInfo left;
    private HearingAidInfo right;

    public String getEventId() {
        return eventId;
    }

    public HearingAidInfo getLeft() {
        return left;
    }

    public HearingAidInfo getRight() {
        return right;
    }

    public String getTestingDate() {
        return testingDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setLeft(HearingAidInfo left) {
        this.left = left;
    }

    public void setRight(HearingAidInfo right) {
        this.right = right;
    }

    public void setTestingDate(String testingDate) {
        this.testingDate = testingDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // String concatenation prints the left and right objects through their own toString, or as
        // null when unset.
        return "ReportInfo{" +
                "eventId='" + eventId + '\'' +
                ", testingDate='" + testingDate + '\'' +
                ", userId='" + userId + '\'' +
                ", left=" + left +
                ", right=" + right +
                '}';
    }
}
