/*
 * Names one user and the serial numbers of a left and a right hearing aid whose properties are
 * being requested. It can be built empty and filled through the setters, or built in one step with
 * the three-argument constructor. toString prints all three fields.
 */
package com.tallatix.happyhearing.http.data;

//【获取左右耳机属性】
public class GetHearingAidInfoRequest {
    private String userId;//	用戶ID
    private String leftSerialNO;// 左耳机SERIAL_NO
    private String rightSerialNO;// 右耳机SERIAL_NO

    public GetHearingAidInfoRequest() {
    }

    /**
     * Arguments come in user, left, right order and are stored as given, without checks.
     */
    public GetHearingAidInfoRequest(String userId, String leftSerialNO, String rightSerialNO) {
        this.userId = userId;
        this.leftSerialNO = leftSerialNO;
        this.rightSerialNO = rightSerialNO;
    }

    public String getLeftSerialNO() {
        return leftSerialNO;
    }

    public String getRightSerialNO() {
        return rightSerialNO;
    }

    public String getUserId() {
        return userId;
    }

    public void setLeftSerialNO(String leftSerialNO) {
        this.leftSerialNO = leftSerialNO;
    }

    public void setRightSerialNO(String rightSerialNO) {
        this.rightSerialNO = rightSerialNO;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example leftSerialNO='null'.
        return "GetHearingAidInfoRequest{" +
                "userId='" + userId + '\'' +
                ", leftSerialNO='" + leftSerialNO + '\'' +
                ", rightSerialNO='" + rightSerialNO + '\'' +
                '}';
    }
}
