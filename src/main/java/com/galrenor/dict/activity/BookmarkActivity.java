/*
 * Shows bookmarked words from DatabaseHandler in a RecyclerView and loads them in batches: one
 * batch at creation, then more as the user scrolls near the end. wordArrayList is the list given
 * to WordShowAdapter. preTotal counts the words appended so far and is sent with each request for
 * the next batch. Tapping the title goes back like the back button.
 */
package com.galrenor.dict.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrenor.dict.R;
import com.galrenor.dict.WordShowAdapter;
import com.galrenor.dict.detectors.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class BookmarkActivity extends AppCompatActivity {
    RecyclerView recyclerList;
    ArrayList<String>wordArrayList = new ArrayList<>();
    WordShowAdapter wordShowAdapter;
    DatabaseHandler databaseHandler;
    /**
     * Number of words appended to wordArrayList so far. It starts at 0, only grows, and its string
     * form is what getBookmarkedWords receives.
     */
    int preTotal =0;
    TextView titleOfList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_activity);
        databaseHandler= DatabaseHandler.getInstance(this);
        titleOfList = findViewById(R.id.title_of_bookmark);
        titleOfList.setText(getResources().getString(R.string.bookmarks));
        titleOfList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarkActivity.this.onBackPressed();
            }
        });
        wordShowAdapter = new WordShowAdapter(wordArrayList);
        recyclerList = findViewById(R.id.recycler_list);
        recyclerList.setAdapter(wordShowAdapter);
        // The first batch is requested while preTotal is still 0, then preTotal is set to that
        // batch's size so the next request carries the new count.
        List<String> wordList = databaseHandler.getBookmarkedWords(String.valueOf(preTotal));
       wordArrayList.addAll(wordList); preTotal = wordList.size();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(layoutManager);
        wordShowAdapter.notifyDataSetChanged();
        // Loads the next page of bookmarks once the end of the list comes into view.
        recyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItem = recyclerList.getChildCount();
                // A batch loads when the item count minus the attached child views is no more than
                // the first visible position. For example, 20 items, 8 children and a first
                // visible position of 12 give 12 <= 12, so it fires. The check runs on every
                // scroll callback and can fire again while the end stays in view.
                if(layoutManager.getItemCount()-totalItem<=
                        layoutManager.findFirstVisibleItemPosition()){
                    List<String> wordList = databaseHandler.getBookmarkedWords(String.valueOf(preTotal));
                    for (int i = 0;i<wordList.size();i++){
                        wordArrayList.add(wordList.get(i));
                    }preTotal+=wordList.size();
                    wordShowAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
