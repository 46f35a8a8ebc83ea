/*
 * Native-backed list of GraphDefinition items, reachable by an index counted by getCount() or by a
 * GraphId. containsId reports whether an id is present, and close() frees the list via deInit.
 */
package com.quarivik;

public class GraphDefinitionList implements AutoCloseable {
   static {
        System.loadLibrary("SDJava");
   }

    private GraphDefinitionList(long peer) {
        _peer = peer;
    }

    @Override
    public void close() {
        deInit();
    }

    public native boolean containsId(GraphId id);
    public native GraphDefinition getById(GraphId id);
    public native int getCount();
    public native GraphDefinition getItem(int index);

    private native void deInit();

    private long _peer = 0;
}
