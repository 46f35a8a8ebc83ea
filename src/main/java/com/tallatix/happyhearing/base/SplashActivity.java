/*
 * Shows the splash layout and clears the stored trial end time. After a delay it opens
 * MainActivity and finishes itself, so going back does not return to the splash.
 */
package com.tallatix.happyhearing.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tallatix.happyhearing.databinding.ActivitySplashBinding;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.utils.SpUtil;

public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds before StartToMain runs.
     */
    private final int SPLASH_DISPLAY_TIME = 2000; // 2秒

    private ActivitySplashBinding binding;

    private void StartToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish(); // 关闭当前Activity
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        SpUtil.getInstance(this).clearTrialEndTime();
        // The callback is posted to the main looper, so the activity start runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> StartToMain(), SPLASH_DISPLAY_TIME);
    }
}
