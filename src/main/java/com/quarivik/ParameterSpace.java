/*
 * Maps each parameter memory space to the integer code used across the native boundary. Special
 * and active spaces have negative codes, and the sixteen numbered NVM slots have codes 0 to 15.
 */
package com.quarivik;

public enum ParameterSpace {
	kUnspecifiedMemory(-99), kSystemNvmMemory(-3), kSystemActiveMemory(-2), kActiveMemory(-1), kNvmMemory0(
			0), kNvmMemory1(1), kNvmMemory2(2), kNvmMemory3(3), kNvmMemory4(4), kNvmMemory5(5), kNvmMemory6(
					6), kNvmMemory7(7), kNvmMemory8(8), kNvmMemory9(9), kNvmMemory10(10), kNvmMemory11(
							11), kNvmMemory12(12), kNvmMemory13(13), kNvmMemory14(14), kNvmMemory15(15);

	public int value() {
		return this.value_;
	}

	public static ParameterSpace value(int value) {
		for (ParameterSpace enumValue : ParameterSpace.values()) {
			if (enumValue.value() == value) {
				return enumValue;
			}
		}

		// An unmatched code falls back to the first declared constant, so value(42) returns
		// kUnspecifiedMemory, whose code is -99.
		return ParameterSpace.values()[0];
	}

	private int value_;

	private ParameterSpace(int value) {
		this.value_ = value;
	}
}
