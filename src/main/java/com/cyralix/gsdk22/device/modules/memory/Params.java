/*
 * Holds one tunable number with its range and default, plus diff, a fractional running total used
 * for gain steps. SetValue sets Value directly within Min to Max, while SetValueGain clamps diff
 * and rounds it into Value; reset puts both back to the default.
 */
package com.cyralix.gsdk22.device.modules.memory;

public class Params {
    public int index;

    /// <summary>
    /// 名称
    /// </summary>
    public String name;

    /// <summary>
    /// 当前值
    /// </summary>
    public double Value;

    /// <summary>
    /// 未取整的累计值
    /// </summary>
    public double diff = 0;

    /// <summary>
    /// 最大值
    /// </summary>
    public double Max;

    /// <summary>
    /// 最小值
    /// </summary>
    public double Min;

    /// <summary>
    /// 默认值
    /// </summary>
    public double defaultValue;

    /// <summary>
    /// 介绍
    /// </summary>
    public String Description;

    public Params() {

    }

    /**
     * This constructor and the next leave diff at 0, so a SetValueGain before any SetValue starts
     * from 0.
     */
    public Params(String name, String description, int min, int max, int defaultValue) {
        this.name = name;
        this.Value = defaultValue;
        Description = description;
        Min = min;
        Max = max;
        this.defaultValue = defaultValue;
    }

    public Params(int index, String name, double value, double min, double max, double defaultValue) {
        this.index = index;
        this.name = name;
        this.Value = value;
        Min = min;
        Max = max;
        this.defaultValue = defaultValue;
    }

    /**
     * Seeds diff with the starting value, so gain steps build on it.
     */
    public Params(int index, double value, double min, double max, double defaultValue) {
        this.index = index;
        this.Value = value;
        diff = value;
        Min = min;
        Max = max;
        this.defaultValue = defaultValue;
    }

    public Params(int index) {
        this.index = index;
    }

    /**
     * Copies diff too, so the copy continues the same running total.
     */
    public Params Clone() {
        Params param = new Params();
        param.index = this.index;
        param.name = this.name;
        param.Value = this.Value;
        param.diff = this.diff;
        param.Min = this.Min;
        param.Max = this.Max;
        param.defaultValue = this.defaultValue;
        param.Description = this.Description;
        return param;
    }

    /**
     * An out-of-range value is clamped and false is returned, with diff untouched: with Max 60,
     * SetValue(70) gives Value 60.
     */
    public boolean SetValue(double value) {
        if (value > Max) {
            Value = Max;
            return false;
        }
        if (value < Min) {
            Value = Min;
            return false;
        }
        Value = value;
        diff = Value;
        return true;
    }

    public boolean SetValueGain() {
        // With Max 60, diff 59.7 plus a step of 1 is held at 60, not 60.7.
        if (diff > Max)
            diff = Max;
        if (diff < Min)
            diff = Min;

        Value = (int) Math.round(diff);

        // These checks matter only for fractional bounds: with Min 0.4, a diff of 0.4 rounds to 0
        // and is raised to 0.4.
        if (Value > Max) {
            Value = Max;
            return false;
        }

        if (Value < Min) {
            Value = Min;
            return false;
        }

        return true;
    }

    public void reset() {
        this.Value = this.diff = defaultValue;
    }
}
