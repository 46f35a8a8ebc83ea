/*
 * Chooses the UI language for every activity that extends this class, and delays each subclass's
 * setup until the main thread's message queue goes idle. getResources reads the stored
 * "start_times" count. When it is 0, a language code is derived from the system's first locale and
 * saved under "locale_selected", and the default resources are returned. Otherwise the resources
 * come from UiUtils.updateLanguage, using the saved code. Subclasses put deferred setup in onInit.
 */
package com.tallatix.happyhearing.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tallatix.happyhearing.utils.SpUtil;
import com.tallatix.happyhearing.utils.UiUtils;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    @Override
    public Resources getResources() {
        // The application context is used both to save the choice and to build the localized
        // resources.
        Context context = getApplicationContext();
        int times = SpUtil.getInstance(this).getInt("start_times", 0);
        if (times == 0) {
            // First start: pick the language from the system locale
            Locale myLocale = LocaleList.getDefault().get(0);
            Log.e("BaseActivity", "getResources: " + myLocale.getLanguage() + "-" + myLocale.getCountry());
            String locale = "en-US";
            // Only language zh with country CN, compared without regard to case, gives "zh-CN".
            // For example, zh-TW or fr-FR both keep "en-US".
            if ("zh".equalsIgnoreCase(myLocale.getLanguage()) && "CN".equalsIgnoreCase(myLocale.getCountry())) {
                locale = "zh-CN";
            }
            SpUtil.getInstance(context).putString("locale_selected", locale);
            // The saved choice is not applied on this path. It only takes effect once
            // "start_times" reads non-zero.
            return super.getResources();
        }
        return UiUtils.updateLanguage(context, SpUtil.getInstance(this).getString("locale_selected", "en-US"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning false removes the handler after its first run, so onInit runs once per
        // onCreate.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                onInit();
                return false;
            }
        });
    }

    public void onInit() {
    }

}
