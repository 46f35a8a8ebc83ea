/*
 * Native list of TransducerModel handles; contains and getByIdAndType both need a string id and a
 * TransducerModelType together, while getItem goes by index.
 */
package com.quarivik;

public class TransducerModelList implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private TransducerModelList(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native boolean contains(String id, TransducerModelType type);
	public native int getCount();
	public native TransducerModel getByIdAndType(String id, TransducerModelType type);
	public native TransducerModel getItem(int index);
}
