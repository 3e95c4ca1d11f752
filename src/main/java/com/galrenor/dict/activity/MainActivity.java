/*
 * Hosts the main dictionary screen: it builds a FragmentMeaning plus an optional ad fragment,
 * wires a drawer, a four-tab bottom bar and a scan button, and sends the user to the camera,
 * bookmarks, history or settings screens. onCreate decides whether to jump straight to the camera
 * and schedules the daily reminder alarm. When the bundled database version exceeds the stored
 * one, it reloads the dictionary on a background thread that reports progress through local
 * broadcasts. The isDictionaryLoading flag, shared between that thread and the UI, makes
 * openCamera refuse until the reload ends. Rewarded and interstitial ads decide whether ad views
 * show and how the back key exits.
 */
package com.galrenor.dict.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galrenor.dict.Constants;
import com.galrenor.dict.FragmentAdView;
import com.galrenor.dict.FragmentMeaning;
import com.galrenor.dict.PermissionUtils;
import com.galrenor.dict.PrefManager;
import com.galrenor.dict.R;
import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.helper.ActivityCommunicator;
import com.galrenor.dict.helper.AlarmReceiver;
import com.galrenor.dict.helper.FragmentCommunicator;
import com.galrenor.dict.helper.UtilHelper;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity
        implements ActivityCommunicator,
        NavigationView.OnNavigationItemSelectedListener,
        RewardedVideoAdListener {

    /**
     * Assigned only in the non-notification branch of onCreate; setOneTimeAlarm dereferences it,
     * so it must be set before that call.
     */
    AlarmManager alarmManager;
    Context context;
    DatabaseHandler databaseHandler;
    /**
     * Created afresh by each dictionary load and unregistered as soon as that load's resetDatabase
     * returns.
     */
    BroadcastReceiver mMessageReceiver;
    /**
     * Position of the scan tab in the bottom bar; it must match the order of addItem calls in
     * setUpBottomNavigation, where the camera item is added first.
     */
    private final int SCAN_PAGE_INDEX = 0;
    /**
     * Written by onCreate and by the loading thread, and read on the UI thread by openCamera; it
     * stays true from the start of a reload until resetDatabase returns.
     */
    private boolean isDictionaryLoading = false;
    /**
     * Set only when the activity starts without a TAG_PARENT extra and the camera-on-start
     * preference is on; it makes onCreate open the camera and tags that camera intent with
     * TAG_PARENT.
     */
    private boolean parentForced = false;
    @BindView(R.id.show_camera_at_start)
    CheckBox showCameraAtStart;
    @BindView(R.id.loading_bar_container)
    LinearLayout loadingBarContainer;
    @BindView(R.id.loading_bar)
    View loadingBar;
    @BindView(R.id.loading_text)
    TextView loadingText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.check_box_layout)
    LinearLayout checkBoxLayout;
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;
    @BindView(R.id.tvAdFree)
    TextView tvAdFree;

    /**
     * Passed to the storage permission request and matched again in onRequestPermissionsResult to
     * pick out its answer.
     */
    private static final int REQUEST_CODE_STORAGE_GALLERY = 2002;
    /**
     * Points at the FragmentMeaning created in onCreate; the drawer listener and onBackPressed
     * both call it, so they rely on onCreate having assigned it first.
     */
    private FragmentCommunicator fragmentCommunicator;

    // reward video ad
    private RewardedVideoAd mRewardedVideoAd;

    // interstitial ad
    private InterstitialAd mInterstitialAd;

    @Override
    public void openCamera() {
        // While a reload is running the camera is refused with a toast and this activity stays
        // open.
        if (isDictionaryLoading) {
            Toast.makeText(context, getString(R.string.dictionary_still_loading), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, OcrCaptureActivity.class);
            // The TAG_PARENT marker is added only for the automatic camera-on-start launch, not
            // for launches from the scan tab or the scan button.
            if (parentForced) {
                intent.putExtra(Constants.TAG_PARENT, "yes");
            }
            startActivity(intent);
            // Finishing here makes the camera screen replace this one instead of stacking above
            // it.
            finish();
        }
    }

    @Override
    public boolean isDictionaryLoading() {
        return isDictionaryLoading;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // PrefManager must be initialised before any of its getters below, and ButterKnife must
        // bind before tvAdFree, checkBoxLayout and the other bound fields are touched.
        PrefManager.initialise(this);
        ButterKnife.bind(this);
        databaseHandler = DatabaseHandler.getInstance(this);

        context = this;

        // ads init
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        // interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));

        // reward video
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // The ad-free offer is shown only while the user is not already ad-free.
        tvAdFree.setVisibility(PrefManager.isAdFree() ? View.GONE : View.VISIBLE);

        String parent = getIntent().getStringExtra(Constants.TAG_PARENT);

        // A launch from a notification opens the history screen and skips camera-on-start, the
        // check box state and the reminder alarm; the rest of onCreate still builds this screen
        // beneath it.
        if (null != getIntent().getStringExtra(Constants.TAG_OPEN_NOTIFICATION)) {

            Intent intent = new Intent(this, HistoryActivity.class);
            startActivity(intent);

        } else {
            // When any TAG_PARENT extra is present neither branch runs, so parentForced stays
            // false and the camera is not opened automatically.
            if (parent == null) {
                // parent not specified
                if (PrefManager.getCameraOnStart()) {
                    // camera on startup

                    parentForced = true;
                    checkBoxLayout.setVisibility(View.VISIBLE);
                    bottomNavigation.setCurrentItem(SCAN_PAGE_INDEX);

                    // The camera opens below, once a dictionary load has set its guard.

                } else {
                    // no camera on startup
                    checkBoxLayout.setVisibility(View.GONE);
                }
            }

            // If this changes the box, the bound listener runs onCheckChange, which stores the
            // value just read, so the preference itself is unchanged.
            showCameraAtStart.setChecked(PrefManager.getCameraOnStart());
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The alarm is set again on each such launch while the daily reminder preference is
            // on; setOneTimeAlarm always targets the next 22:00.
            if (PrefManager.getDailyReminder()) {
                setOneTimeAlarm();
            }
        }
        // Returns true only when storage access is already granted; otherwise a request goes out
        // and the reload is decided later in onRequestPermissionsResult.
        if (PermissionUtils.checkAndRequestStoragePermission(this, REQUEST_CODE_STORAGE_GALLERY)) {
            // permission is granted by user. We can access storage
            if (databaseHandler.getDatabaseVersion() > PrefManager.getDBVersion()) {
                // Set here, not only in the thread, so openCamera below refuses at once.
                isDictionaryLoading = true;
                new Thread(loadingWordsFromDictionary).start();
            }
        }

        // Camera on start. finish() inside openCamera does not stop onCreate, so all the setup
        // below still runs.
        if (parentForced) {
            openCamera();
        }

        // Unlike the parentForced branch, this shows the check box row whenever the preference is
        // on, even when a TAG_PARENT extra was passed; tapping the row toggles the box through
        // performClick, which in turn runs onCheckChange.
        if (PrefManager.getCameraOnStart()) {

            checkBoxLayout.setVisibility(View.VISIBLE);

            checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCameraAtStart.performClick();
                }
            });
        }

        // check if the play services is installed or not
        if (GoogleApiAvailability.getInstance() == null ||
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) !=
                        ConnectionResult.SUCCESS) {

            // A long toast warns when GoogleApiAvailability is unavailable or reports anything but
            // SUCCESS for this device; otherwise the library's static version constant is compared
            // with 26 to ask for an update.
            Toast.makeText(this, getString(R.string.install_play_services), Toast.LENGTH_LONG).show();
        } else if (GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE < 26) {
            // update play services
            Toast.makeText(this, getString(R.string.update_play_service), Toast.LENGTH_LONG).show();
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Opening the drawer asks the meaning fragment to hide the soft keyboard;
        // fragmentCommunicator is assigned further down in onCreate, before the user can open the
        // drawer.
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hide keyboard
                fragmentCommunicator.hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        toggle.syncState();

        // The scan button goes through openCamera, so it is also refused while a reload runs.
        findViewById(R.id.double_space_to_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // SETTING BOTTOM NAVIGATION
        setUpBottomNavigation();

        // MAIN LAYOUT SETUP
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The meaning fragment starts with a null TAG_WORD argument, so it opens without a preset
        // word.
        FragmentMeaning fragmentMeaning = new FragmentMeaning();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.TAG_WORD, null);
        fragmentMeaning.setArguments(bundle);

        fragmentCommunicator = fragmentMeaning;

        fragmentTransaction.replace(R.id.frame_layout, fragmentMeaning);

        // The ad fragment is added only for users who are not ad-free; both replacements sit in
        // one transaction and are committed together.
        if (!PrefManager.isAdFree()) {

            // Advertisement
            FragmentAdView fragmentAdView = new FragmentAdView();
            fragmentTransaction.replace(R.id.fragment_advertisement, fragmentAdView);
        }
        fragmentTransaction.commit();

        // AFTER INTERSTITIAL AD CLOSE, WILL BE CALLED
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Closing the interstitial ends the whole process; since onBackPressed shows that
                // ad only as the last back step, this is how the app exits on that path.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    @Override
    protected void onResume() {

        mRewardedVideoAd.resume(this);
        super.onResume();
        // One AdRequest feeds both loads, and both ads are requested again on every resume.
        AdRequest adRequest = new AdRequest.Builder().build();

        // load interstitial
        mInterstitialAd.loadAd(adRequest);

        // load reward video ad
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_video), adRequest);
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Does nothing while no rewarded video has loaded; granting the reward is handled in
     * onRewarded.
     */
    public void clickAdFree(View view) {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    /**
     * Adds the tabs in a fixed order, scan, bookmarks, history and settings, whose positions 0 to
     * 3 are the cases handled in onTabSelected.
     */
    void setUpBottomNavigation() {

        // Create items
        AHBottomNavigation bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.scan_page, R.drawable.ic_camera_white, R.color.dark_gray);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.bookmarks, R.drawable.ic_bookmark, R.color.dark_gray);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.history, R.drawable.ic_history, R.color.dark_gray);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.settings, R.drawable.ic_settings_white, R.color.dark_gray);

        // Add items
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item4);

        // Set background color
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));

        // Disable the translation inside the CoordinatorLayout
        bottomNavigation.setBehaviorTranslationEnabled(false);

        // Change colors
        bottomNavigation.setAccentColor(Color.parseColor("#F63D2B"));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));

        // Force to tint the drawable (useful for font with icon for example)
        bottomNavigation.setForceTint(true);

        // Enable translucent navigation
        bottomNavigation.setTranslucentNavigationEnabled(true);

        // Manage titles
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        // Use colored navigation with circle reveal effect
        bottomNavigation.setColored(true);

        // Position 0 is selected before the tab listener is attached, so this selection never
        // reaches onTabSelected and does not open the camera.
        bottomNavigation.setCurrentItem(0);


        // ITEM CLICK EVENTS

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {

                // wasSelected is ignored, so tapping the current tab again repeats its action, for
                // example opening the camera once more.
                switch (position) {
                    case SCAN_PAGE_INDEX:
                        openCamera();
                        break;

                    case 1:
                        // bookmark
                        Intent intentBookmark = new Intent(MainActivity.this, BookmarkActivity.class);
                        startActivity(intentBookmark);
                        break;

                    case 2:
                        // History
                        Intent intentHistory = new Intent(MainActivity.this, HistoryActivity.class);
                        startActivity(intentHistory);
                        break;

                    case 3:
                        // Settings
                        Intent intentSettings = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(intentSettings);
                        break;
                }
                // Returning true tells the bar to accept the selection.
                return true;
            }
        });

        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override
            public void onPositionChange(int y) {
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks
        switch (item.getItemId()) {

            case R.id.nav_send:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Has it ever happened you started reading a novel and stopped in between?\n" + "Looking into a Dictionary too many times frustrate us.. Right?\n" +
                        "\n" +
                        "Here, we tried to reduce the amount of effort put by you in this journey! Just a single SCAN is enough !\n" +
                        "\n" +
                        "Download Scan dictionary and reduce your efforts for developing a reading habit!" + " https://app.example/download");

                // A missing share target is caught and reported with a short toast instead of
                // ending the activity.
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(MainActivity.this, "No messaging app found.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.nav_rate_us:
                Intent intentRate = new Intent(Intent.ACTION_VIEW);
                intentRate.setData(Uri.parse("https://app.example/rate"));
                startActivity(intentRate);
                break;

        }

        // The drawer closes after every item, including ids not handled above, and returning true
        // marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Schedules AlarmReceiver for the next 22:00:00, keeping the current milliseconds. For example,
     * 09:15:30.250 becomes 22:00:00.250 on the same day, and a time after 22:00 moves to the next
     * day. FLAG_ONE_SHOT means the PendingIntent can be sent only once.
     */
    public void setOneTimeAlarm() {

        Calendar alarmStartTime = Calendar.getInstance();
        alarmStartTime.setTimeInMillis(System.currentTimeMillis());
        alarmStartTime.set(Calendar.HOUR_OF_DAY, 22);
        alarmStartTime.set(Calendar.MINUTE, 0);
        alarmStartTime.set(Calendar.SECOND, 0);
        // The check uses <=, so a call at 22:00:00.250 yields a target of 22:00:00.250, which is
        // not later than the fresh current time and therefore moves to the next day.
        if (alarmStartTime.getTimeInMillis() <= System.currentTimeMillis()) {
            alarmStartTime.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent myIntent = new Intent(this, AlarmReceiver.class);
        // Request code 0 with an intent naming only AlarmReceiver; RTC_WAKEUP below fires at
        // wall-clock time and wakes the device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent,
                PendingIntent.FLAG_ONE_SHOT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // On releases below M nothing runs here, not even the superclass call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            switch (requestCode) {
                case REQUEST_CODE_STORAGE_GALLERY:
                    // Counts as granted only when exactly one result came back and it is
                    // PERMISSION_GRANTED.
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission granted
                        if (databaseHandler.getDatabaseVersion() > PrefManager.getDBVersion()) {
                            // On this path isDictionaryLoading becomes true only once the thread's
                            // run method starts.
                            new Thread(loadingWordsFromDictionary).start();
                        }

                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // user checked the don't ask again box
                        // Open settings
                        UtilHelper.openPermissionSettings(this, "Storage");
                    }
                    break;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnCheckedChanged(R.id.show_camera_at_start)
    void onCheckChange(boolean isChecked) {
        // Stores the box's new state as the camera-on-start preference read by the next onCreate.
        PrefManager.setCameraOnStartUp(isChecked);
    }

    private void setLoadingData(String loadingMessage, int percentage) {

        loadingText.setText(loadingMessage);
        // The percentage maps to a horizontal scale, so 45 fills 0.45 of the bar's width; the
        // container is hidden only when exactly 100 arrives.
        loadingBar.setScaleX((float) percentage / 100);
        if (percentage == 100) {
            loadingBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // More than one word in the fragment's history means back returns to the previous word
        // instead of leaving.
        if (fragmentCommunicator.getHistorySize() > 1) {
            fragmentCommunicator.loadLastWord();
        } else if (!PrefManager.isAdFree() && mInterstitialAd.isLoaded()) {
            // Shown only to users who are not ad-free and only once it has loaded; closing it
            // kills the process through the listener set in onCreate.
            mInterstitialAd.show();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {

        // The current time is saved as the start of the ad-free period the reward grants.
        PrefManager.setAdFreeTime(System.currentTimeMillis());
        tvAdFree.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The null checks let the reward arrive even when no ad fragment was ever added, as for
        // users already ad-free at start.
        if (fragmentManager == null) return;
        Fragment fragmentAdView = fragmentManager.findFragmentById(R.id.fragment_advertisement);
        if (fragmentAdView == null) return;
        fragmentManager.beginTransaction().remove(fragmentAdView).commit();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Runs on a plain background thread started from onCreate or onRequestPermissionsResult; UI
     * changes are posted with runOnUiThread, and progress arrives through LocalBroadcastManager,
     * which delivers on the main thread.
     */
    private Runnable loadingWordsFromDictionary = new Runnable() {
        @Override
        public void run() {

            isDictionaryLoading = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBarContainer.setVisibility(View.VISIBLE);
                }
            });

            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // Broadcasts without an action are ignored; otherwise TAG_PERCENTAGE must hold
                    // a decimal integer string, since Integer.valueOf throws on null or other
                    // text.
                    if (null != intent.getAction()) {
                        String percentage = intent.getStringExtra(Constants.TAG_PERCENTAGE);
                        String loadingMessage = intent.getStringExtra(Constants.TAG_LOADING_MESSAGE);
                        setLoadingData(loadingMessage, Integer.valueOf(percentage));
                    }
                }
            };
            // Registered before resetDatabase so progress broadcasts sent during the reset reach
            // setLoadingData.
            LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver, new IntentFilter(Constants.TAG_MESSAGE));


            // Blocks this thread until the reset finishes; the flag is cleared only afterwards, so
            // openCamera keeps refusing for the whole reset.
            databaseHandler.resetDatabase();
            isDictionaryLoading = false;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBarContainer.setVisibility(View.GONE);
                }
            });
        }
    };
}
