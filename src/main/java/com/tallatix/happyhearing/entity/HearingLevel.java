/*
 * Holds one model's maximum value at one frequency, together with the model's name and ID, through
 * plain getters and setters.
 */
package com.tallatix.happyhearing.entity;

public class HearingLevel {
    private String ModelName;// 助听器型号
    /**
     * Stored as a plain int; nothing here fixes its unit.
     */
    private int Frequency;// 频率
    private int MaxValue;// 厂家推荐最大值
    private int ModelId;

    public int getFrequency() {
        return Frequency;
    }

    public int getMaxValue() {
        return MaxValue;
    }

    public int getModelId() {
        return ModelId;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setFrequency(int frequency) {
        Frequency = frequency;
    }

    public void setMaxValue(int maxValue) {
        MaxValue = maxValue;
    }

    public void setModelId(int modelId) {
        ModelId = modelId;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    @Override
    public String toString() {
        // The model name appears under the label ProductType, and ModelId is left out of the text.
        return "HearingLevel{" +
                "ProductType='" + ModelName + '\'' +
                ", Frequency=" + Frequency +
                ", MaxValue=" + MaxValue +
                '}';
    }
}
