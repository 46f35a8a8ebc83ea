/*
 * Static helpers that activities call in turn: check permissions, request the missing ones under
 * fixed codes, then check and switch on Bluetooth and location. Results return to the calling
 * activity's onRequestPermissionsResult or onActivityResult under those codes. updateLanguage
 * keeps a single cached Resources shared by all callers and guarded by the class lock. The size
 * helpers read the given context's display metrics.
 */
package com.tallatix.happyhearing.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tallatix.happyhearing.R;

import java.util.Locale;

/**
 * Permission, Bluetooth, location, screen-size and language helpers.
 */
public class UiUtils {

    /**
     * The calling activity must match these values in its callbacks: 1 and 2 in onActivityResult,
     * 1001 and 1002 in onRequestPermissionsResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_ENABLE_LOCATION = 2;
    private static final int REQUEST_PERMISSIONS_CONNECT = 1001;
    private static final int REQUEST_PERMISSIONS_AUDIO = 1002;

    // Resources of the last updateLanguage(Context, String) call, so getResources() stays cheap.
    private static Context cachedContext;
    private static String cachedTag;
    private static Resources cachedResources;

    /**
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist from API 31 only; below that they count as granted.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        // For example, on API 30 BLUETOOTH_SCAN returns true without any check; every other
        // permission is asked of the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                && (Manifest.permission.BLUETOOTH_SCAN.equals(permission) || Manifest.permission.BLUETOOTH_CONNECT.equals(permission))) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Location granted, and on API 31+ also the nearby-devices permissions.
     */
    public static boolean checkPermissionLocation(Activity activity) {
        // Below API 31 the last two checks are always true, so only the two location permissions
        // decide.
        return checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                && checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN)
                && checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Request code 1001. The order is the one MainActivity.onRequestPermissionsResult reads:
     * [0,1] Bluetooth, [2,3] location, [4,5] nearby devices (API 31+ only).
     */
    public static void requestPermissionsForConnect(Activity activity) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Six entries from API 31 and four below; the first four keep the same positions in
            // both.
            permissions = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            permissions = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        activity.requestPermissions(permissions, REQUEST_PERMISSIONS_CONNECT);
    }

    public static void requestPermissionsForAudio(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS_AUDIO);
    }

    public static boolean isBtEnabled(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing Bluetooth service or adapter, as on hardware without Bluetooth, reads as
        // disabled.
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // From API 28 one system switch decides; before that, either the GPS provider or the
        // network provider being on counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    public static void enableBT(Activity activity) {
        // The user's answer returns to onActivityResult with code 1.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }

    public static void enableLocation(Activity activity) {
        // Opens the location settings screen; onActivityResult fires with code 2 when the user
        // comes back.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_ENABLE_LOCATION);
    }

    public static void goToBluetoothSettings(Context context) {
        // Without FLAG_ACTIVITY_NEW_TASK, this start needs an Activity context; recent Android
        // refuses it from the application context.
        context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    public static void openUrlAboutUs(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.about_us_url))));
    }

    public static boolean isBluetoothA2dpPlaying(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Both must hold: the A2DP route is on and a music stream is playing, from any app.
        return audioManager.isBluetoothA2dpOn() && audioManager.isMusicActive();
    }

    /**
     * True when an audio output device with this Bluetooth address is present.
     */
    public static boolean hasAudioOutputDevice(Context context, String mac) {
        // AudioDeviceInfo.getAddress exists from API 28, so older systems always answer false, as
        // does a null address.
        if (mac == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            // Case is ignored, so lower-case and upper-case hex forms of the same address match.
            if (mac.equalsIgnoreCase(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds half up: 10 dp at density 2.625 gives 26.25 + 0.5, truncated to 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setGridViewHeight(Context context, GridView gridView, int heightDp) {
        // The grid must already have layout params, that is, sit in a parent; otherwise params is
        // null here.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = dp2px(context, heightDp);
        gridView.setLayoutParams(params);
    }

    /**
     * Resources for a stored tag such as "zh-CN" or "en-US". Called on every getResources(), so the
     * last result is kept and reused while context and tag stay the same.
     */
    public static synchronized Resources updateLanguage(Context context, String tag) {
        // The context is compared by identity and tag must not be null: the same activity asking
        // for "en-US" twice gets the cached Resources, while a switch to "zh-CN" builds new ones.
        if (context != cachedContext || !tag.equals(cachedTag)) {
            cachedResources = updateLanguage(context, Locale.forLanguageTag(tag));
            cachedContext = context;
            cachedTag = tag;
        }
        return cachedResources;
    }

    public static Resources updateLanguage(Context context, Locale locale) {
        // Copies the configuration so the context's own stays unchanged; only the returned
        // Resources use the new locale, and each call builds a fresh configuration context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }
}
