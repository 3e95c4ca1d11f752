/*
 * Runs the dictionary search screen. A typed, picked or tapped word goes to detectAndDisplay,
 * which looks it up through DatabaseHandler, formats the meanings with
 * Constants.getSpannableListFromMeaning, shows them and records the word in historyWords. A
 * background fetchSeeAlso task then finds uncommon words inside the shown definitions and makes
 * them clickable, so tapping one runs detectAndDisplay again. currentWordString and
 * currentWordLevel describe the word on screen. The bookmark and common buttons flip its level
 * bits in the database and copy the new level into the last history entry.
 */
package com.galrenor.dict;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.detectors.DetectedTextListener;
import com.galrenor.dict.dialogs.EditWordDialog;
import com.galrenor.dict.helper.ActivityCommunicator;
import com.galrenor.dict.helper.FragmentCommunicator;
import com.galrenor.dict.helper.KeyboardController;
import com.galrenor.dict.helper.Log;
import com.galrenor.dict.helper.OnDefineListener;
import com.galrenor.dict.helper.WordAutoCompleteAdapter;
import com.galrenor.dict.model.HistoryProvider;
import com.galrenor.dict.model.WordLevelProvider;
import com.galrenor.dict.model.WordLocationProvider;
import com.galrenor.dict.model.WordProvider;
import com.galrenor.dict.views.MeaningHolder;
import com.galrenor.dict.views.MeaningTitle;
import com.galrenor.dict.views.TagTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is used whenever word is searched...
 */

public class FragmentMeaning extends Fragment implements FragmentCommunicator,View.OnClickListener {
    /**
     * The last entry is the word on screen. addHistoryOfWords skips a word equal, ignoring case,
     * to the last one, and loadLastWord steps back by reading the second-to-last entry.
     */
    ArrayList<HistoryProvider> historyWords = new ArrayList<>();
    /**
     * An empty string means no word is shown; mark_common then does nothing.
     */
    private String currentWordString = "";
    /**
     * Bit flags from Constants.LEVEL_*; each database update returns the new value, which is
     * stored here.
     */
    private int currentWordLevel = 0;
    /*
     *It is used to store current words translation in spannable text..
     *This variable is set when setContent() is called.
     */
    private List<SpannableString> currentWordSpannable;

    //Used to communicate with the host activity
    private ActivityCommunicator activityCommunicator;

    //context of the host activity
    private Context context;

    /**
     * Runs when the fragment object is constructed, before onAttach; detectAndDisplay fetches the
     * handler again if this field is null.
     */
    private DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getContext());

    /**
     * detectAndDisplay cancels this task, when it is set, before starting a new lookup.
     */
    AsyncTask seeAlsoAsyncTask;

    /**
     * Views to be injected
     */
    @BindView(R.id.mtHolder)
    MeaningTitle titleHolder;
    @BindView(R.id.mHolder)
    MeaningHolder meaningHolder;
    @BindView(R.id.search_term)
    AutoCompleteTextView searchTerm;
    @BindView(R.id.request_add_to_server)
    TextView requestAddToServer;
    @BindView(R.id.recommended_tags)
    LinearLayout recommendedTags;
    @BindView(R.id.recommended_tags_layout)
    HorizontalScrollView recommendedTagsLayout;
    @BindView(R.id.search_word)
    ImageView searchButton;

    /**
     * @return returns number of words searched(including duplicates) in current session
     */
    @Override
    public int getHistorySize() {
        return historyWords.size();
    }

    /**
     * Loads the previous word from the history and drops the last one.
     */
    @Override
    public void loadLastWord() {
        //fetching 2nd last word..
        detectAndDisplayFromHistory(historyWords.get(historyWords.size() - 2));
        //removing last word..
        if (historyWords.size() >= 1)
            historyWords.remove(historyWords.size() - 1);
    }

    /**
     * this method is used to load the given word.
     *
     * @param str word to be loaded i.e. to be defined.
     */
    @Override
    public void loadThisWord(String str) {
        // Set before the lookup because detectAndDisplay changes currentWordString only on
        // success, so after a failed lookup it still holds str.
        this.currentWordString = str;
        detectAndDisplay(str);
    }

    /**
     * hide keyboard from search term.
     */
    @Override
    public void hideKeyboard() {
        KeyboardController.hideKeyboard(context, searchTerm);
    }

    /**
     * to set context so that we can use while searching..
     *
     * @param context context of activity from where it was called...
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host does not implement ActivityCommunicator; every use checks for
        // null, and the camera button is hidden in that case.
        if (context instanceof ActivityCommunicator)
            activityCommunicator = (ActivityCommunicator) context;
        this.context = context;
    }

    /**
     * Filled only by the search button, where it decides between showing the meaning and showing
     * the add-request prompt.
     */
    ArrayList<WordProvider> meaningProvider;

    /**
     * default method called whenever fragment is created
     *
     * @param inflater           used to inflate given layout to fragment
     * @param container          parent of the view
     * @param savedInstanceState saved state of the fragment, if any
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meaning, container, false);

        //to retain this fragment during device change...
        setRetainInstance(true);

        //binding the fragment with views...
        ButterKnife.bind(this, view);

        /*
         * fetching data sent to this fragment...
         */
        Bundle bundle = getArguments();
        // Arguments are required. Without them the view is returned with no click listeners and no
        // home layout.
        if (bundle != null) {
            // Stored but not displayed here; loadHomeLayout shows the holder's default text
            // instead.
            currentWordString = bundle.getString(Constants.TAG_WORD);

            // Words picked inside the meaning text are looked up again. A web search is started
            // through ACTION_WEB_SEARCH, and the ActivityNotFoundException thrown when no app
            // handles it is only printed.
            meaningHolder.setOnDefineListener(new OnDefineListener() {
                @Override
                public void defineWord(String word) {
                    detectAndDisplay(word);
                }

                @Override
                public void searchWeb(String word) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        intent.putExtra(SearchManager.QUERY, word);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Each suggestion becomes a tag view that looks up its own word; with no list, the
            // whole scroll row is hidden.
            final ArrayList<String> suggestionList = bundle.getStringArrayList(Constants.TAG_LIST);
            if (suggestionList != null) {
                for (int i = 0; i < suggestionList.size(); i++) {
                    TagTextView recommendedTagView = new TagTextView(context);
                    recommendedTagView.setText(suggestionList.get(i));
                    // A final copy of i, because the anonymous listener needs a value that does
                    // not change; the loop variable keeps changing.
                    final int pos = i;
                    recommendedTagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before the lookup for the same reason as in loadThisWord.
                            currentWordString = suggestionList.get(pos);
                            detectAndDisplay(suggestionList.get(pos));
                        }
                    });
                    recommendedTags.addView(recommendedTagView);
                }
            } else {
                recommendedTagsLayout.setVisibility(View.GONE);
            }
        } else {
            Log.e("bundle cant be null here");
            return view;
        }
        // All seven buttons share this fragment's onClick, which dispatches on the view id.
        view.findViewById(R.id.request_add_to_server).setOnClickListener(this);
        view.findViewById(R.id.scan_camera).setOnClickListener(this);
        view.findViewById(R.id.clear_term).setOnClickListener(this);
        view.findViewById(R.id.bookmark_this).setOnClickListener(this);
        view.findViewById(R.id.mark_common).setOnClickListener(this);
        view.findViewById(R.id.edit_this).setOnClickListener(this);
        view.findViewById(R.id.search_word).setOnClickListener(this);

        if (activityCommunicator == null) {
            //camera scanning will not work
            view.findViewById(R.id.scan_camera).setVisibility(View.GONE);
        }

        //here we would load the initial screen of search
        loadHomeLayout();

        searchTerm.requestFocus();

        //this will display keyboard
        KeyboardController.showKeyboard(context, searchTerm);
        return view;
    }

    /**
     * this would initialise some parameters for new search...
     */
    private void loadHomeLayout() {
        titleHolder.setVisibility(View.GONE);
        meaningHolder.setDefaultText();
        // A threshold of 1 shows suggestions from the first typed character.
        WordAutoCompleteAdapter adapter = new WordAutoCompleteAdapter(context,
                R.layout.list_selection);
        searchTerm.setThreshold(1);
        searchTerm.setAdapter(adapter);

        searchTerm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing exactly two spaces opens the camera when a host communicator exists.
                if (activityCommunicator != null && s.toString().equalsIgnoreCase("  "))
                    activityCommunicator.openCamera();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the add-request prompt, which belongs to the previous failed
                // query.
                requestAddToServer.setVisibility(View.GONE);
            }
        });


        //same action as the enter key below
        searchTerm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared before the lookup; detectAndDisplay sets it again only on success, so a
                // failed lookup leaves it empty.
                currentWordString = "";
                detectAndDisplay(searchTerm.getText().toString());
            }
        });

        //on enter key pressed our method would be called...
        searchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both a hardware Enter key event and the IME Done action; returning false
                // lets the default handling continue.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                ) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    currentWordString = "";
                    detectAndDisplay(searchTerm.getText().toString());
                }
                return false;
            }
        });

        searchTerm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Applied on every focus change, whether focus is gained or lost.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //keeping the keyboard visible while searching
                getActivity().getWindow().
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.search_word: {

                // Searching is refused while the host reports the dictionary is still loading.
                if (activityCommunicator!=null && activityCommunicator.isDictionaryLoading()){
                    Toast.makeText(context, getString(R.string.dictionary_still_loading),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String word = searchTerm.getText().toString();
                // This lookup only picks the branch; on success detectAndDisplay queries again. A
                // non-null empty list also takes the else branch, where detectAndDisplay shows the
                // prompt itself.
                meaningProvider = databaseHandler.getPossibleMeanings(word);
                if(meaningProvider == null){
                    String title = getString(R.string.no_meaning_found) + " " + word;
                    Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
                    String request_title = getString(R.string.request_add)
                            + " " + word + " " +
                            context.getString(R.string.to_dictionary);
                    requestAddToServer.setText(request_title);
                    requestAddToServer.setVisibility(View.VISIBLE);
                    searchTerm.dismissDropDown();
                }
                else {
                    currentWordString = "";
                    detectAndDisplay(searchTerm.getText().toString());
                }
                break;
            }
            case R.id.scan_camera: {
                if (activityCommunicator!=null) activityCommunicator.openCamera();
                break;
            }

            case R.id.request_add_to_server: {
                // Sends the current search text with type 0, then hides the prompt.
                Constants.updateWordOnServer(getActivity(), searchTerm.getText().toString(),
                        0, null);
                requestAddToServer.setVisibility(View.GONE);
                break;
            }

            case R.id.clear_term:{
                searchTerm.setText("");
                searchTerm.requestFocus();
                KeyboardController.showKeyboard(context, searchTerm);
                break;
            }

            case R.id.edit_this:{
                // Edits the word currently shown in the title holder.
                new EditWordDialog(context, R.style.CustomDialogTheme)
                        .setWordToBeEdited(titleHolder.getTitle()).show();
                break;
            }

            case R.id.bookmark_this: {

                // (level & 32) is 32 when the bookmark bit is set, so it toggles. For example,
                // level 33 clears the bit and level 1 sets it. The boolean passed to the list
                // methods is true here and false in mark_common.
                if((currentWordLevel & Constants.LEVEL_BOOKMARK) > 1){
                    titleHolder.setBookmark(false);
                    currentWordLevel = databaseHandler
                            .updateWordNegate(currentWordString, currentWordLevel, Constants.LEVEL_BOOKMARK);
                    databaseHandler.deleteWordToSeperateBookmark(currentWordString, true);
                }
                else {
                    Constants.updateWordOnServer(getActivity(), currentWordString,
                            Constants.LEVEL_BOOKMARK, null);
                    titleHolder.setBookmark(true);
                    currentWordLevel = databaseHandler.updateWord(currentWordString,currentWordLevel,
                            Constants.LEVEL_BOOKMARK);
                    databaseHandler.addWordToOfflineList(currentWordString,true);

                    Toast.makeText(getActivity(), getString(R.string.bookmarked),Toast.LENGTH_SHORT).show();
                }
                // The history must hold at least one entry, meaning a word has been shown; the new
                // level is kept so that stepping back restores it.
                historyWords.get(historyWords.size()-1).setLevel(currentWordLevel);
                break;
            }

            case R.id.mark_common: {
                // No word on screen, so there is no level to change.
                if (currentWordString.length() == 0) return;
                // There are three cases: a set USER_COMMON bit is cleared; otherwise a set OBVIOUS
                // bit is cleared; otherwise USER_COMMON is set. For example, level 2 gives (2 &
                // 16) = 0 and (2 & 2) = 2, so OBVIOUS is cleared.
                if ((currentWordLevel & Constants.LEVEL_USER_COMMON) > 1) {
                    currentWordLevel = databaseHandler
                            .updateWordNegate(currentWordString, currentWordLevel, Constants.LEVEL_USER_COMMON);
                    databaseHandler.deleteWordToSeperateBookmark(currentWordString, false);
                    // setCommon gets true whenever a flag is cleared and false when USER_COMMON is
                    // set.
                    titleHolder.setCommon(true);
                } else {
                    //here we will check whether it is already marked common by the developers
                    if ((currentWordLevel & Constants.LEVEL_OBVIOUS) > 1) {
                        currentWordLevel = databaseHandler
                                .updateWordNegate(currentWordString, currentWordLevel, Constants.LEVEL_OBVIOUS);
                        databaseHandler.deleteWordToSeperateBookmark(currentWordString, false);
                        titleHolder.setCommon(true);
                    } else {
                        Constants.updateWordOnServer(getActivity(), currentWordString,
                                Constants.LEVEL_USER_COMMON, null);
                        currentWordLevel = databaseHandler
                                .updateWord(currentWordString,currentWordLevel, Constants.LEVEL_USER_COMMON);
                        databaseHandler.addWordToOfflineList(currentWordString,false);
                        titleHolder.setCommon(false);
                    }
                }
                // Keeps the history level in step, as for bookmarks; the history must not be empty
                // here.
                historyWords.get(historyWords.size()-1).setLevel(currentWordLevel);
                break;
            }

        }
    }

    /**
     * this method would display the meaning from the word which was already in our memory
     *              i.e. in {@link #historyWords}.
     * @param historyProvider object to historyWords.
     */
    private void detectAndDisplayFromHistory(HistoryProvider historyProvider){
        // Restores the word from memory without a database lookup or a level report.
        currentWordString = historyProvider.getWord();
        currentWordLevel = historyProvider.getLevel();
        titleHolder.setLevel(currentWordLevel);
        titleHolder.setTitle(currentWordString);
        searchTerm.setText(currentWordString);
        searchTerm.dismissDropDown();
        KeyboardController.hideKeyboard(context,searchTerm);
        // isFromHistory true skips the see-also fetch and the new history entry.
        setContent(historyProvider.getWordLevelProvider(),historyProvider.getDefinitions(),true);

    }

    /**
     * The list is kept as currentWordSpannable so fetchSeeAlso can later add click spans to the
     * same string objects.
     */
    void setContent(WordLevelProvider wordLevelProvider, List<SpannableString> mContent,boolean isFromHistory) {
        meaningHolder.setSpannableStringList(mContent);
        currentWordSpannable = mContent;
        if (!isFromHistory) {
            //if the page has been loaded for first time then only fetch see also part...
            //here making a spannable string list to one string list to find whether word exist or not...
            StringBuilder sequence = new StringBuilder();
            // Definitions are joined with "____" after each, e.g. ["a b", "c"] gives "a
            // b____c____"; the background task locates words in this string.
            for(int i=0;i<mContent.size();i++){
                sequence.append(mContent.get(i));
                sequence.append("____");
            }
            // The word goes with the text so the result can be matched against the word shown when
            // the task finishes.
            new fetchSeeAlso().execute(wordLevelProvider.getWord(), sequence + "");
            addHistoryOfWords(wordLevelProvider,mContent,false);
        }
    }


    // Looks up the given text and shows its meanings.
    private void detectAndDisplay(final String input) {
        // Cancelled first so a pending see-also task for the previous word is stopped.
        if (seeAlsoAsyncTask != null) seeAlsoAsyncTask.cancel(true);
        Log.e("to search: " + input);

        // Empty input, or a fragment with no context, does nothing.
        if (input.length() == 0 || getContext() == null) return;

        //just to check weather our database was loaded in memory or not
        if (databaseHandler == null) databaseHandler = DatabaseHandler.getInstance(getContext());

        // Success needs a non-null, non-empty list; otherwise the add-request prompt is shown.
        List<WordProvider> possibleMeanings = databaseHandler.getPossibleMeanings(input);
        if (possibleMeanings != null && possibleMeanings.size() != 0) {
            currentWordString = input;
            // The level is taken from the first meaning only.
            currentWordLevel = possibleMeanings.get(0).getLevel();
            titleHolder.setTitle(input);
            searchTerm.setText(input);
            titleHolder.setLevel(currentWordLevel);
            // here we are updating the time of the word to current time
            databaseHandler.updateTime(input);


            //logging the query with its level
            titleHolder.setVisibility(View.VISIBLE);
            // Only one level is reported, with bookmark first, then user-common, then normal; e.g.
            // level 48 reports LEVEL_BOOKMARK.
            if((currentWordLevel & Constants.LEVEL_BOOKMARK) > 1){
                Constants.updateWordOnServer(getActivity(), currentWordString,
                        Constants.LEVEL_BOOKMARK, null);
            }else if((currentWordLevel & Constants.LEVEL_USER_COMMON) > 1){
                Constants.updateWordOnServer(getActivity(), currentWordString,
                        Constants.LEVEL_USER_COMMON, null);
            }else {
                Constants.updateWordOnServer(getActivity(), currentWordString,
                        Constants.LEVEL_NORMAL, null);
            }
            // isFromHistory false starts the see-also fetch and adds a history entry.
            setContent(new WordLevelProvider(currentWordString, currentWordLevel),
                    Constants.getSpannableListFromMeaning(possibleMeanings), false);

            searchTerm.dismissDropDown();
            KeyboardController.hideKeyboard(context, searchTerm);
        } else {
            // In the failure branch currentWordString is left as it was, and the keyboard is
            // reopened for a new query.
            searchTerm.requestFocus();
            KeyboardController.showKeyboard(context, searchTerm);

            String title = getString(R.string.no_meaning_found) + " " + input;
            String request_title = getString(R.string.request_add)
                    + " " + input + " " +
                    context.getString(R.string.to_dictionary);
            requestAddToServer.setText(request_title);
            requestAddToServer.setVisibility(View.VISIBLE);
            Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  Fetch see also feature of words...
     */
    private class fetchSeeAlso extends AsyncTask<String, Integer, SeeAlsoModel> {

        /**
         * Runs off the main thread. It returns null on missing arguments or when no uncommon words
         * are found, and onPostExecute then does nothing.
         */
        @Override
        protected SeeAlsoModel doInBackground(String... params) {
            //here param[0] is the search term and param[1] is the all definitions.
            if(params.length<2) return null;
            DetectedTextListener textListener = new DetectedTextListener();
            //we need first to check if there any word on definitions which is uncommon...
            List<WordLocationProvider> oldList = textListener.addSentenceWithoutSorting(params[0],params[1]);
            // addSentenceWithoutSorting locates words in the joined definitions; the handler
            // returns which of those words are uncommon.
            List<String> uncommonWord = databaseHandler.getAllUncommonWords(oldList);


            //if no uncommon words found we would just move next
            if(uncommonWord == null) return null;

            List<WordLocationProvider> filteredList = new ArrayList<>();

            // Keeps, in order, every located entry whose word is uncommon, including repeated
            // words.
            for(int i=0;i<oldList.size();i++) {
                if (uncommonWord.contains(oldList.get(i).getWord())) {
                    filteredList.add(oldList.get(i));
                }
            }

            // Carries the search term so onPostExecute can check it against the word now on
            // screen.
            return new SeeAlsoModel(params[0],filteredList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(SeeAlsoModel seeAlsoModel) {
            super.onPostExecute(seeAlsoModel);

            //nothing was found in the background
            if (seeAlsoModel == null) return;

            //just checking weather requested word is in current page or not...
            if (!seeAlsoModel.getWord().equalsIgnoreCase(currentWordString)) {
                // A result for a word no longer shown is dropped, because its slot indexes refer
                // to another definition list.
                Log.e("Not possible.. TESTING");
                return;
            }
            List<WordLocationProvider> mList = seeAlsoModel.getSeeAlso();
            for (int i = 0; i < mList.size(); i++) {
                final String clickableWord = mList.get(i).getWord();
                WordLocationProvider synonyms = mList.get(i);
                String searched = synonyms.getWord();
                // The slot selects a definition in currentWordSpannable; only the first occurrence
                // of the word in that definition gets a span.
                int slot = synonyms.getMeaningSlotIndex();
                int start_pos = currentWordSpannable.get(slot).toString().indexOf(searched);
                // Skips a word that is not found as an exact substring of its definition.
                if (start_pos == -1) continue;
                int end_pos = start_pos + searched.length();

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        try {
                            // A tap looks up the tapped word as a new search.
                            detectAndDisplay(clickableWord);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), getContext().getString
                                    (R.string.no_application_can_handle_this_request), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link styling from super but removes the underline.
                        ds.setUnderlineText(false);
                    }
                };

                // Spans are added to the shared string objects in place, and the list is then set
                // again so the holder redraws them.
                currentWordSpannable.get(slot).setSpan(clickableSpan, start_pos, end_pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            meaningHolder.setSpannableStringList(currentWordSpannable);
        }

    }

    /**
     * This method would add this query and defintions to history page...
     * @param wordLevel object containing info about word and level
     * @param definitions definitions of the word...
     */
    void addHistoryOfWords(WordLevelProvider wordLevel, List<SpannableString> definitions, boolean replaceLastEntry) {
        //first we will check weather the last word was same or not word this word
        if (historyWords.size() >= 1 && historyWords.get(historyWords.size() - 1).getWord()
                .equalsIgnoreCase(wordLevel.getWord())) {
            //avoiding duplicate thing...
            if(replaceLastEntry)
                historyWords.set(historyWords.size()-1,new HistoryProvider(wordLevel.getWord(),
                        definitions, wordLevel.getLevel()));
            else
                Log.e("not adding the same word again..");
            // A repeat of the last word, ignoring case, is either replaced (replaceLastEntry) or
            // skipped, so consecutive duplicates never stack.
            return;
        }
        // A different word is appended and becomes the new last entry.
        historyWords.add(new HistoryProvider(wordLevel.getWord(), definitions, wordLevel.getLevel()));
    }
}
