/*
 * Native-backed definition identified by a GraphId; createGraph returns a Graph, and close() frees
 * the handle through deInit.
 */
package com.quarivik;

public class GraphDefinition implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private GraphDefinition(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native Graph createGraph();
    public native GraphId getId();

    private native void deInit();

    private long _peer = 0;
}
