/*
 * Wraps a native handle and exposes its id, manufacturing data and name as strings from the SDJava
 * library; close() releases the handle through deInit.
 */
package com.quarivik;

public class AdvertisementData implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private AdvertisementData(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native String getId();
    public native String getManufacturingData();
    public native String getName();

    private native void deInit();

    private long _peer = 0;
}
