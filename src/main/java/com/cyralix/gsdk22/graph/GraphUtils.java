/*
 * Turns sparse frequency/value pairs into curves. Interpolation_Base fills a grid at 32 Hz steps
 * up to Fs/2 by linear interpolation and extrapolation, and Interpolation then samples or
 * band-averages that grid at the requested output frequencies. ConvertWDRCGainToBinGain maps
 * per-channel values onto 32 bins by crossover end frequency, and GetWDRCGain evaluates one
 * channel's piecewise-linear input/output rule. Base_Frequency and Base_dB are static and replaced
 * on every Interpolation_Base call, so Interpolation reads them immediately after filling them.
 */
package com.cyralix.gsdk22.graph;

import com.cyralix.gsdk22.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk22.device.modules.memory.Memory;

import java.util.ArrayList;

public class GraphUtils {
    /**
     * Fs / 2 / Density gives 8000 / 32 = 250 grid points.
     */
    public static int Fs = 16000;
    public static int Density = 32;
    public static double[] Base_Frequency;
    public static double[] Base_dB;

    public static double[] ConvertWDRCGainToBinGain(ArrayList<CrossFrequency> frequencyList,double[] frequencyWDRCGain_Resample)
    {
        // Bin i is treated as centred at i*250 Hz, with bin 0 at 125 Hz; the channel index
        // advances by at most one per bin, when the centre passes the current FrequencyEnd. E.g.
        // with a first FrequencyEnd of 750, bins 0 to 3 take channel 0 and bin 4 (1000 Hz) takes
        // channel 1. The list needs channels reaching 7750 Hz.
        double[] gain = new double[32];
        int flag = 0;
        double crossFrequencyHz =  frequencyList.get(0).FrequencyEnd;
        for (int i = 0; i < gain.length; i++)
        {
            double bin = i * 250.0;
            if (i == 0)
            {
                bin = 125.0;
            }
            if (bin > crossFrequencyHz)
            {
                flag = flag + 1;
                crossFrequencyHz =  frequencyList.get(flag).FrequencyEnd;
            }
            gain[i] = frequencyWDRCGain_Resample[flag];
        }
        return gain;
    }

    //输出给定的输入声音级别的增益
    public static double GetWDRCGain(Memory memory, int index, double inputLevel)
    {
        // The result is an output level, input plus gain; with kneeRatio 1.0 the knee term is
        // zero, so at or below 35 the result is LLG + inputLevel, the same rule as up to LTH.
        double kneeLowLevel = 35.0;
        double LTH = memory.LTH.get(index).Value;
        double MTH = memory.MTH.get(index).Value;
        double HTH = memory.HTH.get(index).Value;
        double LLG = memory.LLG.get(index).Value;
        double MLG = memory.MLG.get(index).Value;
        double HLG = memory.HLG.get(index).Value;
        double AGCO = memory.AGCO.get(index).Value;

        double outputGain = 0;
        double kneeRatio = 1.0;
        double kneeRange = 6.0;

        double LTH_Min = Math.min(kneeLowLevel, LTH);
        if (inputLevel <= kneeLowLevel)
        {
            outputGain = LLG - Math.min((LTH_Min - inputLevel) * (1 - 1 / kneeRatio), kneeRange) + inputLevel;
        }
        else if (inputLevel <= LTH)
        {
            outputGain = LLG + inputLevel;
        }
        else if (inputLevel <= MTH )
        {
            // Straight line from LTH+LLG at LTH to MTH+MLG at MTH, which needs LTH < MTH; e.g. LTH
            // 45, LLG 20, MTH 65, MLG 10 and input 55 give 65 + 10 / (20 / 10) = 70.
            outputGain = LTH + LLG + (inputLevel - LTH) / ((MTH - LTH) / (MLG + MTH - (LTH + LLG)));
        }
        else
        {
            // Same construction from MTH+MLG to HTH+HLG; inputs above HTH continue along this
            // line.
            outputGain = MTH + MLG + (inputLevel - MTH) / ((HTH - MTH) / (HLG + HTH - (MTH + MLG)));
        }

        return outputGain;
    }

    //线性插值后按频带求平均重采样
    public static double[] Interpolation(double[] x,double[] y, double[] x_Resample)
    {
        // Fills Base_dB, where Base_dB[k] holds the value at (k+1)*32 Hz; the returned flag is not
        // checked here.
        Interpolation_Base(x, y);
        double[] y_Resample = new double[x_Resample.length];

        // The first four points take the nearest grid value, e.g. 125 Hz gives round(3.906) - 1 =
        // 3, the 128 Hz sample.
        y_Resample[0] = Base_dB[(int)Math.max(Math.round(x_Resample[0] / Density) - 1, 0)];
        y_Resample[1] = Base_dB[(int)(Math.round(x_Resample[1] / Density) - 1)];
        y_Resample[2] = Base_dB[(int)(Math.round(x_Resample[2] / Density) - 1)];
        y_Resample[3] = Base_dB[(int)(Math.round(x_Resample[3] / Density) - 1)];
        double freqSum = 0;
        int freqStep = 0;

        int f_Index0 = 0;
        int f_Index1 = 0;
        //长度小1和下标大1没有问题
        for (int i = 4; i < x_Resample.length - 1; i++)
        {

            //各个频点为跨界频点，每一个里面包含多个频点
            f_Index0 = (int)Math.floor((x_Resample[i - 1] + x_Resample[i]) / 2 / Density);
            // Each interior point averages the grid samples between the midpoints to its
            // neighbours; at 140 Hz with neighbours 137 and 145, both midpoints floor to 4, so
            // only Base_dB[3] is used.
            f_Index1 = (int)Math.floor((x_Resample[i] + x_Resample[i + 1]) / 2 / Density);
            freqSum = 0;
            freqStep = 0;

            //相邻跨界频率点之间的增益求平均
            for (int j = f_Index0 - 1; j <= f_Index1 - 1; j++)
            {
                freqSum = freqSum + Base_dB[j];
                freqStep = freqStep + 1;
            }
            y_Resample[i] = freqSum / freqStep;
        }

        //最后一个频点从上一个频带的上界平均到Fs/2
        freqSum = 0;
        freqStep = 0;
        // The final point averages from the last interior band's upper edge to index 249 (8000
        // Hz); this relies on at least six resample points, so that the loop above has set
        // f_Index1.
        for (int i = f_Index1 - 1; i<= (Fs / 2) / Density - 1; i++)
        {
            freqSum = freqSum + Base_dB[i];
            freqStep = freqStep + 1;
        }

        y_Resample[x_Resample.length-1] = freqSum / freqStep;

        return y_Resample;
    }


    //通过跨界频率点增益线性内插出每Density Hz一个点的增益
    public static Boolean Interpolation_Base(double[] x, double[] y)
    {

        //线性内插
        int m = Fs / 2 / Density;
        double LastF1 = x[0];
        int lengthX = x.length;
        Base_Frequency = new double[m];
        Base_dB = new double[m];
        int Index = 0;
        double LastF = 0;

        try {
            for (int i = 0; i < m; i++)
            {
                Base_Frequency[i] = (i + 1) * Density;

                // Grid points at or below x[0] extrapolate along the first segment; e.g. x 500,
                // 1000 with y 40, 50 give 40 - 468*0.02 = 30.64 at 32 Hz. x must ascend and hold
                // at least two points.
                if ((i + 1) * Density <= x[0])
                {
                    Base_dB[i] = y[0] - (x[0] - (i + 1) * Density) * ((y[1] - y[0]) / (x[1] - x[0]));
                    continue;
                }
                else if ((i + 1) * Density >= x[lengthX - 1])
                {
                    Base_dB[i] = y[lengthX - 1] - ((x[lengthX - 1]) - (i + 1) * Density) * ((y[lengthX - 1] - y[lengthX - 2]) / (x[lengthX - 1] - x[lengthX - 2]));
                    continue;
                }

                // Index moves forward until x[Index] is at or above the grid frequency; since that
                // frequency exceeds x[0] here, Index is at least 1 when y[Index - 1] is read.
                if ((i + 1) * Density > LastF1)
                {
                    while ((i + 1) * Density > LastF1)
                    {
                        Index = Index + 1;
                        LastF = LastF1;
                        LastF1 = x[Index];
                    }
                }

                // Weights the two neighbours by distance, e.g. 1024 Hz between 1000 (value 50) and
                // 2000 (value 60) gives 0.024*60 + 0.976*50 = 50.24.
                Base_dB[i] = ((i + 1) * Density - LastF) / (LastF1 - LastF) * y[Index] + (LastF1 - (i + 1) * Density) / (LastF1 - LastF) * y[Index - 1];
            }

        }  catch (Exception e) {
            // On any exception Base_dB is left partly filled and the method returns false.
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
