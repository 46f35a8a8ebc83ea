/*
 * Native-backed list of LiveDisplay items, fetched by index or by LiveDisplayType. containsId
 * reports whether a type is present, and close() frees the list via deInit.
 */
package com.quarivik;

public class LiveDisplayList implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private LiveDisplayList(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native boolean containsId(LiveDisplayType id);
    public native LiveDisplay getById(LiveDisplayType id);
    public native int getCount();
    public native LiveDisplay getItem(int index);

    private native void deInit();

    private long _peer = 0;
}
