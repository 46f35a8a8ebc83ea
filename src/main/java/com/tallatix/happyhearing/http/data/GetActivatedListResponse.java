/*
 * Wraps the list of activated hearing aids that Gson fills from the JSON key "content". Because
 * the class has a no-arg constructor, the list stays null when the key is absent.
 */
package com.tallatix.happyhearing.http.data;

import com.tallatix.happyhearing.http.entity.HearingAidInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//【获取用户已经激活的耳机】
public class GetActivatedListResponse {

    @SerializedName("content")
    private List<HearingAidInfo> content;

    public GetActivatedListResponse() {
    }


    public List<HearingAidInfo> getContent() {
        return content;
    }

    public void setContent(List<HearingAidInfo> content) {
        this.content = content;
    }

}
