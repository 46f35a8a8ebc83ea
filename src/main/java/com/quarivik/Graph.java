/*
 * Native-backed graph returned by GraphDefinition.createGraph. setDomain and calculatePoints each
 * pass an int selector and a double array to native code, and getGraphSettings returns a
 * ParameterList. close() frees the handle via deInit.
 */
package com.quarivik;

public class Graph implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private Graph(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native void calculatePoints(int function, double[] values);
    public native ParameterList getGraphSettings();
    public native GraphId getId();
    public native void setDomain(int domain, double[] values);

    private native void deInit();

    private long _peer = 0;
}
