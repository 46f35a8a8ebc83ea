/*
 * Shows a rotating image banner and a grid of previously connected devices read from the database,
 * ending with a blank placeholder entry that acts as "Add Device". initDataDeviceList builds the
 * list once per view and shares that same list with the AppManager singleton and the adapter.
 * Connection callbacks (UpdateUIDeviceList) and scan results (doScanEvent, updateDeviceList) then
 * change the entries in place, skipping the last index, and refresh the adapter. Each entry tracks
 * two sides, productAddress/deviceStatus and otherAddress/otherStatus, and taps pick between
 * connect, reconnect or an offline notice from those two statuses.
 */
package com.tallatix.happyhearing.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.MyDeviceAdapter;
import com.tallatix.happyhearing.databinding.FragmentHomeBinding;
import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDeviceStatus;
import com.tallatix.happyhearing.gatt.FilterUtils;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.utils.UiUtils;
import com.tallatix.happyhearing.widget.BannerPager;
import com.cyralix.bridge.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    private static final String TAG = HomeFragment.class.getSimpleName();
    private FragmentHomeBinding binding;
    private MainActivity activity;
    public AppManager mAppManager;
    private MyDeviceAdapter myDeviceAdapter;
    public List<HearingAidDevice> connectedDeviceList;
    private EnumConnectedType connectedType;
    private final int Banner_Pager_Start = 1;
    /**
     * Restarts the banner after a click paused it; binding is checked because the view may be gone
     * when the delayed message arrives.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == Banner_Pager_Start && binding != null) {
                binding.bannerPager.start();
            }
        }
    };

    /**
     * For each database record, loads the product info by productNumber and copies the record's
     * own fields onto it. Both sides start OFFLINE, and only the main side is raised to CONNECTED,
     * when either manager reports its address as connected. It appends to connectedDeviceList and
     * reads mAppManager, so both must be set before it runs.
     */
    private void addConnectedDevice() {
        List<HearingAidDevice> deviceList = DBUtilsRecord.getConnectedDeviceAll(activity);
        LogUtil.w(TAG, "addConnectedDevice: DB ConnectedDeviceList ===> " + deviceList);
        if (deviceList.isEmpty()) {
            return;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            HearingAidDevice device = DBUtilsParam.getProductInfo(activity, deviceList.get(i).productNumber);
            device.productName = deviceList.get(i).productName;
            device.productAddress = deviceList.get(i).productAddress;
            device.otherAddress = deviceList.get(i).otherAddress;
            device.devicePort = deviceList.get(i).devicePort;
            device.serialNumber = deviceList.get(i).serialNumber;
            device.solutionType = deviceList.get(i).solutionType;
            device.deviceStatus = EnumDeviceStatus.STATUS_OFFLINE;
            device.otherStatus = EnumDeviceStatus.STATUS_OFFLINE;
            if (mAppManager.isConnectedByAddress(device.productAddress) || activity.mAppManager4.isConnectedByAddress(device.productAddress)) {
                device.deviceStatus = EnumDeviceStatus.STATUS_CONNECTED;
            }
            connectedDeviceList.add(device);
        }
        LogUtil.w(TAG, "addConnectedDevice: connectedDeviceList ===> " + connectedDeviceList);
    }

    private void initData() {
        ArrayList<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.banner_3);
        imageList.add(R.drawable.banner_2);
        imageList.add(R.drawable.banner_1);
        // Images are shown in the order banner_3, banner_2, banner_1.
        binding.bannerPager.setImage(imageList);
        binding.bannerPager.setOnBannerListener(bannerClickListener);
        binding.bannerPager.start();
        initDataDeviceList();
    }

    /**
     * A click pauses the banner and queues a restart 5 * 1000 = 5000 ms later through mHandler.
     */
    BannerPager.BannerClickListener bannerClickListener = new BannerPager.BannerClickListener() {
        @Override
        public void onBannerClick(int position) {
            LogUtil.d(TAG, "onBannerClick: 您点击了第" + (position + 1) + "张图片");
            binding.bannerPager.stop();
            mHandler.sendEmptyMessageDelayed(Banner_Pager_Start, 5 * 1000);
        }
    };

    /**
     * Index of the long-pressed entry, kept so that onDeleteListener knows which entry to remove
     * once the dialog is confirmed.
     */
    private int mPosition;
    AdapterView.OnItemClickListener deviceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.w(TAG, "onItemClick: ================ " + position);
            // The last index is the placeholder, so with two saved devices the size is 3 and
            // position 2 means "Add Device".
            if (position == connectedDeviceList.size() - 1) { // Add Device
                activity.disconnect(13);
            } else {
                // The device counts as offline only when both sides are offline. If either side is
                // online, a connect is attempted; a connected side without an online one is reused.
                if (connectedDeviceList.get(position).deviceStatus == EnumDeviceStatus.STATUS_OFFLINE && connectedDeviceList.get(position).otherStatus == EnumDeviceStatus.STATUS_OFFLINE) {
                    Toast.makeText(activity, getString(R.string.home_device_is_offline), Toast.LENGTH_SHORT).show();
                } else if (connectedDeviceList.get(position).deviceStatus != EnumDeviceStatus.STATUS_ONLINE && connectedDeviceList.get(position).otherStatus != EnumDeviceStatus.STATUS_ONLINE) {
                    // No ear left to connect: one is already connected.
                    activity.disconnectAndConnect(connectedDeviceList.get(position));
                } else {
                    // At least one side was seen ONLINE in a scan, so a direct connect is
                    // attempted.
                    activity.connect(connectedDeviceList.get(position));
                }
            }
        }
    };

    AdapterView.OnItemLongClickListener deviceItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Returning true consumes the long press on the placeholder, so no delete dialog is
            // shown for it.
            if (position == connectedDeviceList.size() - 1) { // Add Device
                return true;
            }
            mPosition = position;
            DialogFactory.showDialogTwoButton(activity, getString(R.string.delete_device), onDeleteListener);
            return true;
        }
    };
    /**
     * Only the OK button disconnects; any other button in the dialog just dismisses it.
     */
    final View.OnClickListener onDisconnectListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnDialogOK) {
                activity.disconnect();
            }
            DialogFactory.getDialog().dismiss();
        }
    };
    final View.OnClickListener onDeleteListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnDialogOK) {
                // Deletes the stored record for the main address, then the one for the other side
                // when it has an address; the try block also covers an otherAddress that is null.
                DBUtilsRecord.deleteConnectedDevice(activity, connectedDeviceList.get(mPosition).productAddress, connectedDeviceList.get(mPosition).productName);
                try {
                    if (!connectedDeviceList.get(mPosition).otherAddress.isEmpty()) {
                        DBUtilsRecord.deleteConnectedDevice(activity, connectedDeviceList.get(mPosition).otherAddress, connectedDeviceList.get(mPosition).productName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The in-memory entry is removed only after the database deletes, and the grid
                // height is then recomputed because the row count may drop.
                connectedDeviceList.remove(mPosition);
                myDeviceAdapter.notifyDataSetChanged();
                setGridViewHeight();
            }
            DialogFactory.getDialog().dismiss();
        }
    };

    /**
     * Rows are size / 2 rounded up, counting the placeholder, at 170 per row. Example: 3 devices
     * plus the placeholder give 4 items, 2 rows and 340. With 5 items this becomes 3 rows and 510.
     */
    private void setGridViewHeight() { // setting grid view height dynamically based on the rows
        int rows = 0;
        rows = connectedDeviceList.size() / 2;
        if (connectedDeviceList.size() % 2 > 0) {
            rows += 1;
        }
        UiUtils.setGridViewHeight(activity, binding.gvMyDevice, (rows * 170));
    }

    /**
     * Sets whichever side has the given address to CONNECTED or OFFLINE. A match on productAddress
     * takes precedence, so otherAddress is checked only when the main address differs.
     */
    public void UpdateUIDeviceList(String address, boolean isConnected) {
        LogUtil.d(TAG, "updateDeviceList: address = " + address + "  isConnected = " + isConnected);
        LogUtil.w(TAG, "updateDeviceList: " + connectedDeviceList.toString());
        for (int i = 0; i < connectedDeviceList.size() - 1; i++) { // not include last item (add device item)
            if (address.equals(connectedDeviceList.get(i).productAddress)) {
                connectedDeviceList.get(i).deviceStatus = isConnected ? EnumDeviceStatus.STATUS_CONNECTED : EnumDeviceStatus.STATUS_OFFLINE;
            } else {
                if (address.equals(connectedDeviceList.get(i).otherAddress)) {
                    connectedDeviceList.get(i).otherStatus = isConnected ? EnumDeviceStatus.STATUS_CONNECTED : EnumDeviceStatus.STATUS_OFFLINE;
                }
            }
        }
        myDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Only sides that are not already CONNECTED are touched. A scanned device must match both the
     * address and the serial number of a side to mark that side ONLINE and copy its rssi and name.
     */
    public void checkDeviceOnline(HearingAidDevice device) {
        for (int i = 0; i < connectedDeviceList.size() - 1; i++) { // not include last item (add device item)
            if (connectedDeviceList.get(i).deviceStatus != EnumDeviceStatus.STATUS_CONNECTED) {
                if (device.productAddress.equals(connectedDeviceList.get(i).productAddress)) {
                    if (device.serialNumber.equals(connectedDeviceList.get(i).serialNumber)) {
                        LogUtil.e(TAG, "checkDeviceOnline: " + connectedDeviceList.get(i).productAddress + "--- true");
                        connectedDeviceList.get(i).deviceStatus = EnumDeviceStatus.STATUS_ONLINE;
                        connectedDeviceList.get(i).rssi = device.rssi;
                        connectedDeviceList.get(i).productName = device.productName;
                        connectedDeviceList.get(i).productAddress = device.productAddress;
                        connectedDeviceList.get(i).otherAddress = device.otherAddress;
                        connectedDeviceList.get(i).deviceStatus = EnumDeviceStatus.STATUS_ONLINE;
                        connectedDeviceList.get(i).rssi = device.rssi;
                    }
                }
            }
            // The second block compares against the values the first block may just have
            // overwritten in the same pass.
            if (connectedDeviceList.get(i).otherStatus != EnumDeviceStatus.STATUS_CONNECTED) {
                if (device.productAddress.equals(connectedDeviceList.get(i).otherAddress)) {
                    if (device.serialNumber.equals(connectedDeviceList.get(i).otherSerialNumber)) {
                        LogUtil.e(TAG, "checkDeviceOnline: " + connectedDeviceList.get(i).otherAddress + "--- true");
                        connectedDeviceList.get(i).otherStatus = EnumDeviceStatus.STATUS_ONLINE;
                        connectedDeviceList.get(i).otherRssi = device.rssi;
                        connectedDeviceList.get(i).productName = device.productName;
                        // 交换产品地址和另一边耳机地址
                        connectedDeviceList.get(i).otherAddress = device.productAddress;
                        // The scanned device advertises itself as the product, so its addresses
                        // are swapped back. Example: entry product A, other B; scan reports
                        // product B, other A; the entry ends with productAddress A and
                        // otherAddress B.
                        connectedDeviceList.get(i).productAddress = device.otherAddress;
                        connectedDeviceList.get(i).otherStatus = EnumDeviceStatus.STATUS_ONLINE;
                        connectedDeviceList.get(i).otherRssi = device.rssi;
                    }
                }
            }
        }
    }

    /**
     * Handles one scan result. It returns quietly when the result is null or the list has not been
     * built yet.
     */
    public void doScanEvent(HearingAidDevice device) {
        LogUtil.d(TAG, "doScanEvent: device = " + device);
        if (device == null || connectedDeviceList == null) return;

        checkDeviceOnline(device);
        myDeviceAdapter.notifyDataSetChanged();
        LogUtil.w(TAG, "doScanEvent: " + connectedDeviceList.toString());
    }

    /**
     * The list is created anew on each call, and its reference is handed to AppManager before the
     * placeholder is added. Because the object is the same, AppManager also sees the placeholder.
     * FilterUtils runs first, so it sees only the real entries. The placeholder must stay last,
     * because every status loop stops one short of the end.
     */
    public void initDataDeviceList() {
        connectedDeviceList = new ArrayList<>();
        addConnectedDevice();
        AppManager.getInstance().ConnectedList = connectedDeviceList;
        FilterUtils.updateListTypeAGA(connectedDeviceList); // 更新列表中的耳机类型是否为AGA
        connectedDeviceList.add(new HearingAidDevice());
        setGridViewHeight();
        myDeviceAdapter = new MyDeviceAdapter(activity, connectedDeviceList);
        binding.gvMyDevice.setAdapter(myDeviceAdapter);
    }

    /**
     * The host must be a MainActivity. mAppManager is taken from it before initData, because
     * addConnectedDevice reads it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        activity = (MainActivity) getActivity();
        mAppManager = activity.mAppManager;
        binding.gvMyDevice.setOnItemClickListener(deviceItemClickListener);
        binding.gvMyDevice.setOnItemLongClickListener(deviceItemLongClickListener);
        initData();

        // Inflate the layout for this fragment
        return binding.getRoot();
    }

    /**
     * Drops the binding and any pending banner restart, so no message runs against a destroyed
     * view.
     */
    @Override
    public void onDestroyView() {
        LogUtil.e(TAG, "onDestroyView: ====");
        binding = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume: ==== start Scan");
        // Scanning is requested again on every resume, so statuses refresh whenever the screen
        // returns.
        startScan();
    }

    @Override
    public void onStop() {
        LogUtil.w(TAG, "onStop: ===");
        super.onStop();
    }

    public void startScan() {
        // A size above 1 means at least one real device besides the placeholder.
        if (connectedDeviceList.size() > 1) { // 有连接设备才扫描
            LogUtil.w(TAG, "startScan: ==>");
            activity.startScanLoop(null, null);
        }
    }

    /**
     * Handles a finished scan batch. Every side that is not CONNECTED is first reset to OFFLINE,
     * and the sides found in the batch are then raised back to ONLINE. A side missing from the
     * latest batch therefore ends up offline, while connected sides keep their status.
     */
    public void updateDeviceList(List<HearingAidDevice> list) {
        LogUtil.d(TAG, "setStopScan: Scan List = " + list);
        if (connectedDeviceList == null || list == null) return;

        for (int i = 0; i < connectedDeviceList.size() - 1; i++) { // not include last item (add device item)
            if (connectedDeviceList.get(i).deviceStatus != EnumDeviceStatus.STATUS_CONNECTED) {
                connectedDeviceList.get(i).deviceStatus = EnumDeviceStatus.STATUS_OFFLINE;
            }
            if (connectedDeviceList.get(i).otherStatus != EnumDeviceStatus.STATUS_CONNECTED) { // 左右耳其中一边没有连接，在线状态为false
                connectedDeviceList.get(i).otherStatus = EnumDeviceStatus.STATUS_OFFLINE;
            }
        }

        for (int j = 0; j < list.size(); j++) {
            checkDeviceOnline(list.get(j));
        }

        myDeviceAdapter.notifyDataSetChanged();
        LogUtil.w(TAG, "setStopScan: " + connectedDeviceList.toString());
    }

}
