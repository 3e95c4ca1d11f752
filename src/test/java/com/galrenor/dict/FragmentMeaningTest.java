/*
 * Drives the main screen's word lookup through Robolectric and checks what the meaning area,
 * toasts, database and log show after each user action. Each test starts from
 * AppRunner.firstStart. Results are read either from views (title, common/uncommon label, bookmark
 * star, rows of the rvMeaning list) or straight from the DatabaseHandler singleton for the same
 * activity. The search helper types a word into the search box, fires the Done editor action and
 * lets the app settle, so every check after it sees the finished result. The other helpers only
 * read state and never change it.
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
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galrenor.dict.activity.MainActivity;
import com.galrenor.dict.detectors.DatabaseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentMeaningTest {
    /**
     * Replaced in setUp before each test.
     */
    private MainActivity activity;
    private DatabaseHandler databaseHandler;

    @Before
    public void setUp() {
        activity = AppRunner.firstStart();
        // Taken for the same activity so tests can check what the screen's actions stored, such as
        // history, bookmarks and word levels.
        databaseHandler = DatabaseHandler.getInstance(activity);
    }

    /**
     * The lookup is started through the editor's Done action, and settle runs before returning so
     * callers read the finished screen at once.
     */
    private void search(String word) {
        AutoCompleteTextView searchTerm = activity.findViewById(R.id.search_term);
        searchTerm.setText(word);
        searchTerm.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRunner.settle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.word_title)).getText().toString();
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.mark_common)).getText().toString();
    }

    /**
     * Reads the level of the first stored meaning only. The toggle tests treat it as a bit set:
     * the stored 1 keeps its value and the marks add 16 or 32.
     */
    private int level(String word) {
        return databaseHandler.getPossibleMeanings(word).get(0).getLevel();
    }

    /**
     * getChildAt sees only rows the RecyclerView has laid out as children, so row is an index
     * among those, not an adapter position, and a row beyond them gives null.
     */
    private TextView definition(int row) {
        RecyclerView definitions = activity.findViewById(R.id.rvMeaning);
        return (TextView) definitions.getChildAt(row);
    }

    /**
     * Collects the text of every laid-out row in display order; reader, for example, yields its
     * two definitions.
     */
    private List<String> definitions() {
        RecyclerView definitions = activity.findViewById(R.id.rvMeaning);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < definitions.getChildCount(); i++) lines.add(definition(i).getText().toString());
        return lines;
    }

    /**
     * Covers three outcomes of a search: a known word fills the meaning area and joins history
     * "0", an unknown word offers a request to add it, and an empty box does nothing.
     */
    @Test
    public void searchShowsTheMeaningOrOffersToRequestTheWord() {
        search("reader");
        assertEquals("reader", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mtHolder).getVisibility());
        assertEquals(activity.getString(R.string.uncommon), label());
        ImageView star = activity.findViewById(R.id.bookmark_this);
        assertEquals(R.drawable.ic_star_border, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("reader n. a person who reads", "reader n. a book for learning to read"), definitions());
        assertTrue(databaseHandler.getHistory("0").contains("reader"));

        // zzxq is not in the dictionary, so a toast names it and the request link appears with the
        // word in its text.
        search("zzxq");
        assertEquals("No meaning found for zzxq", ShadowToast.getTextOfLatestToast());
        TextView request = activity.findViewById(R.id.request_add_to_server);
        assertEquals(View.VISIBLE, request.getVisibility());
        assertEquals("Request to add zzxq to the dictionary", request.getText().toString());
        // Clicking the request hides the link, and the update shows only as a log line ending in
        // true.
        request.performClick();
        assertEquals(View.GONE, request.getVisibility());
        assertTrue(AppRunner.logged("zzxq<-updating-- true"));

        // The reset clears the earlier toast, so the null check below proves the empty search
        // showed none; the title staying reader shows the previous meaning is kept.
        ShadowToast.reset();
        search("");
        assertNull(ShadowToast.getLatestToast());
        assertEquals("reader", title());
    }

    @Test
    public void suggestionsMatchThePrefixAndPickingOneShowsIt() {
        final AutoCompleteTextView searchTerm = activity.findViewById(R.id.search_term);
        // The pattern re_d gives read and reader, so the underscore is not matched literally.
        // waitUntil is needed because the suggestion adapter fills in after the text changes.
        searchTerm.setText("re_d");
        AppRunner.waitUntil(() -> searchTerm.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("read", "reader"),
                Arrays.asList(searchTerm.getAdapter().getItem(0), searchTerm.getAdapter().getItem(1)));

        searchTerm.setText("ap");
        AppRunner.waitUntil(() -> searchTerm.getAdapter().getCount() == 3);
        ListAdapter suggestions = searchTerm.getAdapter();
        assertEquals(Arrays.asList("apathy", "apple", "aptitude"),
                Arrays.asList(suggestions.getItem(0), suggestions.getItem(1), suggestions.getItem(2)));

        // On a device the list drops down by itself; Robolectric's window never has the focus.
        searchTerm.showDropDown();
        AppRunner.settle();
        // Index 1 of the list apathy, apple, aptitude is apple, which performCompletion then
        // opens, as the title check shows.
        searchTerm.setListSelection(1);
        AppRunner.settle();
        searchTerm.performCompletion();
        AppRunner.settle();
        assertEquals("apple", title());
    }

    @Test
    public void uncommonWordsInDefinitionsLinkToTheirMeaning() {
        search("Ubiquitous");
        // The search is typed with a capital U. Link spans are added after the rows appear, so the
        // test waits until the first row holds at least one ClickableSpan.
        AppRunner.waitUntil(() -> ((Spanned) definition(0).getText())
                .getSpans(0, definition(0).getText().length(), ClickableSpan.class).length > 0);
        Spanned line = (Spanned) definition(0).getText();
        ClickableSpan[] links = line.getSpans(0, line.length(), ClickableSpan.class);
        // Exactly one word in the first definition is linked, and its span covers the text
        // omnipresent.
        assertEquals(1, links.length);
        assertEquals("omnipresent", line.subSequence(line.getSpanStart(links[0]), line.getSpanEnd(links[0])).toString());

        // Firing the span's onClick with its own row as the view looks up the linked word, just as
        // a search would.
        links[0].onClick(definition(0));
        AppRunner.settle();
        assertEquals("omnipresent", title());
    }

    @Test
    public void selectionMenuDefinesOrSearchesTheSelectedWord() {
        search("ubiquitous");
        TextView line = definition(0);
        int start = line.getText().toString().indexOf("omnipresent");
        // The selection is set on the row's Spannable text before the action mode starts, so the
        // custom callback sees omnipresent as the selected word.
        Selection.setSelection((Spannable) line.getText(), start, start + "omnipresent".length());
        ActionMode.Callback callback = line.getCustomSelectionActionModeCallback();
        ActionMode mode = line.startActionMode(callback);
        Menu menu = mode.getMenu();
        assertEquals(activity.getString(R.string.define), menu.findItem(R.id.define).getTitle().toString());

        // Calling the callback directly for search_web starts an ACTION_WEB_SEARCH intent whose
        // QUERY extra is the selection.
        callback.onActionItemClicked(mode, menu.findItem(R.id.search_web));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("omnipresent", web.getStringExtra(SearchManager.QUERY));

        // A new action mode is started for the define item instead of reusing the one given to the
        // web search; define then shows omnipresent in the meaning area.
        callback.onActionItemClicked(line.startActionMode(callback), menu.findItem(R.id.define));
        AppRunner.settle();
        assertEquals("omnipresent", title());
    }

    @Test
    public void bookmarkStarTogglesTheBookmark() {
        search("peculiar");
        ImageView star = activity.findViewById(R.id.bookmark_this);
        star.performClick();
        // One click on the star adds bit 32 to the stored level 1, giving 33. It also lists
        // peculiar under bookmarks for "0", fills the star and shows the bookmarked toast.
        assertEquals(1 | 32, level("peculiar"));
        assertEquals(Arrays.asList("peculiar"), databaseHandler.getBookmarkedWords("0"));
        assertEquals(R.drawable.ic_star_filled, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.bookmarked), ShadowToast.getTextOfLatestToast());

        // A second click clears bit 32, leaving 1, empties the bookmark list and restores the
        // outline star.
        star.performClick();
        assertEquals(1, level("peculiar"));
        assertTrue(databaseHandler.getBookmarkedWords("0").isEmpty());
        assertEquals(R.drawable.ic_star_border, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void markCommonTogglesTheCommonBits() {
        search("peculiar");
        // The mark_common label names what the next click does. For peculiar it reads common until
        // a click adds bit 16 (1 | 16 = 17), then reads uncommon until a second click clears it
        // back to 1.
        assertEquals(activity.getString(R.string.common), label());
        activity.findViewById(R.id.mark_common).performClick();
        assertEquals(1 | 16, level("peculiar"));
        assertEquals(Arrays.asList("peculiar"), databaseHandler.getCommonWords("0"));
        assertEquals(activity.getString(R.string.uncommon), label());

        activity.findViewById(R.id.mark_common).performClick();
        assertEquals(1, level("peculiar"));
        assertTrue(databaseHandler.getCommonWords("0").isEmpty());
        assertEquals(activity.getString(R.string.common), label());

        // reader starts with the uncommon label; one click leaves its level at 1 and the label at
        // common.
        search("reader");
        activity.findViewById(R.id.mark_common).performClick();
        assertEquals(1, level("reader"));
        assertEquals(activity.getString(R.string.common), label());
    }

    @Test
    public void backWalksTheSearchedWordsThenLeaves() {
        search("reader");
        // peculiar is searched twice in a row, yet one back press returns to reader, so a repeated
        // word is not stored twice in the back trail.
        search("peculiar");
        search("peculiar");
        activity.onBackPressed();
        AppRunner.settle();
        assertEquals("reader", title());
        assertEquals(Arrays.asList("reader n. a person who reads", "reader n. a book for learning to read"), definitions());
        assertFalse(activity.isFinishing());
        // With only reader left, the next back press finishes the activity instead of showing
        // another word.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editDialogSendsTheContributionButNotAnEmptyOne() {
        search("peculiar");
        activity.findViewById(R.id.edit_this).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("peculiar", ((TextView) dialog.findViewById(R.id.word_to_be_edited)).getText().toString());

        // Submitting with the contribution field empty only shows a toast and keeps the dialog
        // open.
        dialog.findViewById(R.id.word_submit).performClick();
        assertEquals("Contribution field cannot be empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.contribution)).setText("also odd");
        // With text entered, submitting closes the dialog and the update for peculiar is logged
        // with true.
        dialog.findViewById(R.id.word_submit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppRunner.logged("peculiar<-updating-- true"));
    }
}
