/*
 * Native handle for one parameter memory that exposes its parameters as a ParameterList; close
 * releases it through deInit.
 */
package com.quarivik;

public class ParameterMemory implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}
	
	private long _peer;
	
	private ParameterMemory(long peer) {
		this._peer = peer;
	}
	
	private native void deInit();
	@Override
	public void close() {
		this.deInit();
	}
	
	public native ParameterList getParameters();
}
