package com.galrenor.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.galrenor.dict.activity.MainActivity;
import com.galrenor.dict.detectors.DatabaseHandler;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app as a user would: starts MainActivity, answers its permission request, and waits
 * for work the app does on its own threads.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /**
     * Singletons of the app outlive a Robolectric test; each test starts without them, as a
     * fresh process would.
     */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "databaseHandler", null);
        ReflectionHelpers.setStaticField(PrefManager.class, "pref", null);
        ReflectionHelpers.setStaticField(PrefManager.class, "editor", null);
    }

    /**
     * A first start: MainActivity asks for the storage permission, the user grants it, and the
     * bundled dictionary loads.
     */
    public static MainActivity firstStart() {
        freshProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grantRequestedPermissions(activity);
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(activity);
        waitUntil(() -> PrefManager.getDBVersion() == databaseHandler.getDatabaseVersion() && !activity.isDictionaryLoading());
        // The loader hides its progress bar last.
        waitUntil(() -> activity.findViewById(R.id.loading_bar_container).getVisibility() == View.GONE);
        return activity;
    }

    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * The next screen the activity opened, passing over the system's permission request.
     */
    public static Intent nextStartedScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /**
     * Whether the app has logged exactly this message.
     */
    public static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }

    /**
     * Lets posted work, layout passes and the app's short background tasks finish.
     */
    public static void settle() {
        waitUntil(() -> true);
    }

    /**
     * Runs the main looper, and its clock, until the condition holds; the app's background
     * threads post their results there.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
