/*
 * Native-backed event that carries an EventType and a data string; close() frees the native handle
 * through deInit.
 */
package com.quarivik;

public class Event implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private Event(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native String getData();
    public native EventType getType();

    private native void deInit();

    private long _peer = 0;
}
