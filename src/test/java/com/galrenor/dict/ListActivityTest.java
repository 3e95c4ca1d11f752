/*
 * Exercises the screen that sorts a list of scanned words into four WordContainer sections
 * (uncommon, bookmarked, common, unrecognized), and the search dialog it opens. openList starts
 * ListActivity with the words in the "list" extra and waits until the loading bar is gone, so
 * callers read finished sections. The title, tags and words helpers then read each section's
 * header and tag views. Tests either seed the database through the DatabaseHandler singleton
 * before opening the list or hold its lock to hold the lookup back. One test runs the WordService
 * HTTP server to check that a requested word reaches it.
 */
package com.galrenor.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.galrenor.dict.activity.ListActivity;
import com.galrenor.dict.activity.MeaningActivity;
import com.galrenor.dict.activity.OcrCaptureActivity;
import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.dialogs.SuggestionDialog;
import com.galrenor.dict.views.WordContainer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wordservice.WordService;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    private DatabaseHandler databaseHandler;

    @Before
    public void setUp() {
        databaseHandler = DatabaseHandler.getInstance(AppRunner.firstStart());
    }

    /**
     * Words pass through an ArrayList string extra under the key list, and loading_bar_container
     * turning GONE is taken as the end of the lookup.
     */
    private static ListActivity openList(String... words) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(words)));
        final ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        AppRunner.waitUntil(() -> list.findViewById(R.id.loading_bar_container).getVisibility() == View.GONE);
        return list;
    }

    private static String title(WordContainer section) {
        return ((TextView) section.findViewById(R.id.tvTitleCount)).getText().toString();
    }

    /**
     * Children of tagsLayout in display order; a collapsed section has none.
     */
    private static List<View> tags(WordContainer section) {
        ViewGroup tagsLayout = section.findViewById(R.id.tagsLayout);
        List<View> tags = new ArrayList<>();
        for (int i = 0; i < tagsLayout.getChildCount(); i++) tags.add(tagsLayout.getChildAt(i));
        return tags;
    }

    private static List<String> words(WordContainer section) {
        List<String> words = new ArrayList<>();
        // Each tag is a ViewGroup whose first child is the TextView with the word, so a tag laid
        // out otherwise would fail the casts.
        for (View tag : tags(section)) words.add(((TextView) ((ViewGroup) tag).getChildAt(0)).getText().toString());
        return words;
    }

    /**
     * A finger held on the view past the long-press timeout, then lifted.
     */
    private static void longPress(View view) {
        // Both events share the down time. The main looper is idled for twice the long-press
        // timeout between them so the long-press callback fires before the finger lifts.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppRunner.settle();
    }

    private static SuggestionDialog searchDialog(ListActivity list, String word) {
        // Clicks search_word, takes the newest dialog as the SuggestionDialog and types the word
        // into its box without searching.
        list.findViewById(R.id.search_word).performClick();
        SuggestionDialog dialog = (SuggestionDialog) ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.text_for_search)).setText(word);
        return dialog;
    }

    @Test
    public void scannedWordsAreSortedIntoTheirSections() {
        // vivid is given the bookmark level and put on the offline list first, so it lands in the
        // bookmarked section instead of uncommon.
        databaseHandler.updateWord("vivid", 1, Constants.LEVEL_BOOKMARK);
        databaseHandler.addWordToOfflineList("vivid", true);
        ListActivity list = openList("enigmas", "peculiar", "reader", "scanned", "several", "ubiquitous", "vivid",
                "wandering", "words");
        WordContainer uncommon = list.findViewById(R.id.wcUncommon);
        WordContainer bookmarked = list.findViewById(R.id.wcBookmark);
        WordContainer common = list.findViewById(R.id.wcCommon);
        WordContainer unrecognized = list.findViewById(R.id.wcUnRecognized);
        // The unrecognized section fills last, so the test waits for its count before reading any
        // title.
        AppRunner.waitUntil(() -> title(unrecognized).endsWith("(1)"));

        // The nine words split as 4 + 1 + 3 + 1 = 9. Sections show base forms, so enigmas reads
        // enigma, wandering reads wander and words reads word.
        assertEquals("Uncommon words (4)", title(uncommon));
        assertEquals(Arrays.asList("enigma", "peculiar", "ubiquitous", "wander"), words(uncommon));
        assertEquals("Bookmarked words (1)", title(bookmarked));
        assertEquals("Common words (3)", title(common));
        assertEquals("Unrecognized words (1)", title(unrecognized));

        // The common section starts collapsed: one click on its title shows reader, several and
        // word, and a second click hides them again.
        common.findViewById(R.id.tvTitleCount).performClick();
        assertEquals(Arrays.asList("reader", "several", "word"), words(common));
        common.findViewById(R.id.tvTitleCount).performClick();
        assertTrue(tags(common).isEmpty());
        // The arrow head also opens a section; the unrecognized tag scanned has the red
        // background.
        unrecognized.findViewById(R.id.ivArrowHead).performClick();
        assertEquals(Arrays.asList("scanned"), words(unrecognized));
        assertEquals(ContextCompat.getColor(list, R.color.red), ((ColorDrawable) tags(unrecognized).get(0).getBackground()).getColor());

        // Tag 1 of the uncommon section is peculiar; a tap opens MeaningActivity with that word
        // and the section's full word list.
        tags(uncommon).get(1).performClick();
        Intent meaning = shadowOf(list).getNextStartedActivity();
        assertEquals(MeaningActivity.class.getName(), meaning.getComponent().getClassName());
        assertEquals("peculiar", meaning.getStringExtra("word"));
        assertEquals(Arrays.asList("enigma", "peculiar", "ubiquitous", "wander"), meaning.getStringArrayListExtra("list"));

        // A long press on the same tag opens no screen and instead opens a SuggestionDialog with
        // peculiar in its search box.
        longPress(tags(uncommon).get(1));
        assertNull(AppRunner.nextStartedScreen(list));
        Dialog suggestion = ShadowDialog.getLatestDialog();
        assertTrue(suggestion instanceof SuggestionDialog);
        assertEquals("peculiar", ((TextView) suggestion.findViewById(R.id.text_for_search)).getText().toString());
        suggestion.dismiss();

        // The list title opens a dialog whose close_dialog button closes it.
        list.findViewById(R.id.title_of_detected_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Back does not leave at once but shows an exit dialog; its scan_again button starts
        // OcrCaptureActivity and finishes the list.
        list.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.scan_again).performClick();
        assertEquals(OcrCaptureActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void wordsFoundInTheFirstPassShowOnceInOneSection() {
        // Ponder and ponder differ only in case and appear once, so four inputs give three
        // uncommon tags and nothing unrecognized.
        ListActivity list = openList("candid", "Ponder", "ponder", "vivid");
        WordContainer uncommon = list.findViewById(R.id.wcUncommon);
        assertEquals("Uncommon words (3)", title(uncommon));
        assertEquals(Arrays.asList("candid", "ponder", "vivid"), words(uncommon));
        assertEquals("Unrecognized words (0)", title(list.findViewById(R.id.wcUnRecognized)));
    }

    @Test
    public void turningTheScreenDuringTheLookupStillSortsEveryWord() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("peculiar", "reader", "vivid")));
        ActivityController<ListActivity> controller;
        // The lookup waits for the database while this test holds it.
        synchronized (databaseHandler) {
            // Setup and recreate both happen while the lock is held, so the recreation lands
            // during the lookup.
            controller = Robolectric.buildActivity(ListActivity.class, intent).setup();
            controller.recreate();
        }
        final ListActivity list = controller.get();
        // The recreated instance from controller.get must still finish with every word sorted: 2
        // uncommon plus 1 common for the three inputs.
        AppRunner.waitUntil(() -> list.findViewById(R.id.loading_bar_container).getVisibility() == View.GONE);
        assertEquals("Uncommon words (2)", title(list.findViewById(R.id.wcUncommon)));
        assertEquals("Common words (1)", title(list.findViewById(R.id.wcCommon)));
    }

    @Test
    public void suggestionDialogSearchesPicksOrSearchesTheWeb() {
        ListActivity list = openList("peculiar");
        // zzxq is unknown, so searching it in the dialog shows a toast and reveals
        // add_it_to_dictionary with the word.
        SuggestionDialog dialog = searchDialog(list, "zzxq");
        dialog.findViewById(R.id.search_suggested).performClick();
        assertEquals("No meaning found for zzxq", ShadowToast.getTextOfLatestToast());
        TextView add = dialog.findViewById(R.id.add_it_to_dictionary);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals("Request to add zzxq to the dictionary", add.getText().toString());

        ((AutoCompleteTextView) dialog.findViewById(R.id.text_for_search)).setText("peculiar");
        // Changing the text hides the add link again. Searching a known word then opens its
        // meaning and closes the dialog.
        assertEquals(View.GONE, add.getVisibility());
        dialog.findViewById(R.id.search_suggested).performClick();
        assertEquals("peculiar", shadowOf(list).getNextStartedActivity().getStringExtra("word"));
        assertFalse(dialog.isShowing());

        // Picking index 2 of apathy, apple, aptitude from the dropdown opens aptitude at once,
        // without pressing search.
        dialog = searchDialog(list, "ap");
        final AutoCompleteTextView text = dialog.findViewById(R.id.text_for_search);
        AppRunner.waitUntil(() -> text.getAdapter().getCount() == 3);
        text.showDropDown();
        AppRunner.settle();
        text.setListSelection(2);
        AppRunner.settle();
        text.performCompletion();
        assertEquals("aptitude", shadowOf(list).getNextStartedActivity().getStringExtra("word"));

        dialog = searchDialog(list, "serendipity");
        // search_web hands the typed text to an ACTION_WEB_SEARCH intent, and dismiss_layout
        // closes the dialog.
        dialog.findViewById(R.id.search_web).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("serendipity", web.getStringExtra(SearchManager.QUERY));
        dialog.findViewById(R.id.dismiss_layout).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addingAMissingWordReachesTheWordService() throws Exception {
        // The service keeps added words in this temp file; its port comes from the
        // wordservice.port system property.
        File kept = File.createTempFile("words", ".tsv");
        HttpServer wordService = WordService.start(Integer.getInteger("wordservice.port"), kept);
        try {
            SuggestionDialog dialog = searchDialog(openList("peculiar"), "zzxq");
            dialog.findViewById(R.id.search_suggested).performClick();
            // add_it_to_dictionary hides as soon as it is clicked. The request then travels to the
            // service over HTTP, so the test waits for the logged JSON reply.
            dialog.findViewById(R.id.add_it_to_dictionary).performClick();
            assertEquals(View.GONE, dialog.findViewById(R.id.add_it_to_dictionary).getVisibility());

            String reply = "{\"status\":\"added\",\"word\":\"zzxq\",\"level\":\"0\",\"country_code\":\"--\"}";
            AppRunner.waitUntil(() -> AppRunner.logged(reply));
            // The service wrote one tab-separated line: the word, level 0 and the country code.
            assertEquals("zzxq\t0\t--\n", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        } finally {
            // The server is stopped and the file deleted even when an assertion fails.
            wordService.stop(0);
            kept.delete();
        }
    }
}
