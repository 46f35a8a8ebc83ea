/*
 * Native handle describing one product type: its ids, description, memory count, manufacturer data
 * area size and any firmware update on offer. createProduct yields a Product for it. A device
 * update runs on a CommunicationAdaptor either through updateDevice or as beginUpdateDevice
 * followed by endUpdateDevice with the returned AsyncResult.
 */
package com.quarivik;

public class ProductDefinition implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private ProductDefinition(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	
	public native AsyncResult beginUpdateDevice(CommunicationAdaptor commAdaptor);
	public native AsyncResult beginUpdateMFiInfoOnDevice(String serialNumber, int revision, CommunicationAdaptor commAdaptor);
	@Override
	public void close() {
		this.deInit();
	}
	
	public native Product createProduct();
	public native String endUpdateDevice(AsyncResult ar);
	public native String getDescription();
	public native DeviceCompatibility getDeviceCompatibility(CommunicationAdaptor commAdaptor);
	public native int getLibraryId();
	public native int getManufacturerDataAreaLength();
	public native int getNumberOfMemories();
	public native int getProductId();
	public native String getUpdateFirmwareId();
	public native String getUpdateFirmwareVersion();
	public native String getUpdateRadioApplicationVersion();
	public native boolean isHasUpdate();
	public native String updateDevice(CommunicationAdaptor commAdaptor);
	public native String updateMFiInfoOnDevice(String serialNumber, int revision, CommunicationAdaptor commAdaptor);
}
