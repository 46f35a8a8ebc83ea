/*
 * Plain holder for one band's index, integer limits, frequency span and computed correction
 * values.
 */
package com.cyralix.gsdk22.bestfit;

public class UIItem {
    public int Index;
    public int MIN;
    public int MAX;
    public double StartFrequency;
    public double EndFrequency;

    public double VariationEQ;
    public double VariationL;
    public double VariationM;
    public double VariationH;
}
