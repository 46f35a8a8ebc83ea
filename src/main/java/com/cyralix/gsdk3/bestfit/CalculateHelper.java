/*
 * Fits hearing-aid style settings stored in a Memory so that the frequency responses reported by a
 * FrequencyResponseGraph approach target gain curves derived from an audiogram. The caller fills
 * the public inputs (graph, target gains, input levels, audiogram, EQ bands), then Calculate runs
 * InitParam, a WDRC-plus-EQ loop and an MPO loop, and finishes with CalculateGraph. Each pass
 * rebuilds the response curves, subtracts them from the targets per bin, and averages the error
 * over each crossover band. That average is rounded up, added to the band's current setting and
 * clamped to the setting's Min/Max. The shared state is the Memory's setting lists, which every
 * pass reads and rewrites.
 */
package com.cyralix.gsdk3.bestfit;

import com.cyralix.gsdk3.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk3.device.modules.memory.Memory;
import com.cyralix.gsdk3.graph.FrequencyResponseGraph;
import com.cyralix.gsdk3.graph.GraphUtils;

import java.util.ArrayList;

public class CalculateHelper
{
    public FrequencyResponseGraph             frequencyResponseGraph;
    /**
     * One curve per input level, index-aligned with TargetInput and FrequencyResponseCurve; it
     * holds audiogram-frequency values until UpdateTargetCurve replaces each entry with a curve on
     * the graph's bins.
     */
    public ArrayList<double[]>                TargetGain;
    /**
     * Rebuilt by CalculateGraph, one response per TargetInput level, so entry k compares with
     * TargetGain entry k.
     */
    public ArrayList<double[]>                FrequencyResponseCurve;

    /**
     * Input levels per curve; InitParam and the fitting passes read indexes 0, 1 and 2, so at
     * least three entries are needed, and 0, 1, 2 seed LTH, MTH and HTH.
     */
    public int[]                              TargetInput = new int[0];

    /**
     * Parallel to ACAudiogram; getMPOTarget reads the first 11 entries of both.
     */
    public double[]                           ACAudiogramFrequency;

    public double[]                           ACAudiogram;

    public Memory                             ActivityMemory;
    public ArrayList<CrossFrequency>          CrossFrequencyForWDRC;
    /**
     * Not assigned by InitParam, so the caller must set it before CalculateEQPark runs.
     */
    public ArrayList<CrossFrequency>          CrossFrequencyForEQ;
    /**
     * Band loops stop at the first bin above a band's end, so this list must be ascending.
     */
    public double [] BinFrequencyList;

    public CalculateHelper()
    {
        super();
    }


    /**
     * Interpolates each target curve onto the graph's bins and adds its input level, e.g. an
     * interpolated gain of 20 at input 50 becomes 70. Entries are replaced in place, so a second
     * call would transform already-shifted curves.
     */
    private void UpdateTargetCurve(){
        double[]bins = frequencyResponseGraph.GetDefaultAbscissaList();
        for(int i=0;i<this.TargetGain.size();i++) {
            double[] temp = GraphUtils.Interpolation(this.ACAudiogramFrequency, this.TargetGain.get(i), bins);
            // shift the interpolated target by its input level
            for (int j = 0; j < temp.length; j++) {
                temp[j] = temp[j] + this.TargetInput[i];
            }
            this.TargetGain.remove(i);
            this.TargetGain.add(i, temp);
        }
    }

    /**
     * Requires frequencyResponseGraph and TargetGain to be set. Each value is clamped into its
     * Min/Max range before being set, e.g. TargetInput[0]=50 with LTH Min 20 and Max 45 sets 45.
     */
    public void InitParam()
    {
        this.UpdateTargetCurve();
        this.BinFrequencyList = frequencyResponseGraph.GetDefaultAbscissaList();
        this.CrossFrequencyForWDRC = frequencyResponseGraph.CrossFrequencyList;
        this.ActivityMemory = frequencyResponseGraph.ActivityMemory;


        for (int i = 0; i < this.ActivityMemory.GainCount; i++)
        {
            this.ActivityMemory.LTH.get(i).SetValue(Math.min(Math.max(this.TargetInput[0], this.ActivityMemory.LTH.get(i).Min), this.ActivityMemory.LTH.get(i).Max));
            this.ActivityMemory.LLG.get(i).SetValue(Math.min(Math.max(0, this.ActivityMemory.LLG.get(i).Min), this.ActivityMemory.LLG.get(i).Max));

            this.ActivityMemory.MTH.get(i).SetValue(Math.min(Math.max(this.TargetInput[1], this.ActivityMemory.MTH.get(i).Min), this.ActivityMemory.MTH.get(i).Max));
            this.ActivityMemory.MLG.get(i).SetValue(Math.min(Math.max(0, this.ActivityMemory.MLG.get(i).Min), this.ActivityMemory.MLG.get(i).Max));

            this.ActivityMemory.HTH.get(i).SetValue(Math.min(Math.max(this.TargetInput[2], this.ActivityMemory.HTH.get(i).Min), this.ActivityMemory.HTH.get(i).Max));
            this.ActivityMemory.HLG.get(i).SetValue(Math.min(Math.max(0, this.ActivityMemory.HLG.get(i).Min), this.ActivityMemory.HLG.get(i).Max));

            this.ActivityMemory.AGCO.get(i).SetValue(Math.min(Math.max(160, this.ActivityMemory.AGCO.get(i).Min), this.ActivityMemory.AGCO.get(i).Max));
        }

        for (int i = 0; i < this.ActivityMemory.EQCount; i++)
        {
            this.ActivityMemory.EQ.get(i).SetValue(0);
        }


    }

    /**
     * Arithmetic mean rounded up with ceil, so {1.2, 2.5} gives 2.0 and {-1.5, -2.0} gives -1.0;
     * gains therefore move in whole steps.
     */
    private double Mean_weight (ArrayList <Double > data)
    {
        double sum = 0.0;
        for (int i = 0; i < data.size(); i++) {
            sum += data.get(i);
        }
        return Math.ceil(sum / data.size());
    }


    /**
     * EQ error is the mean of the low- and mid-level errors; the high-level error gets weight 0.
     */
    public void CalculateEQPark()
    {
        CalculateGraph();

        double[] l = CalculateDiff(TargetGain.get(0),FrequencyResponseCurve.get(0));
        double[] m = CalculateDiff(TargetGain.get(1),FrequencyResponseCurve.get(1));
        double[] h = CalculateDiff(TargetGain.get(2),FrequencyResponseCurve.get(2));


        int len = l.length;

        double [] res = new double[len];
        for (int i = 0; i < len; i++) {
            res[i] = l[i] * 0.5 + m[i]* 0.5 + h[i]* 0 ;
        }

        // The last band only averages bins from its start up to its midpoint, e.g. 4000 to 8000
        // uses 4000 to 6000; the first band starts at 0 Hz; when there is only one band, the
        // last-band rule applies.
        for (int m_CrossIndex=0; m_CrossIndex<this.CrossFrequencyForEQ.size(); m_CrossIndex++){
            CrossFrequency mCrossFrequency = this.CrossFrequencyForEQ.get(m_CrossIndex);
            double  startFrequency = mCrossFrequency.FrequencyStart;
            double  endFrequency = mCrossFrequency.FrequencyEnd;
            ArrayList <Double > data = new ArrayList<>();
            if (m_CrossIndex == (this.CrossFrequencyForEQ.size()-1) ){
                for (int i = 0; i < len; i++) {
                    if (BinFrequencyList[i] >= startFrequency && BinFrequencyList[i] <= (endFrequency - (endFrequency - startFrequency)/2)){
                        data.add(res[i]);
                    }
                    if (BinFrequencyList[i] > endFrequency){
                        break;
                    }
                }
            }
            else if(m_CrossIndex == 0){
                for (int i = 0; i < len; i++) {
                    if (BinFrequencyList[i] >= 0 && BinFrequencyList[i] <= (endFrequency )){
                        data.add(res[i]);
                    }
                    if (BinFrequencyList[i] > endFrequency){
                        break;
                    }
                }
            }
            else{
                for (int i = 0; i < len; i++) {
                    if (BinFrequencyList[i] >= startFrequency && BinFrequencyList[i] <= (endFrequency )){
                        data.add(res[i]);
                    }
                    if (BinFrequencyList[i] > endFrequency){
                        break;
                    }
                }
            }
            double variation = Mean_weight(data);
            mCrossFrequency.VariationEQ = variation;
            // Each EQ band drives a pair of settings: the correction is computed from setting 2k,
            // and the result is written to both 2k and 2k+1.
            double value = Math.max(Math.min( this.ActivityMemory.EQ.get(m_CrossIndex * 2).Value + variation, this.ActivityMemory.EQ.get(m_CrossIndex * 2).Max ),this.ActivityMemory.EQ.get(m_CrossIndex * 2).Min);
            this.ActivityMemory.EQ.get(m_CrossIndex * 2).SetValue(value);
            this.ActivityMemory.EQ.get(m_CrossIndex * 2 + 1).SetValue(value);
        }

    }

    /**
     * Same band averaging as CalculateEQPark, except that the first band uses its own start rather
     * than 0 Hz; low, mid and high errors are averaged separately and applied to LLG, MLG and HLG.
     */
    public void CalculateWDRC_TwoKnee(){
        CalculateGraph();

        double[] l = CalculateDiff(TargetGain.get(0),FrequencyResponseCurve.get(0));
        double[] m = CalculateDiff(TargetGain.get(1),FrequencyResponseCurve.get(1));
        double[] h = CalculateDiff(TargetGain.get(2),FrequencyResponseCurve.get(2));

        for (int m_CrossIndex=0; m_CrossIndex<this.CrossFrequencyForWDRC.size(); m_CrossIndex++){
            CrossFrequency mCrossFrequency = this.CrossFrequencyForWDRC.get(m_CrossIndex);
            double  startFrequency = mCrossFrequency.FrequencyStart;
            double  endFrequency = mCrossFrequency.FrequencyEnd;
            ArrayList <Double > dataL = new ArrayList<>();
            ArrayList <Double > dataM = new ArrayList<>();
            ArrayList <Double > dataH = new ArrayList<>();
            if (m_CrossIndex == (this.CrossFrequencyForWDRC.size()-1) ){
                for (int i = 0; i < l.length; i++) {
                    if (BinFrequencyList[i] >= startFrequency && BinFrequencyList[i] <= (endFrequency - (endFrequency - startFrequency)/2)){
                        dataL.add(l[i]);
                        dataM.add(m[i]);
                        dataH.add(h[i]);
                    }
                    if (BinFrequencyList[i] > endFrequency){
                        break;
                    }
                }
            }
            else if(m_CrossIndex == 0){
                for (int i = 0; i < l.length; i++) {
                    // The out-of-band check precedes the add here, but bins above endFrequency
                    // fail the add condition anyway, so the collected set is the same.
                    if (BinFrequencyList[i] > endFrequency ){
                        break;
                    }
                    if (BinFrequencyList[i] >= startFrequency && BinFrequencyList[i] <= (endFrequency )){
                        dataL.add(l[i]);
                        dataM.add(m[i]);
                        dataH.add(h[i]);
                    }
                }
            }
            else{
                if (m_CrossIndex == 2){
                    System.out.println("******");
                }
                if (m_CrossIndex == 3){
                    System.out.println("******");
                }
                if (m_CrossIndex == 4){
                    System.out.println("******");
                }
                for (int i = 0; i < l.length; i++) {
                    if (BinFrequencyList[i] >= startFrequency && BinFrequencyList[i] <= (endFrequency )){
                        dataL.add(l[i]);
                        dataM.add(m[i]);
                        dataH.add(h[i]);
                    }
                    if (BinFrequencyList[i] > endFrequency){
                        break;
                    }
                }
            }

            double mL = Mean_weight(dataL);
            double mM = Mean_weight(dataM);
            double mH = Mean_weight(dataH);

            if (m_CrossIndex == 1){
                System.out.println("******");
            }

            mCrossFrequency.VariationL = mL;
            mCrossFrequency.VariationM = mM;
            mCrossFrequency.VariationH = mH;

            double valueL = Math.max(Math.min( this.ActivityMemory.LLG.get(m_CrossIndex).Value + mL, this.ActivityMemory.LLG.get(m_CrossIndex).Max ),this.ActivityMemory.LLG.get(m_CrossIndex).Min);
            double valueM = Math.max(Math.min( this.ActivityMemory.MLG.get(m_CrossIndex).Value + mM, this.ActivityMemory.MLG.get(m_CrossIndex).Max ),this.ActivityMemory.MLG.get(m_CrossIndex).Min);
            double valueH = Math.max(Math.min( this.ActivityMemory.HLG.get(m_CrossIndex).Value + mH, this.ActivityMemory.HLG.get(m_CrossIndex).Max ),this.ActivityMemory.HLG.get(m_CrossIndex).Min);
            // Keeps the band gains ordered as high ≤ mid ≤ low, e.g. L=10, M=12, H=15 becomes
            // M=10, H=10.
            if (valueM>valueL){
                valueM = valueL  ;
            }
            if (valueH>valueM){
                valueH = valueM  ;
            }

            this.ActivityMemory.LLG.get(m_CrossIndex).SetValue(valueL);
            this.ActivityMemory.MLG.get(m_CrossIndex).SetValue(valueM);
            this.ActivityMemory.HLG.get(m_CrossIndex).SetValue(valueH);
        }
    }

    /**
     * Returns true while the output response still misses the target (mean absolute error ≥ 1 or
     * peak ≥ 3), which tells Calculate to repeat it. target must be aligned with the 19
     * frequencies below, as getMPOTarget produces.
     */
    public Boolean CalculateMPOPark(double [] target){
        double [] frequency = {125, 160, 200, 250, 315, 400, 500, 630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000};
        CalculateGraph();
        // Liner_interp treats each bin frequency as a 1-based index into a per-unit interpolated
        // table.
        double[] l = Liner_interp(frequency,target,BinFrequencyList);
        double[] res = CalculateDiff(l,frequencyResponseGraph.GetFrequencyResponseForAGCO());

        for (int m_CrossIndex=0; m_CrossIndex<this.CrossFrequencyForWDRC.size(); m_CrossIndex++){
            CrossFrequency mCrossFrequency = this.CrossFrequencyForWDRC.get(m_CrossIndex);
            double  startFrequency = mCrossFrequency.FrequencyStart;
            double  endFrequency = mCrossFrequency.FrequencyEnd;
            ArrayList <Double > data = new ArrayList<>();
            if (m_CrossIndex == (this.CrossFrequencyForWDRC.size()-1) ){
                for (int i = 0; i < res.length; i++) {
                    if (BinFrequencyList[i] >= startFrequency && BinFrequencyList[i] <= (endFrequency - (endFrequency - startFrequency)/2)){
                        data.add(res[i]);
                    }
                    if (BinFrequencyList[i] > endFrequency){
                        break;
                    }
                }
            }
            else if(m_CrossIndex == 0){
                for (int i = 0; i < res.length; i++) {
                    if (BinFrequencyList[i] >= 0 && BinFrequencyList[i] <= (endFrequency )){
                        data.add(res[i]);
                    }
                    if (BinFrequencyList[i] > endFrequency){
                        break;
                    }
                }
            }
            else{
                for (int i = 0; i < res.length; i++) {
                    if (BinFrequencyList[i] >= startFrequency && BinFrequencyList[i] <= (endFrequency )){
                        data.add(res[i]);
                    }
                    if (BinFrequencyList[i] > endFrequency){
                        break;
                    }
                }
            }
            double m = Mean_weight(data);

            // Corrects the band's AGCO by its rounded mean error, clamped to the setting's range.
            double AGC0 = Math.max(Math.min(this.ActivityMemory.AGCO.get(m_CrossIndex).Value + m,  this.ActivityMemory.AGCO.get(m_CrossIndex).Max),  this.ActivityMemory.AGCO.get(m_CrossIndex).Min);
            this.ActivityMemory.AGCO.get(m_CrossIndex).Value =  AGC0;
        }
        // The graph is rebuilt after the AGCO updates, so the convergence check sees the new
        // settings.
        CalculateGraph();
        double[] d = CalculateDiff(l,frequencyResponseGraph.GetFrequencyResponseForAGCO());
        for (int i = 0; i < d.length; i++) {
            d[i] = Math.abs(d[i]);
        }
        double m_mean = Average(d);
        double m_max = Max(d);

        if (m_mean < 1 && m_max <3){
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Rebuilds the list from scratch on each call, so it always reflects the Memory's current
     * settings.
     */
    private void CalculateGraph(){
        FrequencyResponseCurve = new ArrayList<>();
        int gainStages = this.TargetInput.length;
        for(int i=0;i<gainStages;i++){
            double[] temp = this.frequencyResponseGraph.GetFrequencyResponse(this.TargetInput[i]);
            FrequencyResponseCurve.add(temp);
        }
    }

    /**
     * Element-wise num1 minus num2 over num1's length; num2 must be at least as long.
     */
    private   double[] CalculateDiff(double[] num1,double[] num2){
        double[] res = new double[num1.length];
        for(int i = 0;i < num1.length; i++)
        {
            res[i] = num1[i]-num2[i];
        }
        return res;
    }

    /**
     * Largest element, starting from 0.0, so an array of only negative values returns 0.
     */
    public  static double Max(double[] num){
        double max = 0.0;
        for(int i = 0; i< num.length;i++)
        {
            if(max<=num[i])
            {
                max = num[i];
            }
        }
        return max;
    }

    public static double Average(double[] num){
        double sum = 0.0;
        for(int i = 0;i < num.length;i++){
            sum = sum + num[i];
        }
        double avg = sum*1.0/(num.length*1.0 );
        return avg;
    }


    /**
     * Returns null when x and y differ in length. Otherwise each xx value is truncated to a
     * 0-based index into the interpolated table and clamped to it, e.g. 1000.7 reads index 999,
     * the value at position 1000.
     */
    public static double [] Liner_interp(double [] x, double [] y ,double [] xx){
        if(x.length!=y.length){
            return null;
        }
        else {
            double [] res = new double[xx.length];
            double [] z = Matlab_Interp(x, y, 12125, 1);

            for (int i = 0; i < xx.length; i++) {
                int index = (int) (xx[i]-1);
                if (index<0){
                    index = 0;
                }
                if (index> z.length-1){
                    index = z.length-1;
                }
                res[i] = z[index];
            }
            return res;
        }
    }


    /**
     * Linearly interpolates y at every integer position 1..x_length. An extra knot at x_length
     * repeats the last y, so positions past the last x stay flat, while positions before x[0] are
     * extrapolated along the first segment. For example, with x={125,160} and y={10,20}, position
     * 150 gives 10 + 25·(10/35) ≈ 17.14.
     */
    public static double[] Matlab_Interp(double[] x, double[] y, int x_length, int x_interval){
        double[] y_interp = new double[x_length/x_interval];           // 线性插值之后的y轴
        // Matlab扩展之后的x_extra数组和y_extra数组
        double[] x_extra = new double[x.length+1];
        for (int i = 0; i < x.length; i++) {
            x_extra[i] = x[i];
        }
        x_extra[x_extra.length-1] = x_length;

        double[] y_extra = new double[y.length+1];
        for (int i = 0; i < y.length; i++) {
            y_extra[i] = y[i];
        }
        y_extra[y_extra.length-1] = y[y.length-1];

        // 线性插值处理之后的y_interp数组
        for (int i = 0, j = 1; i < x_length; ) {
            // j advances by at most one knot per position, which holds while consecutive knots are
            // at least one unit apart.
            if ( (double) (i+1) <= x_extra[j]){
                y_interp[i] = y_extra[j-1] + (((double)(i+1) - x_extra[j-1]) * ((y_extra[j] - y_extra[j-1])/(x_extra[j]-x_extra[j-1])));
                i++;
                continue;
            }
            j++;
            y_interp[i] = y_extra[j-1] + (((double)(i+1) - x_extra[j-1]) * ((y_extra[j] - y_extra[j-1])/(x_extra[j]-x_extra[j-1])));
            i++;
        }
        return y_interp;
    }


    /**
     * Same convergence rule as CalculateMPOPark, applied to the near-equal average of the absolute
     * low, mid and high errors; true means not yet converged.
     */
    private Boolean IsOK(){
        CalculateGraph();
        double[] l = CalculateDiff(TargetGain.get(0),FrequencyResponseCurve.get(0));
        double[] m = CalculateDiff(TargetGain.get(1),FrequencyResponseCurve.get(1));
        double[] h = CalculateDiff(TargetGain.get(2),FrequencyResponseCurve.get(2));
        int len = l.length;

        double [] res = new double[len];
        for (int i = 0; i < len; i++) {
            res[i] = Math.abs(l[i]) * 0.33 + Math.abs(m[i])* 0.33  + Math.abs(h[i])* 0.33 ;
        }
        double m_mean = Average(res);
        double m_max = Max(res);

        if (m_mean < 1 && m_max <3){
            return false;
        }
        else {
            return true;
        }
    }

    public void Calculate()
    {
        this.InitParam();

        // count starts at 1 and is forced to stop at -1, so the WDRC/EQ pass runs at most twice.
        Boolean BB = true;
        int count = 1;
        do
        {
            this.CalculateWDRC_TwoKnee();
            this.CalculateEQPark();
            count--;
            BB = this.IsOK();

            if (count == -1){
                BB = false;
            }
            System.out.println("****** WDRC & EQ: [ " + count + " ]********");
        }
        while (BB);

        double [] target = getMPOTarget();
        // The MPO pass runs at most six times, from count 5 down to -1.
        count = 5;
        do
        {
            BB = this.CalculateMPOPark(target);
            count--;
            if (count == -1){
                BB = false;
            }
            System.out.println("****** MPO : [ " + count + " ]********");
        }
        while (BB);

        // Leaves FrequencyResponseCurve matching the final settings for the caller.
        this.CalculateGraph();

    }


    /**
     * list[0] is the band count and list[1..] are the bins per band. length tracks the index of
     * the last bin consumed, and each band after the first starts at the previous band's end
     * frequency. For example, {2,3,4} gives bins 0–2 starting at 10 and bins 3–6 starting at
     * frequencyList[2].
     */
    public ArrayList<CrossFrequency> UpdateCrossFrequencyData(int[] list)
    {
        ArrayList<CrossFrequency> result = new ArrayList<CrossFrequency>();
        try
        {
            double[] frequencyList = CrossFrequency.GetBinFrequencyList();
            double start;
            double end;
            int length = 1;
            int z = list[0];
            for (int i = 0; i < z; i++)
            {
                int count = list[i + 1];
                if (i == 0)
                {
                    // Starting at -1 makes the first band's end index count-1.
                    length = -1;
                    start = 10;
                }
                else
                {
                    start = frequencyList[length];
                }

                length += count;
                end = frequencyList[length];
                result.add(new CrossFrequency(length + 1 - count, length, count, start, end));
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds 19 output targets, one per frequency in the shared 19-entry table. For each, it takes
     * the larger of two linear functions of the interpolated audiogram value, then subtracts a
     * term that grows with the channel count. For example, a value of 40 at index 0 gives
     * max(98.9, 89.7) = 98.9 before the subtraction.
     */
    public double [] getMPOTarget(){
        double [] l1 = new double[19];
        double [] l2 = new double[19];
        double [] l3 = new double[19];
        double [] l4 = new double[19];

        double [] frequency = {125, 160, 200, 250, 315, 400, 500, 630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000};
        double [] frequency_in = new double[11];
        double [] res_in = new double[11];

        // Reads exactly 11 audiogram points, so both audiogram arrays need at least 11 entries.
        for (int i = 0; i <11 ; i++) {
            frequency_in[i] = this.ACAudiogramFrequency[i];
            res_in[i] = this.ACAudiogram[i];
        }

        double [] gain = new double[19];
        double [] d = new double[19];

        l1[0] = 88.9; l2[0] = 61.3; l3[0] = 0.25; l4[0] = 0.71;
        l1[1] = 88.9; l2[1] = 61.3; l3[1] = 0.25; l4[1] = 0.71;
        l1[2] = 88.9; l2[2] = 61.3; l3[2] = 0.25; l4[2] = 0.71;
        l1[3] = 88.9; l2[3] = 61.3; l3[3] = 0.25; l4[3] = 0.71;
        l1[4] = 90.53; l2[4] = 64.27; l3[4] = 0.258; l4[4] = 0.697;
        l1[5] = 92.17; l2[5] = 67.23; l3[5] = 0.267; l4[5] = 0.683;
        l1[6] = 93.8;l2[6] = 70.2; l3[6] = 0.275; l4[6] = 0.67;
        l1[7] = 94.07; l2[7] = 73.2; l3[7] = 0.280; l4[7] = 0.63;
        l1[8] = 94.41; l2[8] = 76.87; l3[8] = 0.287; l4[8] = 0.582;
        l1[9] = 94.80;l2[9] = 81.20; l3[9] = 0.295; l4[9] = 0.525;
        l1[10] = 95.75; l2[10] = 81.91; l3[10] = 0.288; l4[10] = 0.522;
        l1[11] = 96.98; l2[11] = 82.84; l3[11] = 0.280; l4[11] = 0.519;
        l1[12] = 98.4;l2[12] = 83.9; l3[12] = 0.270; l4[12] = 0.515;
        l1[13] = 98.72; l2[13] = 83.93; l3[13] = 0.262; l4[13] = 0.512;
        l1[14] = 99.1; l2[14] = 83.95; l3[14] = 0.26; l4[14] = 0.51;
        l1[15] = 99.6;l2[15] = 84.0; l3[15] = 0.24; l4[15] = 0.505;
        l1[16] = 99.6; l2[16] = 84.0; l3[16] = 0.24; l4[16] = 0.505;
        l1[17] = 99.6; l2[17] = 84.0; l3[17] = 0.24; l4[17] = 0.505;
        l1[18] = 99.6;l2[18] = 84.0; l3[18] = 0.240; l4[18] = 0.505;

        double [] this_gain = Liner_interp(frequency_in, res_in, frequency);

        // d stays all zero, so the comp·d term adds nothing.
        for (int i = 0; i <19 ; i++) {
            d[i] =0;
        }

        double comp = 0.875;
        int CompChannelCount = this.ActivityMemory.GainCount;
        // (4 + 23·log10 N)/4, e.g. N=1 gives 1 and N=10 gives 6.75.
        double ftmtmp = (4+23*Math.log10(CompChannelCount))/4;

        for (int i = 0; i < 19; i++) {
            gain[i] = Math.max(l1[i]+ l3[i]*this_gain[i], l2[i]+l4[i]*this_gain[i]);
            gain[i] = gain[i] + comp*d[i] - ftmtmp;
        }
        return gain;
    }


}
