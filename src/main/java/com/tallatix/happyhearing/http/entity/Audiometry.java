/*
 * Holds one ear's hearing test result for a user: the device port and linked HearingAidInfo, a
 * loss level and tone average kept as text, a volume step, EQ and gain arrays, and a Curve of
 * thresholds. Gson maps Curve's fields to the JSON keys "500" through "6000", which cannot be used
 * as Java names. Every value is stored as given, and no getter or setter checks array lengths or
 * ranges.
 */
package com.tallatix.happyhearing.http.entity;

import com.google.gson.annotations.SerializedName;

public class Audiometry {
    private String userId;//	用户的ID(limit参数)
    private String port;//	机型信息（保存为文本格式）(ROGER)，用来区分和影响算法
    private HearingAidInfo hearAid;//	关联的助听器对象
    private String hearingLossLevel;//	听力损失程度（保存为文本格式）
    private String toneAverage;//	四个频点的平均听阈值（保存为文本格式）
    /**
     * This is a plain int, so it reads 0 when never set. The setter does not clamp it to the noted
     * range.
     */
    private int volume;//	音量档位（1-10）
    /**
     * The arrays are held by reference: the setter keeps the caller's array and the getter returns
     * that same array, so a change made by either side shows in both.
     */
    private String[] eq;//	EQ 频率级别(数值1000级)，长度为6,目前使用下标1到5，依次对应500Hz,1kHz, 2kHz,4kHz和6kHz，下标0为总音量，单位为10%，最后一个为By-Pass默认值为:[500,500,500,500,500,500]
    /**
     * Each gain array holds text values, and no element count is enforced.
     */
    private String[] lowLevelGain;//	低输入1,保-2,保-4,保-8,保-16 -60dBSPL 下每个频率对应的值，顺序(数值1000级)
    private String[] middleLevelGain;//	中输入1,保-2,保-4,保-8,保-16 -80dBSPL 下每个频率对应的值，顺序(数值1000级)
    private String[] highLevelGain;//	高输入1,保-2,保-4,保-8,保-16 -105dBSPL 下每个频率对应的值，顺序(数值1000级)
    /**
     * Stays null unless set, since the no-arg constructor does not create a Curve.
     */
    private Curve curve;//	四频点听阈对象

    public Audiometry() {
    }

    public Curve getCurve() {
        return curve;
    }

    public String[] getEq() {
        return eq;
    }

    public HearingAidInfo getHearAid() {
        return hearAid;
    }

    public String getHearingLossLevel() {
        return hearingLossLevel;
    }

    public String[] getHighLevelGain() {
        return highLevelGain;
    }

    public String[] getLowLevelGain() {
        return lowLevelGain;
    }

    public String[] getMiddleLevelGain() {
        return middleLevelGain;
    }

    public String getPort() {
        return port;
    }

    public String getToneAverage() {
        return toneAverage;
    }

    public String getUserId() {
        return userId;
    }

    public int getVolume() {
        return volume;
    }

    public void setCurve(Curve curve) {
        this.curve = curve;
    }

    public void setEq(String[] eq) {
        this.eq = eq;
    }

    public void setHearAid(HearingAidInfo hearAid) {
        this.hearAid = hearAid;
    }

    public void setHearingLossLevel(String hearingLossLevel) {
        this.hearingLossLevel = hearingLossLevel;
    }

    public void setHighLevelGain(String[] highLevelGain) {
        this.highLevelGain = highLevelGain;
    }

    public void setLowLevelGain(String[] lowLevelGain) {
        this.lowLevelGain = lowLevelGain;
    }

    public void setMiddleLevelGain(String[] middleLevelGain) {
        this.middleLevelGain = middleLevelGain;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setToneAverage(String toneAverage) {
        this.toneAverage = toneAverage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * A static nested class, so it can be built without an Audiometry instance. Its five
     * thresholds are strings, one per frequency key.
     */
    public static class Curve {
        /**
         * Gson reads and writes this field under the key "500". The other four fields follow the
         * same pattern for 1000, 2000, 4000 and 6000.
         */
        @SerializedName("500")
        private String value500;
        @SerializedName("1000")
        private String value1000;
        @SerializedName("2000")
        private String value2000;
        @SerializedName("4000")
        private String value4000;
        @SerializedName("6000")
        private String value6000;

        public String getValue1000() {
            return value1000;
        }

        public String getValue2000() {
            return value2000;
        }

        public String getValue4000() {
            return value4000;
        }

        public String getValue500() {
            return value500;
        }

        public String getValue6000() {
            return value6000;
        }

        public void setValue1000(String value1000) {
            this.value1000 = value1000;
        }

        public void setValue2000(String value2000) {
            this.value2000 = value2000;
        }

        public void setValue4000(String value4000) {
            this.value4000 = value4000;
        }

        public void setValue500(String value500) {
            this.value500 = value500;
        }

        public void setValue6000(String value6000) {
            this.value6000 = value6000;
        }
    }
}
