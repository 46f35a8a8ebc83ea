/*
 * Native handle to one transducer model, giving its id, its TransducerModelType and its data as a
 * FreqPointList.
 */
package com.quarivik;

public class TransducerModel implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private TransducerModel(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	
	/**
	 * Takes an int array together with its length; getArdIdLength is the matching length query.
	 */
	public native void ardId(int valueLen, int[] value);
	@Override
	public void close() {
		this.deInit();
	}
	
	public native int getArdIdLength();
	public native FreqPointList getData();
	public native String getId();
	public native TransducerModelType getType();
}
