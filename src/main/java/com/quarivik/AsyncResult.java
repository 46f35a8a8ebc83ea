/*
 * Native-backed handle with progress value and maximum, finished and canceled flags, and cancel
 * and getResult calls. CommunicationAdaptor's begin calls return it, and the matching end calls
 * take it back; close() frees it via deInit.
 */
package com.quarivik;

public class AsyncResult implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private AsyncResult(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native void cancel();
    public native int getProgressMaximum();
    public native int getProgressValue();
    public native boolean isIsCanceled();
    public native boolean isIsFinished();
    public native void getResult();

    private native void deInit();

    private long _peer = 0;
}
