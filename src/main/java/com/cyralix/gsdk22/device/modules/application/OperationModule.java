/*
 * Declares only a log tag constant and has no other members.
 */
package com.cyralix.gsdk22.device.modules.application;

public class OperationModule {
    private static final String TAG = "OperationModule";
}
