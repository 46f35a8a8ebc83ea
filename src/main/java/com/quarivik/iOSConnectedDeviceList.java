/*
 * Indexed native list of iOSConnectedDevice handles, as returned by
 * ProductManager.iOSGetConnectedDevices.
 */
package com.quarivik;

public class iOSConnectedDeviceList implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private iOSConnectedDeviceList(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native int getCount();
	public native iOSConnectedDevice getItem(int index);

}
