/*
 * Turns an audiogram into three rows of target insertion gain, one row per input level. At each
 * frequency it adds a compression term to the NAL-R medium-input gain.
 */
package com.cyralix.gsdk22.target;

import java.util.ArrayList;

/**
 * Insertion-gain targets from an air-conduction audiogram.
 * <p>
 * Rule: NAL-R (Byrne and Dillon, 1986) gives the gain for medium (60 dB) input,
 * IG(f) = 0.05 * (H500 + H1000 + H2000) + 0.31 * H(f) + k(f), with k = -17, -8, -3, 1, 1, -1,
 * -2, -2, -2 dB at 250 ... 6000 Hz (125 Hz takes the 250 Hz value, 8000 Hz the 6000 Hz value).
 * Soft and loud inputs follow a compression term: IG(L) = IG(60) + (60 - L) * (1 - 1 / CR(f)),
 * with CR(f) = 1 + H(f) / 60 (kept within 1..3), a project choice; no gain goes below 0 dB.
 */
public class TargetHelper {

    private static final double[] NAL_R_K = new double[]{-17, -17, -8, -3, 1, 1, -1, -2, -2, -2, -2};

    /**
     * @param thresholds 11 thresholds in dB HL at TargetData.TargetCurve_Frequency
     * @return 3 rows of 11 insertion gains in dB, for the inputs of TargetData.TargetCurve_Input
     */
    public static ArrayList<double[]> GenerateGain(int[] thresholds) {
        // 500, 1000 and 2000 Hz are at indexes 2, 4 and 6.
        double x = 0.05 * (thresholds[2] + thresholds[4] + thresholds[6]);

        ArrayList<double[]> gains = new ArrayList<>();
        for (int input : TargetData.TargetCurve_Input) {
            // Each row is as long as thresholds, so more than 11 entries overrun NAL_R_K; fewer
            // than 7 entries already fail at thresholds[6].
            double[] row = new double[thresholds.length];
            for (int i = 0; i < thresholds.length; i++) {
                // Example at index 4 (1000 Hz) with all thresholds at 60 dB HL: x = 9 and cr = 2,
                // so a 60 dB input gets 9 + 18.6 + 1 = 28.6 dB and an input 10 dB lower adds 10 *
                // 0.5 = 5 dB; cr reaches its cap of 3 at 120 dB HL.
                double cr = Math.min(3, Math.max(1, 1 + thresholds[i] / 60.0));
                double gain = x + 0.31 * thresholds[i] + NAL_R_K[i] + (60 - input) * (1 - 1 / cr);
                row[i] = Math.max(0, gain);
            }
            gains.add(row);
        }
        return gains;
    }
}
