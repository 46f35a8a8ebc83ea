/*
 * Declares only a private log tag and has no behavior.
 */
package com.cyralix.gsdk3.device.modules.application;

public class OperationModule{
    private static final String TAG = "OperationModule";
}
