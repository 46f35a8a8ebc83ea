/*
 * Native-backed point with frequency, magnitude and phase as doubles, returned as an item of
 * FreqPointList; close() frees the handle via deInit.
 */
package com.quarivik;

public class FreqPoint implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private FreqPoint(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native double getFrequency();
    public native double getMagnitude();
    public native double getPhase();

    private native void deInit();

    private long _peer = 0;
}
