/*
 * Holds one adjustable numeric setting with its bounds and factory default. Value is the setting
 * in effect and diff is a working copy of it. SetValue updates both when the input is in range.
 * SetValueGain rounds diff into Value, and reset puts both back to defaultValue. Clone builds a
 * new object with every field copied over.
 */
package com.cyralix.gsdk3.device.modules.memory;

public class Params {
    public int index;  //参数索引，代表需要操作哪一个参数
    public String name;
    public String Description;
    public double Max;//参数最大值
    public double Min;//参数最小值
    public double Value;//当前的误差增益值
    public double diff;
    public double defaultValue;//出厂默认的误差增益值

    public Params() {
        index = 0;   //参数索引，代表需要操作哪一个参数
        Value = 0;//当前的误差增益值
        diff = 0;
        Min = 0;//参数最小值
        Max = 0;//参数最大值
        defaultValue = 0;//出厂默认的误差增益值
    }

    public Params(int index2) {
        this.index = index2;
    }

    /**
     * diff starts equal to Value here; the other constructors set it to 0 or leave it at its
     * default of 0.
     */
    public Params(int index2, double Value2, double Min2, double Max2, double defaultValue2) {
        this.index = index2;
        Value = Value2;
        diff = this.Value;
        Min = Min2;
        Max = Max2;
        this.defaultValue = defaultValue2;
    }

    public Params(int index2, String name2, double Value2, double Min2, double Max2, double defaultValue2) {
        diff = 0;
        index = index2;
        name = name2;
        Value = Value2;
        Min = Min2;
        Max = Max2;
        defaultValue = defaultValue2;

    }

    /**
     * index stays 0 and Value starts at the default; the int bounds are widened to double.
     */
    public Params(String name2, String Description2, int min, int max, int defaultValue2) {
        diff = 0;
        name = name2;
        Value = defaultValue2;
        Description = Description2;
        Min = min;
        Max = max;
        this.defaultValue = defaultValue2;
    }


    public Params Clone() {
        Params params = new Params();
        params.index = this.index;   //参数索引，代表需要操作哪一个参数
        params.name = this.name;
        params.Value = this.Value;//当前的误差增益值
        params.diff = this.diff;
        params.Min = this.Min;//参数最小值
        params.Max = this.Max;//参数最大值
        params.defaultValue = this.defaultValue;//出厂默认的误差增益值
        params.Description = this.Description;
        return params;
    }

    //软件设置当前参数传出的值
    public boolean SetValue(double value) {
        // An out-of-range input is clamped into Value and reported by false, leaving diff
        // unchanged; only an accepted input also updates diff.
        if (value > this.Max) {
            this.Value = this.Max;
            return false;
        } else if (value < this.Min) {
            this.Value = this.Min;
            return false;
        } else {
            this.Value = value;
            this.diff = this.Value;
            return true;
        }
    }

    //软件设置当前参数传出的值
    public boolean SetValueGain() {
        // diff is clamped first, then rounded to a whole number for Value, and Value is checked
        // again because rounding can pass a non-integer bound. Example: Min 0, Max 2.6, diff 3
        // clamps to 2.6 and rounds to 3, so Value becomes 2.6 and false is returned.
        if (this.diff > this.Max) {
            this.diff = this.Max;
        }
        if (this.diff < this.Min) {
            this.diff = this.Min;
        }
        this.Value = (double) ((int) Math.round(this.diff));
        if (this.Value > this.Max) {
            this.Value = this.Max;
            return false;
        } else if (this.Value >= this.Min) {
            return true;
        } else {
            this.Value = this.Min;
            return false;
        }

    }

    /**
     * Both copies return to the default, so a following SetValueGain yields the rounded default.
     */
    public void reset() {
        this.diff = this.defaultValue;
        this.Value = this.defaultValue;
    }
}
