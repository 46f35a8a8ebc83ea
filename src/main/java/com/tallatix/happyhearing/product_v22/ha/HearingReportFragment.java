/*
 * Lets the user set a hearing threshold for each ear at five test frequencies, show the values on
 * a line chart, and send them to the hosting FittingActivity for fitting. onCreateView inflates
 * the binding, initViews builds the 5 dB threshold table and the per-ear arrays from the
 * connection state, and setupListeners wires the buttons and the frequency grid. Per ear, an index
 * array points into thresholdTable, and a dB list is filled only by drawChartPreview. isLeft and
 * currentFreqIndex choose which ear and which frequency every step and draw acts on.
 * thresholdTable and the index arrays must exist before any display or click handler runs.
 */
package com.tallatix.happyhearing.product_v22.ha;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.FrequencyAdapter;
import com.tallatix.happyhearing.databinding.FragmentHearingReportBinding;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.cyralix.bridge.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @des 听力结果
 */
public class HearingReportFragment extends Fragment {
    private final static String TAG = "HearingReportFragment";

    private FragmentHearingReportBinding binding;
    private FittingActivity activity;

    private EnumConnectedType connectedType;
    private EnumModelType modelType; // 设备型号

    /**
     * Bounds of the threshold table in dB, stepped by 5: 20 to 95 gives (95-20)/5+1 = 16 levels.
     * initViews lowers maxLevel to 80 for CIC_R, giving 13 levels.
     */
    private final int minLevel = 20;
    private int maxLevel = 95;

    /**
     * Each entry is a position in thresholdTable for one frequency. thresholdPreviousOrNext keeps
     * it between 0 and thresholdTable.size()-1.
     */
    private int[] thresholdIndexLeft; // 左耳频率阈值对应的阈值单位索引
    private int[] thresholdIndexRight; // 右耳频率阈值对应的阈值单位索引

    private List<Integer> thresholdTable; // 阈值 单位dB
    /**
     * Chooses which ear's arrays the step buttons, the frequency grid and the threshold label read
     * and write.
     */
    private boolean isLeft = false; // 选择左耳或右耳
    private boolean isSingRight = false; // 单耳选择
    private String LevelLeft; // 左耳听力级别
    private String LevelRight; // 右耳听力级别
    private double AverageLeft; // 左耳平均阈值
    private double AverageRight; // 右耳平均阈值

    // 表格数据
    private List<Integer> ThresholdLeft;
    /**
     * ThresholdLeft and ThresholdRight hold the dB value per frequency, in the order of
     * frequency[]. A 0 marks a frequency not yet drawn, and isDataAllRight rejects any list that
     * still holds one.
     */
    private List<Integer> ThresholdRight;

    private final String[] frequency = new String[]{"500", "1k", "2k", "4k", "6k"}; // 频率
    private final int frequencyCount = frequency.length;
    private String testingDate; // 测试日期
    private int currentFreqIndex = 0; // 当前频率索引
    /**
     * Index 4 in thresholdTable is 20 + 4*5 = 40 dB, so every frequency starts at 40 dB.
     */
    private final int initThresholdIndex = 4; // 初始化阈值单位索引  默认 40dB
    private int initThreshold = 40; // 初始化阈值   40dB

    private FrequencyAdapter frequencyAdapter;

    public HearingReportFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView()");

        binding = FragmentHearingReportBinding.inflate(inflater, container, false);

        // The host must be a FittingActivity, or this cast fails. initViews needs activity to be
        // set first, for toasts and the frequency adapter.
        activity = (FittingActivity) getActivity();

        initViews();

        setupListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.w(TAG, "onDestroy() ---------------");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView() ---------------");

        // The view hierarchy is gone but the fragment may live on, so the binding is dropped to
        // stop it holding old views.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.w(TAG, "onStop: ");
    }

    /**
     * Blocks fitting with a toast if any connected ear still has a missing (0) threshold. If
     * connectedType is none of the three checked values, as in demo mode where it is never set,
     * the checks are skipped.
     */
    private void fitting() {
        if (connectedType == EnumConnectedType.CONNECTED_BOTH) {
            if (!isDataAllRight(ThresholdLeft) || !isDataAllRight(ThresholdRight)) {
                Toast.makeText(activity, activity.getString(R.string.audiometry_threshold_not_enough), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (connectedType == EnumConnectedType.CONNECTED_LEFT) {
            if (!isDataAllRight(ThresholdLeft)) {
                Toast.makeText(activity, activity.getString(R.string.audiometry_threshold_not_enough), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (connectedType == EnumConnectedType.CONNECTED_RIGHT) {
            if (!isDataAllRight(ThresholdRight)) {
                Toast.makeText(activity, activity.getString(R.string.audiometry_threshold_not_enough), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The timestamp is in whole seconds. The list of an unconnected ear is passed as it
        // stands, null if initThresholdAndIndex never created it.
        activity.saveAppInfo(ThresholdLeft, ThresholdRight, System.currentTimeMillis() / 1000);
        activity.fittingForAGA(10002, ThresholdLeft, ThresholdRight);
    }

    /**
     * Creates one ear's arrays with frequencyCount entries: every index at initThresholdIndex and
     * every dB value at 0. So drawChartPreview normally takes its set() path.
     */
    private void initThresholdAndIndex(boolean left) {
        if (left) {
            thresholdIndexLeft = new int[frequencyCount];
            ThresholdLeft = new ArrayList<>();
            for (int i = 0; i < frequencyCount; i++) {
                thresholdIndexLeft[i] = initThresholdIndex;
                ThresholdLeft.add(0);
            }
            LogUtil.e(TAG, "initThresholdAndIndex() 左耳阈值序号 thresholdIndexLeft: " + Arrays.toString(thresholdIndexLeft));
            LogUtil.e(TAG, "initThresholdAndIndex() 左耳阈值 ThresholdLeft: " + ThresholdLeft);
        } else {
            thresholdIndexRight = new int[frequencyCount];
            ThresholdRight = new ArrayList<>();
            for (int i = 0; i < frequencyCount; i++) {
                thresholdIndexRight[i] = initThresholdIndex;
                ThresholdRight.add(0);
            }
            LogUtil.e(TAG, "initThresholdAndIndex() 右耳阈值序号 thresholdIndexRight: " + Arrays.toString(thresholdIndexRight));
            LogUtil.e(TAG, "initThresholdAndIndex() 右耳阈值 ThresholdRight: " + ThresholdRight);
        }
    }

    private void initThresholdTable() {
        // Integer division drops any part of a 5 dB step above maxLevel. For 20..80 it gives
        // 60/5+1 = 13 entries.
        int size = ((maxLevel - minLevel) / 5 + 1);

        thresholdTable = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int level = minLevel + i * 5;
            thresholdTable.add(level);
        }

        LogUtil.e(TAG, "initThresholdTable() thresholdTable: " + thresholdTable);
    }

    private void initViews() {
        LogUtil.d(TAG, "initViews: ");

        binding.lineChartPreview.setTextX(frequency);

        // Demo mode builds both ears but leaves isLeft false, so the right ear is edited.
        // connectedType stays unset and setViewEar is not called.
        if (FittingActivity.isDemo) {

            isLeft = false;
            isSingRight = false;

            initThresholdTable();
            initThresholdAndIndex(true);
            initThresholdAndIndex(false);
        } else {
            // The connection state decides which ears get arrays and which ear buttons are
            // enabled. Only CONNECTED_BOTH attaches click listeners to the two ear buttons, so
            // only there can the user switch ears.
            connectedType = AppManager.getInstance().getConnectedType();
            switch (connectedType) {
                case CONNECTED_LEFT:
                    isLeft = true;
                    isSingRight = false;
                    initThresholdAndIndex(true);
                    binding.tvReportLeft.setSelected(true);
                    binding.tvReportRight.setEnabled(false);

                    modelType = AppManager.getInstance().getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.modelType;
                    break;
                case CONNECTED_RIGHT:
                    isLeft = false;
                    isSingRight = true;
                    initThresholdAndIndex(false);
                    binding.tvReportLeft.setEnabled(false);
                    binding.tvReportRight.setSelected(true);

                    modelType = AppManager.getInstance().getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.modelType;
                    break;
                case CONNECTED_BOTH:
                    isLeft = true;
                    isSingRight = false;
                    initThresholdAndIndex(true);
                    initThresholdAndIndex(false);
                    binding.tvReportLeft.setEnabled(true);
                    binding.tvReportLeft.setSelected(true);
                    binding.tvReportRight.setEnabled(true);
                    binding.tvReportLeft.setOnClickListener(onClickListener);
                    binding.tvReportRight.setOnClickListener(onClickListener);

                    modelType = AppManager.getInstance().getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.modelType;
                    break;
                // Only the right-ear arrays are made, and isLeft keeps its default false, so later
                // calls read the right-ear arrays. modelType stays unset, so the table keeps
                // maxLevel 95.
                case CONNECTED_NONE:
                    initThresholdAndIndex(false);
                    // 尚未连接助听器
                    Toast.makeText(activity, activity.getString(R.string.have_not_connected_device), Toast.LENGTH_SHORT).show();

                    break;
            }
            // This cap must come before initThresholdTable below, because the table size is fixed
            // from maxLevel when it is built. The starting index 4 is still valid with 13 entries.
            if (modelType == EnumModelType.CIC_R) {
                maxLevel = 80;
            }

            setViewEar();
            initThresholdTable();
        }
        // Draws frequency 0 of the selected ear, which also writes its 40 dB start value into that
        // ear's list.
        drawChartPreview(isLeft);

        frequencyAdapter = new FrequencyAdapter(activity, frequency);
        binding.gvFrequency.setAdapter(frequencyAdapter);

        setViewCurrentFreqThreshold(0);
    }

    /**
     * A list passes only if it has at least frequencyCount entries and none is 0. For example,
     * [40, 0, 45, 50, 55] fails because the 1k entry was never drawn.
     */
    private boolean isDataAllRight(List<Integer> list) {
        if (list == null || list.size() < frequencyCount)
            return false;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == 0)
                return false;
        }
        return true;
    }

    /**
     * Moves the grid highlight to the position and shows that frequency's dB from the current
     * ear's index array. It does not write the ear's dB list; drawChartPreview does that.
     */
    @SuppressLint("SetTextI18n")
    private void setViewCurrentFreqThreshold(int position) {
        currentFreqIndex = position;
        frequencyAdapter.setSelectedPosition(position);
        frequencyAdapter.notifyDataSetChanged();

        if (isLeft) {
            binding.tvThreshold.setText(thresholdTable.get(thresholdIndexLeft[position]) + "");
        } else {
            binding.tvThreshold.setText(thresholdTable.get(thresholdIndexRight[position]) + "");
        }
    }

    /**
     * Selecting a grid cell and then drawing records that frequency's current level into the ear's
     * list. So just opening a frequency marks it as measured.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setViewCurrentFreqThreshold(position);

            drawChartPreview(isLeft);
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int vId = view.getId();

            if (R.id.ivBack == vId) {
                activity.backFromReportFragment();
            } else if (R.id.tvReportLeft == vId) {
                // Tapping the ear already shown does nothing. Switching ears resets to frequency 0
                // and draws it, which writes that ear's frequency 0 value.
                if (isLeft) {
                    return;
                }
                binding.tvReportLeft.setSelected(true);
                // In single-ear modes the other button is disabled and never selected, so only the
                // two-ear case has to clear it.
                if(connectedType == EnumConnectedType.CONNECTED_BOTH)
                    binding.tvReportRight.setSelected(false);

                isLeft = true;
                setViewCurrentFreqThreshold(0);
                drawChartPreview(true);
            } else if (R.id.tvReportRight == vId) {
                if (!isLeft) {
                    return;
                }
                binding.tvReportRight.setSelected(true);
                if(connectedType == EnumConnectedType.CONNECTED_BOTH)
                    binding.tvReportLeft.setSelected(false);

                isLeft = false;
                setViewCurrentFreqThreshold(0);
                drawChartPreview(false);
            } else if (R.id.ivThresholdPrevious == vId) { // ivPrevious 当前阈值减一
                LogUtil.e(TAG, "onClick: Threshold Previous === < ");
                thresholdPreviousOrNext(false);

            } else if (R.id.ivThresholdNext == vId) { // ivNext 当前阈值加一
                LogUtil.e(TAG, "onClick: Threshold Next === > ");
                thresholdPreviousOrNext(true);

            } else if (R.id.tvReportFitting == vId) { //  点击 拟合
                fitting();

            }

        }
    };

    /**
     * Moves the current frequency's index one step up or down in thresholdTable, shows a toast and
     * stops at either end. The drawChartPreview call then stores the new dB value and refreshes
     * the label and chart. For example, index 4 (40 dB) stepped up becomes 5 (45 dB).
     */
    @SuppressLint("SetTextI18n")
    private void thresholdPreviousOrNext(boolean next) {
        if (isLeft) {
            LogUtil.e(TAG, "thresholdPreviousOrNext: Left thresholdIndexLeft[currentFreqIndex] = " + thresholdIndexLeft[currentFreqIndex]);
            if (next) {
                //  已经最大 不可再增加
                if (thresholdIndexLeft[currentFreqIndex] == thresholdTable.size() - 1) {
                    Toast.makeText(activity, activity.getString(R.string.audiometry_threshold_max), Toast.LENGTH_SHORT).show();
                    return;
                }
                thresholdIndexLeft[currentFreqIndex]++;
            } else {
                //  已经最小 不可再减少
                if (thresholdIndexLeft[currentFreqIndex] == 0) {
                    Toast.makeText(activity, activity.getString(R.string.audiometry_threshold_min), Toast.LENGTH_SHORT).show();
                    return;
                }
                thresholdIndexLeft[currentFreqIndex]--;
            }
        } else {
            LogUtil.e(TAG, "thresholdPreviousOrNext: Right thresholdIndexRight[currentFreqIndex] = " + thresholdIndexRight[currentFreqIndex]);
            if (next) {
                //  已经最大 不可再增加
                if (thresholdIndexRight[currentFreqIndex] == thresholdTable.size() - 1) {
                    Toast.makeText(activity, activity.getString(R.string.audiometry_threshold_max), Toast.LENGTH_SHORT).show();
                    return;
                }
                thresholdIndexRight[currentFreqIndex]++;
            } else {
                //  已经最小 不可再减少
                if (thresholdIndexRight[currentFreqIndex] == 0) {
                    Toast.makeText(activity, activity.getString(R.string.audiometry_threshold_min), Toast.LENGTH_SHORT).show();
                    return;
                }
                thresholdIndexRight[currentFreqIndex]--;
            }
        }

        drawChartPreview(isLeft);

    }

    /**
     * The ear buttons are not wired here; initViews does that only when both ears are connected.
     */
    private void setupListeners() {

        binding.ivBack.setOnClickListener(onClickListener);
        binding.ivThresholdPrevious.setOnClickListener(onClickListener);
        binding.ivThresholdNext.setOnClickListener(onClickListener);
        binding.tvReportFitting.setOnClickListener(onClickListener);

        binding.gvFrequency.setOnItemClickListener(itemClickListener);
    }

    /**
     * 绘制 表格预览
     *
     * @param isLeft 左右耳
     */
    public void drawChartPreview(boolean isLeft) {
        LogUtil.e(TAG, "drawChartPreview: ");

        // The parameter hides the field of the same name, and callers pass either the field or the
        // ear just chosen. The dB value for currentFreqIndex is looked up through the ear's index
        // array.
        int threshold = 0;
        if (isLeft) {
            threshold = thresholdTable.get(thresholdIndexLeft[currentFreqIndex]);

            // Lists from initThresholdAndIndex are already frequencyCount long, so set() is the
            // usual path. add() at the index only runs on a shorter list.
            if (ThresholdLeft.size() > currentFreqIndex) {
                ThresholdLeft.set(currentFreqIndex, threshold);
            } else {
                ThresholdLeft.add(currentFreqIndex, threshold);
            }

            LogUtil.e(TAG, "ThresholdLeft: " + ThresholdLeft);

            binding.lineChartPreview.setDataLeft(ThresholdLeft);
        } else {
            threshold = thresholdTable.get(thresholdIndexRight[currentFreqIndex]);

            if (ThresholdRight.size() > currentFreqIndex) {
                ThresholdRight.set(currentFreqIndex, threshold);
            } else {
                ThresholdRight.add(currentFreqIndex, threshold);
            }

            LogUtil.e(TAG, "ThresholdRight: " + ThresholdRight);

            binding.lineChartPreview.setDataRight(ThresholdRight);
        }

        binding.tvThreshold.setText(threshold + "");
        binding.lineChartPreview.invalidate();
    }

    /**
     * Both ear markers show for two ears and only the right for the right ear. Every other state,
     * including CONNECTED_NONE, shows only the left markers.
     */
    public void setViewEar() {
        if (connectedType == EnumConnectedType.CONNECTED_BOTH) {
            binding.resulIvLeftEar.setVisibility(View.VISIBLE);
            binding.resulTvLeftEar.setVisibility(View.VISIBLE);
            binding.resulIvRightEar.setVisibility(View.VISIBLE);
            binding.resulTvRightEar.setVisibility(View.VISIBLE);
        } else if (connectedType == EnumConnectedType.CONNECTED_RIGHT) {
            binding.resulIvLeftEar.setVisibility(View.GONE);
            binding.resulTvLeftEar.setVisibility(View.GONE);
            binding.resulIvRightEar.setVisibility(View.VISIBLE);
            binding.resulTvRightEar.setVisibility(View.VISIBLE);
        } else {
            binding.resulIvLeftEar.setVisibility(View.VISIBLE);
            binding.resulTvLeftEar.setVisibility(View.VISIBLE);
            binding.resulIvRightEar.setVisibility(View.GONE);
            binding.resulTvRightEar.setVisibility(View.GONE);
        }
    }
}
