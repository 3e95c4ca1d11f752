/*
 * Shows a dialog with two actions: one copies a fixed string to the system clipboard, shows a
 * short toast and closes the dialog, while the other only closes it. ButterKnife binds the views
 * in the constructor, so both listeners can only be attached after that bind call.
 */
package com.galrenor.dict.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrenor.dict.R;

public class DonateDialog extends Dialog {

    private Activity activity;

    @BindView(R.id.copy_number)
    TextView copyNumber;
    @BindView(R.id.go_back)
    TextView goBack;


    public DonateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);

        // The layout must be set before ButterKnife.bind, because binding looks up copy_number and
        // go_back in this content; without it both fields would stay null.
        setContentView(R.layout.donate_dialog);

        this.activity = activity;

        ButterKnife.bind(this);

        copyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("5550100000", "5550100000");
                // getSystemService may return null, and then the copy is skipped, yet the toast
                // still says the number was copied and the dialog still closes.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(getContext(), "Number copied", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
