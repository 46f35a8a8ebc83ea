/*
 * Plain data holder for one band's index, frequency range, limits and per-level variations.
 */
package com.cyralix.gsdk3.bestfit;

public class UIItem
{
    public int    Index;
    public double StartFrequency;
    public double EndFrequency;
    public int    MIN;
    public int    MAX;
    public double VariationH;
    public double VariationM;
    public double VariationL;
    public double VariationEQ;
}
