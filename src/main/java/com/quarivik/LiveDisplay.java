/*
 * Native-backed display with a name and a LiveDisplayType. start, stop and read are native calls,
 * and read returns a string; close() frees the handle via deInit.
 */
package com.quarivik;

public class LiveDisplay implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private LiveDisplay(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native String getName();
    public native LiveDisplayType getType();
    public native String read();
    public native void start();
    public native void stop();

    private native void deInit();

    private long _peer = 0;
}
