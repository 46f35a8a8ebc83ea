/*
 * Native handle for one connected device reported on iOS, giving its id and name.
 */
package com.quarivik;

public class iOSConnectedDevice implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private iOSConnectedDevice(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native String getId();
	public native String getName();

}
