/*
 * Requests report pages for a user, optionally narrowed to one event ID.
 */
package com.tallatix.happyhearing.http.data;

//【报告】
public class GetReportRequest {
    private String userId;//	用戶ID
    private String eventId;//	事件ID
    /**
     * Paging starts at page 0 with 20 entries per page unless a setter changes it. No bounds are
     * checked, so zero or negative values are passed through unchanged.
     */
    private int pageNum=0;//	页码
    private int pageSize=20;//	每页大小

    /**
     * This constructor leaves eventId null. Use the two-argument constructor or setEventId to
     * narrow the request.
     */
    public GetReportRequest(String userId) {
        this.userId = userId;
    }

    public GetReportRequest(String userId, String eventId) {
        this.userId = userId;
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getUserId() {
        return userId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
