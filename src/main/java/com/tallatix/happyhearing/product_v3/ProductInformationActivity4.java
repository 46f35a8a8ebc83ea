/*
 * Shows a product information screen with the phone's device name, Android version, CPU, RAM and
 * storage from SystemUtil. It also shows the app version and, for each connected hearing-aid port,
 * a firmware version read through AppManager4. onCreate fills every field once. While the screen
 * is resumed it stays registered on the default EventBus, so a disconnection opens a one-button
 * dialog whose OK button returns to MainActivity. The back key, the back gesture and the back icon
 * all just finish the activity. In demo or registered mode, fixed version strings replace the
 * firmware reads.
 */
package com.tallatix.happyhearing.product_v3;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.base.MyApplication;
import com.tallatix.happyhearing.databinding.ActivityProductInformationBinding;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.MessageEvent;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v3.manager.AppManager4;
import com.tallatix.happyhearing.utils.SystemUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.device.Product;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductInformationActivity4 extends BaseActivity {

    private static final String TAG = ProductInformationActivity4.class.getSimpleName();
    private ActivityProductInformationBinding binding;

    /**
     * Enabled from construction, so every back press reaches this callback and simply closes the
     * screen.
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            finish();
        }
    };

    /**
     * BLE Version V1.0.00
     */
    public String bleVersion = "V1.0.00";

    /**
     * Holds the last DSP version read by readFirmWareVersion. When both ears are read, left and
     * then right, this field and bleVersion end up holding the right-ear values.
     */
    public String dspVersion = "0.0.1";

    /**
     * The dialog is dismissed for any button, but only btnDialogOK goes on to MainActivity.
     */
    private final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DialogFactory.getDialog().dismiss();
            if (v.getId() == R.id.btnDialogOK) {
                startMainActivity();
            }
        }
    };

    /**
     * Only the connected and disconnected states are handled; any other state is ignored. A
     * connection is only logged, while a disconnection asks the user to reconnect.
     */
    private void DoConnectEvent(ConnectionEvent event) {
        final int state = event.getState();
        // 2 = connected, 0 = disconnected
        if (state == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Connected");

        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Disconnected");
            DialogFactory.showDialogOneButton(ProductInformationActivity4.this, getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);

        }
    }

    /**
     * Copies both versions from the port's Product into the fields and logs each one. It returns
     * them as BLE version, two spaces, "V", then DSP version. For example, "V1.0.00" and "0.0.1"
     * become "V1.0.00  V0.0.1", and an empty DSP version leaves a trailing "V".
     */
    private String readFirmWareVersion(EnumDevicePort portEnum) {
        Product product = AppManager4.getInstance(this).getHearingAidManager(portEnum).product;
        bleVersion = product.wirelessControl.BleVersion;
        if (bleVersion.isEmpty()) {
            LogUtil.e(TAG, "BLE Version is empty!!!");
        } else {
            LogUtil.e(TAG, bleVersion);
        }
        dspVersion = product.productInfo.DspVersion;
        if (dspVersion.isEmpty()) {
            LogUtil.e(TAG, "DSP Version is empty!!!");
        } else {
            LogUtil.e(TAG, dspVersion);
        }
        return bleVersion + "  V" + dspVersion;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityProductInformationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Passing this activity as the LifecycleOwner ties the callback's removal to the
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        binding.productInfoIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.txtDeviceName.setText(SystemUtil.getDeviceName());
        binding.txtAndroidVersion.setText(SystemUtil.getSystemVersion());
        // The CPU_info format receives the hardware name first and the core count second.
        binding.txtProcessor.setText(String.format(getResources().getString(R.string.CPU_info), SystemUtil.getHardware(), SystemUtil.getNumberOfCPUCores()));
        binding.txtRam.setText(SystemUtil.getRAM(this) + " GB");
        binding.txtInternalStorage.setText(SystemUtil.getROM(this));

        // Registered builds show fixed version strings and reveal the full-version row. Other
        // builds hide that row and show the installed versionName and versionCode, for example
        // "1.2 (Build 5)".
        if (MyApplication.isRegistered) {
            binding.txtAppVersion.setText(getString(R.string.registered_version_1));
            binding.txtFullVersionText.setVisibility(View.VISIBLE);
            binding.txtFullVersion.setVisibility(View.VISIBLE);
            binding.txtFullVersion.setText(getString(R.string.registered_full_version_1));
        } else {
            //注册之前版本
            try {
                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                binding.txtAppVersion.setText(info.versionName + " (Build " + info.versionCode + ")");
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the app-version text keeps whatever the layout set.
                e.printStackTrace();
            }
            binding.txtFullVersionText.setVisibility(View.GONE);
            binding.txtFullVersion.setVisibility(View.GONE);
        }

        // Demo mode fills both sides with the fixed string and never reads from AppManager4.
        if (FittingActivity4.isDemo) {
            binding.tvFirmwareVersionL.setText(getString(R.string.registered_version_1));
            binding.tvFirmwareVersionR.setText(getString(R.string.registered_version_1));
        } else {
            //getting two OR one of them connected port's firmware version.
            switch (AppManager4.getInstance(this).existingPort) {
                case Left:
                    binding.llFirmwareR.setVisibility(View.GONE);
                    if (MyApplication.isRegistered) {
                        binding.tvFirmwareVersionL.setText(getString(R.string.registered_version_1));
                    } else {
                        binding.tvFirmwareVersionL.setText(readFirmWareVersion(EnumDevicePort.Left));
                    }
                    break;
                case Right:
                    binding.llFirmwareL.setVisibility(View.GONE);
                    if (MyApplication.isRegistered) {
                        binding.tvFirmwareVersionR.setText(getString(R.string.registered_version_1));
                    } else {
                        binding.tvFirmwareVersionR.setText(readFirmWareVersion(EnumDevicePort.Right));
                    }
                    break;
                case Both:
                    if (MyApplication.isRegistered) {
                        binding.tvFirmwareVersionL.setText(getString(R.string.registered_version_1));
                        binding.tvFirmwareVersionR.setText(getString(R.string.registered_version_1));
                    } else {
                        binding.tvFirmwareVersionL.setText(readFirmWareVersion(EnumDevicePort.Left));
                        binding.tvFirmwareVersionR.setText(readFirmWareVersion(EnumDevicePort.Right));
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Delivered on the main thread, so the dialog can be shown directly. MessageEvents that are
     * not ConnectionEvents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event instanceof ConnectionEvent) {
            ConnectionEvent connectionEvent = (ConnectionEvent) event;
            DoConnectEvent(connectionEvent);
        }
    }

    /**
     * While the screen is paused, disconnections raise no dialog; onResume registers again. The
     * isRegistered checks keep register and unregister calls paired, because EventBus rejects
     * registering the same subscriber twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause: ");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a new
     * one, then this screen is finished.
     */
    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
