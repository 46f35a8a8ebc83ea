/*
 * Integer codes for the kind of data a TransducerModel holds, used by getType and
 * Product.setTransducerModelData.
 */
package com.quarivik;

public enum TransducerModelType {
	kUnknownModelType(0), kMicrophoneSensitivityModel(1), kTelecoilSensitivityModel(2), kDAISensitivityModel(
			3), kReceiverSensitivityModel(4), kReceiverSaturationModel(5);

	public int value() {
		return this.value_;
	}

	public static TransducerModelType value(int value) {
		for (TransducerModelType enumValue : TransducerModelType.values()) {
			if (enumValue.value() == value) {
				return enumValue;
			}
		}

		// Unmatched codes map to the first constant, so value(6) returns kUnknownModelType, whose
		// code is 0.
		return TransducerModelType.values()[0];
	}

	private int value_;

	private TransducerModelType(int value) {
		this.value_ = value;
	}
}
