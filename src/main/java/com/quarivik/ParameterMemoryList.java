/*
 * Indexed native list of ParameterMemory handles, as returned by Product.getMemories; getCount
 * bounds the index passed to getItem.
 */
package com.quarivik;

public class ParameterMemoryList implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private ParameterMemoryList(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native int getCount();
	public native ParameterMemory getItem(int index);
}
