/*
 * Native-backed list whose getItem(index) returns FreqPoint wrappers, counted by getCount();
 * close() frees the list handle through deInit.
 */
package com.quarivik;

public class FreqPointList implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private FreqPointList(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native int getCount();
    public native FreqPoint getItem(int index);

    private native void deInit();

    private long _peer = 0;
}
