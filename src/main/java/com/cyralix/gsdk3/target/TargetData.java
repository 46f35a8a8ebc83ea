/*
 * Holds hearing-threshold and target-curve tables and derives a target gain from four threshold
 * points at 500, 1000, 2000 and 4000 Hz. GetTargetGain resamples them onto the 11 audiometric
 * frequencies with GraphUtils.Interpolation and rounds down to 5 dB steps. It stores the result in
 * the static AirConduction_Threshold and passes the integers to TargetHelper.GenerateGain.
 */
package com.cyralix.gsdk3.target;

import com.cyralix.gsdk3.graph.GraphUtils;

import java.util.ArrayList;

public class TargetData {
    public static double[] AirConduction_Frequency_App = new double[]{
            500, 1000, 2000, 4000
    };
    public static double[] AirConduction_Threshold_App = new double[]{
            40, 50, 60, 50
    };

    public static int Frequency_Count = 11;

    public static double[] AirConduction_Frequency = new double[]{
            125, 250,500, 750,1000,1500,2000,3000,4000,6000,8000
    };

    public static double[] AirConduction_Threshold = new double[]{
    };

    public static int[] TargetCurve_Input = {
            40, 60, 80
    };

    public static double[] TargetCurve_Frequency = new double[]{
            125, 250,500, 750,1000,1500,2000,3000,4000,6000,8000
    };

    public ArrayList<double[]> TargetCurve_Gain;

    public static int[] EQ_Setting = new int[]{
            12, 2, 1, 1, 1, 3, 3, 3, 2, 3, 2, 5, 6
    };

    public static ArrayList<double[]> GetTargetGain(){
        int []airTh;

        // Frequencies below 500 Hz are extrapolated with the 500–1000 Hz slope: at the 128 Hz
        // sample, 40 - 372 * 0.02 gives 32.56, which is stored as 30.
        AirConduction_Threshold = GraphUtils.Interpolation(
                AirConduction_Frequency_App,
                AirConduction_Threshold_App,
                AirConduction_Frequency);

        airTh = new int[AirConduction_Threshold.length];
        // round thresholds down to 5 dB steps
        for(int i=0;i<airTh.length;i++){
            // The cast applies before the integer division, so 47.9 becomes 47, then 9, then 45;
            // negative values round toward zero.
            airTh[i] = (int)AirConduction_Threshold[i] / 5 * 5;
            AirConduction_Threshold[i] = (int)AirConduction_Threshold[i] / 5 * 5;
        }

        return TargetHelper.GenerateGain(airTh);
    }
}
