/*
 * Wraps Android Bluetooth behind one static instance that Init creates and registers with
 * BleBridge for a long handle and that DeInit tears down, so Init must come before any other
 * static call. The constructor subscribes to adapter state broadcasts, which mReceiver and
 * RegisterDelegate turn into didBecomeActive or didBecomeInactive calls on the delegate. StartScan
 * sends each scan result through handleScanResult, which extracts manufacturer data and hands each
 * newly seen adaptor's handle to the delegate. GetConnectedDevices waits on a semaphore for the
 * profile proxy delivered to mProfileListener, then lists connected devices as text.
 */
package ca.soldator.androidble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHearingAid;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class BleManagerImpl {
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private Context mContext;
    private BleManagerDelegate mDelegate;
    /**
     * Handle from BleBridge for this instance; GetInstance returns it and DeInit releases it.
     */
    private long mGlobalRef;
    private boolean mScanning;
    private BluetoothHearingAid mBluetoothHearingAid;
    private Semaphore mBluetoothHearingAidSemaphore = new Semaphore(0);

    /**
     * Set by Init and cleared by DeInit; the static methods dereference it without a null check,
     * so calling them outside that window throws NullPointerException.
     */
    static private BleManagerImpl singleton = null;

    static private final String TAG = BleManagerImpl.class.getSimpleName();
    private ScanCallback mScanCallback;
    /**
     * Adaptors seen during the current scan; StartScan replaces the set, so a device seen in an
     * earlier scan is reported again.
     */
    private Set<BleCommunicationAdaptorImpl> mScannedDevices;

    static private String encodeHex(byte[] a_) {
        if (a_ == null) return "<null>";

        StringBuilder sb_=new StringBuilder();
        String pattern_="%02x";
        for(byte c_:a_) {
            sb_.append(String.format(pattern_,c_));
            pattern_=" %02x";
        }
        return sb_.toString();
    }

    /**
     * Builds an adaptor for a given address with RSSI 0 and empty manufacturer data and returns
     * its handle; the adaptor is not added to mScannedDevices.
     */
    public static long CreateDevice(String addr_) {
        BluetoothDevice d = singleton.mBluetoothAdapter.getRemoteDevice(addr_);
        BleCommunicationAdaptorImpl cai_=new BleCommunicationAdaptorImpl(singleton.mContext,d,0,
                new byte[0]);
        return cai_.globalRef();
    }

    /**
     * Unregisters the receiver before the context is dropped, because unregistering goes through
     * the same context it was registered with.
     */
    public static void DeInit() {
        if (singleton.mContext != null)
            singleton.mContext.unregisterReceiver(singleton.mReceiver);
        BleBridge.BleManager_DeleteGlobalRef(singleton.mGlobalRef);
        singleton.mContext = null;
        singleton = null;
    }

    public static long GetInstance() {
        return singleton.mGlobalRef;
    }

    public static void Init(Context context_) {
        singleton = new BleManagerImpl(context_);
        singleton.mGlobalRef = BleBridge.BleManager_NewGlobalRef(singleton);
    }

    private BleManagerImpl(Context context_) {
        mContext = context_;
        // Registered before the feature checks, so DeInit's unregister still matches when the
        // early returns below leave the manager or adapter null.
        mContext.registerReceiver(mReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        if (!mContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (BuildConfig.DEBUG) Log.e(TAG, "Missing FEATURE_BLUETOOTH_LE.");
            return;
        }
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(
                Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager == null) {
            if (BuildConfig.DEBUG) Log.e(TAG, "No BluetoothManager.");
            return;
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            if (BuildConfig.DEBUG) Log.e(TAG, "No BluetoothAdapter.");
            return;
        }
        mScanning = false;
    }

    // Walks the advertising data structures (length, type, payload) and returns
    // the payload of the first manufacturer specific data entry (type 0xFF).
    private byte[] getManufacturerSpecificData(byte[] advData_) {
        int i=0;
        int len_;
        int low_byte_;
        // Each entry needs a length byte and a type byte, so the walk stops when fewer than three
        // bytes remain; an array of two bytes or less yields null.
        while(i<advData_.length-2) {
            len_=advData_[i++] & 0xFF;
            if (len_==0) break;

            int type_=advData_[i++];
            // The length byte counts the type byte too, so one is taken off to get the payload
            // size.
            len_--;

            // An entry claiming more bytes than remain ends the walk instead of reading past the
            // array.
            if (i + len_ > advData_.length)
            {
                break;
            }
            // The type is read as a signed byte, so 0xFF arrives as -1 and matches (byte)0xFF.
            // Example: {0x03, 0xFF, 0x12, 0x34} gives length 3, payload length 2, and returns
            // {0x12, 0x34}.
            if (type_==(byte)0xFF) {
                byte[] msd = new byte[len_];
                for(int j=0;j<len_;j++) {
                    low_byte_=advData_[i++];
                    msd[j]=(byte)low_byte_;
                }
                return msd;
            }
            i+=len_;
        }
        return null;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BuildConfig.DEBUG) Log.d(TAG, "onReceive - "+action);
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra defaults to ERROR, which, like the transitional turning-on and
                // turning-off states, falls to default and is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                if (BuildConfig.DEBUG)
                    Log.d(TAG, "ACTION_STATE_CHANGED - "+state);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        if (mDelegate != null) {
                            if (BuildConfig.DEBUG)
                                Log.d(TAG, "Calling didBecomeActive");
                            mDelegate.didBecomeActive();
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        if (mDelegate != null) {
                            mDelegate.didBecomeInactive();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Builds one adaptor per result; whether it is new is decided by the adaptor's equals and
     * hashCode. Ownership passes to the delegate only when it is notified with the handle; every
     * other adaptor, repeats and new ones seen with no delegate alike, is released with Delete.
     */
    private void handleScanResult(BluetoothDevice device_, int rssi_,
                                  byte[] scan_record_) {
        byte[] msd=getManufacturerSpecificData(scan_record_);
        boolean needClose_ = true;

        if (mContext!=null) {
            BleCommunicationAdaptorImpl cai_ =
                    new BleCommunicationAdaptorImpl(
                            mContext,
                            device_, rssi_, msd);
            if (!mScannedDevices.contains(cai_)) {
                mScannedDevices.add(cai_);
                if (mDelegate != null) {
                    needClose_ = false;
                    mDelegate.didDiscoverCommunicationAdaptor(cai_.globalRef());
                }
            }
            if (needClose_) cai_.Delete();
        } else {
            if (BuildConfig.DEBUG)
                Log.e(TAG, "Context is null in handleScanResult. "+device_.getName()+
                        " addr:"+device_.getAddress());
        }
    }

    /**
     * Returns the path of the config file in the app's files directory, copying it from the
     * bundled assets on first use; an empty string means no context, no asset, or a failed copy.
     */
    public String ConfigurationFilePath() {
        if (mContext==null) return "";

        final String configfile_ = "sd.config";
        final File policy_file_ = new File(mContext.getFilesDir(), configfile_);
        // If a directory has that name, the copy below is attempted onto it and fails, giving an
        // empty result.
        if (policy_file_.exists() && !policy_file_.isDirectory()) {
            return policy_file_.getAbsolutePath();
        }

        // Copy from assets
        final InputStream asset_stream_;
        try {
            asset_stream_ = mContext.getAssets().open(configfile_);
        } catch (IOException e) {
            return "";
        }

        try (InputStream in_ = asset_stream_;
             OutputStream out = new FileOutputStream(policy_file_)) {
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; each pass moves at most 1024
            // bytes.
            for (int len_; (len_ = in_.read(buffer)) > 0; ) {
                out.write(buffer, 0, len_);
            }
            return policy_file_.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Returns connected devices as name,address pairs, each followed by a semicolon, e.g. two
     * devices give "A,addrA;B,addrB;"; an empty string means no proxy or no device. A device
     * without a name contributes the text null.
     */
    public String GetConnectedDevices() {
        String mAllConnectedDevices="";
        List<BluetoothDevice> mHearingAidDevices;

        // getProfileProxy only starts the binding; the proxy arrives later through
        // mProfileListener, hence the wait below.
        boolean state = mBluetoothAdapter.getProfileProxy(mContext, mProfileListener, BLUETOOTH_PROFILE_HEARING_AID);
        Log.d(TAG, "BleManagerImpl_GetConnectedDevices getting proxy: "+state);
        if (!state)
            return "";

        // Waits up to five seconds for the listener's permit; the boolean result is ignored, so a
        // timeout shows up only as the null proxy checked next.
        try { mBluetoothHearingAidSemaphore.tryAcquire(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mBluetoothHearingAid==null) {
            Log.d(TAG, "BleManagerImpl_GetConnectedDevices mbluetoothhearingaid is null in getconnecteddevices");
            return "";
        }
        mHearingAidDevices = mBluetoothHearingAid.getConnectedDevices();

        Log.d(TAG, "BleManagerImpl_GetConnectedDevices number of Connected devices: " + mHearingAidDevices.size());

        mBluetoothAdapter.closeProfileProxy(BLUETOOTH_PROFILE_HEARING_AID, mBluetoothHearingAid);

        try { Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // With no hearing aid connections, devices connected over the GATT server profile are
        // listed instead.
        if (mHearingAidDevices.size()<1) {
            mHearingAidDevices = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
            Log.d(TAG, "BleManagerImpl_GetConnectedDevices number of GATT_SERVER Connected devices: " + mHearingAidDevices.size());
            if (mHearingAidDevices.size()<1) {
                Log.d(TAG, "BleManagerImpl_GetConnectedDevices Found no devices, exiting ");
                return "";
            }
        }

        for (int i=0; i< mHearingAidDevices.size(); i++) {
            mAllConnectedDevices += mHearingAidDevices.get(i).getName() + ","
                    + mHearingAidDevices.get(i).getAddress() + ";";
        }
        Log.d(TAG, "BleManagerImpl_GetConnectedDevices devices: "+mAllConnectedDevices);
        return mAllConnectedDevices;

    }


    private final static int BLUETOOTH_PROFILE_HEARING_AID = 21;

    private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.d(TAG, "BleManagerImpl_ProfileListener started");
            if (profile == BLUETOOTH_PROFILE_HEARING_AID) {
                // The field is set before release, and a release happens before a successful
                // acquire, so the waiting thread sees the proxy.
                mBluetoothHearingAid = (BluetoothHearingAid) proxy;
                if (mBluetoothHearingAid == null) {
                    Log.d(TAG, "BleManagerImpl_GetConnectedDevices mbluetoothhearingaid is null in listener");
                } else {
                    mBluetoothHearingAidSemaphore.release();
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BLUETOOTH_PROFILE_HEARING_AID) {
                mBluetoothHearingAid = null;
            }
        }
    };

    /**
     * Replays the adapter's current state to the new delegate at once, so it need not wait for the
     * next broadcast; a null delegate gets no call, and neither do states between on and off.
     */
    public void RegisterDelegate(BleManagerDelegate delegate) {
        mDelegate = delegate;
        if (BuildConfig.DEBUG) Log.d(TAG, "RegisterDelegate Called");
        if (mBluetoothAdapter != null) {
            int state_ = mBluetoothAdapter.getState();
            switch(state_) {
                case BluetoothAdapter.STATE_ON:
                    if (mDelegate!=null) mDelegate.didBecomeActive();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    if (mDelegate!=null) mDelegate.didBecomeInactive();
                    break;
                default:
                    break;
            }
        }
    }

    public void StartScan() {
        // Stop an existing scan
        if (mScanning) StopScan();

        mScannedDevices = new HashSet<BleCommunicationAdaptorImpl>();
        mScanning = true;

        // Created once and reused, because stopScan must receive the same callback instance that
        // startScan registered.
        if (mScanCallback == null)
        {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    onBatchScanResults(Collections.singletonList(result));
                    super.onScanResult(callbackType, result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    for (ScanResult result : results) {
                        BluetoothDevice d = result.getDevice();
                        handleScanResult(d,
                                result.getRssi(),
                                result.getScanRecord().getBytes());
                    }
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode)
                {
                    if (BuildConfig.DEBUG)
                        Log.d(TAG, "ScanFailed:"+errorCode);
                    super.onScanFailed(errorCode);
                }
            };
        }

        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        // The scanner is null while Bluetooth is off; clearing the flag makes a later StopScan do
        // nothing for this attempt.
        if (scanner == null) {
            mScanning = false;
            return;
        }
        scanner.startScan(mScanCallback);
    }

    public void StopScan() {
        if (!mScanning) return;
        mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        mScanning = false;
    }
}
