/*
 * Singleton over the "share_data" preferences file. The first getInstance stores both the instance
 * and the SharedPreferences in static fields. The static flag methods read sp directly, so they
 * depend on that first call.
 */
package com.zenvania.app.uitls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: first-launch flags and the saved default attributes. getInstance must
 * have been given a context before the static flags are read.
 */
public class SharePreUtil {

    private static SharePreUtil instance;
    private static SharedPreferences sp;

    public static SharePreUtil getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls ignore their argument and get
            // the same instance.
            sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            instance = new SharePreUtil();
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns.
        sp.edit().putString(key, value).commit();
    }

    /** Whether the privacy terms were accepted. */
    public static boolean getFirst() {
        // Both flags default to false, so a fresh install reads as not accepted and not yet asked.
        return sp.getBoolean("first", false);
    }

    public static void setFirst(boolean first) {
        sp.edit().putBoolean("first", first).commit();
    }

    /** Whether the first-run permissions were asked for. */
    public static boolean GetFirstRun() {
        return sp.getBoolean("FirstRun", false);
    }

    public static void SetFirstRun(boolean firstRun) {
        sp.edit().putBoolean("FirstRun", firstRun).commit();
    }
}
