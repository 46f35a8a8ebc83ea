/*
 * Native-backed list whose getItem(index) returns ConnectedDevice wrappers, counted by getCount();
 * close() frees the list handle via deInit.
 */
package com.quarivik;

public class ConnectedDeviceList implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private ConnectedDeviceList(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native int getCount();
    public native ConnectedDevice getItem(int index);

    private native void deInit();

    private long _peer = 0;
}
