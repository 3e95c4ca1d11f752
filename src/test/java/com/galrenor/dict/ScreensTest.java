/*
 * Opens the app's screens as a user would, through MainActivity's bottom navigation or a
 * hand-built intent, and checks what each screen shows and what each click starts. openTab clicks
 * a tab, builds the activity from the intent MainActivity started and lets pending work settle,
 * while text, tagWords and wordTitle read labels back. History is seeded with RulesTest's
 * timestamp helpers and bookmarks by marking every word; the settings test changes the default
 * time zone for one check and restores it in a finally block. The dialog and tag layout tests
 * build their views directly on a started MainActivity.
 */
package com.galrenor.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.galrenor.dict.activity.BookmarkActivity;
import com.galrenor.dict.activity.HistoryActivity;
import com.galrenor.dict.activity.MainActivity;
import com.galrenor.dict.activity.MeaningActivity;
import com.galrenor.dict.activity.SettingsActivity;
import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.dialogs.DonateDialog;
import com.galrenor.dict.model.WordLevelProvider;
import com.galrenor.dict.views.TagsLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The screen that the main screen's bottom tab opens.
     */
    private static <T extends Activity> T openTab(MainActivity main, int tab, Class<T> screen) {
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).getViewAtPosition(tab).performClick();
        // A tab click only starts an intent, so the screen is built from that intent and then
        // allowed to settle before it is read.
        T opened = Robolectric.buildActivity(screen, AppRunner.nextStartedScreen(main)).setup().get();
        AppRunner.settle();
        return opened;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<String> tagWords(ViewGroup tags) {
        List<String> words = new ArrayList<>();
        // Each tag is a view group whose first child is the TextView holding the word.
        for (int i = 0; i < tags.getChildCount(); i++) words.add(text(((ViewGroup) tags.getChildAt(i)).getChildAt(0)));
        return words;
    }

    private static String wordTitle(Activity activity) {
        return text(activity.findViewById(R.id.word_title));
    }

    @Test
    public void meaningScreenShowsTheWordWithTheListAsTags() {
        AppRunner.firstStart();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeaningActivity.class)
                .putExtra("word", "peculiar")
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("peculiar", "vivid")));
        // The word extra picks the word to show first, and the list extra fills the recommended
        // tags, one per entry.
        ActivityController<MeaningActivity> controller = Robolectric.buildActivity(MeaningActivity.class, intent).setup();
        MeaningActivity screen = controller.get();
        AppRunner.settle();
        assertEquals("peculiar", wordTitle(screen));
        LinearLayout tags = screen.findViewById(R.id.recommended_tags);
        assertEquals(2, tags.getChildCount());

        // Tapping a tag shows that word on the same screen instead of starting a new one.
        tags.getChildAt(1).performClick();
        AppRunner.settle();
        assertEquals("vivid", wordTitle(screen));
        // A full stop-and-restart cycle keeps the word the user moved to.
        controller.pause().stop().restart().start().resume();
        AppRunner.settle();
        assertEquals("vivid", wordTitle(screen));
        // Back returns to the previous word while one is left, and the screen stays open.
        screen.onBackPressed();
        AppRunner.settle();
        assertEquals("peculiar", wordTitle(screen));
        assertFalse(screen.isFinishing());
        // The title bar closes the screen whatever words were visited.
        screen.findViewById(R.id.title_of_meaning).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void historyShowsTheWordsOfTheLastThreeDays() {
        MainActivity main = AppRunner.firstStart();
        long midnight = RulesTest.todayMidnightSeconds();
        RulesTest.searchedAt(main, "reader", System.currentTimeMillis() / 1000 - 1);
        // Noon yesterday and noon two days ago land in the windows of days 1 and 2.
        RulesTest.searchedAt(main, "peculiar", midnight - 43200);
        RulesTest.searchedAt(main, "vivid", midnight - 86400 - 43200);

        HistoryActivity history = openTab(main, 2, HistoryActivity.class);
        RecyclerView days = history.findViewById(R.id.recycler_daily);
        // One row for each of the last three days, newest first.
        assertEquals(3, days.getChildCount());
        // Rows older than yesterday show a date; it is built from one second inside that day's
        // window, in the default locale and zone.
        String dayBefore = new SimpleDateFormat("EEE, MMM d").format((midnight - 2 * 86400 + 1) * 1000);
        assertEquals(Arrays.asList("Today", "Yesterday", dayBefore), Arrays.asList(text(days.getChildAt(0).findViewById(R.id.date_text)),
                text(days.getChildAt(1).findViewById(R.id.date_text)), text(days.getChildAt(2).findViewById(R.id.date_text))));
        TagsLayout today = days.getChildAt(0).findViewById(R.id.daily_tags_layout);
        assertEquals(Arrays.asList("reader"), tagWords(today));
        assertEquals(Arrays.asList("vivid"), tagWords((ViewGroup) days.getChildAt(2).findViewById(R.id.daily_tags_layout)));
        // Binding the rows again must not add the tags a second time; today's row still holds only
        // reader.
        days.getAdapter().notifyDataSetChanged();
        AppRunner.settle();
        today = days.getChildAt(0).findViewById(R.id.daily_tags_layout);
        assertEquals(Arrays.asList("reader"), tagWords(today));

        // A tag click starts MeaningActivity for that word.
        today.getChildAt(0).performClick();
        Intent meaning = shadowOf(history).getNextStartedActivity();
        assertEquals(MeaningActivity.class.getName(), meaning.getComponent().getClassName());
        assertEquals("reader", meaning.getStringExtra("word"));
    }

    @Test
    public void bookmarksListTheBookmarkedWordsAndLoadMoreOnScroll() {
        MainActivity main = AppRunner.firstStart();
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(main);
        // The SQL wildcard percent sign matches every word in the dictionary; each is then
        // bookmarked both in its level and in the offline list.
        List<WordLevelProvider> words = databaseHandler.getPossibleMeaningsLikeQuery("%", null);
        for (WordLevelProvider word : words) {
            databaseHandler.updateWord(word.getWord(), word.getLevel(), Constants.LEVEL_BOOKMARK);
            databaseHandler.addWordToOfflineList(word.getWord(), true);
        }

        BookmarkActivity bookmarks = openTab(main, 1, BookmarkActivity.class);
        RecyclerView list = bookmarks.findViewById(R.id.recycler_list);
        int loaded = list.getAdapter().getItemCount();
        // The list loads in pages, so fewer items than bookmarks are shown at first.
        assertTrue(loaded < words.size());
        assertEquals("word", text(list.getChildAt(0)));

        // Each scroll must load more items or the assertion fails, which also keeps this loop from
        // running forever.
        while (list.getAdapter().getItemCount() < words.size()) {
            list.scrollBy(0, 2000);
            AppRunner.settle();
            assertTrue(list.getAdapter().getItemCount() > loaded);
            loaded = list.getAdapter().getItemCount();
        }
        list.getChildAt(0).performClick();
        Intent meaning = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(MeaningActivity.class.getName(), meaning.getComponent().getClassName());
        assertEquals(text(list.getChildAt(0)), meaning.getStringExtra("word"));
    }

    @Test
    public void settingsRowsChangeTheirPreferences() {
        // A fresh process starts every setting at its default, so the first click on each row
        // below flips it from that default.
        AppRunner.freshProcess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = openTab(main, 3, SettingsActivity.class);
        AlarmManager alarmManager = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);

        // Tapping the row toggles its checkbox and the stored preference together.
        settings.findViewById(R.id.send_usage_layout).performClick();
        assertFalse(((CheckBox) settings.findViewById(R.id.send_usage_stats)).isChecked());
        assertFalse(PrefManager.getSendUsageStats());

        settings.findViewById(R.id.daily_reminder_layout).performClick();
        assertFalse(PrefManager.getDailyReminder());
        // Switching the reminder off leaves no alarm scheduled.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // A zone where it is now half past eleven in the evening.
        long offset = (23 * 3600000L + 1800000L - now % 86400000L) % 86400000L;
        // now % 86400000 is the UTC time of day; subtracting it from 23:30 gives the offset that
        // makes local time 23:30, and offsets over 12 hours become negative. At 10:00 UTC the
        // offset is 13.5 hours, shifted to -10.5 hours, so local time is 23:30 of the day before.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "late"));
        try {
            settings.findViewById(R.id.daily_reminder_layout).performClick();
            assertTrue(PrefManager.getDailyReminder());
            Calendar at = Calendar.getInstance();
            // The reminder is set for 22:00 local, which has already passed at 23:30, so the alarm
            // must fall on the next day.
            at.setTimeInMillis(shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime);
            assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
            assertTrue(at.getTimeInMillis() > now);
        } finally {
            // The default zone is shared across the JVM, so it is put back even if an assertion
            // fails.
            TimeZone.setDefault(zone);
        }

        settings.findViewById(R.id.show_camera_at_start_layout).performClick();
        assertTrue(PrefManager.getCameraOnStart());

        ((Spinner) settings.findViewById(R.id.wlSpinner)).setSelection(2);
        AppRunner.settle();
        // Spinner position 2 stores a word limit of 400.
        assertEquals(400, PrefManager.getWordsLimit());

        settings.findViewById(R.id.invite_friends_layout).performClick();
        Intent invite = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        // Inviting friends sends plain text that ends with the share link.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/app"));
        settings.findViewById(R.id.rate_us).performClick();
        // Rate us and the privacy policy each open their page through an intent's data URI.
        assertEquals(Uri.parse("https://rate.example/app"), shadowOf(settings).getNextStartedActivity().getData());
        settings.findViewById(R.id.privacy_policy).performClick();
        assertEquals(Uri.parse("http://www.site.example/dict_terms.html"), shadowOf(settings).getNextStartedActivity().getData());
        // The title bar closes settings.
        settings.findViewById(R.id.title_of_settings).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void donateDialogCopiesTheNumberOrGoesBack() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DonateDialog donate = new DonateDialog(activity, R.style.CustomDialogTheme);
        donate.show();
        // Copying puts the number on the clipboard, shows a toast, and closes the dialog.
        donate.findViewById(R.id.copy_number).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5550100000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Number copied", ShadowToast.getTextOfLatestToast());
        assertFalse(donate.isShowing());

        // Once closed, a dialog is not shown again here, so a second one is built for the back
        // button.
        donate = new DonateDialog(activity, R.style.CustomDialogTheme);
        donate.show();
        donate.findViewById(R.id.go_back).performClick();
        assertFalse(donate.isShowing());
    }

    @Test
    public void tagsWrapIntoRowsAndRemoveWordDropsTheFirstMatch() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TagsLayout tags = new TagsLayout(activity);
        for (String word : Arrays.asList("alpha", "beta", "alpha", "gamma")) {
            // The same word may be added twice; each call adds its own tag.
            tags.addTag(activity, word, -1, true, null, null);
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int tagWidth = 0;
        for (int i = 0; i < tags.getChildCount(); i++) {
            tags.getChildAt(i).measure(unspecified, unspecified);
            // The widest tag, plus 20 pixels, sets the width of a row below.
            tagWidth = Math.max(tagWidth, tags.getChildAt(i).getMeasuredWidth() + 20);
        }
        // Two and a half tag widths fit two tags per row but not three; with a widest tag of 100
        // the layout is 250 wide, so the four tags wrap into two rows of two.
        int width = tagWidth * 5 / 2;
        tags.setPadding(6, 0, 6, 0);
        // The layout is measured at an exact width and an open height, so it grows as many rows as
        // it needs.
        tags.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), unspecified);
        assertEquals(width, tags.getMeasuredWidth());
        tags.layout(0, 0, width, tags.getMeasuredHeight());
        assertEquals(tags.getChildAt(0).getTop(), tags.getChildAt(1).getTop());
        assertTrue(tags.getChildAt(2).getTop() > tags.getChildAt(1).getTop());
        assertEquals(tags.getChildAt(2).getTop(), tags.getChildAt(3).getTop());

        // Only the first tag with a matching word goes, so the later alpha stays in place.
        tags.removeWord("alpha");
        assertEquals(Arrays.asList("beta", "alpha", "gamma"), tagWords(tags));

        tags.removeAllTags();
        tags.addTag(activity, "gamma", -1, true, null, null);
        // Removing the only tag leaves the layout empty.
        tags.removeWord("gamma");
        assertEquals(0, tags.getChildCount());
    }
}
