/*
 * Shows an information screen about the phone and the hearing aid: device name, Android version,
 * CPU, RAM and storage from SystemUtil, the app version, and firmware versions for whichever ears
 * AppManager reports as present. When MyApplication.isRegistered is set, or in demo mode, fixed
 * registered strings replace the package version and the firmware reads. While resumed, the
 * activity is subscribed on the default EventBus, and a disconnection event opens a one-button
 * dialog whose OK returns to MainActivity. The back key, the back gesture and the back icon all
 * simply finish the screen.
 */
package com.tallatix.happyhearing.product_v22;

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
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.utils.SystemUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.device.Product;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductInformationActivity extends BaseActivity {
    private static final String TAG = ProductInformationActivity.class.getSimpleName();
    private ActivityProductInformationBinding binding;
    /**
     * Hold the last values read by readFirmWareVersion; when both ears are present the right ear's
     * values remain here after onCreate, because it is read second.
     */
    public String bleVersion = "V1.0.0";
    public String dspVersion = "0.0.1";

    /**
     * Shared with the disconnect dialog: any button dismisses the dialog, but only the OK button
     * id leads on to startMainActivity.
     */
    private final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogFactory.getDialog().dismiss();
            if (v.getId() == R.id.btnDialogOK) {
                ProductInformationActivity.this.startMainActivity();
            }
        }
    };

    /**
     * Created enabled (true), so it takes over back handling from the start; it only finishes,
     * with no extra step before closing.
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");

            finish();
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityProductInformationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Passing this activity as lifecycle owner ties the callback to the activity's lifecycle,
        // so it is dropped automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        binding.productInfoIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.txtDeviceName.setText(SystemUtil.getDeviceName());

        binding.txtAndroidVersion.setText(SystemUtil.getSystemVersion());
        // The CPU_info string resource is a format taking two arguments, the hardware name and
        // then the core count.
        binding.txtProcessor.setText(String.format(getResources().getString(R.string.CPU_info), SystemUtil.getHardware(), SystemUtil.getNumberOfCPUCores()));
        binding.txtRam.setText(SystemUtil.getRAM(this) + " GB");
        binding.txtInternalStorage.setText(SystemUtil.getROM(this));

        // The registered build shows a fixed version string and reveals the full-version row;
        // otherwise both full-version views are hidden and the real package version is shown.
        if (MyApplication.isRegistered) {
            binding.txtAppVersion.setText(getString(R.string.registered_version_1));
            binding.txtFullVersionText.setVisibility(View.VISIBLE);
            binding.txtFullVersion.setVisibility(View.VISIBLE);
            binding.txtFullVersion.setText(getString(R.string.registered_full_version_1));
        } else {
            try {
                // Flags 0 fetch only basic package data; the text reads like "1.2 (Build 12)". If
                // the lookup fails, the app version view keeps its layout default.
                PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
                binding.txtAppVersion.setText(packageInfo.versionName + " (Build " + packageInfo.versionCode + ")");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            binding.txtFullVersionText.setVisibility(View.GONE);
            binding.txtFullVersion.setVisibility(View.GONE);
        }

        // Outside demo mode, which firmware rows show depends on existingPort: Left hides the
        // right row, Right hides the left row, and Both keeps both. Demo mode never queries
        // AppManager and fills both rows with the fixed string.
        if (!FittingActivity.isDemo) {
            EnumDevicePort existingPort = AppManager.getInstance(this).existingPort;
            // A port value other than these three leaves both firmware rows as inflated.
            switch (existingPort) {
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
            }
        } else {
            binding.tvFirmwareVersionL.setText(getString(R.string.registered_version_1));
            binding.tvFirmwareVersionR.setText(getString(R.string.registered_version_1));
        }

    }

    /**
     * Delivered on the main thread, and only between onResume and onPause, because that is when
     * this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        /*Connect*/
        if (event instanceof ConnectionEvent) {
            DoConnectEvent((ConnectionEvent) event);
        }
    }

    private void DoConnectEvent(ConnectionEvent event) {
        // Connected is only logged, disconnected opens the reconnect dialog, and every other state
        // is ignored.
        int cs = event.getState();
        if (cs == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Connected");
        } else if (cs == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Disconnected");

            // A dialog is shown for every disconnected event that arrives while the screen is
            // resumed.
            DialogFactory.showDialogOneButton(this, getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause: ");
        // The isRegistered checks keep register and unregister from being applied twice, since
        // EventBus rejects a second registration of the same subscriber.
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
     * one, and finish then removes this screen.
     */
    public void startMainActivity() {
        Intent intentMa = new Intent(this, MainActivity.class);
        intentMa.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intentMa);
        this.finish();
    }

    /**
     * Reads both version strings from the Product model of the hearing-aid manager for the given
     * port and also stores them in the public fields. For example, BleVersion "V1.2.0" and
     * DspVersion "3.4" give "V1.2.0  V3.4", with two spaces and an added "V" before the DSP part.
     */
    private String readFirmWareVersion(EnumDevicePort connect) {
        Product product = AppManager.getInstance(this).getHearingAidManager(connect).product;
        bleVersion = product.wirelessControl.BleVersion;
        LogUtil.e(TAG, bleVersion.isEmpty() ? "BLE Version is empty!!!" : bleVersion);
        dspVersion = product.productInfo.DspVersion;
        LogUtil.e(TAG, dspVersion.isEmpty() ? "DSP Version is empty!!!" : dspVersion);
        // Return BT_version + DSP_version
        return bleVersion + "  V" + dspVersion;
    }
}
