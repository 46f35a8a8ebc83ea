/*
 * Describes one hearing aid as exchanged with the server: serial numbers, activation details,
 * product and port, warranty data, and a per-item status and message. The only method with logic
 * is isActivated, which compares activeType with the text "Active". The class is embedded in
 * FeedbackRequest, GetActivatedListResponse, GetHearingAidInfoResponse and Audiometry, so changing
 * a field here changes each of those payloads too.
 */
package com.tallatix.happyhearing.http.entity;

//【ActivateResponse、FeedbackRequest、GetActivatedListResponse、GetHearingAidInfoResponse】
public class HearingAidInfo {
    /**
     * These are the values of activeType. isActivated compares against the literal "Active" rather
     * than this constant, so the two must stay equal.
     */
    public static final String Active = "Active";//已激活
    public static final String UnActive = "UnActive";//未激活

    private String insideSerialNO;//耳机移动端SN码，64位01码
    /**
     * An int that defaults to 0 when absent. This class does not fix which value means success.
     */
    private int status;//是否成功
    private String message;//错误返回信息
    private String pairSerialNO;//非激活账户时必填，左右耳对耳机SN码
    private String activeTime;//激活时间 《2020-01-01 09:22:13》
    private String activeType;//激活类型
    private String xianLu;//线路
    private String productName;//产品名称
    private String productNumber;//激活的对象产品型号 LTE4B-B
    private String port;//机型参数或型号，用來計算哪種EQ曲線及后续扩展
    /**
     * Whole years, per the field note. It stays 0 when the payload omits it.
     */
    private int warrantyMonths;//仅激活时需要 保修时长：1=一年， 2=二年，3=三年,4=四年...
    /**
     * Both warranty dates are kept as text. Nothing here checks that the end date follows the
     * start date or agrees with warrantyMonths.
     */
    private String warrantyStartDate;//仅激活时需要 保修开始日期《2020-01-01》
    private String warrantyEndDate;//仅激活时需要 保修结束日期《2021-01-01》

    public HearingAidInfo() {
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getActiveType() {
        return activeType;
    }

    public String getInsideSerialNO() {
        return insideSerialNO;
    }

    public String getMessage() {
        return message;
    }

    public String getPairSerialNO() {
        return pairSerialNO;
    }

    public String getPort() {
        return port;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getWarrantyEndDate() {
        return warrantyEndDate;
    }

    public int getWarrantyMonths() {
        return warrantyMonths;
    }

    public String getWarrantyStartDate() {
        return warrantyStartDate;
    }

    public String getXianLu() {
        return xianLu;
    }

    /**
     * Returns false for a null activeType and for any text other than exactly "Active". Because
     * equals is case-sensitive and does not trim, "UnActive", "active" and "Active " with a
     * trailing space all give false.
     */
    public boolean isActivated() {
        if (activeType == null) {
            return false;
        }
        return activeType.equals("Active");
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public void setInsideSerialNO(String insideSerialNO) {
        this.insideSerialNO = insideSerialNO;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPairSerialNO(String pairSerialNO) {
        this.pairSerialNO = pairSerialNO;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWarrantyEndDate(String warrantyEndDate) {
        this.warrantyEndDate = warrantyEndDate;
    }

    public void setWarrantyMonths(int warrantyMonths) {
        this.warrantyMonths = warrantyMonths;
    }

    public void setWarrantyStartDate(String warrantyStartDate) {
        this.warrantyStartDate = warrantyStartDate;
    }

    public void setXianLu(String xianLu) {
        this.xianLu = xianLu;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields. Null values appear as the word null, and string fields are
        // not quoted.
        return "HearingAidInfo{" +
                "insideSerialNO =" + insideSerialNO +
                ", status=" + status +
                ", message =" + message +
                ", pairSerialNO =" + pairSerialNO +
                ", activeTime =" + activeTime +
                ", activeType =" + activeType +
                ", xianLu =" + xianLu +
                ", productName =" + productName +
                ", productNumber =" + productNumber +
                ", port =" + port +
                ", warrantyMonths=" + warrantyMonths +
                ", warrantyStartDate =" + warrantyStartDate +
                ", warrantyEndDate =" + warrantyEndDate +
                '}';
    }
}
