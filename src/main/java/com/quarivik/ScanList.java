/*
 * Indexed native list of AdvertisementData returned by ProductManager.endScanForWirelessDevices.
 */
package com.quarivik;

public class ScanList implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private ScanList(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native int getCount();
	public native AdvertisementData getItem(int index);
}
