/*
 * Carries scene statistics for one timestamp, with one SceneData object per ear.
 */
package com.tallatix.happyhearing.http.data;

import com.tallatix.happyhearing.http.entity.SceneData;

//【上传场景数据】
public class SetSceneDataRequest {
    /**
     * A text timestamp in the same pattern as SetReportRequest's testingDate. It is not validated.
     */
    private String statDate;//	日期时间《2020-01-01 09:22:13》
    private SceneData left;//	场景数据对象
    private SceneData right;//	场景数据对象

    public SetSceneDataRequest() {
    }

    public SceneData getLeft() {
        return left;
    }

    public SceneData getRight() {
        return right;
    }

    public String getStatDate() {
        return statDate;
    }

    public void setLeft(SceneData left) {
        this.left = left;
    }

    public void setRight(SceneData right) {
        this.right = right;
    }

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }
}
