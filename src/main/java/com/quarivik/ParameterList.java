/*
 * Native list of Parameter handles, reached by index through getItem or by string id through
 * getById, with containsId to test an id.
 */
package com.quarivik;

public class ParameterList implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private ParameterList(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native boolean containsId(String id);
	public native int getCount();
	public native Parameter getById(String id);
	public native Parameter getItem(int index);
}
