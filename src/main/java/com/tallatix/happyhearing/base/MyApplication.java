/*
 * Sets up process-wide helpers when the application process starts. The Bluetooth scan and connect
 * helper is first obtained with the application. Then a file log helper is built, stored
 * statically and handed to FileLog.
 */
package com.tallatix.happyhearing.base;

import android.app.Application;

import com.tallatix.happyhearing.gatt.BluetoothScanConnectHelper;
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.LogToFileHelper;
import com.cyralix.bridge.util.LogUtil;

public class MyApplication extends Application {
    private final String TAG = "MyApplication";
    private static LogToFileHelper logHelper;
    public static boolean isRegistered = false;

    /**
     * Returns null until onCreate has assigned the helper.
     */
    public static LogToFileHelper getLogHelper() {
        return logHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.e(TAG, "onCreate: =========================");

        BluetoothScanConnectHelper.getInstance(this);

        logHelper = new LogToFileHelper(this);
        FileLog.init(logHelper);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
