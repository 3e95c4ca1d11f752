/*
 * Checks the main screen's start-up and navigation: loading the dictionary, the reminder alarm and
 * its notification, the camera-at-start preference, the drawer, the bottom tabs, the rewarded ad
 * and back. Most tests begin from AppRunner.freshProcess and then build MainActivity with
 * Robolectric. Started screens are read back through AppRunner.nextStartedScreen or the activity's
 * shadow. Two tests catch the screen while the dictionary is still loading, one by holding the
 * DatabaseHandler lock and one by checking right after setup. Both wait for the load to end before
 * returning.
 */
package com.galrenor.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.galrenor.dict.activity.BookmarkActivity;
import com.galrenor.dict.activity.HistoryActivity;
import com.galrenor.dict.activity.MainActivity;
import com.galrenor.dict.activity.OcrCaptureActivity;
import com.galrenor.dict.activity.SettingsActivity;
import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.helper.AlarmReceiver;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each call begins from freshProcess before building and setting up a new MainActivity.
     */
    private static MainActivity start() {
        AppRunner.freshProcess();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Throws a NullPointerException if no screen was started, so callers use it only where one is
     * expected.
     */
    private static String nextStarted(MainActivity activity) {
        return AppRunner.nextStartedScreen(activity).getComponent().getClassName();
    }

    /**
     * Shadow of the application's AlarmManager, used to read the alarm the main screen scheduled.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void firstStartLoadsTheDictionaryAndSetsTheReminder() {
        MainActivity activity = AppRunner.firstStart();
        // After firstStart the stored dictionary version is 10 and reader's first meaning is
        // readable, so the load has finished and its loading bar is gone.
        assertEquals(10, PrefManager.getDBVersion());
        assertEquals("a person who reads",
                DatabaseHandler.getInstance(activity).getPossibleMeanings("reader").get(0).getDefinition());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_bar_container).getVisibility());

        // The next scheduled alarm fires at 22:00, and its PendingIntent targets AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm reminder = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.triggerAtTime);
        assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(reminder.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void scanAndSearchRefuseWhileTheDictionaryLoads() {
        AppRunner.freshProcess();
        // The write-storage permission is granted as in cameraAtStartWaits. The lock held below
        // keeps isDictionaryLoading true while both buttons are tried.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        MainActivity activity;
        // The loader waits for the database while this test holds it.
        synchronized (databaseHandler) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppRunner.waitUntil(activity::isDictionaryLoading);
            String stillLoading = activity.getString(R.string.dictionary_still_loading);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_bar_container).getVisibility());

            // While loading, the camera button only shows the still-loading toast and starts
            // nothing.
            activity.findViewById(R.id.scan_camera).performClick();
            assertEquals(stillLoading, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // The reset lets the next check prove that the search itself showed the toast; the
            // meaning holder stays hidden.
            ShadowToast.reset();
            ((EditText) activity.findViewById(R.id.search_term)).setText("reader");
            activity.findViewById(R.id.search_word).performClick();
            assertEquals(stillLoading, ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.mtHolder).getVisibility());
        }
        // Once the lock is released the load goes on, and the test waits for it to end.
        final MainActivity loading = activity;
        AppRunner.waitUntil(() -> !loading.isDictionaryLoading());
    }

    @Test
    public void reminderNotificationOpensTheHistory() throws Exception {
        start();
        // Sending the alarm's PendingIntent by hand runs the receiver, which posts exactly one
        // notification.
        alarms().getNextScheduledAlarm().operation.send();
        AppRunner.settle();

        NotificationManager notificationManager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's tap intent, given to a new MainActivity, makes it start
        // HistoryActivity.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals(HistoryActivity.class.getName(), nextStarted(opened));
    }

    @Test
    public void cameraAtStartOpensTheCameraAndTheCheckboxTurnsItOff() {
        AppRunner.freshProcess();
        PrefManager.initialise(RuntimeEnvironment.getApplication());
        // With camera-on-start set, the main screen starts OcrCaptureActivity with parent yes and
        // finishes itself.
        PrefManager.setCameraOnStartUp(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent camera = AppRunner.nextStartedScreen(activity);
        assertEquals(OcrCaptureActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("yes", camera.getStringExtra("parent"));
        assertTrue(activity.isFinishing());

        // The checkbox reflects the preference, and clicking its layout, not the box, clears it.
        CheckBox showCameraAtStart = activity.findViewById(R.id.show_camera_at_start);
        assertTrue(showCameraAtStart.isChecked());
        activity.findViewById(R.id.check_box_layout).performClick();
        assertFalse(PrefManager.getCameraOnStart());

        // An intent carrying parent yes does not forward again even with the preference back on,
        // so returning from the camera keeps the main screen.
        Intent fromCamera = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("parent", "yes");
        PrefManager.setCameraOnStartUp(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, fromCamera).setup().get();
        assertFalse(home.isFinishing());
    }

    @Test
    public void cameraAtStartWaitsWhileTheDictionaryLoads() {
        AppRunner.freshProcess();
        // This sets the same preference as above, but with the write-storage permission granted
        // the dictionary is still loading at start. So only the toast shows, no camera opens and
        // the activity stays.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefManager.initialise(RuntimeEnvironment.getApplication());
        PrefManager.setCameraOnStartUp(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.dictionary_still_loading)));
        assertNull(AppRunner.nextStartedScreen(activity));
        assertFalse(activity.isFinishing());
        AppRunner.waitUntil(() -> !activity.isDictionaryLoading());
    }

    @Test
    public void drawerSharesTheAppAndRatesIt() {
        MainActivity activity = start();
        NavigationView navigationView = activity.findViewById(R.id.nav_view);

        // The share item sends ACTION_SEND text ending in the download link, and rate us opens the
        // rate address as the intent data.
        navigationView.getMenu().performIdentifierAction(R.id.nav_send, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://app.example/download"));

        navigationView.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals(Uri.parse("https://app.example/rate"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void bottomTabsAndDoubleSpaceOpenTheirScreens() {
        MainActivity activity = start();
        AHBottomNavigation tabs = activity.findViewById(R.id.bottom_navigation);
        // Tabs 1 to 3 open bookmarks, history and settings, and double_space_to_scan opens the
        // camera.
        tabs.getViewAtPosition(1).performClick();
        assertEquals(BookmarkActivity.class.getName(), nextStarted(activity));
        tabs.getViewAtPosition(2).performClick();
        assertEquals(HistoryActivity.class.getName(), nextStarted(activity));
        tabs.getViewAtPosition(3).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.double_space_to_scan).performClick();
        assertEquals(OcrCaptureActivity.class.getName(), nextStarted(activity));
        ((EditText) activity.findViewById(R.id.search_term)).setText("  ");
        // Typing only two spaces into the search box also starts OcrCaptureActivity, as does tab
        // 0.
        assertEquals(OcrCaptureActivity.class.getName(), nextStarted(activity));
        tabs.getViewAtPosition(0).performClick();
        assertEquals(OcrCaptureActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void rewardedVideoRemovesTheAdsForItsPeriod() {
        MainActivity activity = start();
        View adFree = activity.findViewById(R.id.tvAdFree);
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_advertisement));

        // Before an ad is delivered, the ad-free click changes nothing.
        adFree.performClick();
        assertFalse(PrefManager.isAdFree());
        assertEquals(View.VISIBLE, adFree.getVisibility());

        // After deliverAd the same click sets ad-free, hides the button and removes the
        // advertisement fragment.
        MobileAds.getRewardedVideoAdInstance(activity).deliverAd();
        adFree.performClick();
        AppRunner.settle();
        assertTrue(PrefManager.isAdFree());
        assertEquals(View.GONE, adFree.getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_advertisement));
    }

    @Test
    public void backWithNoWordsLeavesTheMainScreen() {
        MainActivity activity = start();
        // With no searched words, the first back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
