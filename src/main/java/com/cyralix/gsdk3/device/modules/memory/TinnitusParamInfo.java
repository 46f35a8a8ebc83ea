/*
 * Holds the settings of a tinnitus sound generator with two IIR filter stages and converts them to
 * and from a 48-slot int array. SubmitTinnitus reads the fields through the getters to build the
 * array, and UpdateTinnitus reads an array back through the setters slot by slot in the same
 * layout. doubleToInt and intToDouble map each filter coefficient between a double and a signed
 * 24-bit fixed-point pattern that is spread over three slots, low byte first. tinnitus_Enabled and
 * identification never enter the array; Clone and toString are the only code here that carries
 * them along.
 */
package com.cyralix.gsdk3.device.modules.memory;

import com.cyralix.bridge.util.LogUtil;

import java.util.Arrays;
import java.util.Locale;

public class TinnitusParamInfo {
    private static final String TAG = TinnitusParamInfo.class.getSimpleName();
    /**
     * Starts at -60; SubmitTinnitus sends the negated value, so the default goes out as 60 in slot
     * 0 and UpdateTinnitus negates it back.
     */
    private int tinnitus_Amplitude = -60;
    private int tinnitus_DynamicDepth;
    /**
     * Not written to or read from the 48-slot array, like identification; only Clone, toString and
     * the accessors touch it.
     */
    private int tinnitus_Enabled;
    private int tinnitus_IIR1_Frequency;
    private int tinnitus_IIR1_Type;
    /**
     * Coefficients are held as doubles and travel as 24-bit fixed point in which 8388607 stands
     * for 1.0; see doubleToInt.
     */
    private double tinnitus_IIR1_a1;
    private double tinnitus_IIR1_a2;
    private double tinnitus_IIR1_b0;
    private double tinnitus_IIR1_b1;
    private double tinnitus_IIR1_b2;
    private int tinnitus_IIR1_sf;
    private int tinnitus_IIR2_Frequency;
    private int tinnitus_IIR2_Type;
    private double tinnitus_IIR2_a1;
    private double tinnitus_IIR2_a2;
    private double tinnitus_IIR2_b0;
    private double tinnitus_IIR2_b1;
    private double tinnitus_IIR2_b2;
    private int tinnitus_IIR2_sf;
    private int tinnitus_Mix_MIC_TYPE;
    private int tinnitus_OceanType;
    private String identification;


    /**
     * Logs and returns null when given null. Otherwise it fills a new 48-slot array in which
     * multi-slot fields are written low byte first, so the layout must match UpdateTinnitus
     * exactly.
     */
    public static int[] SubmitTinnitus(TinnitusParamInfo presetInfo) {
        if(presetInfo == null) {
            LogUtil.e(TAG, "updateTinnitus: TinnitusParamInfo == null");
            return null;
        } else {
            int[] param = new int[48];
            param[0] = -presetInfo.getTinnitus_Amplitude();
            param[1] = presetInfo.getTinnitus_DynamicDepth();
            param[2] = presetInfo.getTinnitus_OceanType();
            param[3] = presetInfo.getTinnitus_Mix_MIC_TYPE();
            // Slots 4 and 5 are always written as zero, and UpdateTinnitus skips them.
            param[4] = 0x00;
            param[5] = 0x00;
            //此处X为1，第一路IIR
            param[6] = presetInfo.getTinnitus_IIR1_Frequency() & 0xFF;
            param[7] = (presetInfo.getTinnitus_IIR1_Frequency() & 0xFF00) >> 8;
            //滤波器类型
            param[8] = presetInfo.getTinnitus_IIR1_Type();
            //A1
            int a1 = doubleToInt(presetInfo.getTinnitus_IIR1_a1());
            // Each coefficient fills three slots. For inputs within -1..1, doubleToInt gives a
            // value in 0..16777215, so these masks drop nothing there.
            param[9] = a1 & 0xFF;
            param[10] = (a1 & 0xFF00) >> 8;
            param[11] = (a1 & 0xFF0000) >> 16;
            //A2
            int a2 = doubleToInt(presetInfo.getTinnitus_IIR1_a2());
            param[12] = a2 & 0xFF;
            param[13] = (a2 & 0xFF00) >> 8;
            param[14] = (a2 & 0xFF0000) >> 16;
            //sf
            param[15] = presetInfo.getTinnitus_IIR1_sf();
            // sf takes one unmasked slot followed by two zero slots; UpdateTinnitus reads all
            // three as a 24-bit value, which with the zeros gives sf back unchanged.
            param[16] = 0x00;
            param[17] = 0x00;
            //B0
            int b0 = doubleToInt(presetInfo.getTinnitus_IIR1_b0());
            param[18] = b0 & 0xFF;
            param[19] = (b0 & 0xFF00) >> 8;
            param[20] = (b0 & 0xFF0000) >> 16;
            //B1
            int b1 = doubleToInt(presetInfo.getTinnitus_IIR1_b1());
            param[21] = b1 & 0xFF;
            param[22] = (b1 & 0xFF00) >> 8;
            param[23] = (b1 & 0xFF0000) >> 16;
            //B2
            int b2 = doubleToInt(presetInfo.getTinnitus_IIR1_b2());
            param[24] = b2 & 0xFF;
            param[25] = (b2 & 0xFF00) >> 8;
            param[26] = (b2 & 0xFF0000) >> 16;
            //此处X为2，第2路IIR
            param[27] = presetInfo.getTinnitus_IIR2_Frequency() & 0xFF;
            param[28] = (presetInfo.getTinnitus_IIR2_Frequency() & 0xFF00) >> 8;
            //滤波器类型
            param[29] = presetInfo.getTinnitus_IIR2_Type();
            //A1
            int a12 = doubleToInt(presetInfo.getTinnitus_IIR2_a1());
            param[30] = a12 & 0xFF;
            param[31] = (a12 & 0xFF00) >> 8;
            param[32] = (a12 & 0xFF0000) >> 16;
            //A2
            int a22 = doubleToInt(presetInfo.getTinnitus_IIR2_a2());
            param[33] = a22 & 0xFF;
            param[34] = (a22 & 0xFF00) >> 8;
            param[35] = (a22 & 0xFF0000) >> 16;
            //sf
            param[36] = presetInfo.getTinnitus_IIR2_sf();
            param[37] = 0x00;
            param[38] = 0x00;
            //B0
            int b03 = doubleToInt(presetInfo.getTinnitus_IIR2_b0());
            param[39] = b03 & 0xFF;
            param[40] = (b03 & 0xFF00) >> 8;
            param[41] = (b03 & 0xFF0000) >> 16;
            //B1
            int b12 = doubleToInt(presetInfo.getTinnitus_IIR2_b1());
            param[42] = b12 & 0xFF;
            param[43] = (b12 & 0xFF00) >> 8;
            param[44] = (b12 & 0xFF0000) >> 16;
            //B2
            int b22 = doubleToInt(presetInfo.getTinnitus_IIR2_b2());
            param[45] = b22 & 0xFF;
            param[46] = (b22 & 0xFF00) >> 8;
            param[47] = (b22 & 0xFF0000) >> 16;
            System.out.println("SubmitTinnitus: " + Arrays.toString(param));
            return param;
        }
    }

    /**
     * Reverses SubmitTinnitus slot by slot. param needs at least 48 elements, or an
     * ArrayIndexOutOfBoundsException is thrown. Each multi-slot field is expected to hold values
     * 0..255 so that the ORed bytes do not overlap.
     */
    public static void UpdateTinnitus(TinnitusParamInfo presetInfo, int param[]) {
        if (presetInfo == null){
            presetInfo = new TinnitusParamInfo();
        }
        System.out.println("updateTinnitus: " + Arrays.toString(param));
        // The negation undoes the one in SubmitTinnitus; slots 4 and 5 are skipped, matching the
        // zeros written there.
        presetInfo.setTinnitus_Amplitude(-param[0]);
        presetInfo.setTinnitus_DynamicDepth(param[1]);
        presetInfo.setTinnitus_OceanType(param[2]);
        presetInfo.setTinnitus_Mix_MIC_TYPE(param[3]);
        int tinnitus_IIR1_Frequency = param[7] << 8 | param[6];
        presetInfo.setTinnitus_IIR1_Frequency(tinnitus_IIR1_Frequency);
        presetInfo.setTinnitus_IIR1_Type(param[8]);
        // Shifts bind tighter than |, so this equals param[9] + 256*param[10] + 65536*param[11]
        // when each slot holds one byte.
        int d_a1 = param[9] | param[10] << 8 | param[11] << 16;
        presetInfo.setTinnitus_IIR1_a1(intToDouble(d_a1));
        int d_a2 = param[12] | param[13] << 8 | param[14] << 16;
        presetInfo.setTinnitus_IIR1_a2(intToDouble(d_a2));
        int tinnitus_IIR1_sf = param[15] | param[16] << 8 | param[17] << 16;
        presetInfo.setTinnitus_IIR1_sf(tinnitus_IIR1_sf);
        int d_b0 = param[18] | param[19] << 8 | param[20] << 16;
        presetInfo.setTinnitus_IIR1_b0(intToDouble(d_b0));
        int d_b1 = param[21] | param[22] << 8 | param[23] << 16;
        presetInfo.setTinnitus_IIR1_b1(intToDouble(d_b1));
        int d_b2 = param[24] | param[25] << 8 | param[26] << 16;
        presetInfo.setTinnitus_IIR1_b2(intToDouble(d_b2));
        int tinnitus_IIR2_Frequency = param[27] | param[28] << 8;
        presetInfo.setTinnitus_IIR2_Frequency(tinnitus_IIR2_Frequency);
        presetInfo.setTinnitus_IIR2_Type(param[29]);
        int d_a12 = param[30] | param[31] << 8 | param[32] << 16;
        presetInfo.setTinnitus_IIR2_a1(intToDouble(d_a12));
        int d_a22 = param[33] | param[34] << 8 | param[35] << 16;
        presetInfo.setTinnitus_IIR2_a2(intToDouble(d_a22));
        int tinnitus_IIR2_sf = param[36] | param[37] << 8 | param[38] << 16;
        presetInfo.setTinnitus_IIR2_sf(tinnitus_IIR2_sf);
        int d_b03 = param[39] | param[40] << 8 | param[41] << 16;
        presetInfo.setTinnitus_IIR2_b0(intToDouble(d_b03));
        int d_b12 = param[42] | param[43] << 8 | param[44] << 16;
        presetInfo.setTinnitus_IIR2_b1(intToDouble(d_b12));
        int d_b22 = param[45] | param[46] << 8 | param[47] << 16;
        presetInfo.setTinnitus_IIR2_b2(intToDouble(d_b22));
        System.out.println("updateTinnitus: " + presetInfo);
    }

    /**
     * Scales d by 8388607 and, for negatives, adds 16777216 to form the 24-bit two's complement
     * pattern. Example: 0.5 gives 4194303.5, which rounds to 4194304 (0x400000); -0.5 gives
     * 12582912.5, which rounds up to 12582913 (0xC00001). Inputs beyond -1..1 need more than 24
     * bits and lose their top bits when SubmitTinnitus masks them.
     */
    public static int doubleToInt(double d) {
        double d2 = d * 8388607.0d;
        if (d2 < 0.0d) {
            d2 += 1.6777216E7d;
        }
        return (int) Math.round(d2);
    }

    /**
     * Undoes doubleToInt: patterns above 8388607 are negative and have 16777216 subtracted.
     * Example: 12582913 becomes -4194303, and dividing by 8388607 gives -0.49999994, so -0.5 comes
     * back slightly off.
     */
    public static double intToDouble(int i) {
        if (i > 8388607) {
            i -= 16777216;
        }
        // Locale.US keeps a dot as the decimal separator, which parseDouble requires; the
        // format-and-parse step rounds the result to 8 decimal places.
        return Double.parseDouble(String.format(Locale.US, "%.8f",((double) i) / 8388607.0d));
    }

    /**
     * Copies all 22 instance fields, including the two that the array form does not carry; the
     * identification String reference is shared rather than duplicated.
     */
    public TinnitusParamInfo Clone() {
        TinnitusParamInfo tinnitusParamInfo = new TinnitusParamInfo();
        tinnitusParamInfo.identification = this.identification;
        tinnitusParamInfo.tinnitus_Enabled = this.tinnitus_Enabled;
        tinnitusParamInfo.tinnitus_Amplitude = this.tinnitus_Amplitude;
        tinnitusParamInfo.tinnitus_Mix_MIC_TYPE = this.tinnitus_Mix_MIC_TYPE;
        tinnitusParamInfo.tinnitus_DynamicDepth = this.tinnitus_DynamicDepth;
        tinnitusParamInfo.tinnitus_OceanType = this.tinnitus_OceanType;
        tinnitusParamInfo.tinnitus_IIR1_Frequency = this.tinnitus_IIR1_Frequency;
        tinnitusParamInfo.tinnitus_IIR1_Type = this.tinnitus_IIR1_Type;
        tinnitusParamInfo.tinnitus_IIR1_a1 = this.tinnitus_IIR1_a1;
        tinnitusParamInfo.tinnitus_IIR1_a2 = this.tinnitus_IIR1_a2;
        tinnitusParamInfo.tinnitus_IIR1_sf = this.tinnitus_IIR1_sf;
        tinnitusParamInfo.tinnitus_IIR1_b0 = this.tinnitus_IIR1_b0;
        tinnitusParamInfo.tinnitus_IIR1_b1 = this.tinnitus_IIR1_b1;
        tinnitusParamInfo.tinnitus_IIR1_b2 = this.tinnitus_IIR1_b2;
        tinnitusParamInfo.tinnitus_IIR2_Frequency = this.tinnitus_IIR2_Frequency;
        tinnitusParamInfo.tinnitus_IIR2_Type = this.tinnitus_IIR2_Type;
        tinnitusParamInfo.tinnitus_IIR2_a1 = this.tinnitus_IIR2_a1;
        tinnitusParamInfo.tinnitus_IIR2_a2 = this.tinnitus_IIR2_a2;
        tinnitusParamInfo.tinnitus_IIR2_sf = this.tinnitus_IIR2_sf;
        tinnitusParamInfo.tinnitus_IIR2_b0 = this.tinnitus_IIR2_b0;
        tinnitusParamInfo.tinnitus_IIR2_b1 = this.tinnitus_IIR2_b1;
        tinnitusParamInfo.tinnitus_IIR2_b2 = this.tinnitus_IIR2_b2;
        return tinnitusParamInfo;
    }

    public String getIdentification() {
        return this.identification;
    }

    public int getTinnitus_Amplitude() {
        return this.tinnitus_Amplitude;
    }

    public int getTinnitus_DynamicDepth() {
        return this.tinnitus_DynamicDepth;
    }

    public int getTinnitus_Enabled() {
        return this.tinnitus_Enabled;
    }

    public int getTinnitus_IIR1_Frequency() {
        return this.tinnitus_IIR1_Frequency;
    }

    public int getTinnitus_IIR1_Type() {
        return this.tinnitus_IIR1_Type;
    }

    public double getTinnitus_IIR1_a1() {
        return this.tinnitus_IIR1_a1;
    }

    public double getTinnitus_IIR1_a2() {
        return this.tinnitus_IIR1_a2;
    }

    public double getTinnitus_IIR1_b0() {
        return this.tinnitus_IIR1_b0;
    }

    public double getTinnitus_IIR1_b1() {
        return this.tinnitus_IIR1_b1;
    }

    public double getTinnitus_IIR1_b2() {
        return this.tinnitus_IIR1_b2;
    }

    public int getTinnitus_IIR1_sf() {
        return this.tinnitus_IIR1_sf;
    }

    public int getTinnitus_IIR2_Frequency() {
        return this.tinnitus_IIR2_Frequency;
    }

    public int getTinnitus_IIR2_Type() {
        return this.tinnitus_IIR2_Type;
    }

    public double getTinnitus_IIR2_a1() {
        return this.tinnitus_IIR2_a1;
    }

    public double getTinnitus_IIR2_a2() {
        return this.tinnitus_IIR2_a2;
    }

    public double getTinnitus_IIR2_b0() {
        return this.tinnitus_IIR2_b0;
    }

    public double getTinnitus_IIR2_b1() {
        return this.tinnitus_IIR2_b1;
    }

    public double getTinnitus_IIR2_b2() {
        return this.tinnitus_IIR2_b2;
    }

    public int getTinnitus_IIR2_sf() {
        return this.tinnitus_IIR2_sf;
    }

    public int getTinnitus_Mix_MIC_TYPE() {
        return this.tinnitus_Mix_MIC_TYPE;
    }

    public int getTinnitus_OceanType() {
        return this.tinnitus_OceanType;
    }

    public void setIdentification(String str) {
        this.identification = str;
    }

    public void setTinnitus_Amplitude(int i) {
        this.tinnitus_Amplitude = i;
    }

    public void setTinnitus_DynamicDepth(int i) {
        this.tinnitus_DynamicDepth = i;
    }

    public void setTinnitus_Enabled(int i) {
        this.tinnitus_Enabled = i;
    }

    public void setTinnitus_IIR1_Frequency(int i) {
        this.tinnitus_IIR1_Frequency = i;
    }

    public void setTinnitus_IIR1_Type(int i) {
        this.tinnitus_IIR1_Type = i;
    }

    public void setTinnitus_IIR1_a1(double d) {
        this.tinnitus_IIR1_a1 = d;
    }

    public void setTinnitus_IIR1_a2(double d) {
        this.tinnitus_IIR1_a2 = d;
    }

    public void setTinnitus_IIR1_b0(double d) {
        this.tinnitus_IIR1_b0 = d;
    }

    public void setTinnitus_IIR1_b1(double d) {
        this.tinnitus_IIR1_b1 = d;
    }

    public void setTinnitus_IIR1_b2(double d) {
        this.tinnitus_IIR1_b2 = d;
    }

    public void setTinnitus_IIR1_sf(int i) {
        this.tinnitus_IIR1_sf = i;
    }

    public void setTinnitus_IIR2_Frequency(int i) {
        this.tinnitus_IIR2_Frequency = i;
    }

    public void setTinnitus_IIR2_Type(int i) {
        this.tinnitus_IIR2_Type = i;
    }

    public void setTinnitus_IIR2_a1(double d) {
        this.tinnitus_IIR2_a1 = d;
    }

    public void setTinnitus_IIR2_a2(double d) {
        this.tinnitus_IIR2_a2 = d;
    }

    public void setTinnitus_IIR2_b0(double d) {
        this.tinnitus_IIR2_b0 = d;
    }

    public void setTinnitus_IIR2_b1(double d) {
        this.tinnitus_IIR2_b1 = d;
    }

    public void setTinnitus_IIR2_b2(double d) {
        this.tinnitus_IIR2_b2 = d;
    }

    public void setTinnitus_IIR2_sf(int i) {
        this.tinnitus_IIR2_sf = i;
    }

    public void setTinnitus_Mix_MIC_TYPE(int i) {
        this.tinnitus_Mix_MIC_TYPE = i;
    }

    public void setTinnitus_OceanType(int i) {
        this.tinnitus_OceanType = i;
    }

    @Override
    public String toString() {
        // UpdateTinnitus prints this after decoding; it lists every instance field, including the
        // two that are not packed.
        return "TinnitusParamInfo{identification=" + this.identification + ", tinnitus_Enabled=" + this.tinnitus_Enabled + ", Tinnitus_Amplitude=" + this.tinnitus_Amplitude + ", Tinnitus_Mix_MIC_TYPE=" + this.tinnitus_Mix_MIC_TYPE + ", tinnitus_DynamicDepth=" + this.tinnitus_DynamicDepth + ", tinnitus_OceanType=" + this.tinnitus_OceanType + ", tinnitus_IIR1_Frequency=" + this.tinnitus_IIR1_Frequency + ", tinnitus_IIR1_Type=" + this.tinnitus_IIR1_Type + ", tinnitus_IIR1_a1=" + this.tinnitus_IIR1_a1 + ", tinnitus_IIR1_a2=" + this.tinnitus_IIR1_a2 + ", tinnitus_IIR1_sf=" + this.tinnitus_IIR1_sf + ", tinnitus_IIR1_b0=" + this.tinnitus_IIR1_b0 + ", tinnitus_IIR1_b1=" + this.tinnitus_IIR1_b1 + ", tinnitus_IIR1_b2=" + this.tinnitus_IIR1_b2 + ", tinnitus_IIR2_Frequency=" + this.tinnitus_IIR2_Frequency + ", tinnitus_IIR2_Type=" + this.tinnitus_IIR2_Type + ", tinnitus_IIR2_a1=" + this.tinnitus_IIR2_a1 + ", tinnitus_IIR2_a2=" + this.tinnitus_IIR2_a2 + ", tinnitus_IIR2_sf=" + this.tinnitus_IIR2_sf + ", tinnitus_IIR2_b0=" + this.tinnitus_IIR2_b0 + ", tinnitus_IIR2_b1=" + this.tinnitus_IIR2_b1 + ", tinnitus_IIR2_b2=" + this.tinnitus_IIR2_b2 + '}';
    }
}
