/*
 * Native handle for run-time control of a wireless device: volume, memory selection, microphone
 * and auxiliary attenuation, and battery level. It also covers identity strings and the stream
 * address, channel list and encryption key. setCommunicationAdaptor attaches the adaptor it works
 * through. Memories are named by ParameterSpace values.
 */
package com.quarivik;

public class WirelessControl implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private WirelessControl(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	/**
	 * Takes only a direction chosen by the boolean, not a target value; changeVolume does the
	 * same.
	 */
	public native void changeMemory(boolean up);
	public native void changeVolume(boolean increase);
	public native int getAuxAttenuation();
	public native int getBatteryLevel();
	public native ParameterSpace getCurrentMemory();
	public native ParameterSpace getECMemory();
	public native String getHardwareRevision();
	public native String getManufacturerName();
	public native int getMicAttenuation();
	public native String getModelNumber();
	public native int getNumberOfMemories();
	public native String getSerialNumber();
	public native int getStreamAddress();
	public native int getStreamChannelList();
	public native int getVolume();
	public native boolean memoryEnabled(ParameterSpace memory);
	/**
	 * Key bytes pass through a caller array with its length given separately;
	 * writeStreamEncryptionKey takes the same pair.
	 */
	public native void readStreamEncryptionKey(int keyLen, byte[] key);
	public native void setAuxAttenuation(int newVal);
	public native void setCommunicationAdaptor(CommunicationAdaptor commAdaptor);
	public native void setCurrentMemory(ParameterSpace memory);
	public native void setMicAttenuation(int newVal);
	public native void setStreamAddress(int newVal);
	public native void setStreamChannelList(int newVal);
	public native void setVolume(int newVal);
	public native void writeStreamEncryptionKey(int keyLen, byte[] key);
}
