package com.galrenor.dict.helper;

/**
 * The app's log. Every line goes to android.util.Log under one tag.
 */
public class Log {
    private static final String TAG = "dict";

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        android.util.Log.e(TAG, message, throwable);
    }

    public static void d(String message) {
        android.util.Log.d(TAG, message);
    }
}
