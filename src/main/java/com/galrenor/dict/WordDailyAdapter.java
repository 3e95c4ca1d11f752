/*
 * Lists days in a RecyclerView, each row showing a date and one tag for each word recorded that
 * day. Binding refills a row's tags from the matching DailyProvider. Tapping a tag starts
 * MeaningActivity with that word in the intent under Constants.TAG_WORD. The adapter's context is
 * used both to build the tags and to start the activity.
 */
package com.galrenor.dict;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrenor.dict.activity.MeaningActivity;
import com.galrenor.dict.model.DailyProvider;
import com.galrenor.dict.views.TagsLayout;

import java.util.ArrayList;
import java.util.List;

public class WordDailyAdapter extends RecyclerView.Adapter<WordDailyAdapter.WordViewHolder> {
    public Context context;
    /**
     * Stored by reference, so the row count is the current size of the caller's list.
     */
    private List<DailyProvider> dailyProviderList;

    public WordDailyAdapter(Context context, ArrayList<DailyProvider> dailyProviderList) {
        this.context = context;
        this.dailyProviderList = dailyProviderList;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_daily, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        // The value from getDateMentioned is shown as is, with no formatting.
        holder.dateText.setText(dailyProviderList.get(position).getDateMentioned());

        final ArrayList<String> wordLists = dailyProviderList.get(position).getWordLists();
        // A recycled holder still shows the tags of the day it was bound to before.
        holder.dailyTagsLayout.removeAllTags();
        for (int i = 0; i < wordLists.size(); i++) {
            // A fresh final local on each pass gives every tag's listener its own word; tapping
            // the third tag of a row opens the third word.
            final String word = wordLists.get(i);
            holder.dailyTagsLayout.addTag(context, word, 0, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MeaningActivity.class);
                    intent.putExtra(Constants.TAG_WORD, word);
                    context.startActivity(intent);
                }
            }, null);
        }
    }

    @Override
    public int getItemCount() {
        return dailyProviderList.size();
    }


    public class WordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.daily_tags_layout)
        TagsLayout dailyTagsLayout;
        @BindView(R.id.date_text)
        TextView dateText;


        public WordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
