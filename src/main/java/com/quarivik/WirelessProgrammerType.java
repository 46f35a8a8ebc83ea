/*
 * Integer codes naming the wireless programmer kind passed to beginScanForWirelessDevices.
 */
package com.quarivik;

public enum WirelessProgrammerType {
	kPlatformDefault(0), kNoahlinkWireless(1), kRSL10(2);

	public int value() {
		return this.value_;
	}

	public static WirelessProgrammerType value(int value) {
		for (WirelessProgrammerType enumValue : WirelessProgrammerType.values()) {
			if (enumValue.value() == value) {
				return enumValue;
			}
		}

		// Unmatched codes fall back to kPlatformDefault, whose code is 0.
		return WirelessProgrammerType.values()[0];
	}

	private int value_;

	private WirelessProgrammerType(int value) {
		this.value_ = value;
	}
}
