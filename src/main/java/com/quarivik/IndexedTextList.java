/*
 * Native-backed list of strings read by index, with getCount giving its size; close() frees the
 * handle via deInit.
 */
package com.quarivik;

public class IndexedTextList implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private IndexedTextList(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native int getCount();
    public native String getItem(int index);

    private native void deInit();

    private long _peer = 0;
}
