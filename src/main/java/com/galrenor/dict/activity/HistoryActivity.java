/*
 * Shows word history for day indexes 0, 1 and 2, as passed to DatabaseHandler.getHistoryOfADay, in
 * a RecyclerView backed by WordDailyAdapter. Entries whose word list is empty are left out, so the
 * list holds zero to three items. Tapping the title goes back like the back button.
 */
package com.galrenor.dict.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrenor.dict.R;
import com.galrenor.dict.WordDailyAdapter;
import com.galrenor.dict.detectors.DatabaseHandler;
import com.galrenor.dict.model.DailyProvider;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {
    DatabaseHandler databaseHandler;
    ArrayList<DailyProvider> dailyProviders = new ArrayList<>();
    WordDailyAdapter wordDailyAdapter;
    RecyclerView recyclerList;
    TextView titleOfList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        databaseHandler = DatabaseHandler.getInstance(this);

        titleOfList = findViewById(R.id.title_of_daily);
        titleOfList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.this.onBackPressed();
            }
        });
        // The three requests are made in index order and the non-empty results are added in that
        // order, so the adapter shows them that way. For example, if only index 1 has words, the
        // list holds that single entry.
        DailyProvider dailyProvider = databaseHandler.getHistoryOfADay(0);
        DailyProvider dailyProvider2 = databaseHandler.getHistoryOfADay(1);
        DailyProvider dailyProvider3 = databaseHandler.getHistoryOfADay(2);

        if(dailyProvider.getWordLists().size()>0)
        dailyProviders.add(dailyProvider);
        if(dailyProvider2.getWordLists().size()>0)
        dailyProviders.add(dailyProvider2);
        if(dailyProvider3.getWordLists().size()>0)
        dailyProviders.add(dailyProvider3);

        // The adapter is given the list only after all three emptiness checks, so it receives the
        // filtered entries.
        wordDailyAdapter =new WordDailyAdapter(this,dailyProviders);
        recyclerList = findViewById(R.id.recycler_daily);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(layoutManager);
        recyclerList.setAdapter(wordDailyAdapter);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
