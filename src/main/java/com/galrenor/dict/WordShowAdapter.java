/*
 * Shows a list of words in a RecyclerView. The adapter keeps the caller's list without copying it,
 * so later edits to that list show only after the caller notifies the adapter.
 */
package com.galrenor.dict;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenor.dict.activity.MeaningActivity;

import java.util.ArrayList;

/**
 * One row per word; tapping a row opens MeaningActivity for its word.
 */
public class WordShowAdapter extends RecyclerView.Adapter<WordShowAdapter.WordViewHolder> {
    private ArrayList<String> wordList;

    public WordShowAdapter(ArrayList<String> wordList) {
        this.wordList = wordList;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds each row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_selection, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        // The word is captured when the row is bound, so a recycled row gets a new listener for
        // its new word each time it is bound again.
        final String word = wordList.get(position);
        holder.wordText.setText(word);
        holder.wordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's context is the one the row was inflated with, so the activity
                // starts from the hosting screen.
                Context context = view.getContext();
                Intent intent = new Intent(context, MeaningActivity.class);
                // The word goes under the extra key "word", as in WordDailyAdapter.
                intent.putExtra(Constants.TAG_WORD, word);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wordList.size();
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;

        public WordViewHolder(View itemView) {
            super(itemView);
            // The root of list_selection must be a TextView, or this cast throws when rows are
            // created.
            wordText = (TextView) itemView;
        }
    }
}
