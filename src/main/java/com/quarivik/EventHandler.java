/*
 * Native-backed source of Event objects via getEvent, registered with
 * CommunicationAdaptor.setEventHandler; close() calls native deInit.
 */
package com.quarivik;

public class EventHandler implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private EventHandler(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native void exit();
    public native Event getEvent();

    private native void deInit();

    private long _peer = 0;
}
