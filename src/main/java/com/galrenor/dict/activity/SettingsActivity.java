/*
 * Shows a settings screen whose three check boxes mirror values held by PrefManager. Each box is
 * loaded from its stored value and then writes changes back through its listener. The daily
 * reminder box also schedules or cancels an alarm delivered to AlarmReceiver. Tapping a
 * surrounding row forwards the tap to its box, so both paths share one listener. Other rows open a
 * share sheet, a rating page or a policy page, or go back. ButterKnife fills the annotated view
 * fields, which must happen before onCreate reads them.
 */
package com.galrenor.dict.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrenor.dict.PrefManager;
import com.galrenor.dict.R;
import com.galrenor.dict.helper.AlarmReceiver;
import com.galrenor.dict.views.WordLimitSpinner;

import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Obtained in onCreate; both alarm methods use it, so they must not run before onCreate.
     */
    AlarmManager alarmManager;

    /**
     * These four fields are filled by ButterKnife.bind in onCreate and stay null before that call.
     */
    @BindView(R.id.sWordLimitPerScan)
    WordLimitSpinner sWordLimitPerScan;

    @BindView(R.id.send_usage_stats)
    CheckBox sendUsageStats;

    @BindView(R.id.day_wise_words)
    CheckBox dailyReminder;

    @BindView(R.id.show_camera_at_start)
    CheckBox showCameraAtStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Must follow setContentView, because the bindings look up views in the inflated layout;
        // without it the check boxes used below would be null.
        ButterKnife.bind(this);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        findViewById(R.id.send_usage_layout).setOnClickListener(this);
        findViewById(R.id.daily_reminder_layout).setOnClickListener(this);
        findViewById(R.id.title_of_settings).setOnClickListener(this);
        findViewById(R.id.invite_friends_layout).setOnClickListener(this);
        findViewById(R.id.rate_us).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.show_camera_at_start_layout).setOnClickListener(this);

        // The stored state is applied before the listener is attached, so loading it does not
        // write the preference back or, for the reminder, reschedule the alarm.
        sendUsageStats.setChecked(PrefManager.getSendUsageStats());

        sendUsageStats.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefManager.setSendUsageStatistics(isChecked);
            }
        });

        dailyReminder.setChecked(PrefManager.getDailyReminder());

        dailyReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefManager.setDailyReminder(isChecked);
                // Checking schedules one alarm for the next 22:00, and unchecking cancels it.
                if (isChecked)
                    setOneTimeAlarm();
                else
                    cancelAlarm();
            }
        });

        showCameraAtStart.setChecked(PrefManager.getCameraOnStart());

        showCameraAtStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefManager.setCameraOnStartUp(isChecked);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_usage_layout:
                // performClick toggles the box and fires its change listener, so a row tap saves
                // the preference just as a tap on the box itself does.
                sendUsageStats.performClick();
                break;

            case R.id.daily_reminder_layout:
                dailyReminder.performClick();
                break;

            case R.id.show_camera_at_start_layout:
                showCameraAtStart.performClick();
                break;

            case R.id.title_of_settings:
                onBackPressed();
                break;

            case R.id.invite_friends_layout:
                //send application sharing intent
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String text = "Has it ever happened you started reading a " +
                        "novel and stopped in between?\nLooking into a Dictionary too many " +
                        "times frustrate us.. Right?\n\nHere, we tried to reduce the " +
                        "amount of effort put by you in this journey! Just a single SCAN " +
                        "is enough !\n\nDownload Scan dictionary and reduce your efforts " +
                        "for developing a reading habit! https://share.example/app";
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                // startActivity throws ActivityNotFoundException when no app accepts plain-text
                // sends; the catch turns that into a short toast instead of a crash.
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "WhatsApp have not been installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rate_us:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://rate.example/app"));
                startActivity(intent);
                break;

            case R.id.privacy_policy:
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                privacyIntent.setData(Uri.parse("http://www.site.example/dict_terms.html"));
                startActivity(privacyIntent);
                break;
        }
    }

    /**
     * Schedules a single alarm for the next 22:00:00, local time, and it does not repeat. For
     * example, at 23:15 the trigger is 22:00 of the next day.
     */
    public void setOneTimeAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are kept from the current time, so the target is 22:00:00 plus the current
        // millisecond. Using <= also moves a target equal to now to the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent myIntent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and an explicit intent for AlarmReceiver form the identity that
        // cancelAlarm recreates to find this alarm. FLAG_ONE_SHOT lets the pending intent be sent
        // only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, myIntent, PendingIntent.FLAG_ONE_SHOT);

        // RTC_WAKEUP reads the time as wall-clock time and wakes the device; on API 19 and later
        // set() may deliver with some delay.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }

    public void cancelAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent myIntent = new Intent(this, AlarmReceiver.class);
        // An intent equal to the one in setOneTimeAlarm, with the same request code, lets cancel
        // match and remove that scheduled alarm. Intents are compared by action, data, type, class
        // and categories, not by extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, myIntent, PendingIntent.FLAG_ONE_SHOT);

        alarmManager.cancel(pendingIntent);
    }
}
