/*
 * Native list of ProductDefinition handles, found by position through getItem or by integer id
 * through getById, with containsId to test an id.
 */
package com.quarivik;

public class ProductDefinitionList implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private ProductDefinitionList(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native boolean containsId(int id);
	public native int getCount();
	public native ProductDefinition getById(int id);
	public native ProductDefinition getItem(int index);
}
