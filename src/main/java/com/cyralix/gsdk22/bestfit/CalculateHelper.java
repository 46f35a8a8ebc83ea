/*
 * Adjusts the gain, EQ and output-limit parameters in a shared Memory so that the computed
 * frequency responses move toward target output curves. Calculate first runs InitParam. InitParam
 * turns the target gains into output levels on the graph's frequency grid and resets every
 * parameter. Calculate then alternates per-band WDRC gain and EQ corrections for at most two
 * passes, builds 19 output-limit targets from the air-conduction audiogram, and corrects the AGCO
 * values for at most six passes. Each correction recomputes the curves through
 * frequencyResponseGraph, averages target minus response over each crossover band, rounds the mean
 * up and adds it to the parameter within its Min/Max.
 */
package com.cyralix.gsdk22.bestfit;

import com.cyralix.gsdk22.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk22.device.modules.memory.Memory;
import com.cyralix.gsdk22.graph.FrequencyResponseGraph;
import com.cyralix.gsdk22.graph.GraphUtils;

import java.util.ArrayList;

public class CalculateHelper {


    public FrequencyResponseGraph frequencyResponseGraph;//频率响应曲线计算类

    /**
     * Input levels with one response curve per entry, read in the same order as TargetGain.
     * Indices 0, 1 and 2 act as the low, mid and high levels.
     */
    public int[] TargetInput = new int[]{};
    public double[] TargetFrequency;
    /**
     * Gain curves sampled at TargetFrequency, one per input level. UpdateTargetCurve replaces each
     * curve in place with input plus gain on the graph's default frequency grid.
     */
    public ArrayList<double[]> TargetGain;

    /**
     * Hearing thresholds paired by index with ACAudiogramFrequency. getMPOTarget reads the first
     * 11 entries of each array.
     */
    public double[] ACAudiogram;
    public double[] ACAudiogramFrequency;


    /**
     * Frequency of each response bin. Band loops assume it rises, because they stop at the first
     * bin above a band's end.
     */
    public double[] BinFrequencyList;

    /**
     * Rebuilt by every CalculateGraph call, so a correction must recompute it before reading it.
     */
    public ArrayList<double[]> FrequencyResponseCurve;
    /**
     * Same object as the graph's ActivityMemory, so values written here change the next computed
     * response.
     */
    public Memory ActivityMemory;

    public ArrayList<CrossFrequency> CrossFrequencyForWDRC;
    /**
     * Not assigned in InitParam, so it must be set before Calculate. It pairs with EQ entries 2i
     * and 2i+1.
     */
    public ArrayList<CrossFrequency> CrossFrequencyForEQ;


    /**
     * An empty array gives 0/0, which is NaN.
     */
    public static double Average(double[] data) {
        double Sum = 0;//求和
        for (double datum : data) {
            Sum += datum;
        }
        return Sum * 1.0 / data.length;//求平均值
    }

    //计算两个频率响应间有多大的差异:diff=data1-data2
    private double[] CalculateDiff(double[] data1, double[] data2) {
        // Element-wise data1 minus data2 over data1's length. Here a positive value means the
        // response is below target.
        double[] diffs = new double[data1.length];
        for (int i = 0; i < data1.length; i++) {
            diffs[i] = data1[i] - data2[i];
        }
        return diffs;
    }

    //计算当前的频率响应曲线
    private void CalculateGraph() {

        // Curve i is computed for TargetInput[i], so curves and TargetGain entries line up by
        // index.
        FrequencyResponseCurve = new ArrayList<>();//每个输入级对应一条频率响应曲线
        double[] data;
        int i = 0;
        for (; i < TargetInput.length; i++) {
            data = frequencyResponseGraph.GetFrequencyResponse(TargetInput[i]);
            FrequencyResponseCurve.add(data);
        }
    }


    //判断是否需要继续迭代，未收敛时返回true
    private Boolean IsOK() {
        //计算频率响应
        CalculateGraph();

        //求出目标曲线与当前曲线在每个频点上的差值
        double[] ldiff = CalculateDiff(TargetGain.get(0), FrequencyResponseCurve.get(0));
        double[] mdiff = CalculateDiff(TargetGain.get(1), FrequencyResponseCurve.get(1));
        double[] hdiff = CalculateDiff(TargetGain.get(2), FrequencyResponseCurve.get(2));

        // Weights all three levels equally, by absolute value, so errors of opposite sign cannot
        // cancel. Converged means the mean is below 1 and the peak below 3. For example, absolute
        // diffs of 2, 2 and 2 give 1.98 at that bin.
        double[] totaldiff = new double[ldiff.length];
        for (int i = 0; i < totaldiff.length; i++) {
            totaldiff[i] = Math.abs(ldiff[i]) * 0.33 + Math.abs(mdiff[i]) * 0.33 + Math.abs(hdiff[i]) * 0.33;
        }
        double AverageAll = Average(totaldiff);//求平均值
        double MaxAll = Max(totaldiff);//求最大值
        if (AverageAll < 1 && MaxAll < 3) {
            return false;
        }
        return true;
    }


    //线性插值
    public static double[] Liner_interp(double[] x, double[] y, double[] xlist) {
        // Returns null on a length mismatch. Interpolation goes through a 12125-point grid at 1 Hz
        // steps, where grid index k holds frequency k+1. For example, 200 Hz reads grid index 199,
        // and requests outside the grid are clamped to its ends.
        if (x.length != y.length)
            return null;

        double[] result = new double[xlist.length];
        double[] temp = Matlab_Interp(x, y, 12125, 1);
        int index;

        for (int i = 0; i < xlist.length; i++) {
            index = (int) (xlist[i] - 1);
            if (index < 0)
                index = 0;
            if (index > temp.length - 1)
                index = temp.length - 1;

            result[i] = temp[index];
        }
        return result;
    }

    //模拟Matlab中的算法
    public static double[] Matlab_Interp(double[] x, double[] y, int xi, int increment) {
        // Appends xi as an extra final x with the last y repeated, so values past the last point
        // stay flat up to xi. Points below x[0] are extrapolated along the first segment. For
        // example, with x={125,250} and y={10,20}, point 200 gives 10+75*(10/125)=16. Because j
        // advances at most one step per output point, x must ascend with gaps of at least 1.
        double[] yi = new double[xi / increment];
        double[] x_bak = new double[x.length + 1];
        for (int i = 0; i < x.length; i++) {
            x_bak[i] = x[i];
        }
        x_bak[x_bak.length - 1] = xi;
        double[] y_bak = new double[y.length + 1];
        for (int i = 0; i < y.length; i++) {
            y_bak[i] = y[i];
        }
        y_bak[y_bak.length - 1] = y[y.length - 1];

        for (int i = 0, j = 1; i < xi; i++) {
            if (i + 1 <= x_bak[j]) {
                yi[i] = y_bak[j - 1] + (((i + 1) - x_bak[j - 1]) * ((y_bak[j] - y_bak[j - 1]) / (x_bak[j] - x_bak[j - 1])));
            } else {
                j++;
                yi[i] = y_bak[j - 1] + (((i + 1) - x_bak[j - 1]) * ((y_bak[j] - y_bak[j - 1]) / (x_bak[j] - x_bak[j - 1])));
            }
        }
        return yi;
    }

    //求最大值
    public static double Max(double[] inp) {
        // Starting from 0 means the result is never below 0. Callers pass absolute differences.
        double result = 0;
        for (double v : inp) {
            if (result <= v) {
                result = v;
            }
        }
        return result;
    }


    //求均值，对传入的double取平均
    private double Mean_weight(ArrayList<Double> earr) {
        double result = 0;
        for (int i = 0; i < earr.size(); i++) {
            result += earr.get(i);
        }
        // Rounds the mean up. For example, {1.2, 2.0} gives 2 and {-1.5, -0.7} gives -1. An empty
        // list gives NaN.
        return Math.ceil(result / earr.size());
    }

    //将目标增益插值到默认横坐标上，并加上对应的输入级
    private void UpdateTargetCurve() {
        // Each call adds TargetInput again, so it must run once per set of target gains. Remove
        // then add at the same index keeps the level order.
        double[] abscissalist = frequencyResponseGraph.GetDefaultAbscissaList();
        double[] target;
        for (int i = 0; i < TargetGain.size(); i++) {
            target = GraphUtils.Interpolation(TargetFrequency, TargetGain.get(i), abscissalist);
            for (int j = 0; j < target.length; j++) {
                target[j] += TargetInput[i];
            }
            TargetGain.remove(i);
            TargetGain.add(i, target);
        }
    }

    //计算WDRC，MPO，EQ，并且重复计算，直到收敛
    public void Calculate() {
        // Needs frequencyResponseGraph, TargetInput, TargetFrequency, TargetGain, ACAudiogram and
        // CrossFrequencyForEQ set beforehand.
        InitParam();
        //WDRC and EQ
        int _rushCount = 1;

        Boolean isok;
        do {
            CalculateWDRC_TwoKnee();
            CalculateEQPark();
            //循环执行
            _rushCount--;
            isok = IsOK();
            // The counter starts at 1. The first pass leaves it at 0, and the second reaches -1
            // and forces exit, so WDRC and EQ run at most twice.
            if (_rushCount == -1) { isok = false; }//限制最大循环2次
            System.out.println("****** WDRC & EQ: [" + " " + _rushCount + " ]********");
        } while (isok);

        // Computed once, after the gains settle, and fixed for all MPO passes.
        double[] AGCO = getMPOTarget();

        // The counter goes 5 down to -1, allowing at most six MPO passes.
        _rushCount = 5;
        do {
            isok = CalculateMPOPark(AGCO);
            _rushCount--;
            if (_rushCount == -1) {
                isok = false;
            }
            System.out.println("****** MPO : [" + " " + _rushCount + " ]********");
        } while (isok);

        //计算最终频率响应
        CalculateGraph();
    }


    /**
     * 计算EQ
     * 根据目标PAR曲线与实际PAR曲线的频率差值，在每个EQ通道内求差值，作为Vari，加在trim里
     */
    public void CalculateEQPark() {
        CalculateGraph();//基于TargetInput生成FrequencyResponseCurve
        //求出目标频率响应与实际频率响应的差值
        double[] ldiff = CalculateDiff(TargetGain.get(0), FrequencyResponseCurve.get(0));
        double[] mdiff = CalculateDiff(TargetGain.get(1), FrequencyResponseCurve.get(1));
        double[] hdiff = CalculateDiff(TargetGain.get(2), FrequencyResponseCurve.get(2));
        // Only the low and mid curves steer EQ; the high-level error is weighted 0.
        double[] totaldiff = new double[ldiff.length];
        for (int i = 0; i < totaldiff.length; i++) {
            totaldiff[i] = ldiff[i] * 0.5 + mdiff[i] * 0.5 + hdiff[i] * 0;
        }

        for (int i = 0; i < CrossFrequencyForEQ.size(); i++)
        {
            CrossFrequency temp = CrossFrequencyForEQ.get(i);
            double swf = temp.FrequencyStart;
            double ewf = temp.FrequencyEnd;
            ArrayList<Double> eqlist = new ArrayList<>();
            // The last band uses only the lower half of its range, swf up to the midpoint. The
            // first band starts at 0 Hz whatever its swf is. Other bands use swf to ewf inclusive,
            // so a bin on a shared edge counts toward both neighbours.
            if (i == CrossFrequencyForEQ.size() - 1) {
                for (int j = 0; j < totaldiff.length; j++) {
                    if (BinFrequencyList[j] >= swf && BinFrequencyList[j] <= ewf - (ewf - swf) / 2) {
                        eqlist.add(totaldiff[j]);
                    }
                    if (BinFrequencyList[j] > ewf) {
                        break;
                    }
                }
            } else {
                if (i == 0) {
                    for (int j = 0; j < totaldiff.length; j++) {
                        if (BinFrequencyList[j] >= 0 && BinFrequencyList[j] <= ewf) {
                            eqlist.add(totaldiff[j]);
                        }
                        if (BinFrequencyList[j] > ewf) {
                            break;
                        }
                    }
                } else {
                    for (int j = 0; j < totaldiff.length; j++) {
                        if (BinFrequencyList[j] >= swf && BinFrequencyList[j] <= ewf) {
                            eqlist.add(totaldiff[j]);
                        }

                        if (BinFrequencyList[j] > ewf) {
                            break;
                        }
                    }
                }
            }

            //喂入EQ重新计算
            temp.VariationEQ = Mean_weight(eqlist);
            // Adds the rounded-up mean error to the current trim and clamps it into Min..Max. For
            // example, Value 3, error 4 and Max 6 give 6.
            double _trim = Math.max(Math.min(((ActivityMemory.EQ.get(i * 2)).Value
                    + temp.VariationEQ), (ActivityMemory.EQ.get(i * 2)).Max), (ActivityMemory.EQ.get(i * 2)).Min);
            // Both EQ entries of the band get the same value.
            ActivityMemory.EQ.get(i * 2).SetValue(_trim);
            ActivityMemory.EQ.get(i * 2 + 1).SetValue(_trim);
        }

    }

    //计算MPO，未收敛时返回true
    public Boolean CalculateMPOPark(double[] AGCO) {
        // The 19 frequencies at which getMPOTarget's values are defined.
        double[] FR = new double[]{
                125, 160, 200, 250, 315, 400, 500, 630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000};
        CalculateGraph();
        // Rebinds only the local parameter, so the caller's 19-value array stays unchanged and
        // each pass interpolates it afresh.
        AGCO = Liner_interp(FR, AGCO, BinFrequencyList);

        double[] FrequencyForAGCO = frequencyResponseGraph.GetFrequencyResponseForAGCO();
        double[] totaldiff = CalculateDiff(AGCO, FrequencyForAGCO);

        // Band selection follows the same rules as in CalculateEQPark, over the WDRC bands.
        for (int i = 0; i < CrossFrequencyForWDRC.size(); i++) {
            CrossFrequency temp = CrossFrequencyForWDRC.get(i);
            double swf = temp.FrequencyStart;
            double ewf = temp.FrequencyEnd;
            ArrayList<Double> eqlist = new ArrayList<>();
            if (i == CrossFrequencyForWDRC.size() - 1) {
                for (int j = 0; j < totaldiff.length; j++) {
                    if (BinFrequencyList[j] >= swf && BinFrequencyList[j] <= ewf - (ewf - swf) / 2) {
                        eqlist.add(totaldiff[j]);
                    }
                    if (BinFrequencyList[j] > ewf) {
                        break;
                    }
                }
            } else {
                if (i == 0) {
                    for (int j = 0; j < totaldiff.length; j++) {
                        if (BinFrequencyList[j] >= 0 && BinFrequencyList[j] <= ewf) {
                            eqlist.add(totaldiff[j]);
                        }
                        if (BinFrequencyList[j] > ewf) {
                            break;
                        }
                    }
                } else {
                    for (int j = 0; j < totaldiff.length; j++) {
                        if (BinFrequencyList[j] >= swf && BinFrequencyList[j] <= ewf) {
                            eqlist.add(totaldiff[j]);
                        }
                        if (BinFrequencyList[j] > ewf) {
                            break;
                        }
                    }
                }
            }
            //更新AGCO
            double _trim = Math.max(Math.min(
                    ActivityMemory.AGCO.get(i).Value + Mean_weight(eqlist),
                    (ActivityMemory.AGCO.get(i)).Max),
                    (ActivityMemory.AGCO.get(i)).Min);
            // Clamped into Min..Max, like the trims above.
            ActivityMemory.AGCO.get(i).Value = _trim;
        }
        //重新计算频率响应
        CalculateGraph();

        // Convergence is judged on the response after this pass's updates, using the thresholds of
        // IsOK.
        FrequencyForAGCO = frequencyResponseGraph.GetFrequencyResponseForAGCO();
        totaldiff = CalculateDiff(AGCO, FrequencyForAGCO);
        for (int i = 0; i < totaldiff.length; i++) {
            totaldiff[i] = Math.abs(totaldiff[i]);
        }
        double AverageAll = Average(totaldiff);
        double MaxAll = Max(totaldiff);

        if (AverageAll < 1 && MaxAll < 3) {
            return false;
        }
        return true;
    }

    //计算WDRC，2个检测点
    public void CalculateWDRC_TwoKnee() {
        // Each input level's error adjusts its own gain: low to LLG, mid to MLG, high to HLG.
        CalculateGraph();
        double[] ldiff = CalculateDiff(TargetGain.get(0), FrequencyResponseCurve.get(0));
        double[] mdiff = CalculateDiff(TargetGain.get(1), FrequencyResponseCurve.get(1));
        double[] hdiff = CalculateDiff(TargetGain.get(2), FrequencyResponseCurve.get(2));

        for (int i = 0; i < CrossFrequencyForWDRC.size(); i++) {
            CrossFrequency temp = CrossFrequencyForWDRC.get(i);
            double swf = temp.FrequencyStart;
            double ewf = temp.FrequencyEnd;
            ArrayList<Double> llist = new ArrayList<>();      //这部分代码是算低频的均值用来计算VariationL的
            ArrayList<Double> mlist = new ArrayList<>();
            ArrayList<Double> hlist = new ArrayList<>();

            if (i == CrossFrequencyForWDRC.size() - 1)
            {
                for (int j = 0; j < ldiff.length; j++) {
                    if (BinFrequencyList[j] >= swf && BinFrequencyList[j] <= ewf - (ewf - swf) / 2) {
                        llist.add(ldiff[j]);
                        mlist.add(mdiff[j]);
                        hlist.add(hdiff[j]);
                    }
                    if (BinFrequencyList[j] > ewf) {
                        break;
                    }
                }
            } else {
                // The first band here uses swf to ewf, unlike EQ and MPO, which start at 0 Hz.
                if (i == 0) {
                    for (int j = 0; j < ldiff.length; j++) {
                        if (BinFrequencyList[j] > ewf) {
                            break;
                        }
                        if (BinFrequencyList[j] >= swf && BinFrequencyList[j] <= ewf) {
                            llist.add(ldiff[j]);
                            mlist.add(mdiff[j]);
                            hlist.add(hdiff[j]);
                        }
                    }
                } else {
                    if (i == 2) {
                        System.out.println("******");
                    }
                    if (i == 3) {
                        System.out.println("******");
                    }
                    if (i == 4) {
                        System.out.println("******");
                    }
                    for (int j = 0; j < ldiff.length; j++) {
                        if (BinFrequencyList[j] >= swf && BinFrequencyList[j] <= ewf) {
                            llist.add(ldiff[j]);
                            mlist.add(mdiff[j]);
                            hlist.add(hdiff[j]);
                        }

                        if (BinFrequencyList[j] > ewf) {
                            break;
                        }
                    }
                }
            }
            //喂入WDRC重新计算
            temp.VariationL = Mean_weight(llist);
            // Rounded-up means, so a small positive error still raises the gain by 1.
            temp.VariationM = Mean_weight(mlist);
            temp.VariationH = Mean_weight(hlist);

            if (i == 1) {
                System.out.println("******");
            }
            // Each gain is clamped into its own Min..Max before the ordering below.
            double _trim = Math.max(Math.min((ActivityMemory.LLG.get(i)).Value
                    + temp.VariationL, (ActivityMemory.LLG.get(i)).Max), (ActivityMemory.LLG.get(i)).Min);
            double _trim2 = Math.max(Math.min((ActivityMemory.MLG.get(i)).Value
                    + temp.VariationM, (ActivityMemory.MLG.get(i)).Max), (ActivityMemory.MLG.get(i)).Min);
            double _trim3 = Math.max(Math.min((ActivityMemory.HLG.get(i)).Value
                    + temp.VariationH, (ActivityMemory.HLG.get(i)).Max), (ActivityMemory.HLG.get(i)).Min);
            // Forces HLG ≤ MLG ≤ LLG after clamping. For example, LLG 20, MLG 22 and HLG 25 become
            // 20, 20 and 20.
            if (_trim2 > _trim) {
                _trim2 = _trim;
            }
            if (_trim3 > _trim2) {
                _trim3 = _trim2;
            }
            (ActivityMemory.LLG.get(i)).SetValue(_trim);
            (ActivityMemory.MLG.get(i)).SetValue(_trim2);
            (ActivityMemory.HLG.get(i)).SetValue(_trim3);
        }
    }

    //初始化参数，使用默认值
    public void InitParam() {
        // Must run before any field below is read, since every later step compares against the
        // updated TargetGain.
        UpdateTargetCurve();    //重新计算目标频率响应曲线

        // Same grid that UpdateTargetCurve interpolated onto, so bin j of the targets and of the
        // curves match.
        BinFrequencyList = frequencyResponseGraph.GetDefaultAbscissaList();

        CrossFrequencyForWDRC = frequencyResponseGraph.CrossFrequencyList;
        ActivityMemory = frequencyResponseGraph.ActivityMemory;
        // Sets the thresholds to the three input levels, the gains to 0 and AGCO to 160, each
        // clamped with Math.max then Math.min, so Max wins if Min exceeds Max. TargetInput
        // therefore needs at least three entries.
        for (int i = 0; i < ActivityMemory.GainCount; i++)
        {
            (ActivityMemory.LTH.get(i)).SetValue(Math.min(Math.max(TargetInput[0], (ActivityMemory.LTH.get(i)).Min), (ActivityMemory.LTH.get(i)).Max));
            (ActivityMemory.LLG.get(i)).SetValue(Math.min(Math.max(0.0, (ActivityMemory.LLG.get(i)).Min), (ActivityMemory.LLG.get(i)).Max));
            (ActivityMemory.MTH.get(i)).SetValue(Math.min(Math.max(TargetInput[1], (ActivityMemory.MTH.get(i)).Min), (ActivityMemory.MTH.get(i)).Max));
            (ActivityMemory.MLG.get(i)).SetValue(Math.min(Math.max(0.0, (ActivityMemory.MLG.get(i)).Min), (ActivityMemory.MLG.get(i)).Max));
            (ActivityMemory.HTH.get(i)).SetValue(Math.min(Math.max(TargetInput[2], (ActivityMemory.HTH.get(i)).Min), (ActivityMemory.HTH.get(i)).Max));
            (ActivityMemory.HLG.get(i)).SetValue(Math.min(Math.max(0.0, (ActivityMemory.HLG.get(i)).Min), (ActivityMemory.HLG.get(i)).Max));

            (ActivityMemory.AGCO.get(i)).SetValue(Math.min(Math.max(160.0, (ActivityMemory.AGCO.get(i)).Min), (ActivityMemory.AGCO.get(i)).Max));
        }

        // Resets all EQ entries, so the two-pass loop starts from a flat EQ.
        for (int i = 0; i < ActivityMemory.EQCount; i++)
        {
            (ActivityMemory.EQ.get(i)).SetValue(0.0);
        }
    }

    //根据ForWDRC（首元素为通道数，其后为每个通道的bin数），返回WDRC分频列表
    public ArrayList<CrossFrequency> UpdateCrossFrequencyData(int[] ForWDRC) {
        // The first entry of ForWDRC is the band count; each later entry is a band's bin count.
        ArrayList<CrossFrequency> crossFrequencies = new ArrayList<>();
        try {
            double[] binlist = CrossFrequency.GetBinFrequencyList();
            int gainCount = ForWDRC[0];
            int NumStart = 1;
            for (int i = 0; i < gainCount; i++)
            {
                int templetsize = ForWDRC[i + 1];
                double startFreq;
                // The first band starts at 10 Hz with NumStart set to -1, so its bins run from
                // index 0 to size-1. For example, {2,4,3} gives band 0 as bins 0..3 ending at
                // binlist[3], then band 1 as bins 4..6 from binlist[3] to binlist[6].
                if (i == 0) {
                    startFreq = 10;
                    NumStart = -1;
                } else {
                    startFreq = binlist[NumStart];
                }
                // Each band's end index becomes the next band's start, so neighbours share that
                // edge frequency.
                int NumEnd = NumStart + templetsize;
                double endFreq = binlist[NumEnd];
                crossFrequencies.add(new CrossFrequency(NumStart + 1, NumEnd, templetsize, startFreq, endFreq));
                NumStart = NumEnd;
            }
        } catch (Exception ex) {
            // Any exception, such as ForWDRC being too short, is printed, and the bands built so
            // far are returned.
            ex.printStackTrace();
        }
        return crossFrequencies;
    }


    //根据气导听力图计算MPO目标
    public double[] getMPOTarget() //输出：19个MPO值
    {
        // a0, b0, k0 and k1 define two lines per frequency. The target is the higher line at the
        // interpolated threshold.
        double[] a0 = new double[19];
        double[] b0 = new double[19];
        double[] k0 = new double[19];
        double[] k1 = new double[19];
        double[] BinFreq = new double[]{
                125, 160, 200, 250, 315, 400, 500, 630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000};

        // Only the first 11 audiogram points are used. Their frequencies must ascend with gaps of
        // at least 1 for Matlab_Interp.
        double[] tmpFreq = new double[11];
        double[] tmpTH = new double[11];
        for (int i = 0; i < 11; i++) {
            tmpFreq[i] = ACAudiogramFrequency[i];
            tmpTH[i] = ACAudiogram[i];
        }
        double[] V0 = new double[19];

                a0[0] = 88.9;       b0[0] = 61.3;         k0[0] = 0.250;        k1[0] = 0.71;
                a0[1] = 88.9;       b0[1] = 61.3;         k0[1] = 0.250;        k1[1] = 0.71;
                a0[2] = 88.9;       b0[2] = 61.3;         k0[2] = 0.250;        k1[2] = 0.71;
                a0[3] = 88.9;       b0[3] = 61.3;         k0[3] = 0.250;        k1[3] = 0.71;
                a0[4] = 90.53;      b0[4] = 64.27;        k0[4] = 0.258;        k1[4] = 0.697;
                a0[5] = 92.17;      b0[5] = 67.23;        k0[5] = 0.267;        k1[5] = 0.683;
                a0[6] = 93.8;       b0[6] = 70.2;         k0[6] = 0.275;        k1[6] = 0.67;
                a0[7] = 94.07;      b0[7] = 73.2;         k0[7] = 0.28;         k1[7] = 0.63;
                a0[8] = 94.41;      b0[8] = 76.87;        k0[8] = 0.287;        k1[8] = 0.582;
                a0[9] = 94.8;       b0[9] = 81.2;         k0[9] = 0.295;        k1[9] = 0.525;
                a0[10] = 95.75;     b0[10] = 81.91;       k0[10] = 0.288;       k1[10] = 0.522;
                a0[11] = 96.98;     b0[11] = 82.84;       k0[11] = 0.280;       k1[11] = 0.519;
                a0[12] = 98.4;      b0[12] = 83.9;        k0[12] = 0.270;       k1[12] = 0.515;
                a0[13] = 98.72;     b0[13] = 83.93;       k0[13] = 0.262;       k1[13] = 0.512;
                a0[14] = 99.1;      b0[14] = 83.95;       k0[14] = 0.260;       k1[14] = 0.510;
                a0[15] = 99.6;      b0[15] = 84;        k0[15] = 0.240;       k1[15] = 0.505;
                a0[16] = 99.6;      b0[16] = 84;        k0[16] = 0.240;       k1[16] = 0.505;
                a0[17] = 99.6;      b0[17] = 84;        k0[17] = 0.240;       k1[17] = 0.505;
                a0[18] = 99.6;      b0[18] = 84;        k0[18] = 0.240;       k1[18] = 0.505;

        // Thresholds at the 19 frequencies. Any below the first audiogram frequency follow the
        // first segment's slope.
        double[] tmpDB = Liner_interp(tmpFreq, tmpTH, BinFreq);
        for (int i = 0; i < 19; i++) {
            V0[i] = 0;
        }


        double[] Uall = new double[19];
        // An offset that grows with the channel count. For example, GainCount 16 gives
        // (4+23*1.204)*0.25, about 7.92.
        double fof = (4 + 23 * Math.log10(ActivityMemory.GainCount)) * 0.25;


        double yyy;

        for (int l = 0; l < 19; l++) {
            // For example, at 1000 Hz with a 40 dB threshold: 94.8+0.295*40=106.6 against
            // 0.525*40+81.2=102.2, so 106.6 is kept.
            yyy = Math.max(a0[l] + (k0[l] * tmpDB[l]), (k1[l] * tmpDB[l] + b0[l]));

            // V0 is all zeros, so this is yyy minus fof. In the example above, 106.6-7.92 gives
            // about 98.68.
            Uall[l] = (0.875 * V0[l] + yyy) - fof;
        }

        return Uall;
    }
}
