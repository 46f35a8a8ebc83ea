/*
 * Wraps the native manufacturing-station interface for a device. It covers tone generation, level
 * detector and preamp readings, compensation gain, parameter lock key, serial ID, manufacturer
 * data and voice alert writes. Every public method is native and acts on the object that _peer
 * refers to. The constructor is private, so instances come from native code such as
 * ProductManager.getManufacturing. close forwards to the private native deInit, so the object
 * works with try-with-resources.
 */
package com.quarivik;

public class Manufacturing implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	/**
	 * Set once by the private constructor and never read again by Java code here, so it is there
	 * for the native methods.
	 */
	private long _peer;
	
	private Manufacturing(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native void configureDevice();
	public native void generateTone(int toneType, int frequency_scaling);
	public native double getCompensationGainValue(TransducerPort transducerPort);
	public native int getManufacturerDataAreaLength();
	public native int getNumberOfLevelDetectors();
	public native int getSampleRate();
	public native TestBoxList getTestBoxList();
	public native void initializeDevice(CommunicationAdaptor commAdaptor);
	public native void prepareDeviceForModeling(boolean permitAccurateTone);
	public native double readLevelDetector(TransducerPort transducerPort);
	/**
	 * The count is passed as its own argument next to the double array.
	 */
	public native void readLevelDetectors(int valuesLen, double[] values);
	public native double readPreampGain(TransducerPort transducerPort);
	public native void setCompensationGain(TransducerPort transducerPort, double newValue);
	public native void setParameterLockKey(int key1, int key2, int key3, int key4);
	public native void setProduct(Product prodToManufacture);
	public native void setSerialID(int newSerialID);
	public native void stopTone();
	public native void writeManufacturerData(int offset, int byteCount, byte[] manData);
	public native void writeVoiceAlert(int alertNumber, byte[] preCompressedWAVData);
}
