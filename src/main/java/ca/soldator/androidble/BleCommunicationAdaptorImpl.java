/*
 * Wraps one Bluetooth LE peripheral as a connection adaptor. It connects over GATT, uses either
 * the main service or the firmware-update service, and enables each notifying characteristic of
 * the used services one descriptor write at a time. State changes go to a registered delegate,
 * mostly from newly started threads. Callers use blocking methods that start a GATT request and
 * wait on a semaphore released by the matching callback in mGattCallback: Read and Write for
 * single characteristics, Send and Receive for the first framed protocol, and Send2 and Receive2
 * for a COBS-encoded, CRC32C-checked protocol whose replies arrive as notifications. The
 * constructor registers two broadcast receivers, and Delete closes the GATT, unregisters them and
 * releases the handle.
 */
package ca.soldator.androidble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import ca.soldator.util.COBS;
import ca.soldator.util.CRC32C;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Two adaptors are equal when their device addresses match, so a set or map holds at most one
 * adaptor per peripheral.
 */
public class BleCommunicationAdaptorImpl {

    private static final String TAG = BleCommunicationAdaptorImpl.class.getSimpleName();

    /**
     * Standard Client Characteristic Configuration Descriptor. processNextNotify writes
     * ENABLE_NOTIFICATION_VALUE to it on each queued characteristic.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * onServicesDiscovered looks for this service first and falls back to the firmware-update
     * service. mCharacteristics is keyed by UUID.toString(), which is always lowercase even though
     * several constants below are written in uppercase, so Read and Write lowercase the caller's
     * string before lookup.
     */
    private static final UUID COBLE_SERVICE_UUID = UUID.fromString("4f85a001-8262-11e5-84a0-0002a5d5c51b");
    private static final UUID VOLUME_UUID = UUID.fromString("4F85A002-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID AUXATT_UUID = UUID.fromString("4F85A008-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID MICATT_UUID = UUID.fromString("4F85A009-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID MEMORY_UUID = UUID.fromString("4F85A003-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID EC_MEMORY_UUID = UUID.fromString("4F85A00C-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID EVENT_UUID = UUID.fromString("4F85A004-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID MEMORY_INFO_UUID = UUID.fromString("4F85A005-8262-11E5-84A0-0002A5D5C51B");
    private static final UUID STREAM_CONFIG_UUID = UUID.fromString("4F85A00D-8262-11E5-84A0-0002A5D5C51B");
    /**
     * First protocol pair. Send writes fragments to SEND_UUID, and Receive polls RECV_UUID with
     * repeated reads.
     */
    private static final UUID SEND_UUID = UUID.fromString("4f85a007-8262-11e5-84a0-0002a5d5c51b");
    private static final UUID RECV_UUID = UUID.fromString("4f85a006-8262-11e5-84a0-0002a5d5c51b");
    /**
     * Second protocol pair, which the device may lack. The presence of SEND2 decides SupportV2 and
     * whether an MTU request follows notification setup. Notifications on RECV2 feed
     * processReceive2Notification.
     */
    private static final UUID SEND2_UUID = UUID.fromString("4f85a00a-8262-11e5-84a0-0002a5d5c51b");
    private static final UUID RECV2_UUID = UUID.fromString("4f85a00b-8262-11e5-84a0-0002a5d5c51b");

    // battery
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Battery Service and Battery Level. Outside FOTA mode a device without them is
     * disconnected during discovery.
     */
    private static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    // device information service
    private static final UUID DIS_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * Device Information Service strings. In normal mode the service must exist or discovery
     * disconnects.
     */
    private static final UUID MAN_NAME_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    private static final UUID MODEL_NUM_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_NUM_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    private static final UUID HARDWARE_REV_UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");

    // FOTA
    private static final UUID ServiceUuidDefault = UUID.fromString("b2152466-d600-11e8-9f8b-f2801f1b9fd1");
    /**
     * During discovery the data characteristic is switched to write-without-response, and its
     * presence in the map also triggers the MTU request.
     */
    private static final UUID DataCharacteristicUuid = UUID.fromString("b2152466-d601-11e8-9f8b-f2801f1b9fd1");
    private static final UUID DeviceIdCharacteristicUuid = UUID.fromString("b2152466-d602-11e8-9f8b-f2801f1b9fd1");
    private static final UUID BootloaderVersionCharacteristicUuid = UUID.fromString("b2152466-d603-11e8-9f8b-f2801f1b9fd1");
    private static final UUID BleStackVersionCharacteristicUuid = UUID.fromString("b2152466-d604-11e8-9f8b-f2801f1b9fd1");
    private static final UUID ApplicationVersionCharacteristicUuid = UUID.fromString("b2152466-d605-11e8-9f8b-f2801f1b9fd1");
    private static final UUID BleStackBuildIdCharacteristicUuid = UUID.fromString("b2152466-d606-11e8-9f8b-f2801f1b9fd1");
    private static final UUID EnterFotaCharacteristicUuid = UUID.fromString("b2152466-d607-11e8-9f8b-f2801f1b9fd1");

    /**
     * Context that connectGatt runs in and that holds both receivers. It must stay valid until
     * Delete.
     */
    private Context mContext;
    private BluetoothDevice mDevice;
    private int mRssi;
    private byte[] mMd;
    /**
     * Current GATT client. It is null before the first connect, after it is closed on disconnect,
     * and after the adapter is switched off. Request methods log and skip the request when it is
     * null instead of throwing.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * State seen by the delegate. Most assignments happen inside spawned threads just before
     * didUpdateState, so the value can lag the callback that caused it.
     */
    private BleCommunicationAdaptorState mState;
    /**
     * Last newState from onConnectionStateChange. Only the adapter-off receiver reads it, to
     * decide whether a disconnect must be reported.
     */
    private int mConnectedState;
    /**
     * Snapshot taken at the start of Disconnect_. The thread spawned there overwrites mState with
     * DISCONNECTING, which would hide that the connection was still CONNECTING.
     */
    private BleCommunicationAdaptorState mPreviousState;
    private String mErrorDescription;
    /**
     * Handle from BleBridge. It is the first argument of every delegate call and is released in
     * Delete.
     */
    private long mGlobalRef;
    private BleCommunicationAdaptorDelegate mDelegate;
    /**
     * Guards the close-once sequence of close, null out and set mGattClosed, which both
     * onConnectionStateChange and Disconnect_ run on the same client.
     */
    private final ReentrantLock mGattLock = new ReentrantLock();
    /**
     * Keeps didUpdateValueFor calls from overlapping when notifications arrive close together.
     */
    private final ReentrantLock mNotifyCharLock = new ReentrantLock();

    /**
     * Maximum reconnect attempts for the retryable disconnect statuses. mConnectRetry counts them
     * and goes back to zero on a completed connection, a finished bond or a final failure.
     */
    private final int RETRY_COUNT = 2;
    /**
     * Upper bound on a Send2 payload, checked before the checksum and COBS overhead are added.
     */
    private final int SEND_MAX = 1020;
    /**
     * Starts at 23, the default ATT MTU, so Send2 sends 20-byte fragments until onMtuChanged
     * reports a successful change.
     */
    private int mMtu = 23;
    /**
     * Set just before requestMtu so that onMtuChanged finishes the connection and reports
     * CONNECTED. It is cleared once that happens.
     */
    private boolean mMtuRequested = false;

    /**
     * Characteristics mapped at discovery, keyed by lowercase UUID string and refilled on each
     * successful discovery that finds a usable service. Read, Write, Send, Send2, SupportV2 and
     * processNextNotify all look entries up here.
     */
    private Map<String, BluetoothGattCharacteristic> mCharacteristics = new HashMap<>();

    /**
     * Static with one permit, so every adaptor in the process shares it. Connect waits up to 15
     * seconds for the permit before connecting, which staggers connection attempts across devices.
     * The permit is given back on a bonded connection, a finished bond or a final disconnect, each
     * time only when no permit is free.
     */
    private static Semaphore mConnectSemaphore = new Semaphore(1);
    /**
     * Released by SendNext or SendNext2 when a write callback finds the fragment queue drained.
     * Send and Send2 wait on it.
     */
    private Semaphore mSendSemaphore = new Semaphore(0);
    /**
     * Holds one permit per complete frame queued in mRxFrames, and Receive2 waits on it. Send2 and
     * the final-disconnect path empty it.
     */
    private Semaphore mReceiveSemaphore = new Semaphore(0);
    /**
     * Released by every onCharacteristicRead, which wakes the waiting Read.
     */
    private Semaphore mReadCharSemaphore = new Semaphore(0);
    /**
     * Released by onCharacteristicWrite for any characteristic other than SEND and SEND2, which
     * wakes the waiting Write.
     */
    private Semaphore mWriteCharSemaphore = new Semaphore(0);

    private int mConnectRetry = 0;
    /**
     * When true, onMtuChanged skips one CONNECTED report and clears the flag.
     */
    private boolean status8 = false;
    /**
     * Makes close happen once per client. A new connectGatt clears it, and whichever path closes
     * the client first sets it.
     */
    private boolean mGattClosed = false;

    /**
     * True when discovery found only the firmware-update service. That branch skips the battery
     * and device-information setup.
     */
    private boolean fota = false;

    /**
     * Bond-state receiver. A bond that goes from BONDING to BONDED resets the retry count and
     * returns the shared connect permit, so a Connect waiting in another adaptor can go ahead.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BuildConfig.DEBUG) Log.d(TAG, "onReceive for: " + device.getAddress() + " received by device: " + mDevice.getAddress() + " Action: "+ action);

            // Receivers get events from all devices, so filter out events for other devices
            if (!device.getAddress().equals(mDevice.getAddress())) {
                if (BuildConfig.DEBUG) Log.d(TAG, "Ignoring intents for: " + device.getAddress() + " received by device: " + mDevice.getAddress());
                return;
            }

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

                if (previousBondState == BluetoothDevice.BOND_BONDING && bondState == BluetoothDevice.BOND_BONDED) {
                    if (BuildConfig.DEBUG) Log.d(TAG, "Bonding complete for device:" + mDevice.getAddress());
                    mConnectRetry = 0;
                    if (BleCommunicationAdaptorImpl.mConnectSemaphore.availablePermits() == 0) {
                        BleCommunicationAdaptorImpl.mConnectSemaphore.release();
                    }
                }
                else if (bondState == BluetoothDevice.BOND_NONE) {
                    if (BuildConfig.DEBUG) Log.e(TAG, "Bonding failed for device:" + mDevice.getAddress());
                }
            }
        }
    };

    /**
     * Adapter power receiver. On STATE_OFF it clears the GATT reference, and it reports
     * DISCONNECTED only if the last connection callback said the link was connected.
     */
    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BuildConfig.DEBUG) Log.d(TAG, "onReceive - " + action);
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (BuildConfig.DEBUG) Log.d(TAG, "ACTION_STATE_CHANGED - " + state);
                if (state == BluetoothAdapter.STATE_OFF) {
                    mBluetoothGatt = null;
                    if (mDelegate != null && mConnectedState == BluetoothProfile.STATE_CONNECTED) {
                        // The report runs on a new thread, like the other state reports, instead
                        // of on the broadcast thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
                                if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected:" + mDevice.getAddress());
                                mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED;
                                mErrorDescription = "";
                                mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                            }
                        }).start();
                    }
                }
            }


        }
    };

    /**
     * Drives the connection sequence: connect, pause, discover services, enable notifications one
     * at a time, optionally request the MTU, then report CONNECTED. Its read and write callbacks
     * release the semaphores that the blocking caller methods wait on.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Notifying characteristics still to be enabled. The queue is rebuilt at each successful
        // discovery, and each onDescriptorWrite takes one from it.
        Queue<BluetoothGattCharacteristic> mNotifyCharacteristics;
        Queue<BluetoothGattCharacteristic> mReadCharacteristics;
        BluetoothGattCharacteristic mCurrReadRequest;

        // Enables the next queued notification, and onDescriptorWrite calls it again, so only one
        // descriptor write is outstanding at a time. When the queue is empty the connection is
        // complete. Without SEND2 or the FOTA data characteristic, CONNECTED is reported at once.
        // With either, an MTU of 517 is requested and onMtuChanged sends the report. With no
        // delegate registered, neither the report nor the MTU request happens.
        private void processNextNotify() {

            if (mNotifyCharacteristics.isEmpty()) {

                if (mDelegate != null) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            if (!mCharacteristics.containsKey(DataCharacteristicUuid.toString()) &&
                                    !mCharacteristics.containsKey(SEND2_UUID.toString())) {
                                if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connected ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
                                if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connected:" + mDevice.getAddress() + " " + mGlobalRef);

                                mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED;
                                mConnectRetry = 0;
                                mErrorDescription = "";
                                mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                            }
                            else {
                                // Set before requestMtu so that the flag is already true when
                                // onMtuChanged runs.
                                mMtuRequested = true;
                                if (mBluetoothGatt != null) {
                                    if (BuildConfig.DEBUG) Log.d(TAG, "requestMtu(517)");
                                    mBluetoothGatt.requestMtu(517);
                                } else {
                                    if (BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in processNextNotify 1. " + mDevice.getName() + " addr:" + mDevice.getAddress());
                                }

                            }
                        }
                    }).start();
                } // Thread
            } // if empty then no more notifications should be setup
            else {
        	    // Removed before the write, so the next onDescriptorWrite moves on to the
        	    // following characteristic.
        	    BluetoothGattCharacteristic charac = mNotifyCharacteristics.remove();

                if (mBluetoothGatt != null) {
                    mBluetoothGatt.setCharacteristicNotification(charac, true);
                    // setCharacteristicNotification only routes notifications to this client
                    // locally. The peripheral starts sending them once the CCCD value is written.
                    BluetoothGattDescriptor descriptor = charac.getDescriptor(CCCD);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    mBluetoothGatt.writeDescriptor(descriptor);
                } else {
                    if (BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in processNextNotify 2. " + mDevice.getName() + " addr:" + mDevice.getAddress());
                }
            }
        }

    // RECV2 notifications go byte by byte into the Receive2 frame parser. Every other notifying
    // characteristic is passed straight to the delegate with an empty service string, on the
    // callback thread.
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
                if (BuildConfig.DEBUG) Log.d(TAG, "onCharacteristicChanged ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
                if (BuildConfig.DEBUG) Log.d(TAG, "onCharacteristicChanged: " + mDevice.getAddress() + " " + characteristic.getUuid() + " value: " + encodeHex(data));

        if (characteristic.getUuid().equals(RECV2_UUID)) {
            processReceive2Notification(data);
        }
        else if (mDelegate != null) {
            mNotifyCharLock.lock();
            mDelegate.didUpdateValueFor(mGlobalRef, "", characteristic.getUuid().toString(), data);
            mNotifyCharLock.unlock();
        }
    };

    // Wakes the waiting Read whatever the status. Read then takes the value from the
    // characteristic object it passed to readCharacteristic.
    @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (BuildConfig.DEBUG) Log.d(TAG, "onCharacteristicRead ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
        if (BuildConfig.DEBUG) Log.d(TAG, "onCharacteristicRead: " + mDevice.getAddress() + " " + characteristic.getUuid() + " value: " + encodeHex(characteristic.getValue()));
        mReadCharSemaphore.release();
    };

    // A write completion on SEND or SEND2 pulls the next queued fragment. A completion on any
    // other characteristic wakes the waiting Write.
    @Override
    public void onCharacteristicWrite(
            BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (characteristic.getUuid().equals(SEND_UUID)) {
            SendNext();
        }
        else if (characteristic.getUuid().equals(SEND2_UUID)) {
            SendNext2();
        }
        else {
            mWriteCharSemaphore.release();
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (BuildConfig.DEBUG) Log.d(TAG, "onConnectionStateChange:" + mDevice.getAddress() + " State: " + newState + " Status: " + status);
        // Recorded so the adapter-off receiver can tell whether a connected link was lost.
        mConnectedState = newState;

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // An already bonded device returns the shared connect permit at once. An unbonded one
            // keeps it until the bond receiver sees bonding finish or the device finally
            // disconnects.
            if (mDevice.getBondState() == BluetoothDevice.BOND_BONDED &&
                    BleCommunicationAdaptorImpl.mConnectSemaphore.availablePermits() == 0) {
                BleCommunicationAdaptorImpl.mConnectSemaphore.release();
            }
            // params: tx PHY, rx PHY, PHY options
            gatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);

            try {
                if (BuildConfig.DEBUG) Log.d(TAG, "Sleeping before discoverServices for stability " + mDevice.getAddress());
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (BuildConfig.DEBUG) Log.d(TAG, "discoverServices: " + mDevice.getAddress());
            // If discovery cannot start, Disconnect_ reports DISCONNECTING and tears the link
            // down. readPhy below is still called, and its result is only logged in onPhyRead.
            if (!gatt.discoverServices()) {
                if (BuildConfig.DEBUG) Log.e(TAG, "Unable to discover services for device:" + mDevice.getAddress());
                Disconnect_(gatt);
            }
            gatt.readPhy();
        }
        else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // status is the raw GATT status code. Only the two codes checked while CONNECTING set
            // retry. The code checked while CONNECTED is only logged, and that disconnect then
            // takes the same path as any other.
            boolean retry = false;
            if (status == 8 && mState ==
				    BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED) /* Status 8 */ {
        		if (BuildConfig.DEBUG) Log.d(TAG, "Status 8 disconnect. " + mDevice.getAddress());
            }
            // Status 34 and 133 while connecting are retried
            else if (status == 34 && mState ==
                    BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTING) /* Status 34 */ {
				if (BuildConfig.DEBUG) Log.d(TAG, "Status 34 error. " + mDevice.getAddress());
                retry = true;
            }
            else if (status == 133 && mState ==
                    BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTING) /* Status 133 */ {
				if (BuildConfig.DEBUG) Log.d(TAG, "Status 133 error. " + mDevice.getAddress());
                // Bond state only adds a log line here. retry is set either way.
                if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    if (BuildConfig.DEBUG) Log.d(TAG, "Not bonded. " + mDevice.getAddress());
                }
                retry = true;
            }

            // Closes once under mGattLock, because Disconnect_ of a connecting client may close
            // the same GATT.
            mGattLock.lock();
            if (!mGattClosed) {
                 gatt.close();
                 mBluetoothGatt = null;
                 mGattClosed = true;
            }
            mGattLock.unlock();

            // Waits two seconds after the close before either reconnecting or reporting the
            // disconnect.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // With RETRY_COUNT 2, the first retryable failure raises mConnectRetry to 1 and
            // reconnects, and the second raises it to 2 and reconnects. The third finds 2 < 2
            // false, resets the count to 0 and reports DISCONNECTED.
            if (mConnectRetry < RETRY_COUNT && retry)
            {
                if (BuildConfig.DEBUG) Log.d(TAG, "Retry Connect " + (mConnectRetry + 1) + " " + mDevice.getAddress());
            	mConnectRetry++;
                // mBluetoothGatt is normally null after the close above, so ConnectGatt creates a
                // new client and clears mGattClosed.
                ConnectGatt();
            }
            else
            {
                if (mConnectRetry != 0 && BuildConfig.DEBUG) Log.d(TAG, "Retry Connect Failed " + mDevice.getAddress());
            	mConnectRetry = 0;
            	// Skipped when mState is already DISCONNECTED, so a disconnect that was reported
            	// elsewhere is not reported twice.
            	if (mDelegate != null && (mState != BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED))
	            {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
                            if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected:" + mDevice.getAddress());
    	                    mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED;
    	                    mErrorDescription = "";
                            mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);

                            // Returns the shared connect permit, which an unbonded device has held
                            // since Connect.
                            if (BleCommunicationAdaptorImpl.mConnectSemaphore.availablePermits() == 0) {
                                BleCommunicationAdaptorImpl.mConnectSemaphore.release();
                            }
                            // Release then drain leaves the count at zero and discards permits for
                            // unread frames. A Receive2 blocked in tryAcquire can take the
                            // released permit first, and it then sees mState DISCONNECTED and
                            // returns NOT_CONNECTED.
                            mReceiveSemaphore.release();
                            mReceiveSemaphore.drainPermits();

                            if (BuildConfig.DEBUG) Log.d(TAG, "Disconnected Connect Semaphore Permits: " + BleCommunicationAdaptorImpl.mConnectSemaphore.availablePermits() + " " + mDevice.getAddress());
                            if (BuildConfig.DEBUG) Log.d(TAG, "Disconnected Receive Semaphore Permits: " + mReceiveSemaphore.availablePermits() + " " + mDevice.getAddress());
                        }
                    }).start();
            }
            }
        }
    }

    // Every completed descriptor write, whatever its status, moves the notification chain on after
    // a 50 ms pause.
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
    		int status) {
        if (BuildConfig.DEBUG) Log.d(TAG, "onDescriptorWrite ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
        if (BuildConfig.DEBUG) Log.d(TAG, "onDescriptorWrite: " + mDevice.getAddress() + " " + descriptor.getCharacteristic().getUuid() + ":" + descriptor.getUuid() + " status:" + status);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    	processNextNotify();
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
     if (BuildConfig.DEBUG) Log.d(TAG, "onMtuChanged ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
     if (BuildConfig.DEBUG) Log.d(TAG, "onMtuChanged: " + mtu + " status: " + status);

    	// A failed request leaves mMtu unchanged, and the connection below still completes, so
    	// Send2 keeps its earlier fragment size.
    	if (status == BluetoothGatt.GATT_SUCCESS) {
    	    mMtu = mtu;
    	}

    	// Only an MTU change this class requested completes the connection. Other MTU callbacks
    	// just update mMtu.
    	if (mMtuRequested) {
    	    mMtuRequested = false;
            if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connected ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
            if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connected:" + mDevice.getAddress() + " " + mGlobalRef);

            // Unlike the other state reports, this one is made directly on the callback thread.
            mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED;
            if (!status8) {
                mErrorDescription = "";
                if (mDelegate != null) mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
            }
            else {
                status8 = false;
            }

            mConnectRetry = 0;
        }
    }

    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        if (BuildConfig.DEBUG) Log.d(TAG, "onPhyRead: txPhy =" + txPhy + " rxPhy = " + rxPhy + " status: " + status);

    }


    // On success, picks the main service or else the FOTA service, maps the characteristics it
    // needs, queues each notifying characteristic of the services used and starts the notification
    // chain. If a required service is missing, it disconnects. A failed discovery status is only
    // logged, and mState stays CONNECTING.
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (BuildConfig.DEBUG) Log.d(TAG, "onServicesDiscovered ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
        if (BuildConfig.DEBUG) Log.d(TAG, "onServicesDiscovered:" + mDevice.getAddress());
        if (status == BluetoothGatt.GATT_SUCCESS) {
        	
        	// Fresh queues each time, so nothing from an earlier connection is left behind.
        	mNotifyCharacteristics = new LinkedList<BluetoothGattCharacteristic>();
        	mReadCharacteristics = new LinkedList<BluetoothGattCharacteristic>();

            BluetoothGattService targetService =
                        gatt.getService(COBLE_SERVICE_UUID);

            if (targetService == null) {
                targetService =
                        gatt.getService(ServiceUuidDefault);
                if (targetService == null) {
                    if (BuildConfig.DEBUG) Log.e(TAG, "Can't find service: COBLE_SERVICE_UUID or FOTA_SERVICE_UUID" + mDevice.getAddress());
                    Disconnect_(gatt);
                    return;
                } else {
                    fota = true;
                }
            } else {
                fota = false;
            }
            // Cleared only after a usable service was found. The early return above leaves the
            // previous map in place.
            mCharacteristics.clear();
            if (BuildConfig.DEBUG) Log.d(TAG, "In FOTA:" + fota);
            if (fota) {

                mCharacteristics.put(DataCharacteristicUuid.toString(), targetService.getCharacteristic(DataCharacteristicUuid));
                mCharacteristics.put(DeviceIdCharacteristicUuid.toString(), targetService.getCharacteristic(DeviceIdCharacteristicUuid));
                mCharacteristics.put(BootloaderVersionCharacteristicUuid.toString(), targetService.getCharacteristic(BootloaderVersionCharacteristicUuid));
                mCharacteristics.put(BleStackVersionCharacteristicUuid.toString(), targetService.getCharacteristic(BleStackVersionCharacteristicUuid));
                mCharacteristics.put(ApplicationVersionCharacteristicUuid.toString(), targetService.getCharacteristic(ApplicationVersionCharacteristicUuid));
                mCharacteristics.put(BleStackBuildIdCharacteristicUuid.toString(), targetService.getCharacteristic(BleStackBuildIdCharacteristicUuid));
                mCharacteristics.put(EnterFotaCharacteristicUuid.toString(), targetService.getCharacteristic(EnterFotaCharacteristicUuid));

                // Write-without-response means the peripheral does not acknowledge each data
                // write. Android still calls onCharacteristicWrite, which for this characteristic
                // releases mWriteCharSemaphore.
                BluetoothGattCharacteristic characteristic = targetService.getCharacteristic(DataCharacteristicUuid);
                if (characteristic != null) {
                    targetService.getCharacteristic(DataCharacteristicUuid).setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
            }
            else {

                mCharacteristics.put(VOLUME_UUID.toString(), targetService.getCharacteristic(VOLUME_UUID));
                mCharacteristics.put(AUXATT_UUID.toString(), targetService.getCharacteristic(AUXATT_UUID));
                mCharacteristics.put(MICATT_UUID.toString(), targetService.getCharacteristic(MICATT_UUID));
                mCharacteristics.put(MEMORY_UUID.toString(), targetService.getCharacteristic(MEMORY_UUID));
                mCharacteristics.put(EC_MEMORY_UUID.toString(), targetService.getCharacteristic(EC_MEMORY_UUID));
                mCharacteristics.put(EVENT_UUID.toString(), targetService.getCharacteristic(EVENT_UUID));
                mCharacteristics.put(MEMORY_INFO_UUID.toString(), targetService.getCharacteristic(MEMORY_INFO_UUID));
                mCharacteristics.put(STREAM_CONFIG_UUID.toString(), targetService.getCharacteristic(STREAM_CONFIG_UUID));
                mCharacteristics.put(SEND_UUID.toString(), targetService.getCharacteristic(SEND_UUID));
                mCharacteristics.put(RECV_UUID.toString(), targetService.getCharacteristic(RECV_UUID));
                // SEND2 and RECV2 are added only when present, so SupportV2 and processNextNotify
                // can tell whether the device has the second protocol.
                if (targetService.getCharacteristic(SEND2_UUID) != null) {
                    mCharacteristics.put(SEND2_UUID.toString(), targetService.getCharacteristic(SEND2_UUID));
                }
                if (targetService.getCharacteristic(RECV2_UUID) != null) {
                    mCharacteristics.put(RECV2_UUID.toString(), targetService.getCharacteristic(RECV2_UUID));
                }
                if (targetService.getCharacteristic(SEND2_UUID) != null) {
                    // SEND2 writes use no response. Their onCharacteristicWrite still arrives and
                    // drives SendNext2.
                    targetService.getCharacteristic(SEND2_UUID).setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
            }

            // Tests only the NOTIFY bit, so characteristics that only indicate are not queued.
            for (BluetoothGattCharacteristic characteristic :
                    targetService.getCharacteristics()) {
        		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) ==
        				BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
            		mNotifyCharacteristics.add(characteristic);
            	}
            }

            // FOTA mode needs neither the battery nor the device-information service, so the chain
            // starts at once.
            if (fota) {
                processNextNotify();
            }
            else {

                targetService =
                        gatt.getService(BATTERY_SERVICE_UUID);
                if (targetService == null) {
                    if (BuildConfig.DEBUG) Log.e(TAG, "Can't find service: BATTERY_SERVICE_UUID " + mDevice.getAddress());
                    Disconnect_(gatt);
                    return;
                }

                BluetoothGattCharacteristic charac =
                        targetService.getCharacteristic(BATTERY_LEVEL_UUID);
                // Outside FOTA mode, a missing battery level ends the connection just as a missing
                // battery service does.
                if (charac == null) {
                    if (BuildConfig.DEBUG) Log.e(TAG, "Can't find characteristics for: BATTERY_SERVICE_UUID " + mDevice.getAddress());
                    Disconnect_(gatt);
                    return;
                }
                mCharacteristics.put(BATTERY_LEVEL_UUID.toString(), targetService.getCharacteristic(BATTERY_LEVEL_UUID));
                for (BluetoothGattCharacteristic characteristic :
                        targetService.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) ==
                            BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                        mNotifyCharacteristics.add(characteristic);
                    }
                }

                // Its notifying characteristics join the queue after those of the main and battery
                // services, so they are enabled last.
                targetService =
                        gatt.getService(DIS_SERVICE_UUID);
                if (targetService == null) {
                    if (BuildConfig.DEBUG) Log.e(TAG, "Can't find service: DIS_SERVICE_UUID " + mDevice.getAddress());
                    Disconnect_(gatt);
                    return;
                }

                mCharacteristics.put(MAN_NAME_UUID.toString(), targetService.getCharacteristic(MAN_NAME_UUID));
                mCharacteristics.put(MODEL_NUM_UUID.toString(), targetService.getCharacteristic(MODEL_NUM_UUID));
                mCharacteristics.put(SERIAL_NUM_UUID.toString(), targetService.getCharacteristic(SERIAL_NUM_UUID));
                mCharacteristics.put(HARDWARE_REV_UUID.toString(), targetService.getCharacteristic(HARDWARE_REV_UUID));
                for (BluetoothGattCharacteristic characteristic :
                        targetService.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) ==
                            BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                        mNotifyCharacteristics.add(characteristic);
                    }
                }

                processNextNotify();
            }
        } else {
            if (BuildConfig.DEBUG) Log.w(TAG, "Unable to discover services for device: " + mDevice.getAddress() + " status: " + status);
        }
    }
};

    /**
     * TX while fragments remain in mTxData. The state goes back to IDLE when the last fragment is
     * handed to a write, so the next write callback releases mSendSemaphore.
     */
    public static enum TxState {
    	TX_STATE_IDLE,
    	TX_STATE_TX
    }

    /**
     * Fragments waiting to be written. Each Send or Send2 replaces the whole queue, so a second
     * send started before the first finishes would replace the first's fragments.
     */
    private Queue<byte[]> mTxData;
    private TxState mTxState;

    /**
     * Packs a first-protocol fragment header: bits 3 to 7 hold the length (0 to 31), bit 1 marks
     * the last fragment and bit 0 the first. Example: length 18, first and last gives (18 << 3) |
     * 2 | 1 = 147, the byte 0x93.
     */
    private byte SendControlByte(int length, boolean first, boolean last) {
        return (byte) ((length & LENGTH_MASK) << LENGTH_SHIFT |
                       (last  ? LAST : 0) |
                       (first ? FIRST : 0));
    }

    /**
     * Send calls it first, and each SEND write callback calls it again. In TX it writes the next
     * fragment, and a callback that arrives in IDLE releases mSendSemaphore. With n fragments
     * there are n writes, and the n-th callback does the release.
     */
    private void SendNext() {
        if (mTxState != TxState.TX_STATE_IDLE)
        {
			 BluetoothGattCharacteristic charac = mCharacteristics.get(SEND_UUID.toString());
			 charac.setValue(mTxData.remove());
			 if (mTxData.isEmpty()) mTxState = TxState.TX_STATE_IDLE;
             if (mBluetoothGatt != null) {
                 // A rejected write starts a disconnect. No callback then arrives to release
                 // mSendSemaphore, so Send waits out its timeout.
                 if (!mBluetoothGatt.writeCharacteristic(charac)) {
                     if (BuildConfig.DEBUG) Log.e(TAG, "writeCharacteristic: " + charac.getUuid() + " failed for " + mDevice.getAddress());
                     Disconnect();
                 }
             } else {
                 if (BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in SendNext. " + mDevice.getName() + " addr:" + mDevice.getAddress());
             }
        }
        else
        {
            mSendSemaphore.release();
        }
    }

    /**
     * Same chain as SendNext, over the SEND2 characteristic and started by Send2.
     */
    private void SendNext2() {
        if (mTxState != TxState.TX_STATE_IDLE)
        {
            BluetoothGattCharacteristic charac = mCharacteristics.get(SEND2_UUID.toString());
            charac.setValue(mTxData.remove());
            if (mTxData.isEmpty()) mTxState = TxState.TX_STATE_IDLE;
            if (mBluetoothGatt != null) {
                if (!mBluetoothGatt.writeCharacteristic(charac)) {
                    if (BuildConfig.DEBUG) Log.e(TAG, "writeCharacteristic: " + charac.getUuid() + " failed for " + mDevice.getAddress());
                    Disconnect();
                }
            } else {
                if (BuildConfig.DEBUG) Log.e(TAG, "BluetoothGatt is null in SendNext2. " + mDevice.getName() + " addr:" + mDevice.getAddress());
            }
        }
        else
        {
            mSendSemaphore.release();
        }
    }

    /**
     * Formats bytes as two-digit lowercase hex separated by single spaces, for debug logs.
     * Example: {0x0A, (byte) 0xFF} gives "0a ff", and a negative byte prints as its unsigned
     * value.
     */
    private static String encodeHex(byte[] bytes)
    {

        if (bytes == null) return "<null>";

        String fmt = "%02x";
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            sb.append(String.format(fmt, aByte));
            fmt = " %02x";
        }
        return sb.toString();
    }

    /**
     * Field layout used by SendControlByte: a five-bit length shifted up by three, with the FIRST
     * and LAST flags in the low bits.
     */
    private static final int LENGTH_MASK = 0x1F;
    private static final int LENGTH_SHIFT = 3;
    private static final int LAST     = 0x02;
    private static final int FIRST    = 0x01;

    /**
     * SYNC discards bytes until a zero delimiter. RX collects non-zero bytes until the next zero
     * ends a frame.
     */
    public enum RxState {
        RX_STATE_SYNC,
        RX_STATE_RX,
    }

    private RxState mRxState = RxState.RX_STATE_SYNC;
    private byte[] mRxData;
    /**
     * Completed frames, still COBS-encoded. A concurrent queue is used because the notification
     * callback adds to it while the Receive2 caller polls it.
     */
    private final Queue<byte[]> mRxFrames = new ConcurrentLinkedQueue<>();
    /**
     * Working buffer for the frame being assembled, filled up to mRxIdx. It is replaced rather
     * than cleared, so frames already copied out stay intact.
     */
    private byte[] mRxFrame = new byte[1510];
    private int mRxIdx = 0;

    /**
     * Parser state is kept in fields, so a frame split across several RECV2 notifications is
     * joined. Example: the bytes 00 05 31 32 00 move the parser to RX at the first zero, collect
     * 05 31 32, and queue a three-byte frame at the second zero. The parser stays in RX, so that
     * closing zero also opens the next frame.
     */
    private void processReceive2Notification(byte[] notificationBytes)
    {
        for (byte b : notificationBytes) {
            switch (mRxState) {
                case RX_STATE_SYNC:
                    if (b == 0x00) {
                        mRxState = RxState.RX_STATE_RX;
                    }
                    break;
                case RX_STATE_RX:
                    if (b != 0x00) {
                        // A frame longer than 1510 bytes is dropped along with the byte that
                        // overflowed it. The parser then waits for a new zero.
                        if (mRxIdx < mRxFrame.length) {
                            mRxFrame[mRxIdx++] = b;
                        }
                        else {
                            // Too long
                            mRxState = RxState.RX_STATE_SYNC;
                            mRxIdx = 0;
                            mRxFrame = new byte[1510];
                        }
                    }
                    else {
                        // Each completed frame is queued and adds one permit for Receive2.
                        byte[] rxData = Arrays.copyOf(mRxFrame, mRxIdx);
                        mRxFrame = new byte[1510];
                        mRxIdx = 0;
                        // Two zeros in a row give an empty frame, which is skipped without a
                        // permit.
                        if (rxData.length > 0) {
                            mRxFrames.add(rxData);
                            mReceiveSemaphore.release();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reports CONNECTING, waits up to 15 seconds for the shared connect permit, then connects
     * whether or not it got the permit. Without a registered delegate it does nothing at all.
     */
    public void Connect() {
    	if (mDelegate != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connecting ThreadID:" + Thread.currentThread().getId() + " Tid:" + android.os.Process.myTid());
                    if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Connecting:" + mDevice.getAddress());
                    mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTING;
                    mErrorDescription = "";
                    mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);

                    try {
                        BleCommunicationAdaptorImpl.mConnectSemaphore.tryAcquire(15, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                    }

                    ConnectGatt();
                }
            }).start();
    	}
    }

    /**
     * With no client, creates one with autoConnect false over LE transport and clears mGattClosed.
     * Otherwise it calls connect on the existing client. Either way it then asks for high
     * connection priority. If connectGatt throws IllegalArgumentException, it returns without a
     * client.
     */
    private void ConnectGatt() {
        if (mBluetoothGatt == null) {
            if (mContext != null) {
                try {
                    if (BuildConfig.DEBUG) Log.d(TAG, "Calling connectGatt M " + mDevice.getAddress());
                    mBluetoothGatt = mDevice.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                    mGattClosed = false;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return;
                }
            }
            else {
                if (BuildConfig.DEBUG) Log.e(TAG, "Context is null in ConnectGatt. " + mDevice.getName() + " addr:" + mDevice.getAddress());
            }
        }
        else {
            if (BuildConfig.DEBUG) Log.d(TAG, "Gatt exists. Calling connect. " + mDevice.getAddress());
            mBluetoothGatt.connect();
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
    }

    /**
     * Closes the GATT without clearing the reference, unregisters both receivers and releases the
     * handle. Android's unregisterReceiver throws for a receiver that is not registered, so a
     * second Delete would throw.
     */
    public void Delete() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mGattClosed = true;
        }
    	if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mContext.unregisterReceiver(mBluetoothReceiver);
    	}
        BleBridge.BleCommunicationAdaptor_DeleteGlobalRef(mGlobalRef);
        Log.d(TAG, "Delete: " + mGlobalRef + " " + mDevice.getAddress());
    }

    public void Disconnect() {
        Disconnect_(mBluetoothGatt);
    }

    /**
     * Reports DISCONNECTING and disconnects the given client. If the state before the call was
     * CONNECTING, the client is also closed here and DISCONNECTED is reported. From CONNECTED, the
     * close and final report come from onConnectionStateChange. The two 100 ms sleeps block the
     * caller, which is the GATT callback thread when discovery fails.
     */
    private void Disconnect_(BluetoothGatt gatt) {
        mPreviousState = mState;
        if (mDelegate != null && (mPreviousState != BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnecting ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
                    if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnecting:" + mDevice.getAddress());
                    mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTING;
                    mErrorDescription = "";
                    mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);
                }
            }).start();
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    	// A null client is logged, and nothing more happens after the DISCONNECTING report.
    	if (gatt == null) {
            if (BuildConfig.DEBUG) Log.e(TAG, "Disconnect called without corresponding Connect for " + mDevice.getAddress());
    	}
    	else {
            gatt.disconnect();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A gatt that was still connecting is closed here and reported as disconnected
    		if (mPreviousState == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTING) {

                mGattLock.lock();
                if (!mGattClosed) {
                    gatt.close();
                    mBluetoothGatt = null;
                    mGattClosed = true;
                }
                mGattLock.unlock();

                // mState may already be DISCONNECTING from the thread started above, which still
                // passes this check.
                if (mDelegate != null && (mState != BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
                            if (BuildConfig.DEBUG) Log.d(TAG, "didUpdateState Disconnected:" + mDevice.getAddress());
                            mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED;
                            mErrorDescription = "";
                            mDelegate.didUpdateState(mGlobalRef, mState, mErrorDescription);

                            if (BleCommunicationAdaptorImpl.mConnectSemaphore.availablePermits() == 0) {
                                BleCommunicationAdaptorImpl.mConnectSemaphore.release();
                            }
                        }
                    }).start();
                }

    		}
    	}
    }

    public String GetErrorDescription() {
        return mErrorDescription;
    }

    public BleCommunicationAdaptorState GetState() {
        return mState;
    }

    /**
     * The device address. equals also compares adaptors by it.
     */
    public String Identity() {
        return mDevice.getAddress();
    }

    public byte[] ManufacturingData() {
    	return mMd;
    }

    public String Name() {
    	return mDevice.getName();
    }

    /**
     * Blocking read: starts readCharacteristic and waits up to 25 seconds for
     * onCharacteristicRead. A UUID that discovery did not map returns CHAR_DISABLED. serviceUuid
     * only appears in messages, because lookup uses the characteristic alone.
     */
    public BleResult Read(String serviceUuid, String characteristic) {
        if (mState != BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED)
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Read - Not connected");

        // Lowercasing matches the map keys, so an uppercase UUID string finds the same entry.
        if (mCharacteristics.containsKey(characteristic.toLowerCase())) {
        	BluetoothGattCharacteristic charac =
            		(BluetoothGattCharacteristic) mCharacteristics.get(characteristic.toLowerCase());
            if (mBluetoothGatt != null) {
                mBluetoothGatt.readCharacteristic(charac);
            } else {
                if (BuildConfig.DEBUG)
                    Log.e(TAG, "BluetoothGatt is null in Read. " + mDevice.getName() + " addr:" + mDevice.getAddress());
            }
            try {
				if (mReadCharSemaphore.tryAcquire(25, TimeUnit.SECONDS)) {
					// semaphore acquired - read done
					return new BleResult(BleResult.BleResultEnum.BLE_RESULT_READ_DONE,
    									 charac.getValue());
				}
				else {
					return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
				}
			} catch (InterruptedException e) {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Read for service: " + serviceUuid + " characteristic: " + characteristic + " - interrupted");
			}
        }

        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_CHAR_DISABLED, "Unknown service: " + serviceUuid + " characteristic: " + characteristic);
    }

    /**
     * Gathers exactly plen bytes through repeated RECV reads, appending each read in order and
     * dropping the excess of the last one. Example: plen 50 with 20-byte reads copies 20, 20, then
     * 10 of the third read. Any result other than READ_DONE is returned at once, and the partial
     * payload is discarded. With plen 0 no read is made.
     */
    public BleResult Receive(int plen) {
       byte payload[] = new byte[plen];
       int roffs = 0;
       int rlen;

       while (roffs < plen)
       {
           BleResult result = Read(COBLE_SERVICE_UUID.toString(), RECV_UUID.toString());
           switch (result.result)
           {
               case BLE_RESULT_READ_DONE:
                   rlen = Math.min(plen - roffs, result.data.length);
                   System.arraycopy(result.data, 0, payload, roffs, rlen);
                   roffs += rlen;
                   break;
               default:
                    if (BuildConfig.DEBUG) Log.e(TAG, "Recv error: " + result.result);
               return result;
           }
       }

        if (BuildConfig.DEBUG) Log.d(TAG, "Recv: " + encodeHex(payload));
        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_READ_DONE, payload);
    }

    /**
     * Waits up to 10 seconds for a frame permit, takes the oldest queued frame, COBS-decodes it
     * and checks it with CRC32C.verify. The last four decoded bytes hold the 32-bit checksum and
     * are dropped before the payload is returned.
     */
    public BleResult Receive2() {
        if (BuildConfig.DEBUG) Log.d(TAG, "Receive2 ThreadID:" + Thread.currentThread().getId() + " Tid:" +  android.os.Process.myTid());
        if (mState != BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED)
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Receive2 - Not connected");

        try {
            if (mReceiveSemaphore.tryAcquire(10, TimeUnit.SECONDS)) {
                // The permit released on the final-disconnect path arrives here with mState
                // DISCONNECTED.
                if (mState == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED) {
                    if (BuildConfig.DEBUG) Log.d(TAG, "Receive2 ThreadID:" + Thread.currentThread().getId() + " No longer connected");
                    return new BleResult(BleResult.BleResultEnum.BLE_RESULT_NOT_CONNECTED);
                }
                mRxData = mRxFrames.poll();
                byte[] decoded = mRxData == null ? null : COBS.decode(mRxData);
                // A permit without a frame, an empty decode or a checksum mismatch all return
                // ERROR. The frame is used up in each case.
                if (decoded == null || decoded.length <= 0 || !CRC32C.verify(decoded)) {
                    return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Receive2 - bad received frame");
                } else {
                    decoded = Arrays.copyOf(decoded, decoded.length - 4);
                    return new BleResult(BleResult.BleResultEnum.BLE_RESULT_READ_DONE, decoded);
                }
            } else {
                if (BuildConfig.DEBUG) Log.d(TAG, "Receive2 ThreadID:" + Thread.currentThread().getId() + " Timed out");
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
            }
        } catch (InterruptedException e) {
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Receive2 - interrupted");
        }
    }

    /**
     * Connect does nothing without a delegate, so this must be called before Connect.
     */
    public void RegisterDelegate(BleCommunicationAdaptorDelegate del) {
        mDelegate = del;
    }

    public int Rssi() {
        return mRssi;
    }

    /**
     * Splits the payload for the first protocol. The first fragment is a control byte, the service
     * byte and up to 18 payload bytes. Later fragments are a control byte and up to 19 bytes. Then
     * it waits up to 5 seconds for the write chain. Example: 40 bytes gives fragments carrying 18,
     * 19 and 3 bytes. The first header's length is 0 because 40 exceeds 18, and only the last
     * fragment has LAST set.
     */
    public BleResult Send(byte service, byte[] payload) {
        if (BuildConfig.DEBUG) Log.d(TAG, "Send cmd: " + service + " data: " + encodeHex(payload));

        mTxData = new LinkedList<byte[]>();

        int frameSize = Math.min(18,  payload.length);
        byte[] frameArray = new byte[frameSize + 2];
        // A payload of 18 bytes or fewer fits in one fragment marked both first and last. An empty
        // payload still sends a two-byte fragment with length 0.
        frameArray[0] = SendControlByte(payload.length <= 18 ? payload.length : 0, true, payload.length == frameSize);
        frameArray[1] = service;
        System.arraycopy(payload, 0, frameArray, 2, frameSize);
        mTxData.add(frameArray);

        // frameSize is reused as the end index of each later fragment and becomes the next start.
        for (int si = frameSize; si < payload.length; si = frameSize) {
            frameSize = si + 19 < payload.length ? si + 19 : payload.length;
            byte[] fragment = new byte[frameSize - si + 1];
            fragment[0] = SendControlByte(frameSize - si, false, payload.length == frameSize);
            System.arraycopy(payload, si, fragment, 1, frameSize - si);

            if (BuildConfig.DEBUG) Log.d(TAG, "Fragment Array: " + encodeHex(fragment));
            if (BuildConfig.DEBUG) Log.d(TAG, "Index: " + si);
            if (BuildConfig.DEBUG) Log.d(TAG, "End: " + frameSize);

            mTxData.add(fragment);
        }

        mTxState = TxState.TX_STATE_TX;

        SendNext();
        try {
            if (mSendSemaphore.tryAcquire(5, TimeUnit.SECONDS)) {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_WRITE_DONE);
            } else {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
            }
        } catch (InterruptedException e) {
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Send - interrupted");
        }
    }

    /**
     * Frames COBS(payload followed by its CRC32C) between zero delimiters, splits the result into
     * fragments of MTU minus 3 bytes and waits up to 25 seconds for the write chain. Example at
     * the default MTU of 23: 100 bytes become a 104-byte checksummed block. If COBS makes that 105
     * bytes, the framed array is 107 bytes, sent as five 20-byte fragments and one of 7.
     */
    public BleResult Send2(byte[] payload) {
        if (mState != BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED)
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Send - Not connected");

        if (payload.length > SEND_MAX)
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Send2 - too long");

        // The receive parser is reset before each send. The reply is then parsed from the sync
        // state, and no partial frame from earlier traffic is joined to it. Frames and permits
        // left from earlier traffic are discarded.
        mRxState = RxState.RX_STATE_SYNC;
        // A new buffer replaces the old one, so a frame still held by an earlier reference is left
        // unchanged.
        mRxFrame = new byte[1510];
        mRxIdx = 0;
        mReceiveSemaphore.drainPermits();
        mRxFrames.clear();

        mTxData = new LinkedList<byte[]>();
        // Packet payload is the ATT MTU minus the 3 byte ATT header
        int packetDataSize = mMtu - 3;

        byte[] frame = COBS.encode(CRC32C.concat(payload, CRC32C.crc32c_bytes(payload)));
        // The two extra slots stay zero, one at index 0 and one at the end, so the encoded frame
        // sits between the delimiters the receiving parser syncs on.
        byte[] frameArray = new byte[frame.length + 2];
        Arrays.fill(frameArray, (byte) 0);
        System.arraycopy(frame, 0, frameArray, 1, frame.length);

        int frameSize = frameArray.length;
        int start = 0;
        // The last fragment may be shorter. end is capped at frameSize, so the loop stops exactly
        // at the end of the array.
        int end = start + packetDataSize > frameSize ? frameSize : start + packetDataSize;

        while (start < frameSize) {
            byte[] fragment = Arrays.copyOfRange(frameArray, start, end);
            mTxData.add(fragment);
            start = end;
            end = start + packetDataSize > frameSize ? frameSize : start + packetDataSize;
        }

        // Set before SendNext2 so the first call writes a fragment instead of releasing
        // mSendSemaphore at once.
        mTxState = TxState.TX_STATE_TX;

        SendNext2();

        try {
            if (mSendSemaphore.tryAcquire(25, TimeUnit.SECONDS)) {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_WRITE_DONE);
            } else {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
            }
        } catch (InterruptedException e) {
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Send - interrupted");
        }
    }

    // Send2MTU returns the max. payload size of a single Send2 packet.
    public int Send2MTU() {
        return mMtu - 3;
    }

    /**
     * True only when SEND2 was present at the last discovery of the main service.
     */
    public boolean SupportV2() {
        return mCharacteristics.containsKey(SEND2_UUID.toString());
    }

    /**
     * Blocking write with the same lookup rules and 25-second timeout as Read. It completes when
     * onCharacteristicWrite arrives for any characteristic other than SEND and SEND2.
     */
    public BleResult Write(String serviceUuid, String characteristic, byte[] value) {
        if (mState != BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED)
            return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Write - Not connected");

        if (mCharacteristics.containsKey(characteristic.toLowerCase())) {
        	BluetoothGattCharacteristic charac =
            		(BluetoothGattCharacteristic) mCharacteristics.get(characteristic.toLowerCase());
        	charac.setValue(value);
            if (mBluetoothGatt != null) {
                mBluetoothGatt.writeCharacteristic(charac);
            } else {
                if (BuildConfig.DEBUG)
                    Log.e(TAG, "BluetoothGatt is null in Write. " + mDevice.getName() + " addr:" + mDevice.getAddress());
            }

            try {
				if (mWriteCharSemaphore.tryAcquire(25, TimeUnit.SECONDS)) {
					// semaphore acquired - write done
					return new BleResult(BleResult.BleResultEnum.BLE_RESULT_WRITE_DONE);
				}
				else {
					return new BleResult(BleResult.BleResultEnum.BLE_RESULT_TIMED_OUT);
				}
			} catch (InterruptedException e) {
                return new BleResult(BleResult.BleResultEnum.BLE_RESULT_ERROR, "Write for service: " + serviceUuid + " characteristic: " + characteristic + " - interrupted");
			}
        }

        return new BleResult(BleResult.BleResultEnum.BLE_RESULT_CHAR_DISABLED, "Unknown service: " + serviceUuid + " characteristic: " + characteristic);
    }

    /**
     * Starts DISCONNECTED with a null error description, gets the handle from BleBridge and
     * registers both receivers on the given context. Delete undoes the registrations and releases
     * the handle.
     */
    public BleCommunicationAdaptorImpl(Context context,
                                       BluetoothDevice device,
                                       int rssi,
                                       byte[] mfgData) {
        mContext = context;
        mDevice = device;
        mRssi = rssi;
        mMd = mfgData;
        mState = BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED;
		mConnectedState = BluetoothProfile.STATE_DISCONNECTED;
        mErrorDescription = null;
        mGlobalRef = BleBridge.BleCommunicationAdaptor_NewGlobalRef(this);

        Log.d(TAG, "BleCommunicationAdaptorImpl: " + mGlobalRef + " " + mDevice.getAddress());

        context.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        context.registerReceiver(mBluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BleCommunicationAdaptorImpl)) return false;
        BleCommunicationAdaptorImpl that = (BleCommunicationAdaptorImpl) other;
        return this.Identity().equals(that.Identity());
    }

    public long globalRef() {
        return mGlobalRef;
    }

    /**
     * Uses the device's hash. BluetoothDevice equality is based on the address, so this agrees
     * with equals.
     */
    @Override
    public int hashCode() {
        return mDevice.hashCode();
    }
}
