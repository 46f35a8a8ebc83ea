/*
 * Describes one frequency band as a span of bins with its start and end frequencies and four
 * variation values, and supplies a fixed table of 32 bin frequencies; Clone makes an independent
 * field-by-field copy.
 */
package com.cyralix.gsdk3.device.modules.crossfrequency;

public class CrossFrequency
    {
        public int BinStart;
        public int BinEnd;
        public int BinCount;
        public double FrequencyStart;
        public double FrequencyEnd;
        public double VariationL;
        public double VariationM;
        public double VariationH;
        public double VariationEQ;

        /**
         * Only the bin range and the frequency range are set here; the four Variation fields keep
         * their default 0.0.
         */
        public CrossFrequency(int BIN_START, int BIN_END, int BIN_COUNT, double FREQUENCY_START, double FREQUENCY_END)
        {
            this.BinStart = BIN_START;
            this.BinEnd = BIN_END;
            this.BinCount = BIN_COUNT;
            //起始Bin频点
            this.FrequencyStart = FREQUENCY_START;
            this.FrequencyEnd = FREQUENCY_END;
        }

        /**
         * Leaves every field at zero; Clone uses it before copying each field across.
         */
        public CrossFrequency() {
        }

        public static double[] BinFrequencyList;

        /**
         * 获取32Bin的Freq值
         */
        public static double[] GetBinFrequencyList() {
            // Entry i equals 125 + 250 * i, so index 0 is 125 and index 31 is 7875; a new array is
            // built on every call, so a caller may change its copy without affecting anyone else.
            return new double[]{125, 375, 625, 875, 1125, 1375, 1625, 1875, 2125, 2375, 2625, 2875, 3125, 3375, 3625, 3875, 4125, 4375, 4625, 4875, 5125, 5375, 5625, 5875, 6125, 6375, 6625, 6875, 7125, 7375, 7625, 7875};
        }


        /**
         * Copies all nine instance fields into a new object; they are all primitives, so later
         * changes to either object do not reach the other.
         */
        public CrossFrequency Clone() {
            CrossFrequency crossFreq = new CrossFrequency();
            crossFreq.BinStart = this.BinStart;
            crossFreq.BinEnd = this.BinEnd;
            crossFreq.BinCount = this.BinCount;
            crossFreq.FrequencyStart = this.FrequencyStart;
            crossFreq.FrequencyEnd = this.FrequencyEnd;
            crossFreq.VariationL = this.VariationL;
            crossFreq.VariationM = this.VariationM;
            crossFreq.VariationH = this.VariationH;
            crossFreq.VariationEQ = this.VariationEQ;
            return crossFreq;
        }
    }
