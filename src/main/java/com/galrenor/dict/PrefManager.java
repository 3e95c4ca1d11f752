/*
 * Keeps the app's settings in one private SharedPreferences file through static getters and
 * setters. initialise must run first, because it fills the static pref and editor that every other
 * method uses; isEditorNull reports whether it has run. The setters share one editor and commit
 * each change at once. The getters fall back to fixed defaults when a key was never written.
 */
package com.galrenor.dict;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    private static final int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "geist-app";
    private static final String FIRST_TIME = "firstTime";
    private static final String IS_DB_VERSION = "dbVersion";
    private static final String AD_FREE_TIME = "adFreeTime";
    private static final String SEND_USAGE_STATISTICS = "sendUsageStats";
    private static final String DAILY_REMINDER = "dailyReminder";
    private static final String WORDS_LIMIT = "wordLimit";
    private static final String CAMERA_ON_START = "camOnStart";
    /**
     * Null until initialise runs; any getter or setter called before then throws
     * NullPointerException.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;

    public static void initialise(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public static boolean isEditorNull() {
        return editor == null || pref == null;
    }

    public static boolean isFirstTime() {
        return pref.getBoolean(FIRST_TIME, true);
    }

    public static void setFirstTime(boolean val) {
        editor.putBoolean(FIRST_TIME, val);
        editor.commit();
    }

    public static void setAdFreeTime(long val) {
        editor.putLong(AD_FREE_TIME, val);
        editor.commit();
    }

    public static boolean isAdFree() {
        long adFreeSince = pref.getLong(AD_FREE_TIME, 0);
        // A zero timestamp, the default when none was set, means not ad-free. Otherwise the result
        // is true while fewer than 259200000 ms (72 hours) have passed. For example, set at 1,000
        // and read at 200,000,000 gives 199,999,000, so the result is true.
        if (adFreeSince == 0) {
            return false;
        } else return System.currentTimeMillis() - adFreeSince < 259200000;
    }

    public static void setDbVersion(int val) {
        editor.putInt(IS_DB_VERSION, val);
        editor.commit();
    }

    public static int getDBVersion() {
        return pref.getInt(IS_DB_VERSION, 0);
    }

    public static void setSendUsageStatistics(boolean val) {
        editor.putBoolean(SEND_USAGE_STATISTICS, val);
        editor.commit();
    }

    public static boolean getSendUsageStats() {
        return pref.getBoolean(SEND_USAGE_STATISTICS, true);
    }

    public static boolean getDailyReminder() {
        return pref.getBoolean(DAILY_REMINDER, true);
    }

    public static void setDailyReminder(boolean val) {
        editor.putBoolean(DAILY_REMINDER, val);
        editor.commit();
    }

    /**
     * Defaults to 300 until setWordsLimit stores a value.
     */
    public static int getWordsLimit() {
        return pref.getInt(WORDS_LIMIT, 300);
    }

    public static void setWordsLimit(int val) {
        editor.putInt(WORDS_LIMIT, val);
        editor.commit();
    }

    public static void setCameraOnStartUp(boolean val) {
        editor.putBoolean(CAMERA_ON_START, val);
        editor.commit();
    }

    public static boolean getCameraOnStart() {
        return pref.getBoolean(CAMERA_ON_START, false);
    }
}
