/*
 * Native-backed device link whose methods are all implemented in the SDJava library. Detecting and
 * checking a device each come in a single-call form (detectDevice, checkDevice) and a split form:
 * the begin call returns an AsyncResult, which is then passed to the matching end call to get the
 * DeviceInfo or boolean. Muting and NVM write verification are exposed as getter and setter pairs,
 * and close() releases the handle via deInit.
 */
package com.quarivik;

public class CommunicationAdaptor implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private CommunicationAdaptor(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native AsyncResult beginCheckDevice();
    public native AsyncResult beginDetectDevice();
    public native boolean checkDevice();
    public native void clearBondTableOnDevice();
    public native void closeDevice();
    public native void connect();
    public native DeviceInfo detectDevice();
    public native void disconnect();
    public native boolean endCheckDevice(AsyncResult asyncResult);
    public native DeviceInfo endDetectDevice(AsyncResult asyncResult);
    public native void enterPairingMode();
    public native int getLastError();
    public native boolean isMuteDuringCommunication();
    public native boolean isVerifyNvmWrites();
    public native void lockParameterAccess();
    public native void setEventHandler(EventHandler eventHandler);
    public native void setMuteDuringCommunication(boolean value);
    public native void setVerifyNvmWrites(boolean value);
    public native void unlockParameterAccess(int library, int product, int platform, int cs);

    private native void deInit();

    private long _peer = 0;
}
