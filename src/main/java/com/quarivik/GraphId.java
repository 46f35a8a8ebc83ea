/*
 * Maps integer graph codes 0 to 4 to named constants and back.
 */
package com.quarivik;

public enum GraphId {

    kUnknownGraph (0),
    kFrequencyResponseGraph (1),
    kInputOutputCurveGraph (2),
    kFrequencyResponseGainGraph (3),
    kNoiseShapingGraph (4);

    private int value_;

    public int value() {
        return value_;
    }

    public static GraphId value(int value) {
        for (GraphId enumValue : GraphId.values()) {
            if (enumValue.value() == value) {
                return enumValue;
            }
        }

        // Unmatched codes, such as 5, fall back to the first declared constant, kUnknownGraph (0).
        return GraphId.values()[0];
    }

    private GraphId(int value) {
        this.value_ = value;
    }
}
