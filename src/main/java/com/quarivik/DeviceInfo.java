/*
 * Native-backed device description returned by CommunicationAdaptor.detectDevice and
 * endDetectDevice. Its getters give chip, hybrid, library, product and serial codes as ints,
 * firmware and radio versions as strings, and validity and parameter-lock flags. close() frees the
 * native handle via deInit.
 */
package com.quarivik;

public class DeviceInfo implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private DeviceInfo(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native int getChipId();
    public native int getChipVersion();
    public native String getFirmwareId();
    public native String getFirmwareVersion();
    public native int getHybridId();
    public native int getHybridRevision();
    public native int getHybridSerial();
    public native int getHybridTester();
    public native int getLibraryId();
    public native int getProductId();
    public native String getRadioApplicationVersion();
    public native String getRadioBootloaderVersion();
    public native String getRadioSoftDeviceVersion();
    public native int getSerialId();
    public native boolean isIsValid();
    public native boolean isParameterLockState();

    private native void deInit();

    private long _peer = 0;
}
