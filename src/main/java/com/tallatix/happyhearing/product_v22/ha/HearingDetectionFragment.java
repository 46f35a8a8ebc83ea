/*
 * Plays an animation while FittingActivity measures ambient noise, and allows moving on to the
 * hearing chart only when the level is low enough. onResume starts the measurement, or shows a
 * fixed 30 dB in demo mode, and onPause stops it. refreshView takes each level in dB and updates
 * the text and the Next button. Glide loads the GIF in onCreateView, and the drawable is kept once
 * it is ready so that startGif can restart it with endless looping.
 */
package com.tallatix.happyhearing.product_v22.ha;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.databinding.FragmentHearingDetectionBinding;
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.cyralix.bridge.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class HearingDetectionFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HearingDetectionFragment";
    private FragmentHearingDetectionBinding binding;
    /**
     * Set only when Glide reports the GIF ready and null until then, so startGif and stopGif do
     * nothing before loading ends.
     */
    private GifDrawable gifDrawable;
    private FittingActivity activity;
    /**
     * Highest level in dB at which the Next button stays enabled; a level equal to it still
     * enables Next.
     */
    private final int threshold = 50;

    /**
     * Both callbacks return false, which lets Glide carry on with its own handling, so the GIF is
     * still placed into ivDetectionAnimate; the listener only keeps a reference to the drawable.
     */
    private void loadGif() {
        LogUtil.e(TAG, "loadGif: ============");
        RequestListener<GifDrawable> requestListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                LogUtil.e(TAG, "onLoadFailed: ============ Gif");
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                gifDrawable = resource;
                return false;
            }
        };

        Glide.with(this)
                .asGif()
                .load(R.raw.animate_detection)
                .listener(requestListener)
                .into(binding.ivDetectionAnimate);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            activity.backFromDetectionFragment();
        } else if (id == R.id.tvDetectionNext) {
            LogUtil.d(TAG, "onClick: ---------- tvDetectionNext");
            activity.startHearingChartFragment(HearingChartFragment.StartFrom.Test);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHearingDetectionBinding.inflate(inflater, container, false);
        binding.ivBack.setOnClickListener(this);
        binding.tvDetectionNext.setOnClickListener(this);
        loadGif();
        // onClick, onPause and refreshView all rely on this reference.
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
        LogUtil.e(TAG, "onDestroyView() ---------------");
        binding = null;
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause: ");
        // Noise measurement stops whenever the screen leaves the foreground and starts again in
        // onResume.
        activity.stopDetectNoise();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");
        if (FittingActivity.isDemo) {
            // Demo mode has no device to measure, so it shows a fixed quiet level, which enables
            // Next.
            refreshView(30.0f);
        } else {
            activity.startDetectNoise();
        }
        // If Glide has not finished loading yet, this call does nothing.
        startGif();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop: ");
        super.onStop();
    }

    @SuppressLint("SetTextI18n")
    public void refreshView(float mdb) {
        LogUtil.w(TAG, "refreshView: level = " + mdb);
        // Levels that arrive after the view is destroyed are ignored.
        if (binding == null) return;
        // Clamps the level to 20 to 140 dB, compares it with threshold and shows it in whole dB.
        // For example, 15 shows 20dB in black with Next enabled, 50 still enables Next, and 55.7
        // shows 55dB in red with Next disabled, because the cast truncates.
        if (mdb < 20) {
            mdb = 20;
        } else if (mdb > 140) {
            mdb = 140;
        }
        if (mdb > threshold) {
            binding.tvNoiseLevel.setTextColor(ContextCompat.getColor(activity, R.color.red_default));
            binding.tvDetectionNext.setEnabled(false);
        } else {
            binding.tvNoiseLevel.setTextColor(ContextCompat.getColor(activity, R.color.black));
            binding.tvDetectionNext.setEnabled(true);
        }
        binding.tvNoiseLevel.setText((int) mdb + "dB");
    }

    public void startGif() {
        if (gifDrawable != null) {
            LogUtil.e(TAG, "startRefresh: gifDrawable start");
            gifDrawable.start();
            // The loop count is set on every start so the animation repeats without end.
            gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
        }
    }

    public void stopGif() {
        if (gifDrawable != null) {
            LogUtil.e(TAG, "stopRefresh: gifDrawable stop");
            gifDrawable.stop();
        }
    }
}
