/*
 * Shows a list of styled definition strings in a RecyclerView, one TextView row each. Rows are
 * inflated from a layout and bound by ButterKnife. Each bind gives the row a fresh selection
 * callback that carries the current define listener, so selecting text in a definition can report
 * back through that listener.
 */
package com.galrenor.dict;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrenor.dict.helper.OnDefineListener;
import com.galrenor.dict.helper.StyleCallback;

import java.util.List;

public class MeaningAdapter extends RecyclerView.Adapter<MeaningAdapter.WordViewHolder> {
    /**
     * Kept by reference, so the row count and the row contents follow this list.
     */
    private List<SpannableString> contentList;
    private OnDefineListener onDefineListener;

    public MeaningAdapter(List<SpannableString> contentList) {
        this.contentList = contentList;
    }

    public void setOnDefineListener(OnDefineListener onDefineListener) {
        this.onDefineListener = onDefineListener;
    }

    @NonNull
    @Override
    public MeaningAdapter.WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_definition, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeaningAdapter.WordViewHolder holder, int i) {
        // contentList must have an entry at index i.
        SpannableString str = contentList.get(i);
        holder.tvDefinition.setText(str);
        // A new callback per bind ties it to this row's TextView. The listener passed is whatever
        // setOnDefineListener last stored, so rows bound before a later set keep the older value
        // until they are rebound.
        StyleCallback callback = new StyleCallback();
        callback.setOnDefine(holder.tvDefinition, onDefineListener);
        holder.tvDefinition.setCustomSelectionActionModeCallback(callback);
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDefinition)
        TextView tvDefinition;


        public WordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Lets clickable spans inside the definition text respond to taps.
            tvDefinition.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
