/*
 * Payload handed to the getReportList success callback; Gson fills content, so readers of
 * getContent must handle null as well as an empty list.
 */
package com.tallatix.happyhearing.http.data;

import com.tallatix.happyhearing.http.entity.ReportInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//【获取报告历史】
public class GetReportListResponse {

    /**
     * Maps the JSON key "content". The list is null when that key is absent from the response.
     */
    @SerializedName("content")
    private List<ReportInfo> content;

    public GetReportListResponse() {
    }

    public List<ReportInfo> getContent() {
        return content;
    }
}
