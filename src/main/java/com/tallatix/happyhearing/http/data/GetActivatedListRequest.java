/*
 * A user id with fixed paging; no setter exists, so pageNum and pageSize always go out as 0 and
 * 20.
 */
package com.tallatix.happyhearing.http.data;

//【获取已激活列表】
public class GetActivatedListRequest {
    private String userId;//	用戶ID
    /**
     * Paging starts at page 0 with 20 entries per page, as in GetReportRequest.
     */
    private int pageNum=0;//	页码
    private int pageSize=20;//	每页大小

    public GetActivatedListRequest(String userId) {
        this.userId = userId;
    }
}
