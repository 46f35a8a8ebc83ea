/*
 * Native-backed list of doubles read by index, with getCount giving its size; close() frees it via
 * deInit.
 */
package com.quarivik;

public class IndexedList implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private IndexedList(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native int getCount();
    public native double getItem(int index);

    private native void deInit();

    private long _peer = 0;
}
