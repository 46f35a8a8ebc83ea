/*
 * Native handle for a test box. It can be opened, checked with isOpen, and driven to generate a
 * pure tone or complex signal at a dB SPL level. It measures responses as FreqPoint or
 * FreqPointList, and can be stopped or closed. getSettings exposes its configuration as a
 * ParameterList.
 */
package com.quarivik;

public class TestBox implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private TestBox(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native void closeDevice();
	public native void generateComplexSignal(double dBSPL);
	public native void generatePureTone(double frequency, double dBSPL);
	public native String getName();
	public native ParameterList getSettings();
	public native boolean isOpen();
	/**
	 * freqsLen is passed next to the freqs array.
	 */
	public native FreqPointList measureComplexSignal(int freqsLen, double[] freqs);
	public native FreqPoint measurePureTone(double freq);
	public native void open();
	public native void setMagneticFieldMode(boolean highLevel);
	public native void stop();
}
