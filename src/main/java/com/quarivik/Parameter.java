/*
 * Wraps one native parameter with typed views of its value and default (integer, double, boolean,
 * indexed list and text list), plus integer and double bounds. getType reports which ParameterType
 * applies. The isValid*Value methods test a candidate against the native side before the matching
 * setter is called. close frees the native object through deInit.
 */
package com.quarivik;

public class Parameter implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private Parameter(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native int getDefaultValue();
	public native String getDescription();
	public native double getDoubleDefaultValue();
	public native double getDoubleMax();
	public native double getDoubleMin();
	public native double getDoubleValue();
	public native String getId();
	public native IndexedList getListValues();
	public native String getLongModuleName();
	public native int getMax();
	public native int getMin();
	public native String getName();
	public native String getShortModuleName();
	public native IndexedTextList getTextListValues();
	public native ParameterType getType();
	public native String getUnits();
	public native int getValue();
	public native boolean isBooleanDefaultValue();
	public native boolean isBooleanValue();
	public native boolean isIsConstant();
	public native boolean isValidBooleanValue(boolean value);
	public native boolean isValidDoubleValue(double value);
	public native boolean isValidIntValue(int value);
	public native void setBooleanValue(boolean newValue);
	public native void setDoubleValue(double newValue);
	public native void setValue(int newValue);
}
