/*
 * Shows the meaning of one word passed in the launch intent, together with a list of other words,
 * inside a FragmentMeaning with an ad fragment below it. onCreate hands the word and list to the
 * fragment as arguments, onResume asks it to load the word the first time, and the back key walks
 * back through the fragment's word history before closing. Tapping the title closes the screen.
 */
package com.galrenor.dict.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.galrenor.dict.Constants;
import com.galrenor.dict.FragmentAdView;
import com.galrenor.dict.FragmentMeaning;
import com.galrenor.dict.PrefManager;
import com.galrenor.dict.R;
import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.helper.FragmentCommunicator;

import java.util.ArrayList;

public class MeaningActivity extends AppCompatActivity{
    private String wordString;
    private FragmentCommunicator fragmentCommunicator;
    DatabaseHandler databaseHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.meaning_activity);
        ButterKnife.bind(this);

        databaseHandler = DatabaseHandler.getInstance(this);


        // PrefManager is initialised only when its editor has not been set up yet.
        if (PrefManager.isEditorNull()){
            PrefManager.initialise(this);
        }

        findViewById(R.id.title_of_meaning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // A missing extra leaves wordString or otherWords null, and those nulls are passed on to
        // the fragment unchanged.
        wordString = getIntent().getStringExtra(Constants.TAG_WORD);
        ArrayList<String> otherWords = getIntent().getStringArrayListExtra(Constants.TAG_LIST);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        FragmentMeaning fragmentMeaning = new FragmentMeaning();
        Bundle bundle = new Bundle();

        bundle.putString(Constants.TAG_WORD, wordString);
        bundle.putStringArrayList(Constants.TAG_LIST, otherWords);
        fragmentMeaning.setArguments(bundle);

        fragmentCommunicator = fragmentMeaning;

        fragmentTransaction.replace(R.id.frame_layout, fragmentMeaning);


        // Advertisement
        FragmentAdView fragmentAdView = new FragmentAdView();
        // Unlike MainActivity, this screen adds the ad fragment without checking the ad-free
        // preference.
        fragmentTransaction.replace(R.id.fragment_advertisement, fragmentAdView);

        fragmentTransaction.commit();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The original word loads the first time the screen opens; a later resume keeps the word
        // the user moved to.
        if (fragmentCommunicator.getHistorySize() == 0) {
            fragmentCommunicator.loadThisWord(wordString);
        }

    }

    @Override
    public void onBackPressed() {

        // With one word or none in history the activity closes; with more, back returns to the
        // previous word.
        if (fragmentCommunicator.getHistorySize() > 1){
            fragmentCommunicator.loadLastWord();
        } else {
            super.onBackPressed();
        }
    }
}
