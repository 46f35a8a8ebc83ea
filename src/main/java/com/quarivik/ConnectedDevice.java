/*
 * Native-backed record that gives a device id and name as strings; close() frees the native handle
 * through deInit.
 */
package com.quarivik;

public class ConnectedDevice implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private ConnectedDevice(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native String getId();
    public native String getName();

    private native void deInit();

    private long _peer = 0;
}
