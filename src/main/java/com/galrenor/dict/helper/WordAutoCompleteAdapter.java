package com.galrenor.dict.helper;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.galrenor.dict.detectors.DatabaseHandler;

import java.util.List;

/**
 * Suggests the dictionary's words that start with the typed text; "_" stands for any one letter.
 */
public class WordAutoCompleteAdapter extends ArrayAdapter<String> {
    private final DatabaseHandler databaseHandler;

    /**
     * The lookup runs on the filter's background thread, and the list is replaced on the main
     * thread.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null) {
                List<String> words = databaseHandler.getSuggestedWords(constraint.toString());
                results.values = words;
                results.count = words.size();
            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            if (results.values != null) addAll((List<String>) results.values);
        }
    };

    public WordAutoCompleteAdapter(Context context, int layout) {
        super(context, layout);
        databaseHandler = DatabaseHandler.getInstance(context);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
