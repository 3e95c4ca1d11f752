/*
 * Runs word search from an autocomplete field. A search opens MeaningActivity when a suggestion
 * was picked or the local database has meanings for the word; otherwise it shows a button that
 * posts the word to a web service. The flag needToCheckMeaning ties the listeners together: any
 * text change sets it and hides that button, and picking a suggestion clears it so the database
 * check is skipped. Other views start a web search for the text, close the dialog, or collapse the
 * dropdown.
 */
package com.galrenor.dict.dialogs;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galrenor.dict.Constants;
import com.galrenor.dict.R;
import com.galrenor.dict.activity.MeaningActivity;
import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.helper.AppController;
import com.galrenor.dict.helper.CustomRequest;
import com.galrenor.dict.helper.KeyboardController;
import com.galrenor.dict.helper.Log;
import com.galrenor.dict.helper.WordAutoCompleteAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SuggestionDialog extends Dialog implements View.OnClickListener{

    /**
     * The dropdown entries come from WordAutoCompleteAdapter; the field is declared with the
     * ArrayAdapter type.
     */
    private ArrayAdapter<String> wordAdapter = null;
    private DatabaseHandler db;
    private Context context;
    private AutoCompleteTextView textForSearch;
    /**
     * True while the current text has to be checked against the database before its meaning page
     * opens; the item-click listener sets it to false just before it triggers a search.
     */
    private boolean needToCheckMeaning = true;
    private TextView closeButton;
    private TextView addItToDictionary;
    private TextView searchButton;



    public SuggestionDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.suggestion_dialog);

        this.context = context;

        // Uses the shared handler instance rather than creating a new one for each dialog.
        db = DatabaseHandler.getInstance(context);

        textForSearch = (AutoCompleteTextView) findViewById(R.id.text_for_search);

        searchButton = (TextView) findViewById(R.id.search_suggested);
        closeButton = (TextView) findViewById(R.id.clos);
        addItToDictionary = (TextView) findViewById(R.id.add_it_to_dictionary);

        searchButton.setOnClickListener(this);
        findViewById(R.id.search_web).setOnClickListener(this);
        findViewById(R.id.dismiss_layout).setOnClickListener(this);
        findViewById(R.id.container_layout).setOnClickListener(this);
        addItToDictionary.setOnClickListener(this);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Clears the flag right before the search click, so a word picked from the suggestions
        // opens its meaning page without the database lookup.
        textForSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                needToCheckMeaning = false;
                searchButton.performClick();
            }
        });

        wordAdapter = new WordAutoCompleteAdapter(this.context, R.layout.list_selection);
        textForSearch.setThreshold(1);//will start working from first character
        textForSearch.setAdapter(wordAdapter);//setting the adapter data into the AutoCompleteTextView

        textForSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit makes an earlier lookup result stale, so the add button stays hidden
                // until a new search fails.
                needToCheckMeaning = true;
                addItToDictionary.setVisibility(View.GONE);
            }
        });

        textForSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both a hardware Enter key and the keyboard's Done action. Returning
                // false leaves the default editor handling in place.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // Setting the same text again fires afterTextChanged, which sets
                    // needToCheckMeaning to true and hides the add button. A search started by
                    // Enter is therefore always checked against the database.
                    textForSearch.setText(textForSearch.getText().toString());
                    searchButton.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_it_to_dictionary:
                // Posts the typed text, then hides the button until another failed search shows it
                // again.
                updateWordOnServer(textForSearch.getText().toString());
                addItToDictionary.setVisibility(View.GONE);
                break;

            case R.id.container_layout:
                textForSearch.dismissDropDown();
                break;

            case R.id.dismiss_layout:
                // Hides the keyboard through the currently focused view before the dialog goes
                // away.
                KeyboardController.hideKeyboard(context, getCurrentFocus());
                this.dismiss();
                break;

            case R.id.search_suggested:
                String searchingWord = textForSearch.getText().toString();

                // The flag is tested first, so a picked suggestion never queries the database, and
                // a null result means the word has no entry. For example, searching an unknown
                // word shows the toast and a "request add <word> to dictionary" button. A known
                // word instead opens MeaningActivity with the word under TAG_WORD and closes the
                // dialog.
                if(needToCheckMeaning && db.getPossibleMeanings(searchingWord) == null){
                    Toast.makeText(context, context.getString(R.string.no_meaning_found) + " " +
                            searchingWord, Toast.LENGTH_SHORT).show();

                    addItToDictionary.setVisibility(View.VISIBLE);
                    addItToDictionary.setText(context.getString(R.string.request_add) + " " + searchingWord + " " +
                            context.getString(R.string.to_dictionary));
                }else {
                    Intent intent = new Intent(context, MeaningActivity.class);
                    intent.putExtra(Constants.TAG_WORD, searchingWord);
                    context.startActivity(intent);
                    this.dismiss();
                }
                break;

            case R.id.search_web:
                String searchedWeb = textForSearch.getText().toString();
                // Hands the raw text to an ACTION_WEB_SEARCH intent; unlike a dictionary hit, this
                // leaves the dialog open.
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, searchedWeb);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Setting the text fires afterTextChanged, so the flag becomes true and the add button is
     * hidden. Returns this for chaining.
     */
    public SuggestionDialog setContent(String content){
        textForSearch.setText(content);
        return this;
    }

    /**
     * Sends the word as POST parameters with level "0" and the network country code. The response
     * and any error are only logged.
     */
    private void updateWordOnServer(final String word) {
        Log.e(word + "<-updating-- ");


        Map<String, String> mapParameter = new HashMap<String, String>();

        mapParameter.put("word", word);
        mapParameter.put("level", "0");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();

        // An empty network country code is replaced with "--", so country_code always has a value.
        if(countryCode.equals("")){
            mapParameter.put("country_code", "--");
        }else {
            mapParameter.put("country_code", countryCode);
        }

        CustomRequest myReq = new CustomRequest(Request.Method.POST,
                "http://www.wordservice.example/dict/insertWord.php",
                mapParameter,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject json) {
                        Log.e(json.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only an error that carries a network response has a status code and body
                        // to log; any other error logs a fixed message.
                        if (error != null && error.networkResponse != null) {
                            NetworkResponse networkResponse = error.networkResponse;
                            // The response body bytes are decoded with the platform's default
                            // charset.
                            String errorMessage = new String(networkResponse.data);
                            Log.e("Volley error: " + error.getMessage() + ", code: " + networkResponse.statusCode
                              + "\n" + errorMessage );

                        }else {
                            Log.e( "error is null");
                        }
                    }
                }
        );

        // Starts with a 10000 ms timeout and allows 2 retries with Volley's default backoff
        // multiplier of 1, which doubles the timeout on each retry: 10 s, then 20 s, then 40 s.
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request goes onto the app-wide queue, and this method returns before any response
        // arrives.
        AppController.getInstance().addToRequestQueue(myReq);
    }
}
