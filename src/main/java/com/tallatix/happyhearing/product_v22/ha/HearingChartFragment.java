/*
 * Runs a hearing test one ear and one frequency at a time, and shows the resulting thresholds on
 * an audiogram chart. Each onResume calls init, which picks the ears from the connection state;
 * Home and Report then load the saved audiograms and draw the chart, while Test starts the test or
 * queues the device command to enter it. Each tone goes through the main-thread handler as a 3 s
 * delay, then the tone, then a 3 s response window; a tap on the hear button leads to dealHear and
 * a timeout to dealNotHear. Those methods step the level down by 5 or up by 10, and once a level
 * is confirmed addLevel records it and moves on to the next frequency, the next ear or
 * testComplete.
 */
package com.tallatix.happyhearing.product_v22.ha;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.databinding.FragmentHearingChartBinding;
import com.tallatix.happyhearing.databinding.LayoutAudiogramBinding;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.utils.DateUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.device.Product;
import com.cyralix.gsdk22.device.modules.mda.AppInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles clicks for its own back, hear, retest and smart-fitting views. The caller must set
 * startFrom through setStartFrom before the fragment resumes, because onResume and the back and
 * retest clicks branch on it.
 */
public class HearingChartFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "HearingChartFragment";

    /**
     * Static, so all instances share it; it is reloaded from FittingActivity.isDemo on every
     * resume. In demo mode no tone is written to a device and both ears are tested, right first
     * and then left.
     */
    private static boolean isDemo = false;
    /**
     * Static and reloaded from AppManager in init; it decides which ears are tested and which
     * progress images and legend entries are shown.
     */
    private static EnumConnectedType connectedType = EnumConnectedType.CONNECTED_NONE;

    private FittingActivity activity;
    private FragmentHearingChartBinding binding;
    private LayoutAudiogramBinding audiogramBinding;
    private GifDrawable gifDrawableLine;
    /**
     * Home and Report show stored audiograms; Test runs a new test.
     */
    private StartFrom startFrom;
    private EnumModelType modelType;

    public enum StartFrom {
        Home, Test, Report
    }

    /**
     * Holds the response marks for the current frequency: two rows of 16 slots, one slot per
     * 5-step level from 20 (slot 0) to 95 (slot 15), found as level / 5 - 4, so level 40 uses slot
     * 4. Each slot holds tempInit, tempHear or tempNotHear, and init and addLevel recreate the
     * whole array empty.
     */
    private int[][] temp;

    /*----------音频设置----------*/
    private static final int[] frequencyIndex = new int[]{1, 2, 4, 6, 7};
    /**
     * Chart and screen labels matched by position with the device codes in frequencyIndex;
     * currentFreqIndex indexes both arrays.
     */
    private static final String[] frequency = new String[]{"500", "1k", "2k", "4k", "6k"};
    /**
     * At this level dealHear stops lowering and repeats the same tone.
     */
    private static final int minLevel = 20;
    /**
     * Ceiling for dealNotHear; init lowers it to 80 for CIC_R devices.
     */
    private int maxLevel = 95;
    /**
     * Passed to writeAudio as the tone's play time.
     */
    private static final int playTime = 1000;
    /**
     * An ear is done once it has this many thresholds, one per entry of frequencyIndex.
     */
    private static final int dataLength = 5;
    /**
     * Step up after a missed tone.
     */
    private static final int add = 10;
    /**
     * Step down after a heard tone.
     */
    private static final int sub = 5;
    private int currentFreqIndex = 0;
    private static final int initLevel = 40;
    /**
     * Always a multiple of 5, because it starts at 40, moves by 5 or 10 and is clamped to 20 or to
     * maxLevel.
     */
    private int currentLevel = 40;
    /**
     * True while the left ear is under test; in two-ear and demo runs addLevel sets it once the
     * right ear is done.
     */
    private boolean isLeft = false;  //听力检测，初始为右耳
    /**
     * Thresholds in frequency order for each ear. A list is null when its ear is not connected, or
     * when that ear has no stored audiogram in the Home or Report view.
     */
    private List<Integer> ThresholdLeft;
    private List<Integer> ThresholdRight;
    private int[] target = new int[3];
    private int indexTarget = 0;    //阈值检测时使用的指示数

    /**
     * Sixteen slots cover levels 20 to 95 in steps of 5.
     */
    private static final int tempLength = 16;
    /**
     * Slot values: 0 means the level has not been answered yet, 1 means heard and 2 means missed.
     */
    private static final int tempInit = 0;
    /**
     * Index values for setAudiometryImage: 0 and 1 are the left-only steps, 2 and 3 the right-only
     * steps, and 4 to 6 the two-ear sequence.
     */
    public final int test_left_1 = 0;
    public final int test_left_2 = 1;
    public final int test_right_1 = 2;
    public final int test_right_2 = 3;
    public final int test_right_left_1 = 4;
    public final int test_right_left_2 = 5;
    public final int test_right_left_3 = 6;
    private static final int tempHear = 1;
    private static final int tempNotHear = 2;
    /**
     * Slot in temp for currentLevel, recomputed at the start of dealHear and dealNotHear.
     */
    private int tempIndex = 0;


    private static final int msg_play_audio = 12;  //延迟播放音频
    private static final int msg_not_hear = 13;    //超过一定时间（3s），认为不响应则播放下一个

    private String LevelLeft;
    private String LevelRight;
    private double AverageLeft;
    private double AverageRight;
    private String testingDate;

    /**
     * Set when the enter-test command is queued; testComplete and the OK button of the quit dialog
     * clear it. While it is true the back button asks before leaving.
     */
    private boolean isEnterHearingTest = false;

    /**
     * Clears the view and activity references and any queued tone or timeout messages, so the
     * handler does not reach the released binding later.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG, "onDetach() ---------");
        activity = null;
        binding = null;
        gifDrawableLine = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.w(TAG, "onStart()================1");
    }

    /**
     * Because init replaces the threshold lists and resets frequency and level, a test stopped by
     * onPause starts again from the first frequency on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume()================ startFrom = " + startFrom);
        LogUtil.e(TAG, "onResume()================ isDemo = " + isDemo);
        isDemo = FittingActivity.isDemo;

        init();

        if (startFrom == StartFrom.Home || startFrom == StartFrom.Report) {
            AppInfo AppInfoLeft = null;
            AppInfo AppInfoRight = null;
            // Reads only the ears whose list init created. The list is new at this point, so
            // stored values are not appended twice.
            if (ThresholdLeft != null) {
                AppInfoLeft = getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo;
                int[] audiogram = AppInfoLeft.getAudioGram();
                // An ear with no stored audiogram becomes null here, so drawChart and the
                // smart-fitting click receive null for that ear.
                if (audiogram == null) {
                    ThresholdLeft = null;
                } else {
                    for (int i = 0; i < audiogram.length; i++) {
                        ThresholdLeft.add(audiogram[i]);
                    }
                    audiogramBinding.tvTime.setText(DateUtil.timestampToString(AppInfoLeft.getTime()));
                }
            }
            if (ThresholdRight != null) {
                AppInfoRight = getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo;
                int[] audiogram = AppInfoRight.getAudioGram();
                if (audiogram == null) {
                    ThresholdRight = null;
                } else {
                    for (int i = 0; i < audiogram.length; i++) {
                        ThresholdRight.add(audiogram[i]);
                    }
                    // When both ears have data, the right ear's time replaces the left one, since
                    // it is written second.
                    audiogramBinding.tvTime.setText(DateUtil.timestampToString(AppInfoRight.getTime()));
                }
            }

            LogUtil.e(TAG, "onResume: AppInfoLeft = " + AppInfoLeft + ", AppInfoRight = " + AppInfoRight);
            //绘制听力图表
            drawChart();
            //设置听力检测布局和听力出图布局切换的可见性
            setViewChartVisibility(true);
        } else if (startFrom == StartFrom.Test) {
            setViewChartVisibility(false);  //切换到听力检测布局

            //开启测听
            if (isDemo) {
                startHearingTest();
            } else {
                // Outside demo mode the test is not started here; only the enter command is queued
                // on the activity and the flag is set, so back asks for confirmation.
                isEnterHearingTest = true;
                activity.addCmdEnterHearingTest();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause() isEnterHearingTest = " + isEnterHearingTest);
        // Removing the queued messages stops the tone cycle mid-frequency; the hear button is
        // cleared and disabled so no answer is taken while paused.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopGif();
        if (binding != null) {
            binding.tvHear.setSelected(false);
            binding.tvHear.setEnabled(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.w(TAG, "onStop() ---------");
    }

    /**
     * Drives the tone cycle on the main thread, so it can update views. msg_play_audio plays the
     * tone (skipped in demo), enables the hear button and queues msg_not_hear for 3 s later.
     * dealHear removes that timeout when the user taps in time; otherwise msg_not_hear disables
     * the button and counts the tone as missed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_play_audio:      //播放声音
                    LogUtil.d(TAG, "handleMessage: msg_play_audio");
                    if (!isDemo) {
                        // Sends the ear, frequency code, level and play time to the device through
                        // the activity.
                        activity.writeAudio(isLeft, frequencyIndex[currentFreqIndex], currentLevel, playTime);
                        LogUtil.e(TAG,
                                "writeAudio() " + (isLeft ? "[Left]" : "[Right]") + " : frequency=" + frequency[currentFreqIndex]
                                        + "; level=" + currentLevel + "; playTime:" + playTime);
                    }
                    binding.tvHear.setSelected(false);
                    binding.tvHear.setEnabled(true);
                    handler.sendEmptyMessageDelayed(msg_not_hear, 3000L);
                    break;
                case msg_not_hear:              // 没回应，判定为未听到。
                    LogUtil.w(TAG, "handleMessage: msg_not_hear");
                    // The message being handled has already left the queue, so this only clears
                    // another pending timeout if there is one.
                    if (handler.hasMessages(msg_not_hear)) {
                        handler.removeMessages(msg_not_hear);
                    }
                    binding.tvHear.setSelected(false);
                    binding.tvHear.setEnabled(false);
                    dealNotHear();
                    break;
            }
        }
    };

    //听力测试上的Back按钮的点击事件监听
    private View.OnClickListener backDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                isEnterHearingTest = false;
                activity.addCmdQuitHearingTest();
            }
        }
    };

    /**
     * Does nothing until Glide has handed over the drawable in loadGif.
     */
    public void stopGif() {
        if (gifDrawableLine != null) {
            LogUtil.e(TAG, "stopGif: gifDrawable stop");
            gifDrawableLine.stop();
        }
    }

    /**
     * A loop count of -1 keeps the line animation repeating. With two ears it also lights the ear
     * under test: image 4 while the right ear runs, 5 once the test has moved to the left.
     */
    public void startGif() {
        if (gifDrawableLine != null) {
            LogUtil.e(TAG, "startGif: gifDrawable start");
            gifDrawableLine.start();
            gifDrawableLine.setLoopCount(-1);
        }
        if (connectedType == EnumConnectedType.CONNECTED_BOTH) {
            setAudiometryImage(isLeft ? 5 : 4);
        }
    }

    @SuppressLint("SetTextI18n")
    public void playAudio() {
        binding.tvFrequency.setText(frequency[currentFreqIndex] + "Hz");
        handler.sendEmptyMessageDelayed(msg_play_audio, 3000L);
    }

    /**
     * Resets the marks, the hear button, the frequency and the level, and sets up the ears. With
     * one connected ear, only that ear's list is created and the other is null. With both ears, or
     * in demo, the right ear starts, and isSingRight stays false so addLevel moves on to the left
     * ear.
     */
    public void init() {
        temp = new int[2][tempLength];
        binding.tvHear.setSelected(false);
        binding.tvHear.setEnabled(false);

        connectedType = AppManager.getInstance(getActivity()).getConnectedType();
        if (isDemo) {
            isLeft = false;
            isSingRight = false;
            ThresholdLeft = new ArrayList<>();
            ThresholdRight = new ArrayList<>();
        } else {
            switch (connectedType) {
                case CONNECTED_NONE:
                    // With no device connected only a toast is shown; the threshold lists, isLeft
                    // and the layout keep their earlier values.
                    Toast.makeText(activity, activity.getString(R.string.have_not_connected_device), Toast.LENGTH_SHORT).show();
                    break;
                case CONNECTED_LEFT:
                    isLeft = true;
                    isSingRight = false;
                    ThresholdLeft = new ArrayList<>();
                    ThresholdRight = null;
                    binding.llEarRight.setVisibility(View.GONE);
                    binding.llEarLeft.setVisibility(View.VISIBLE);
                    binding.llResult.setVisibility(View.VISIBLE);
                    binding.ivEarLeft.setBackgroundResource(R.drawable.selector_icon_audiometry_1);
                    binding.ivResult.setBackgroundResource(R.drawable.selector_icon_audiometry_2);
                    setAudiometryImage(0);
                    modelType = getHearingAidDevice(EnumDevicePort.Left).modelType;
                    break;
                case CONNECTED_RIGHT:
                    isLeft = false;
                    isSingRight = true;
                    ThresholdRight = new ArrayList<>();
                    ThresholdLeft = null;
                    binding.llEarRight.setVisibility(View.VISIBLE);
                    binding.llEarLeft.setVisibility(View.GONE);
                    binding.llResult.setVisibility(View.VISIBLE);
                    binding.ivEarRight.setBackgroundResource(R.drawable.selector_icon_audiometry_1);
                    binding.ivResult.setBackgroundResource(R.drawable.selector_icon_audiometry_2);
                    setAudiometryImage(2);
                    modelType = getHearingAidDevice(EnumDevicePort.Right).modelType;
                    break;
                case CONNECTED_BOTH:
                    isLeft = false;
                    isSingRight = false;
                    ThresholdLeft = new ArrayList<>();
                    ThresholdRight = new ArrayList<>();
                    binding.llEarRight.setVisibility(View.VISIBLE);
                    binding.llEarLeft.setVisibility(View.VISIBLE);
                    binding.llResult.setVisibility(View.VISIBLE);
                    binding.ivEarRight.setBackgroundResource(R.drawable.selector_icon_audiometry_1);
                    binding.ivEarLeft.setBackgroundResource(R.drawable.selector_icon_audiometry_2);
                    binding.ivResult.setBackgroundResource(R.drawable.selector_icon_audiometry_3);
                    setAudiometryImage(4);
                    modelType = getHearingAidDevice(EnumDevicePort.Left).modelType;
                    break;
            }

            // The only place maxLevel changes; at 80 the highest slot used in temp is 12.
            if (modelType == EnumModelType.CIC_R) {
                maxLevel = 80;
            }
        }
        currentFreqIndex = 0;
        currentLevel = initLevel;
    }

    //绘制听力符号
    public void drawChart() {
        LogUtil.e(TAG, "dataRight: " + ThresholdRight);
        LogUtil.e(TAG, "dataLeft: " + ThresholdLeft);
        audiogramBinding.lineChart.setDataLeft(ThresholdLeft);
        audiogramBinding.lineChart.setDataRight(ThresholdRight);
        audiogramBinding.lineChart.invalidate();
    }

    //设置听力检测布局和听力出图布局的可见性
    public void setViewChartVisibility(boolean isVisible) {
        if (isVisible) {
            if (connectedType == EnumConnectedType.CONNECTED_BOTH) {
                setAudiometryImage(6);
                audiogramBinding.resulIvLeftEar.setVisibility(View.VISIBLE);
                audiogramBinding.resulTvLeftEar.setVisibility(View.VISIBLE);
                audiogramBinding.resulIvRightEar.setVisibility(View.VISIBLE);
                audiogramBinding.resulTvRightEar.setVisibility(View.VISIBLE);
            } else if (connectedType == EnumConnectedType.CONNECTED_RIGHT) {
                setAudiometryImage(3);
                audiogramBinding.resulIvLeftEar.setVisibility(View.GONE);
                audiogramBinding.resulTvLeftEar.setVisibility(View.GONE);
                audiogramBinding.resulIvRightEar.setVisibility(View.VISIBLE);
                audiogramBinding.resulTvRightEar.setVisibility(View.VISIBLE);
            } else {
                setAudiometryImage(1);
                audiogramBinding.resulIvLeftEar.setVisibility(View.VISIBLE);
                audiogramBinding.resulTvLeftEar.setVisibility(View.VISIBLE);
                audiogramBinding.resulIvRightEar.setVisibility(View.GONE);
                audiogramBinding.resulTvRightEar.setVisibility(View.GONE);
            }
            binding.clTest.setVisibility(View.GONE);
            audiogramBinding.getRoot().setVisibility(View.VISIBLE);
            binding.tvHearingTitle.setText(getString(R.string.audiometry_result));
        } else {
            if (connectedType == EnumConnectedType.CONNECTED_BOTH) {
                setAudiometryImage(4);
            } else if (connectedType == EnumConnectedType.CONNECTED_RIGHT) {
                setAudiometryImage(2);
            } else {
                setAudiometryImage(0);
            }
            binding.clTest.setVisibility(View.VISIBLE);
            binding.tvHearingTitle.setText(getString(R.string.navigation_audiometry));
            audiogramBinding.getRoot().setVisibility(View.GONE);
        }
    }

    //测试数据（固定数据）
    private void testData() {
        if (ThresholdLeft.size() == 0) {
            ThresholdLeft.add(30);
            ThresholdLeft.add(80);
            ThresholdLeft.add(80);
            ThresholdLeft.add(30);
        }
        if (ThresholdRight.size() == 0) {
            ThresholdRight.add(80);
            ThresholdRight.add(60);
            ThresholdRight.add(40);
            ThresholdRight.add(20);
        }
        drawChart();
    }

    //处理能够听到声音,降低声音
    private void dealHear() {
        LogUtil.e(TAG, "dealHear: temp[0] = " + Arrays.toString(temp[0]));
        LogUtil.e(TAG, "dealHear: temp[1] = " + Arrays.toString(temp[1]));
        if (handler.hasMessages(msg_not_hear)) {
            handler.removeMessages(msg_not_hear);
        }

        // For example, level 35 gives slot 3 and level 95 gives slot 15.
        tempIndex = currentLevel / 5 - 4;
        LogUtil.d(TAG, "dealHear: level = " + currentLevel + ", tempIndex = " + tempIndex);

        if (temp[0][tempIndex] == tempInit) {    // 若不再temp的第一层
            temp[0][tempIndex] = tempHear;   //将对应值标记为 hear，以便能区别下次的 not_hear 状态
        } else if (temp[1][tempIndex] == tempInit) {    // 第二层，同上
            // A second hear on top of an earlier hear confirms this level as the threshold.
            if (temp[0][tempIndex] == tempHear) {
                addLevel();
                return;
            }
            temp[1][tempIndex] = tempHear;
        } else {   // 若 temp的两层都有标志，说明刚判定为 not_hear，则将当前值确定为阈值。
            // Both rows are set, so this level has been played at least twice; any hear among the
            // marks confirms it.
            if (temp[0][tempIndex] == tempHear || temp[1][tempIndex] == tempHear) {
                addLevel();
                return;
            }
        }

        // At minLevel the level stays put, so a second hear at 20 records 20 through the branch
        // above.
        if (currentLevel != minLevel) { currentLevel -= sub; }

        if (currentLevel < minLevel) {
            LogUtil.d(TAG, "dealHear: level < minLevel=" + minLevel);
            currentLevel = minLevel;
        }
        LogUtil.d(TAG, "dealHear: level = " + currentLevel);
        playAudio();
    }

    //处理不能听到声音,增加声音
    private void dealNotHear() {
        tempIndex = currentLevel / 5 - 4;
        LogUtil.d(TAG, "dealNotHear: level = " + currentLevel + ", tempIndex = " + tempIndex);

        if (temp[0][tempIndex] == tempInit) {
            temp[0][tempIndex] = tempNotHear;
        } else if (temp[1][tempIndex] == tempInit) {
            if (temp[0][tempIndex] == tempNotHear) {
                // Two misses at one level record the level 5 above it, unless already at maxLevel.
                // For example, missing 50 twice records 55, and missing 95 twice records 95.
                if (currentLevel != maxLevel) { currentLevel += sub; }
                addLevel();
                return;
            }
            temp[1][tempIndex] = tempNotHear;
        } else {
            if (temp[0][tempIndex] == tempNotHear || temp[1][tempIndex] == tempNotHear) {
                if (currentLevel != maxLevel) { currentLevel += sub; }
                addLevel();
                return;
            }
        }

        // For example, 90 becomes 100 and is clamped to 95; at maxLevel the same tone repeats
        // until the second miss confirms it.
        if (currentLevel != maxLevel) { currentLevel += add; }

        if (currentLevel > maxLevel) {
            LogUtil.d(TAG, "dealNotHear: level > maxLevel=" + maxLevel);
            currentLevel = maxLevel;
        }

        LogUtil.d(TAG, "dealNotHear: level = " + currentLevel);
        playAudio();
    }

    /*
     *记录：检测到的声音值
     *执行操作：当前耳所有频率测完则更换耳朵或结束测听；否则更换频率，重新检测
     * */
    private void addLevel() {
        LogUtil.w(TAG, "addLevel: temp[0] = " + Arrays.toString(temp[0]) );
        LogUtil.w(TAG, "addLevel: temp[1] = " + Arrays.toString(temp[1]) );
        // Cleared first so the next frequency or ear starts with no marks.
        temp = new int[2][tempLength];

        //功能：记录当前的频率所测试的声音，下一步更换频率
        if (isLeft) {
            ThresholdLeft.add(currentLevel);
            LogUtil.e(TAG, "addLevel() dataLeft: " + ThresholdLeft.toString());
            if (ThresholdLeft.size() >= dataLength) {
                if (connectedType == EnumConnectedType.CONNECTED_LEFT) {
                    setAudiometryImage(1);
                } else {
                    setAudiometryImage(6);
                }
                testComplete();
                LogUtil.e(TAG, "左耳测听完成！: " + ThresholdLeft.toString());
            } else {
                nextFrequency();
            }
        } else {
            ThresholdRight.add(currentLevel);
            LogUtil.e(TAG, "addLevel() dataRight: " + ThresholdRight.toString());
            if (ThresholdRight.size() >= dataLength) {
                if (isSingRight) {
                    setAudiometryImage(3);
                    testComplete();
                } else {
                    setAudiometryImage(5);
                    // The frequency and level are reset before startHearingTest, so the left ear
                    // starts at the first frequency and level 40.
                    currentFreqIndex = 0;
                    currentLevel = initLevel;
                    isLeft = true;
                    startHearingTest();
                }
                LogUtil.e(TAG, "右耳测听完成！: " + ThresholdRight.toString());
            } else {
                nextFrequency();
            }
        }
        indexTarget = 0;
    }

    /**
     * Stores the completion time in seconds, saves both lists (one may be null) through the
     * activity, and shows the date under the chart before switching to the result layout.
     */
    public void testComplete() {
        LogUtil.w(TAG, "completeHearingTest: ");
        stopGif();
        drawChart();
        long date = System.currentTimeMillis() / 1000;  //获取阈值检测完成的日期并转换成时间戳
        activity.saveAppInfo(ThresholdLeft, ThresholdRight, date);
        testingDate = DateUtil.timestampToString(date); //日期转换成年月日格式
        audiogramBinding.tvTime.setText(testingDate);  //设置日期到audiogram图表下面
        setViewChartVisibility(true);
        // With the flag cleared, back leaves without the quit dialog.
        isEnterHearingTest = false;
    }

    /**
     * True only when just the right ear is connected; it makes addLevel finish after the right ear
     * instead of switching to the left.
     */
    private boolean isSingRight = false;

    //更换频率，并重新检测声音
    private void nextFrequency() {
        currentFreqIndex++;
        currentLevel = initLevel;
        playAudio();
    }

    //重置IA界面布局
    public void setAudiometryImage(int index) {
        LogUtil.e(TAG, "setAudiometryImage: index ======== " + index);
        switch (index) {
            case test_left_1:   //左耳点亮
                binding.ivEarLeft.setEnabled(true);
                binding.tvEarLeft.setEnabled(true);
                binding.tvEarLeftPoint.setEnabled(true);
                binding.llEarLeft.setSelected(true);
                binding.llResult.setSelected(false);
                break;
            case test_left_2:   //左耳点亮绿色，左耳标签变色
                binding.ivEarLeft.setEnabled(false);
                binding.tvEarLeft.setEnabled(false);
                binding.tvEarLeftPoint.setEnabled(false);
                binding.llResult.setSelected(true);
                break;
            case test_right_1:                 //右耳点亮
                binding.ivEarRight.setEnabled(true);
                binding.tvEarRight.setEnabled(true);
                binding.tvEarRightPoint.setEnabled(true);
                binding.llEarRight.setSelected(true);
                binding.llResult.setSelected(false);

                break;
            case test_right_2:   //右耳点亮绿色，右耳标签变色
                binding.ivEarRight.setEnabled(false);
                binding.tvEarRight.setEnabled(false);
                binding.tvEarRightPoint.setEnabled(false);
                binding.llResult.setSelected(true);
                break;
            case test_right_left_1:   //右耳左耳都点亮，优先显示右耳
                binding.ivEarRight.setEnabled(true);
                binding.tvEarRight.setEnabled(true);
                binding.tvEarRightPoint.setEnabled(true);
                binding.llEarRight.setSelected(true);
                binding.llEarLeft.setSelected(false);
                binding.llResult.setSelected(false);
                break;
            case test_right_left_2:      //右耳绿，左耳点亮
                binding.ivEarRight.setEnabled(false);
                binding.tvEarRight.setEnabled(false);
                binding.tvEarRightPoint.setEnabled(false);
                binding.ivEarLeft.setEnabled(true);
                binding.tvEarLeft.setEnabled(true);
                binding.tvEarLeftPoint.setEnabled(true);
                binding.llEarLeft.setSelected(true);
                binding.llResult.setSelected(false);
                break;
            case test_right_left_3:    //全显绿色
                binding.ivEarLeft.setEnabled(false);
                binding.tvEarLeft.setEnabled(false);
                binding.tvEarLeftPoint.setEnabled(false);
                binding.ivEarRight.setEnabled(false);
                binding.tvEarRight.setEnabled(false);
                binding.tvEarRightPoint.setEnabled(false);
                binding.llResult.setSelected(true);
                break;
            default:
                LogUtil.e(TAG, "setAudiometryImage: Error! index = " + index);
                break;
        }
    }

    //设置开始检测
    public void startHearingTest() {
        startGif();
        playAudio();
    }

    public void setStartFrom(StartFrom startFrom) {
        this.startFrom = startFrom;
    }

    public StartFrom getStartFrom() {
        return startFrom;
    }

    /**
     * Compares the device's report of a tone with the current state: byte 0 against the frequency
     * code and byte 1 against the level. Each mismatch is only logged and nothing is changed. The
     * array needs at least two bytes, and levels up to 95 fit in a signed byte.
     */
    public void setAudio(boolean isLeft, byte[] frequencyLevel) {
        if (frequencyLevel == null) {
            LogUtil.e(TAG, "frequencyLevel is null!");
            return;
        }
        if (this.isLeft != isLeft) {
            LogUtil.e(TAG, "isLeft is error!");
        }
        for (int i = 0; i < frequencyIndex.length; i++) {
            if (frequencyLevel[0] == frequencyIndex[i] && currentFreqIndex != i) {
                LogUtil.e(TAG, "frequency is error!");
            }
        }
        if (frequencyLevel[1] != currentLevel) {
            LogUtil.e(TAG, "level is error! frequencyLevel = " + frequencyLevel[1] + ", " + currentLevel);
        }
    }


    /**
     * Also gives the chart its x-axis labels from the frequency array.
     */
    private void setupListeners() {
        binding.ivBack.setOnClickListener(this);
        binding.tvHear.setOnClickListener(this);
        audiogramBinding.tvAgain.setOnClickListener(this);
        audiogramBinding.tvSmartFitting.setOnClickListener(this);
        audiogramBinding.lineChart.setTextX(frequency);
    }

    /**
     * Glide decodes the animation into ivAnimateLine. onResourceReady keeps the drawable so
     * startGif and stopGif can control it, and returning false from both callbacks leaves Glide's
     * default handling in place.
     */
    private void loadGif() {
        LogUtil.e(TAG, "loadGif: ============");
        Glide.with(this)
                .asGif()
                .load(R.raw.animate_test_line)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                        LogUtil.e(TAG, "onLoadFailed: ============ Gif");
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        gifDrawableLine = resource;
                        return false;
                    }
                })
                .into(binding.ivAnimateLine);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e(TAG, "onCreateView()===================");
        binding = FragmentHearingChartBinding.inflate(inflater, container, false);
        audiogramBinding = binding.clResult;

        // Setup event click and actions
        setupListeners();
        loadGif();
        activity = (FittingActivity) getActivity();
        return binding.getRoot();
    }


    /**
     * Looks up the device entry for this port through the AppManager singleton.
     */
    private HearingAidDevice getHearingAidDevice(EnumDevicePort devicePort) {
        return AppManager.getInstance().getHearingAidManager(devicePort).hearingAidDevice;
    }

    private Product getProduct(EnumDevicePort devicePort) {
        return AppManager.getInstance().getHearingAidManager(devicePort).product;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:   //返回键
                if (startFrom == StartFrom.Home) {
                    activity.backFromChartFragment();
                } else if (startFrom == StartFrom.Test) {
                    quitHearingTest();  //退出听力测试界面
                } else {
                    LogUtil.e(TAG, "onClick: Back Error! StartFrom id = " + v.getId());
                }
                break;
            case R.id.tvHear:   //能够听到声音
                // The selected flag blocks a second tap on the same tone; the handler clears it
                // when the next tone plays.
                if(binding.tvHear.isSelected()) { return; }
                binding.tvHear.setSelected(true);
                binding.tvHear.setEnabled(false);
                dealHear();
                LogUtil.e(TAG, "onClick: ———————————————————————————— Hear");
                break;
            case R.id.tvSmartFitting:
                if (isDemo) {
                    Toast.makeText(activity, activity.getString(R.string.have_not_connected_device), Toast.LENGTH_SHORT).show();
                } else {
                    if (ThresholdLeft != null || ThresholdRight != null) {
                        // Either list may be null here, and it is passed on as it is.
                        activity.fittingForAGA(10001, ThresholdLeft, ThresholdRight);
                    } else {
                        activity.backFromChartFragment();
                    }
                }
                break;
            case R.id.tvAgain:
                if (startFrom == StartFrom.Home) {
                    LogUtil.e(TAG, "onClick: 进入选项页");
                    activity.backFromChartFragment();
                } else if (startFrom == StartFrom.Test) {
                    LogUtil.e(TAG, "onClick: 进入环境侦测");
                    activity.startHearingDetectionFragment();  //返回到听力检测页面
                } else {
                    LogUtil.e(TAG, "onClick: Again Error! StartFrom id = " + v.getId());
                }
                break;
                default:
                break;
        }
    }

    /**
     * While a device test is active it asks for confirmation through backDialogListener; otherwise
     * it leaves at once.
     */
    public void quitHearingTest() {
        if (isEnterHearingTest) {
            DialogFactory.showDialogTwoButton(activity, getResources().getString(R.string.quit_hearing_test), backDialogListener);
        } else {
            activity.backFromChartFragment();
        }
    }
}
