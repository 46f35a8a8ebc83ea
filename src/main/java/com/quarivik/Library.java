/*
 * Native-backed library handle that gives its id, description, platform name, product definitions
 * and transducer models. isHasKey reports a key flag, unlockLibrary passes a key string to native
 * code, and close() frees the handle via deInit.
 */
package com.quarivik;

public class Library implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private Library(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native String getDescription();
    public native int getLibraryId();
    public native String getPlatformName();
    public native ProductDefinitionList getProducts();
    public native TransducerModelList getTransducerModels();
    public native boolean isHasKey();
    public native void unlockLibrary(String key);

    private native void deInit();

    private long _peer = 0;
}
