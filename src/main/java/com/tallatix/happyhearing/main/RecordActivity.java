/*
 * Shows a list of past hearing-test reports fetched from the server and, when one is chosen,
 * replaces the list with that report's audiogram. On creation it requests the list. Tapping a row
 * requests that report's details by event id, stores them in reportDetails and switches to the
 * result layout, which plots each ear's thresholds on the chart. isResultVisible records which
 * view is showing, so the on-screen back button can return to the list before leaving for the main
 * screen. Network callbacks post their work to the UI thread before touching fields or views.
 */
package com.tallatix.happyhearing.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.AudiogramAdapter;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityRecordBinding;
import com.tallatix.happyhearing.databinding.LayoutAudiogramBinding;
import com.tallatix.happyhearing.http.AuthService;
import com.tallatix.happyhearing.http.data.GetReportListResponse;
import com.tallatix.happyhearing.http.data.SetReportRequest;
import com.tallatix.happyhearing.http.entity.Audiometry;
import com.tallatix.happyhearing.http.entity.ReportInfo;
import com.cyralix.bridge.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity {
    static final String TAG = "RecordActivity";
    /**
     * Axis labels in the same order that getThresholdList fills each ear's list (500, 1000, 2000,
     * 4000, 6000), so label i lines up with value i.
     */
    private final String[] frequency = {"500", "1k", "2k", "4k", "6k"};
    private ActivityRecordBinding binding;
    private LayoutAudiogramBinding audiogramBinding;
    private AuthService authService;
    private AudiogramAdapter audiogramAdapter;
    SetReportRequest reportDetails;
    private List<Integer> ThresholdLeft, ThresholdRight;
    List<ReportInfo> recordList;
    private double AverageLeft, AverageRight;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // position indexes recordList, the same list handed to the adapter in notifyData, so a
            // row maps straight to its report.
            getReportDetails(recordList.get(position).getEventId());
        }
    };

    private void getRecordList() {
        authService.getReportList(this, new AuthService.AuthCallback<GetReportListResponse>() {
            @Override
            public void onSuccess(GetReportListResponse response) {
                // The list field and the adapter are replaced together on the UI thread, keeping
                // the rows and the list that onItemClick reads in step.
                runOnUiThread(() -> {
                    recordList = response.getContent();
                    LogUtil.e(TAG, "getRecordList: " + String.valueOf(recordList));
                    notifyData();
                });
            }

            @Override
            public void onFailure(String msg) {
                // 根據後端回傳的錯誤訊息進行處理（在主線程執行）
                runOnUiThread(() -> {
                    // A failed list request is only logged, and the list view stays as it was.
                    LogUtil.e(TAG, "getRecordList: " + msg);
                });
            }
        });
    }

    private void getReportDetails(String id) {
        authService.getReportDetails(this, id, new AuthService.AuthCallback<SetReportRequest>() {
            @Override
            public void onSuccess(SetReportRequest response) {
                runOnUiThread(() -> {
                    LogUtil.e(TAG, "getReportDetails: " + response);
                    // reportDetails has to be stored before setResultVisibility(true), because
                    // drawChart reads it right away.
                    reportDetails = response;
                    setResultVisibility(true);
                });
            }

            @Override
            public void onFailure(String msg) {
                // 根據後端回傳的錯誤訊息進行處理（在主線程執行）
                runOnUiThread(() -> {
                    LogUtil.e(TAG, "getReportDetails: error --> " + msg);
                    Toast.makeText(RecordActivity.this, msg, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Each frequency is read in the same order as the labels in frequency; a null value keeps its
     * place as Integer.MIN_VALUE, which the chart does not plot. A non-numeric value throws
     * NumberFormatException, which is not caught here.
     */
    private List<Integer> getThresholdList(Audiometry.Curve curve) {
        if (curve == null) {
            // A null curve yields null rather than an empty list, and drawChart turns that into
            // clearing the ear's series.
            return null;
        }
        // For example, a curve with 500 = "20", 1000 = null, 2000 = "30", 4000 = "40" and 6000 =
        // "50" gives [20, MIN_VALUE, 30, 40, 50]. The list always holds five entries.
        List<Integer> list = new ArrayList<>();
        if (curve.getValue500() != null) {
            list.add(Integer.parseInt(curve.getValue500()));
        } else {
            list.add(Integer.MIN_VALUE);
        }
        if (curve.getValue1000() != null) {
            list.add(Integer.parseInt(curve.getValue1000()));
        } else {
            list.add(Integer.MIN_VALUE);
        }
        if (curve.getValue2000() != null) {
            list.add(Integer.parseInt(curve.getValue2000()));
        } else {
            list.add(Integer.MIN_VALUE);
        }
        if (curve.getValue4000() != null) {
            list.add(Integer.parseInt(curve.getValue4000()));
        } else {
            list.add(Integer.MIN_VALUE);
        }
        if (curve.getValue6000() != null) {
            list.add(Integer.parseInt(curve.getValue6000()));
        } else {
            list.add(Integer.MIN_VALUE);
        }
        return list;
    }


    final void notifyData() {
        // Each fetch builds a new adapter over the current recordList rather than updating the old
        // one.
        audiogramAdapter = new AudiogramAdapter(this, recordList);
        binding.lvRecord.setAdapter(audiogramAdapter);
    }

    private boolean isResultVisible = false;

    final void setResultVisibility(boolean visible) {
        // Stored so the back button can tell whether to return to the list or leave the screen.
        isResultVisible = visible;
        if (visible) {
            audiogramBinding.getRoot().setVisibility(View.VISIBLE);
            binding.lvRecord.setVisibility(View.GONE);
            // INVISIBLE keeps the title's space in the layout, while the list is removed with
            // GONE.
            binding.recordTvTitle.setVisibility(View.INVISIBLE);
            // The chart is drawn only when the result is shown, so it always reflects the most
            // recently fetched report.
            drawChart();
        } else {
            audiogramBinding.getRoot().setVisibility(View.GONE);
            binding.lvRecord.setVisibility(View.VISIBLE);
            binding.recordTvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void drawChart() {
        // Requires reportDetails to be non-null. It is only reached through
        // setResultVisibility(true) after a successful details fetch.
        audiogramBinding.lineChart.setTextX(frequency);
        audiogramBinding.tvTime.setText(reportDetails.getTestingDate());
        // 左耳
        if (reportDetails.getLeft() == null) {
            audiogramBinding.resulIvLeftEar.setVisibility(View.GONE);
            audiogramBinding.resulTvLeftEar.setVisibility(View.GONE);
            // A missing ear hides its icon and label and clears its series, so data from a
            // previously viewed report is not left on the chart.
            audiogramBinding.lineChart.setDataLeft(null);
        } else {
            audiogramBinding.resulIvLeftEar.setVisibility(View.VISIBLE);
            audiogramBinding.resulTvLeftEar.setVisibility(View.VISIBLE);
            ThresholdLeft = getThresholdList(reportDetails.getLeft().getCurve());
            if (ThresholdLeft != null) {
                //處理取出的ThresholdLeft
                LogUtil.e(TAG, "dataLeft: " + ThresholdLeft);
                audiogramBinding.lineChart.setDataLeft(ThresholdLeft);
            } else {
                audiogramBinding.lineChart.setDataLeft(null);
            }
        }
        // 右耳
        if (reportDetails.getRight() == null) {
            audiogramBinding.resulIvRightEar.setVisibility(View.GONE);
            audiogramBinding.resulTvRightEar.setVisibility(View.GONE);
            audiogramBinding.lineChart.setDataRight(null);
        } else {
            audiogramBinding.resulIvRightEar.setVisibility(View.VISIBLE);
            audiogramBinding.resulTvRightEar.setVisibility(View.VISIBLE);
            ThresholdRight = getThresholdList(reportDetails.getRight().getCurve());
            if (ThresholdRight != null) {
                //處理取出的ThresholdRight
                LogUtil.e(TAG, "dataRight: " + ThresholdRight);
                audiogramBinding.lineChart.setDataRight(ThresholdRight);
            } else {
                audiogramBinding.lineChart.setDataRight(null);
            }
        }
        // Forces the chart to redraw with the series just set.
        audiogramBinding.lineChart.invalidate();
    }

    // 返回鍵
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            // The system back gesture leaves only while the result layout is GONE. Because the
            // callback is enabled, back while a result is shown is consumed and changes nothing.
            if (audiogramBinding.getRoot().getVisibility() == View.GONE) {
                startMainActivity();
            }
        }
    };

    // 點擊事件
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.record_iv_back) {
                LogUtil.e(TAG, "onClick: Back");
                // Unlike the gesture, the on-screen button first closes an open result and returns
                // to the list.
                if (isResultVisible) {
                    setResultVisibility(false);
                } else {
                    startMainActivity();
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //添加返回按鈕OnBackPressedCallback回调
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        // The result layout is an included binding inside the activity's layout. It is kept hidden
        // until a report is chosen, and its two action texts are hidden because they are not
        // offered here.
        audiogramBinding = binding.clResult;
        audiogramBinding.tvSmartFitting.setVisibility(View.GONE);
        audiogramBinding.tvAgain.setVisibility(View.GONE);
        binding.recordIvBack.setOnClickListener(listener);
        binding.lvRecord.setOnItemClickListener(itemClickListener);
        authService = new AuthService(this);
        // The request goes out only after the bindings and listeners are set up, because its
        // callback writes to binding.lvRecord.
        getRecordList();
    }

    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "onDestroy: --------------");
        // Drops the reference to the view hierarchy once the activity is being destroyed.
        binding = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.w(TAG, "onResume: +++++++++++++++++++++");
    }

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes Key_Navigate_to = 3 to MainActivity.
        intent.putExtra("Key_Navigate_to", 3);
        startActivity(intent);
        // Slides in from the left for a backward transition. finish() then removes this screen, so
        // going back from the main screen does not return here.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
