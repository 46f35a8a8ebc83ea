/*
 * Entry point to the native library. The static getInstance returns a ProductManager, which in
 * turn supplies communication adaptors, Manufacturing, WirelessControl, the event handler and
 * Library objects loaded from files. Wireless scans run as beginScanForWirelessDevices followed by
 * endScanForWirelessDevices, which yields a ScanList. The getError* methods turn numeric codes
 * into text and symbolic names into codes or text.
 */
package com.quarivik;

public class ProductManager implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}

	private long _peer;

	private ProductManager(long peer) {
		this._peer = peer;
	}

	private native void deInit();

	/**
	 * Because the constructor is private, this static native call is how callers obtain a
	 * ProductManager.
	 */
	public static native ProductManager getInstance();

	public native AsyncResult beginScanForWirelessDevices(WirelessProgrammerType wirelessType, String productClassName,
			CommunicationPort commPort, String organizationName, boolean lookForPremierProgrammer);

	@Override
	public void close() {
		this.deInit();
	}

	public native CommunicationAdaptor createCommunicationInterface(String productClassName, CommunicationPort commType,
			String address);

	public native CommunicationAdaptor createWirelessCommunicationInterface(String address);

	public native ScanList endScanForWirelessDevices(AsyncResult ar);

	public native String getBLEDriverPath();

	public native int getCommunicationInterfaceCount();

	/**
	 * index ranges against getCommunicationInterfaceCount.
	 */
	public native String getCommunicationInterfaceString(int index);

	public native String getDetailedErrorString(int code);

	public native String getDetailedErrorStringFromName(String symbol);

	public native int getErrorCodeFromName(String symbol);

	public native String getErrorString(int code);

	public native EventHandler getEventHandler();

	public native Manufacturing getManufacturing();

	public native int getVersion();

	public native WirelessControl getWirelessControl();
	
	public native iOSConnectedDeviceList iOSGetConnectedDevices();

	public native Library loadLibraryFromFile(String fileName);

	public native void setBLEDriverPath(String path);

	public native ConnectedDeviceList wirelessGetConnectedDevices();
}
