/*
 * Derives target gain curves from a four-point audiogram. GetTargetGain resamples the thresholds
 * at 500 to 4000 Hz onto the eleven audiogram frequencies with GraphUtils.Interpolation, then
 * truncates them to multiples of 5. It hands the integers to TargetHelper.GenerateGain and leaves
 * the truncated values in the static AirConduction_Threshold, which each call overwrites.
 */
package com.cyralix.gsdk22.target;

import com.cyralix.gsdk22.graph.GraphUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class TargetData {
    public static double[] AirConduction_Frequency_App = new double[] { 500, 1000, 2000, 4000 };
    public static double[] AirConduction_Threshold_App = new double[] { 40, 50, 60, 50 };
    public static int Frequency_Count = 11;
    public static double[] AirConduction_Frequency = new double[] { 125.0, 250, 500, 750, 1000, 1500, 2000, 3000, 4000, 6000, 8000 };
    public static double[] AirConduction_Threshold = new double[]{};
    public static int[] TargetCurve_Input = new int[] { 40, 60, 80 };
    public static double[] TargetCurve_Frequency = new double[] { 125.0, 250, 500, 750, 1000, 1500, 2000, 3000, 4000, 6000, 8000 };
    public static int[] EQ_Setting = new int[] { 12, 2, 1, 1, 1, 3, 3, 3, 2, 3, 2, 5, 6 };


    public ArrayList<double[]> TargetCurve_Gain;

    public static ArrayList<double[]> GetTargetGain()
    {
        // At 125 Hz this takes the 128 Hz grid value 40 - 372*0.02 = 32.56, which the loop below
        // turns into 30.
        AirConduction_Threshold = GraphUtils.Interpolation(AirConduction_Frequency_App, AirConduction_Threshold_App, AirConduction_Frequency);

        System.out.println("AirConduction_Audiogram: \n" + Arrays.toString(AirConduction_Threshold));

        //阈值向下取整到5的倍数
        int[] round_AirConduction_Threshold = new int[AirConduction_Threshold.length];
        for (int i = 0; i < round_AirConduction_Threshold.length; i++)
        {
            // The cast applies before the integer division, so 47.3 becomes 47, then 9, then 45;
            // values truncate toward zero, so -3.2 becomes 0.
            AirConduction_Threshold[i] = (int)AirConduction_Threshold[i] / 5 * 5;
            round_AirConduction_Threshold[i] = (int)AirConduction_Threshold[i];
        }

        ArrayList<double[]> outputTarget = TargetHelper.GenerateGain(round_AirConduction_Threshold);

        return outputTarget;
    }
}
