/*
 * Integer codes for the value kinds that Parameter.getType reports.
 */
package com.quarivik;

public enum ParameterType {
	kUnknownType(0), kInteger(1), kDouble(2), kBoolean(3), kIndexedList(4), kIndexedTextList(5), kByte(6);

	public int value() {
		return this.value_;
	}

	public static ParameterType value(int value) {
		for (ParameterType enumValue : ParameterType.values()) {
			if (enumValue.value() == value) {
				return enumValue;
			}
		}

		// No match yields kUnknownType with code 0; for example, value(9) returns it.
		return ParameterType.values()[0];
	}

	private int value_;

	private ParameterType(int value) {
		this.value_ = value;
	}
}
