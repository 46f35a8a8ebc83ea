/*
 * Keeps one SpUtil per application context over a single private preferences file, and every
 * access goes through getInstance. The typed getters and setters pass straight to
 * SharedPreferences, and getUserInfo parses the stored user JSON with Gson. Writes use apply, so a
 * later read in the same process sees the value at once while the disk write finishes in the
 * background.
 */
package com.tallatix.happyhearing.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallatix.happyhearing.http.entity.AppUserVO;
import com.google.gson.Gson;

/**
 * SharedPreferences wrapper, one instance for the application. It must not call getResources():
 * BaseActivity.getResources() calls into it, also before the activity is fully attached.
 */
public class SpUtil {
    private static final String SP_NAME = "happy_hearing";
    private static final String KEY_USER_INFO = "user_info";           // AppUserVO as Gson JSON
    private static final String KEY_TRIAL_END_TIME = "trial_end_time";

    /**
     * Read and written only inside getInstance, under the class lock.
     */
    private static SpUtil instance;
    private final Context appContext;
    private final SharedPreferences sp;

    private SpUtil(Context appContext) {
        this.appContext = appContext;
        this.sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any Context works; the instance keeps the application context. It is made again only when
     * the application itself changes (a new process or test run).
     */
    public static synchronized SpUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the given Context when it has no application context, so a bare Context
        // still works.
        if (app == null) {
            app = context;
        }
        // Compared by identity: a new Application replaces the instance, so it never reads through
        // the previous application's preferences.
        if (instance == null || instance.appContext != app) {
            instance = new SpUtil(app);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void clearTrialEndTime() {
        // Only the trial end time is removed; all other keys stay.
        sp.edit().remove(KEY_TRIAL_END_TIME).apply();
    }

    /**
     * The user stored under KEY_USER_INFO, or null when none is stored.
     */
    public AppUserVO getUserInfo() {
        String json = sp.getString(KEY_USER_INFO, null);
        if (json == null) {
            return null;
        }
        // A stored value that is not valid JSON makes Gson throw instead of returning null.
        return new Gson().fromJson(json, AppUserVO.class);
    }
}
