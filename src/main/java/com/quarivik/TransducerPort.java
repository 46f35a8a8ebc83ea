/*
 * Integer codes for the transducer ports that gain, level and model calls address.
 */
package com.quarivik;

public enum TransducerPort {
	kUnknownTransducer(0), kMicrophone1(1), kMicrophone2(2), kTelecoil(3), kDAI(4), kReceiver1(5);

	public int value() {
		return this.value_;
	}

	public static TransducerPort value(int value) {
		for (TransducerPort enumValue : TransducerPort.values()) {
			if (enumValue.value() == value) {
				return enumValue;
			}
		}

		// Unknown codes map to kUnknownTransducer; value(6) returns it.
		return TransducerPort.values()[0];
	}

	private int value_;

	private TransducerPort(int value) {
		this.value_ = value;
	}
}
