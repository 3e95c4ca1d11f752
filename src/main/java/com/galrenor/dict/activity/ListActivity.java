/*
 * Shows the words passed in the launching intent, sorted into uncommon, bookmarked, common and
 * unrecognized lists, each shown in a WordContainer. onCreate either restores the four lists from
 * saved state or copies the scanned list and starts fetchMeaningsOfAll, which looks words up in
 * batches of 50 on a background thread and files each hit through addToSeparateList. Words still
 * unmatched go to fetchRemoved, which retries them with common suffixes stripped. Both passes
 * share the list fields and the percentagePart/maxProgress pair, which a Handler ticker on the UI
 * thread reads to draw the loading bar. setNumberOfWordsInLists then pushes the lists and their
 * counts into the containers.
 */
package com.galrenor.dict.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrenor.dict.Constants;
import com.galrenor.dict.FragmentAdView;
import com.galrenor.dict.PrefManager;
import com.galrenor.dict.R;
import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.dialogs.ExitDialog;
import com.galrenor.dict.dialogs.SuggestionDialog;
import com.galrenor.dict.helper.KeyboardController;
import com.galrenor.dict.helper.Log;
import com.galrenor.dict.helper.UtilHelper;
import com.galrenor.dict.model.WordLevelProvider;
import com.galrenor.dict.views.WordContainer;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bundle keys for the four lists. onCreate tests only KEY_DETECTED_WORDS to decide whether
     * saved state is usable, so all four are written together.
     */
    private static final String KEY_DETECTED_WORDS = "detected";
    private static final String KEY_UNCOMMON_WORDS = "uncommon";
    private static final String KEY_COMMON_WORDS = "common";
    private static final String KEY_BOOKMARK_WORDS = "bkmark";
    /**
     * Request code matched in onRequestPermissionsResult for the storage permission; a grant there
     * resets the database.
     */
    private static final int REQUEST_CODE_STORAGE_GALLERY = 2002;
    @BindView(R.id.loading_bar_container)
    LinearLayout loadingBarContainer;
    @BindView(R.id.loading_bar)
    View loadingBar;
    @BindView(R.id.loading_text)
    TextView loadingText;
    @BindView(R.id.wcUncommon)
    WordContainer wcUncommon;
    @BindView(R.id.wcBookmark)
    WordContainer wcBookmark;
    @BindView(R.id.wcCommon)
    WordContainer wcCommon;
    @BindView(R.id.wcUnRecognized)
    WordContainer wcUnRecognized;
    @BindView(R.id.search_word)
    FloatingActionButton searchWord;
    ExitDialog exitDialog;
    /**
     * Starts as a copy of the scanned words. Each pass removes the words it matched, so afterwards
     * it holds the unrecognized ones shown in wcUnRecognized.
     */
    ArrayList<String> detectedArrayList = new ArrayList<>();
    ArrayList<String> bookmarkedArrayList = new ArrayList<>();
    ArrayList<String> commonArrayList = new ArrayList<>();
    ArrayList<String> uncommonArrayList = new ArrayList<>();
    /**
     * Progress numerator and denominator, written by the background passes and read by
     * progressTicker on the UI thread. In the first pass they are batch index over batch count; in
     * the second, words handled over word count.
     */
    int percentagePart = 0;
    int maxProgress = 1;
    Handler mHandler;
    DatabaseHandler db;
    private Context context;
    /**
     * Set by fetchRemoved when any stem lookup is accepted; only then are the containers refreshed
     * after that pass.
     */
    boolean wordDetected = false;
    SuggestionDialog suggestionDialog;
    /**
     * lastPercentage holds the last progress step drawn and percentageFixes how many creep steps
     * have been added since; setLoadingData reads and updates both.
     */
    int lastPercentage = 0;
    int percentageFixes = 0;
    /**
     * The lookup pass started last; the lists are saved only once it has finished.
     */
    AsyncTask<Void, Integer, Void> lookup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        context = this;
        db = DatabaseHandler.getInstance(this);
        ButterKnife.bind(this);
        findViewById(R.id.title_of_detected_list).setOnClickListener(this);
        findViewById(R.id.search_word).setOnClickListener(this);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_advertisement, new FragmentAdView());
        transaction.commit();


        wcUncommon.setTitle(getString(R.string.list_of_uncommon_words));
        wcCommon.setTitle(getString(R.string.list_of_common_words));
        wcBookmark.setTitle(getString(R.string.list_of_bookmarked_words));
        wcUnRecognized.setTitle(getString(R.string.list_of_unrecognized_words));

        // On recreation after the lookup, all four lists come back from onSaveInstanceState, so no
        // database lookup is repeated. A screen recreated during the lookup starts it again.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_DETECTED_WORDS)) {
            detectedArrayList = savedInstanceState.getStringArrayList(KEY_DETECTED_WORDS);
            uncommonArrayList = savedInstanceState.getStringArrayList(KEY_UNCOMMON_WORDS);
            commonArrayList = savedInstanceState.getStringArrayList(KEY_COMMON_WORDS);
            bookmarkedArrayList = savedInstanceState.getStringArrayList(KEY_BOOKMARK_WORDS);
            setNumberOfWordsInLists();

        } else {
            // A copy, so the scanned list in the intent stays whole for a lookup that starts again.
            detectedArrayList = new ArrayList<>(getIntent().getStringArrayListExtra(Constants.TAG_LIST));
            // The value "yes", compared ignoring case, means the word limit from PrefManager was
            // reached; the list still goes on to the lookup.
            String exceed = getIntent().getStringExtra(Constants.TAG_EXCEED);
            if (exceed != null && exceed.equalsIgnoreCase("yes"))
                Toast.makeText(context, "Can't scan more than " + String.valueOf(PrefManager.getWordsLimit()) + " words. Change settings if want more.", Toast.LENGTH_SHORT).show();

            // With no words there is nothing to look up. lookup stays null, so onSaveInstanceState
            // will store the empty lists.
            if (detectedArrayList != null && detectedArrayList.size() == 0) {
                Toast.makeText(context, getString(R.string.no_word_detected_can_again), Toast.LENGTH_SHORT).show();
                return;
            }
            lookup = new fetchMeaningsOfAll().execute();

        }
    }


    private class fetchMeaningsOfAll extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            percentagePart = 0;
            loadingBarContainer.setVisibility(View.VISIBLE);
            maxProgress = 1;
            // The ticker first fires after 80 ms, then every 50 ms, and stops rescheduling once
            // percentagePart reaches the size of detectedArrayList.
            mHandler = new Handler();
            progressTicker = new Runnable() {
                @Override
                public void run() {

                    // maxProgress is the divisor inside setLoadingData, so this guard keeps a zero
                    // out of that division.
                    if (maxProgress != 0)
                        setLoadingData(getString(R.string.loading_words), percentagePart);
                    if (percentagePart < detectedArrayList.size())
                        new Handler().postDelayed(progressTicker, 50);

                }
            };
            mHandler.postDelayed(progressTicker, 80);
            setLoadingData(getString(R.string.loading_words), 0);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // One batch per 50 words, plus one. For example, 120 words give 3 batches (0-50,
            // 50-100, 100-120). 100 words also give 3, but the third subList(100, 100) is empty
            // and the loop breaks.
            int sizes = detectedArrayList.size() / 50 + 1;
            List<String> batch;
            Log.e(" sizes :-> " + String.valueOf(sizes) + String.valueOf(detectedArrayList.size()));
            List<String> removedWordsToCalculate = new ArrayList<>();
            maxProgress = sizes;
            for (int i = 0; i < sizes; ) {
                // i is incremented here, so inside the body i is the 1-based batch number and (i -
                // 1) * 50 is the batch start.
                int j = ++i * 50;
                if (j < detectedArrayList.size()) {
                    // subList returns views backed by detectedArrayList, so that list must not
                    // change structurally while a view is in use. Matched words are therefore only
                    // collected here and removed after the loop.
                    batch = detectedArrayList.subList((i - 1) * 50, j);
                } else {
                    batch = detectedArrayList.subList((i - 1) * 50, detectedArrayList.size());
                }
                if (batch.isEmpty())
                    break;
                if (db == null)
                    return null;
                List<WordLevelProvider> meanings = db.getPossibleMeaningsOfAll(batch);
                // The reported progress is the index of the batch just looked up, out of
                // maxProgress batches.
                percentagePart = i - 1;
                if (meanings != null && meanings.size() > 0) {
                    for (int k = 0; k < meanings.size(); k++) {
                        WordLevelProvider wordLevelProvider = meanings.get(k);
                        removedWordsToCalculate.add(wordLevelProvider.getWord());
                        addToSeparateList(wordLevelProvider);
                    }
                }
            }

            // Drops every matched word from detectedArrayList, ignoring case, so repeated
            // occurrences go too. remove(j--) steps back so the element shifted into slot j is
            // still checked.
            for (int i = 0; i < removedWordsToCalculate.size(); i++) {
                String detectedInSeparated = removedWordsToCalculate.get(i);
                for (int j = 0; j < detectedArrayList.size(); j++) {
                    if (detectedArrayList.get(j).equalsIgnoreCase(detectedInSeparated)) {
                        detectedArrayList.remove(j--);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mHandler.removeCallbacks(progressTicker);
            loadingBarContainer.setVisibility(View.GONE);

            wcUncommon.setList(uncommonArrayList);
            wcBookmark.setList(bookmarkedArrayList);
            wcCommon.setList(commonArrayList);

            wcUncommon.showTheList();
            if (uncommonArrayList.size() == 0) {
                wcBookmark.showTheList();
                if (bookmarkedArrayList.size() == 0)
                    wcCommon.showTheList();
            }

            setNumberOfWordsInLists();

            // Words no batch matched get a second, suffix-stripping pass. Storing it in lookup
            // keeps onSaveInstanceState from saving until that pass ends as well.
            if (detectedArrayList.size() > 0) {
                lookup = new fetchRemoved().execute();
            }
        }
    }

    /**
     * Files one lookup result by its level bits. If the obvious or user-common test passes, the
     * word goes to commonArrayList; otherwise a bookmark test of 1 or less sends it to
     * uncommonArrayList, and the rest go to bookmarkedArrayList. Each word is inserted at the
     * index UtilHelper.getIndexForWord returns for its list; -1 inserts nothing and only logs.
     * Called from both background passes.
     */
    void addToSeparateList(WordLevelProvider wordLevelProvider) {

        if (((wordLevelProvider.getLevel() & Constants.LEVEL_OBVIOUS) > 1) || ((wordLevelProvider.getLevel() & Constants.LEVEL_USER_COMMON) > 1)) {//enables for common words only
            int i = UtilHelper.getIndexForWord(wordLevelProvider.getWord(), commonArrayList);
            if (i != -1)
                commonArrayList.add(i, wordLevelProvider.getWord());
            else
                Log.e("---SHIPSTOPPER");
        } else if ((wordLevelProvider.getLevel() & Constants.LEVEL_BOOKMARK) <= 1) {
            int i = UtilHelper.getIndexForWord(wordLevelProvider.getWord(), uncommonArrayList);
            if (i != -1)
                uncommonArrayList.add(i, wordLevelProvider.getWord());
            else
                Log.e("---SHIPSTOPPER");
        } else {
            int i = UtilHelper.getIndexForWord(wordLevelProvider.getWord(), bookmarkedArrayList);
            if (i != -1)
                bookmarkedArrayList.add(i, wordLevelProvider.getWord());
            else
                Log.e("---SHIPSTOPPER");
        }


    }

    /**
     * Handles only the storage request, and only on Android M or later, where runtime permissions
     * exist. A single granted result resets the database. On denial, when the system would show no
     * rationale (as after the user chose not to be asked again), the app's permission settings are
     * opened.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("onReq");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                case REQUEST_CODE_STORAGE_GALLERY: {
                    if (grantResults.length == 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        db.resetDatabase();
                    } else {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (!showRationale) {
                            UtilHelper.openPermissionSettings(ListActivity.this, "Storage");
                        }
                    }
                    break;

                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * When progress has not changed since the last call, the bar creeps 1% per call but stays
     * short of the next step. With maxProgress 4 and progress 1 it shows 25, 26 … 49, then holds.
     * A new progress value resets the creep and jumps to the exact step.
     */
    private void setLoadingData(String text, int progress) {
        if (lastPercentage == progress) {

            int percentage = (progress * 100) / maxProgress;
            int newProgress = percentage + percentageFixes;
            int otherPercentage = ((progress + 1) * 100) / maxProgress;

            percentageFixes++;
            if (newProgress < otherPercentage)
                loadingBar.setScaleX((float) newProgress / 100);
            return;
        }
        percentageFixes = 0;
        lastPercentage = progress;
        int percentage = (progress * 100) / maxProgress;
        loadingText.setText(text);
        loadingBar.setScaleX((float) percentage / 100);
        // 100% is reached only when progress equals maxProgress, and then the whole container
        // hides.
        if (percentage == 100) {
            loadingBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a click handler that opens MeaningActivity for word, passing list along under
     * Constants.TAG_LIST.
     */
    private View.OnClickListener getOnClickListener(final String word, final ArrayList<String> list) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeaningActivity.class);
                intent.putExtra(Constants.TAG_WORD, word);
                intent.putStringArrayListExtra(Constants.TAG_LIST, list);
                context.startActivity(intent);
            }
        };
    }

    /**
     * Builds a long-click handler that opens a SuggestionDialog filled with word. It keeps the
     * window's soft input hidden by default, then focuses the dialog's search field and shows the
     * keyboard explicitly. Returning false leaves the long press unconsumed.
     */
    private View.OnLongClickListener getOnLongClickListener(final String word) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                suggestionDialog = new SuggestionDialog(context, R.style.CustomDialogTheme).setContent(word);
                suggestionDialog.show();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                suggestionDialog.findViewById(R.id.text_for_search).requestFocus();
                KeyboardController.showKeyboard(context, getCurrentFocus());
                return false;
            }
        };
    }

    /**
     * The current progress Runnable. Each pass's onPreExecute replaces it, and the Runnable
     * reschedules itself by reading this field.
     */
    Runnable progressTicker;

    /**
     * Second pass over the words the batch lookup left unmatched. Each word ending in s, es, ly,
     * ed or ing has the suffix stripped and the stem looked up, and accepted hits are filed like
     * first-pass results.
     */
    private class fetchRemoved extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            percentagePart = 0;
            loadingBarContainer.setVisibility(View.VISIBLE);
            mHandler = new Handler();
            progressTicker = new Runnable() {
                @Override
                public void run() {
                    if (maxProgress != 0)
                        setLoadingData(getString(R.string.analyzing_depper), percentagePart);
                    if (percentagePart < detectedArrayList.size())
                        new Handler().postDelayed(progressTicker, 50);
                }
            };
            mHandler.postDelayed(progressTicker, 80);

            setLoadingData(getString(R.string.analyzing_depper), 0);

        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("length " + String.valueOf(detectedArrayList.size()));
            List<String> removedWordsToCalculate = new ArrayList<>();
            // Progress here counts single words, so maxProgress is the number of leftover words
            // and percentagePart rises by one per word.
            maxProgress = detectedArrayList.size();

            for (int i = 0; i < detectedArrayList.size(); i++) {
                percentagePart++;
                String word = detectedArrayList.get(i).toLowerCase();
                String wordLike = detectedArrayList.get(i).toLowerCase();
                String original = wordLike.toLowerCase();
                // strip a known suffix and look the stem up
                if (wordLike.endsWith("s") || wordLike.endsWith("es") || wordLike.endsWith("ly") || wordLike.endsWith("ed") || wordLike.endsWith("ing")) {
                    int likeFrom = 0;
                    Log.e(wordLike);
                    if (wordLike.endsWith("s") && !wordLike.endsWith("es")) {
                        likeFrom = 0;
                        word = wordLike.substring(0, wordLike.length() - 1);
                        wordLike = word;
                    } else if (wordLike.endsWith("ed") || wordLike.endsWith("es") || wordLike.endsWith("ly")) {
                        likeFrom = 1;
                        word = wordLike.substring(0, wordLike.length() - 2);
                        wordLike = word + "_";
                    } else if (wordLike.endsWith("ing")) {
                        likeFrom = 1;
                        word = wordLike.substring(0, wordLike.length() - 3);
                        wordLike = word + "_";
                    }
                    // wordLike is passed only for the two- and three-letter suffixes; the single s
                    // strip sends null.
                    wordLike = (likeFrom != 0) ? wordLike : null;

                    List<WordLevelProvider> meanings = db.getPossibleMeaningsLikeQuery(word, wordLike);
                    // Results are kept only when the first returned word is longer than 3
                    // characters. If it is "cat", every result for this word is dropped.
                    if (meanings != null && meanings.size() > 0 && meanings.get(0).getWord().length() > 3) {
                        for (int k = 0; k < meanings.size(); k++) {
                            WordLevelProvider wordLevelProvider = meanings.get(k);
                            wordDetected = true;
                            // The unstripped lower-case word is recorded once per returned
                            // meaning, so the removal loop below deletes the scanned form.
                            removedWordsToCalculate.add(original);
                            addToSeparateList(wordLevelProvider);

                        }
                    }
                }

            }

            // Removal waits until after the loop because that loop indexes detectedArrayList
            // directly, and shifting entries mid-loop would skip words.
            for (int i = 0; i < removedWordsToCalculate.size(); i++) {
                String detectedInSeparated = removedWordsToCalculate.get(i);
                for (int j = 0; j < detectedArrayList.size(); j++) {
                    if (detectedArrayList.get(j).equalsIgnoreCase(detectedInSeparated)) {
                        detectedArrayList.remove(j--);
                    }
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mHandler.removeCallbacks(progressTicker);
            loadingBarContainer.setVisibility(View.GONE);
            // Containers are refreshed only when some stem matched. removeAllTags clears a
            // container before its list is set again, and bookmarked and common are touched only
            // when the lists ahead of them are empty.
            if (wordDetected) {
                loadingBarContainer.setVisibility(View.GONE);

                wcUncommon.removeAllTags();
                wcUncommon.setList(uncommonArrayList);

                if (uncommonArrayList.size() == 0) {
                    wcBookmark.removeAllTags();
                    wcBookmark.setList(bookmarkedArrayList);

                    if (bookmarkedArrayList.size() == 0) {
                        wcCommon.removeAllTags();
                        wcCommon.setList(commonArrayList);
                    }
                }

                setNumberOfWordsInLists();
            }
        }
    }

    /**
     * Saving all four lists lets onCreate restore them without another lookup. While a lookup
     * pass runs the lists are partial, so they are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lookup == null || lookup.getStatus() == AsyncTask.Status.FINISHED) {
            outState.putStringArrayList(KEY_DETECTED_WORDS, detectedArrayList);
            outState.putStringArrayList(KEY_UNCOMMON_WORDS, uncommonArrayList);
            outState.putStringArrayList(KEY_BOOKMARK_WORDS, bookmarkedArrayList);
            outState.putStringArrayList(KEY_COMMON_WORDS, commonArrayList);
        }
    }

    /**
     * Replaces back navigation with an ExitDialog. Scanning again opens OcrCaptureActivity and
     * finishes this screen with a slide transition, while exit kills the app process outright.
     */
    @Override
    public void onBackPressed() {
        exitDialog = new ExitDialog(this, R.style.CustomDialogTheme).setScanAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OcrCaptureActivity.class);
                startActivity(intent);
                finish();
                ListActivity.this.overridePendingTransition(R.anim.activity_left_to_right, R.anim.activity_right_to_left);

            }
        }).setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        exitDialog.show();

    }

    /**
     * Tapping the list title acts like back and shows the exit dialog. The search button opens an
     * empty SuggestionDialog, focusing its search field and showing the keyboard before show is
     * called.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.title_of_detected_list:
                onBackPressed();
                break;

            case R.id.search_word:
                suggestionDialog = new SuggestionDialog(context, R.style.CustomDialogTheme).setContent("");
                suggestionDialog.findViewById(R.id.text_for_search).requestFocus();
                KeyboardController.showKeyboard(context, getCurrentFocus());
                suggestionDialog.show();
                break;
        }
    }

    /**
     * Pushes all four lists into their containers and sets their counts. Uncommon is always
     * expanded, bookmarked only when uncommon is empty, and common only when both are empty.
     * Called after a restore and after each pass.
     */
    void setNumberOfWordsInLists() {
        wcUncommon.setList(uncommonArrayList);
        wcBookmark.setList(bookmarkedArrayList);
        wcCommon.setList(commonArrayList);
        wcUnRecognized.setList(detectedArrayList);

        wcUncommon.showTheList();
        if (uncommonArrayList.size() == 0) {
            wcBookmark.showTheList();
            if (bookmarkedArrayList.size() == 0)
                wcCommon.showTheList();
        }

        wcUncommon.setCount(uncommonArrayList.size());
        wcBookmark.setCount(bookmarkedArrayList.size());
        wcCommon.setCount(commonArrayList.size());
        wcUnRecognized.setCount(detectedArrayList.size());
    }

}
