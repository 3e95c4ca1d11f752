/*
 * Shows a word beside a text field where the user writes a contribution for it. Submitting closes
 * the dialog and passes the word, -1 and the text to Constants.updateWordOnServer. The cancel
 * listener is set in the constructor, but only setWordToBeEdited attaches the submit listener, so
 * callers must call it after construction or submit does nothing.
 */
package com.galrenor.dict.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrenor.dict.Constants;
import com.galrenor.dict.R;

public class EditWordDialog extends Dialog {

    @BindView(R.id.word_to_be_edited)
    TextView wordToBeEdited;
    @BindView(R.id.contribution)
    EditText contributions;
    @BindView(R.id.word_submit)
    TextView positive;
    @BindView(R.id.edit_cancel)
    TextView negative;
    private Context context;

    public EditWordDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.edit_word_dialog);

        this.context = context;

        ButterKnife.bind(this);

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so the call can be chained, for example with show(). Each call replaces the
     * submit listener, so the word from the latest call is the one sent.
     */
    public EditWordDialog setWordToBeEdited(final String wordToBeEdit) {

        wordToBeEdited.setText(wordToBeEdit);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = contributions.getText().toString();
                // An empty field keeps the dialog open and only shows a toast. Whitespace still
                // counts as content: " " has length 1 and is submitted.
                if(s.length() > 0){
                    // The dialog is dismissed before the server call starts, so closing does not
                    // wait on the update.
                    dismiss();
                    Constants.updateWordOnServer(context, wordToBeEdit, -1, s);
                }else
                    Toast.makeText(context, "Contribution field cannot be empty!", Toast.LENGTH_SHORT).show();
            }
        });
        return this;
    }


}
