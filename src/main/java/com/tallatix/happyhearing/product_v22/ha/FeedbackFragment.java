/*
 * Runs a feedback test screen with four display states chosen by switchFeedbackLayout: a wear
 * prompt, a keep-quiet notice, completed, and failed. Start shows the keep-quiet notice and,
 * outside demo mode, calls activity.writeFeedback. The public setFeedbackCompleted and
 * setFeedbackError methods switch to the result screens, and Again returns to the prompt. Every
 * resume resets the screen to the prompt.
 */
package com.tallatix.happyhearing.product_v22.ha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.databinding.FragmentFeedbackBinding;
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.cyralix.bridge.util.LogUtil;

public class FeedbackFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = "FeedbackFragment";
    private FittingActivity activity;
    private FragmentFeedbackBinding binding;
    /**
     * These values match case labels 0 to 3 in switchFeedbackLayout.
     */
    private final int FEEDBACK_START = 0;
    private final int FEEDBACK_QUITE = 1;
    private final int FEEDBACK_Completed = 2;
    private final int FEEDBACK_Error = 3;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFeedbackBinding.inflate(inflater, container, false);
        binding.ivFeedbackClose.setOnClickListener(this);
        binding.tvFeedbackStart.setOnClickListener(this);
        binding.tvFeedbackAgain.setOnClickListener(this);

        // The host is cached for click handling and for resource lookups in switchFeedbackLayout,
        // so it must be a FittingActivity.
        activity = (FittingActivity) getActivity();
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
        LogUtil.e(TAG, "onDestroyView: ====");
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume: ------------");
        // Because every resume resets to the start prompt, a result shown before the pause is not
        // shown again.
        switchFeedbackLayout(FEEDBACK_START);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivFeedbackClose) {
            onPause();
            activity.closeFragment();
        } else if (id == R.id.tvFeedbackStart) {
            switchFeedbackLayout(FEEDBACK_QUITE);
            // In demo mode the keep-quiet notice appears, but nothing is written to the device.
            if (FittingActivity.isDemo) return;

            activity.writeFeedback();
        } else if (id == R.id.tvFeedbackAgain) {
            switchFeedbackLayout(FEEDBACK_START);
        }
    }

    public void setFeedbackCompleted() {
        switchFeedbackLayout(FEEDBACK_Completed);
    }

    public void setFeedbackError() {
        switchFeedbackLayout(FEEDBACK_Error);
    }

    /**
     * Each state sets all four views; the error state hides the note and uses tvFeedbackFail
     * instead. Unknown values are logged and leave the views unchanged. Callers must call this
     * only while the view exists, because it dereferences binding.
     */
    public void switchFeedbackLayout(int state) {
        switch (state) {
            case 0:
                binding.tvFeedbackNote.setVisibility(View.VISIBLE);
                binding.tvFeedbackNote.setText(activity.getResources().getText(R.string.wear_hearing_aid));
                binding.tvFeedbackFail.setVisibility(View.GONE);
                binding.tvFeedbackStart.setVisibility(View.VISIBLE);
                binding.tvFeedbackAgain.setVisibility(View.GONE);
                break;
            case 1:
                binding.tvFeedbackNote.setVisibility(View.VISIBLE);
                binding.tvFeedbackNote.setText(activity.getResources().getText(R.string.keep_quiet));
                binding.tvFeedbackFail.setVisibility(View.GONE);
                binding.tvFeedbackStart.setVisibility(View.GONE);
                binding.tvFeedbackAgain.setVisibility(View.GONE);
                break;
            case 2:
                binding.tvFeedbackNote.setVisibility(View.VISIBLE);
                binding.tvFeedbackNote.setText(activity.getResources().getText(R.string.test_completed));
                binding.tvFeedbackFail.setVisibility(View.GONE);
                binding.tvFeedbackStart.setVisibility(View.GONE);
                binding.tvFeedbackAgain.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.tvFeedbackNote.setVisibility(View.GONE);
                binding.tvFeedbackFail.setVisibility(View.VISIBLE);
                binding.tvFeedbackFail.setText(activity.getResources().getText(R.string.test_failed));
                binding.tvFeedbackStart.setVisibility(View.GONE);
                binding.tvFeedbackAgain.setVisibility(View.VISIBLE);
                break;
            default:
                LogUtil.e(TAG, "Unexpected value: " + state);
                return;
        }
    }
}
