/*
 * Checks the database and formatting rules directly, without driving a screen: each test starts
 * the app through AppRunner, calls DatabaseHandler, Constants or UtilHelper, and compares the
 * returned values. The static helpers todayMidnightSeconds and searchedAt place a word's last
 * search at a chosen second, and ScreensTest calls both as well. Values written in one step, such
 * as a level or a timestamp, are read back through the same DatabaseHandler instance in later
 * steps of that test.
 */
package com.galrenor.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.helper.UtilHelper;
import com.galrenor.dict.model.DailyProvider;
import com.galrenor.dict.model.WordProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the jobs rest on: level bits, day windows, bookmarks across a reload, the
 * definition format and the sorted word lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Uses the default time zone. The milliseconds field is never cleared, but the integer
     * division by 1000 drops it, so the result is exactly the second of local midnight.
     */
    static long todayMidnightSeconds() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        return midnight.getTimeInMillis() / 1000;
    }

    static void searchedAt(Context context, String word, long seconds) {
        // Writes last_added straight into the mapping table, skipping the app's own search path,
        // so a test can set any instant. Both values are passed as bound arguments.
        DatabaseHandler.getInstance(context).getWritableDatabase().execSQL(
                "UPDATE mapping SET last_added = ? WHERE word = ?", new Object[]{seconds, word});
    }

    /**
     * Reads the level of the first meaning found, so the word must already be in the dictionary or
     * get(0) throws.
     */
    private static int level(DatabaseHandler databaseHandler, String word) {
        return databaseHandler.getPossibleMeanings(word).get(0).getLevel();
    }

    @Test
    public void levelBitsAreAddedAndClearedButNeverZero() {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(AppRunner.firstStart());
        // updateWord ORs the new level into the level passed in and returns the result: 1 with the
        // user-common mark gives 1|16.
        assertEquals(1 | 16, databaseHandler.updateWord("peculiar", 1, Constants.LEVEL_USER_COMMON));
        assertEquals(1 | 16, level(databaseHandler, "peculiar"));
        // The level argument is taken as given rather than read from the row, so the bookmark mark
        // 32 is added to 1|2 here.
        assertEquals(1 | 2 | 32, databaseHandler.updateWord("reader", 1 | 2, Constants.LEVEL_BOOKMARK));

        // Per this assertion, clearing the user-common mark from 1|2|16|32 returns 1|32, so bit 2
        // goes along with bit 16.
        assertEquals(1 | 32, databaseHandler.updateWordNegate("reader", 1 | 2 | 16 | 32, Constants.LEVEL_USER_COMMON));
        assertEquals(1 | 32, level(databaseHandler, "reader"));
        assertEquals(1 | 2, databaseHandler.updateWordNegate("reader", 1 | 2 | 32, Constants.LEVEL_BOOKMARK));
        // Clearing a level from a value holding only that level returns 1 and stores 1, which
        // keeps a known word from ever reaching level 0.
        assertEquals(1, databaseHandler.updateWordNegate("reader", Constants.LEVEL_OBVIOUS, Constants.LEVEL_OBVIOUS));
        assertEquals(1, level(databaseHandler, "reader"));
    }

    @Test
    public void historyOfADayTakesOnlyThatDaysWords() {
        Context databaseHandlerContext = AppRunner.firstStart();
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(databaseHandlerContext);
        long midnight = todayMidnightSeconds();
        // One second ago is inside today's window.
        searchedAt(databaseHandlerContext, "reader", System.currentTimeMillis() / 1000 - 1);
        // One second before midnight belongs to yesterday.
        searchedAt(databaseHandlerContext, "peculiar", midnight - 1);
        // Exactly midnight shows up in neither today's nor yesterday's list below, so both window
        // edges are exclusive.
        searchedAt(databaseHandlerContext, "vivid", midnight);
        // One second before yesterday's midnight falls in the window of two days ago.
        searchedAt(databaseHandlerContext, "enigma", midnight - 86400 - 1);
        // Three days back plus one second lies outside every window asked for below.
        searchedAt(databaseHandlerContext, "terse", midnight - 3 * 86400 + 1);

        // The argument counts days back from today; days 0 and 1 get the labels checked here
        // instead of a date.
        DailyProvider today = databaseHandler.getHistoryOfADay(0);
        assertEquals("Today", today.getDateMentioned());
        assertEquals(Arrays.asList("reader"), today.getWordLists());
        DailyProvider yesterday = databaseHandler.getHistoryOfADay(1);
        assertEquals("Yesterday", yesterday.getDateMentioned());
        assertEquals(Arrays.asList("peculiar"), yesterday.getWordLists());
        assertEquals(Arrays.asList("enigma"), databaseHandler.getHistoryOfADay(2).getWordLists());
    }

    @Test
    public void bookmarksAndCommonMarksSurviveAReload() {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(AppRunner.firstStart());
        // The flag chooses the mark: true bookmarks the word (32), false marks it common (16).
        databaseHandler.addWordToOfflineList("peculiar", true);
        databaseHandler.addWordToOfflineList("vivid", false);
        databaseHandler.addWordToOfflineList("reader", true);
        // A word can carry both marks, and adding the common mark a second time leaves reader with
        // a single 16.
        databaseHandler.addWordToOfflineList("reader", false);
        databaseHandler.addWordToOfflineList("reader", false);

        // resetDatabase reloads the dictionary, and the marks saved by addWordToOfflineList are
        // applied again afterwards, giving the levels below.
        databaseHandler.resetDatabase();
        assertEquals(1 | 32, level(databaseHandler, "peculiar"));
        assertEquals(1 | 16, level(databaseHandler, "vivid"));
        assertEquals(1 | 16 | 32, level(databaseHandler, "reader"));
        // Words never marked keep their loaded level: candid has 1 and house has 1|2.
        assertEquals(1, level(databaseHandler, "candid"));
        assertEquals(1 | 2, level(databaseHandler, "house"));
        // Only reader comes back for the argument "1", though vivid also carries the common mark.
        assertEquals(Arrays.asList("reader"), databaseHandler.getCommonWords("1"));
    }

    @Test
    public void definitionsReadWordTagDefinitionWithTheirStyles() {
        AppRunner.firstStart();
        List<WordProvider> meanings = Arrays.asList(
                new WordProvider("consult", "look_up.v.01", "seek information", 1),
                new WordProvider("vivid", "vivid.s.01", "clear __a vivid dream", 1));
        // Each WordProvider becomes one line: the tag's word with underscores as spaces, a
        // part-of-speech label, then the definition.
        List<SpannableString> lines = Constants.getSpannableListFromMeaning(meanings);
        assertEquals("look up v. seek information", lines.get(0).toString());
        // The tag part s reads as adj., and the double underscore is dropped from the text but
        // starts a styled example span.
        assertEquals("vivid adj. clear a vivid dream", lines.get(1).toString());

        StyleSpan[] styles = lines.get(0).getSpans(0, lines.get(0).length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        // The bold span covers the word and its trailing space, eight characters, and the italic
        // span covers only the part-of-speech label.
        assertEquals("look up ", lines.get(0).subSequence(lines.get(0).getSpanStart(styles[0]), lines.get(0).getSpanEnd(styles[0])).toString());
        assertEquals(Typeface.ITALIC, styles[1].getStyle());
        assertEquals("v.", lines.get(0).subSequence(lines.get(0).getSpanStart(styles[1]), lines.get(0).getSpanEnd(styles[1])).toString());
        // Offset 16 is the space after "clear", right before the example begins; exactly one style
        // span is found there.
        StyleSpan[] example = lines.get(1).getSpans(16, 17, StyleSpan.class);
        assertEquals(1, example.length);
        // The example span runs to the end of the line.
        assertEquals(lines.get(1).length(), lines.get(1).getSpanEnd(example[0]));
    }

    @Test
    public void sortedIndexKeepsAlphabeticalOrderAndRefusesRepeats() {
        List<String> list = new ArrayList<>(Arrays.asList("apple", "Mango", "pear"));
        // The index is where a word would be inserted into a list kept in case-insensitive order:
        // Almond sorts before apple, so 0.
        assertEquals(0, UtilHelper.getIndexForWord("Almond", list));
        // nut falls between Mango and pear when case is ignored, so index 2; zest goes past the
        // end, index 3, the list's size.
        assertEquals(2, UtilHelper.getIndexForWord("nut", list));
        assertEquals(3, UtilHelper.getIndexForWord("zest", list));
        // mango matches Mango once case is ignored, so getIndexForWord returns -1 to refuse the
        // repeat.
        assertEquals(-1, UtilHelper.getIndexForWord("mango", list));
        // getIndexForWordString instead returns the position of the matching entry, 1 for Mango.
        assertEquals(1, UtilHelper.getIndexForWordString("mango", new ArrayList<>(list)));
        // An empty list gives insertion index 0.
        assertEquals(0, UtilHelper.getIndexForWord("apple", new ArrayList<String>()));
    }
}
