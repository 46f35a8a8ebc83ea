/*
 * Integer codes for the connection states of a wireless communication adaptor, from disconnecting
 * through connected, plus an error state.
 */
package com.quarivik;

public enum WirelessCommunicationAdaptorStateType {
	kDisconnecting(0), kDisconnected(1), kConnecting(2), kConnected(3), kErrorState(4);

	public int value() {
		return this.value_;
	}

	public static WirelessCommunicationAdaptorStateType value(int value) {
		for (WirelessCommunicationAdaptorStateType enumValue : WirelessCommunicationAdaptorStateType.values()) {
			if (enumValue.value() == value) {
				return enumValue;
			}
		}

		// The fallback is the first constant, kDisconnecting with code 0, rather than kErrorState:
		// value(9) returns kDisconnecting.
		return WirelessCommunicationAdaptorStateType.values()[0];
	}

	private int value_;

	private WirelessCommunicationAdaptorStateType(int value) {
		this.value_ = value;
	}
}
