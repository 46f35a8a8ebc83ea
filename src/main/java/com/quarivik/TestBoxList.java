/*
 * Native list of TestBox handles from Manufacturing.getTestBoxList, addressed by index or by
 * string id, with containsId to test an id.
 */
package com.quarivik;

public class TestBoxList implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private TestBoxList(long peer) {
		this._peer = peer;

	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native boolean containsId(String id);
	public native int getCount();
	public native TestBox getById(String id);
	public native TestBox getItem(int index);
}
