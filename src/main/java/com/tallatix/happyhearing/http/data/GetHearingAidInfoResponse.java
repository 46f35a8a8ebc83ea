/*
 * Holds one HearingAidInfo per ear for a property lookup. Either side stays null if it was never
 * set, so check each side before reading from it.
 */
package com.tallatix.happyhearing.http.data;

import com.tallatix.happyhearing.http.entity.HearingAidInfo;

//【获取左右耳机属性】
public class GetHearingAidInfoResponse {
    private HearingAidInfo left;// 左耳机对象
    private HearingAidInfo right;// 右耳机对象

    public HearingAidInfo getLeft() {
        return left;
    }

    public HearingAidInfo getRight() {
        return right;
    }

    public void setLeft(HearingAidInfo left) {
        this.left = left;
    }

    public void setRight(HearingAidInfo right) {
        this.right = right;
    }
}
