/*
 * Shows a dialog with three buttons: close only dismisses it, while scan-again and exit dismiss it
 * and then forward the click to listeners supplied by the caller. The two setters return this for
 * chaining. Until they are called, those two buttons have no listener and do nothing.
 */
package com.galrenor.dict.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrenor.dict.R;

public class ExitDialog extends Dialog {

    private Activity activity;

    @BindView(R.id.scan_again)
    TextView scanAgain;
    @BindView(R.id.exit_app)
    TextView exitApp;
    @BindView(R.id.close_dialog)
    TextView closeDialog;

    public ExitDialog(Activity activity, int themeResId){
        super(activity, themeResId);

        setContentView(R.layout.exit_dialog);

        this.activity = activity;

        ButterKnife.bind(this);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The dialog is dismissed before the caller's listener runs. The listener is called on every
     * click without a null check, so it must not be null.
     */
    public ExitDialog setScanAgainListener(final View.OnClickListener onClickListener){

        scanAgain.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dismiss();
                onClickListener.onClick(v);

            }

        });

        return this;

    }



    /**
     * Works in the same order as the scan-again setter: dismiss first, then pass the clicked view
     * to the caller's listener.
     */
    public ExitDialog setExitListener(final View.OnClickListener onClickListener){

        exitApp.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dismiss();
                onClickListener.onClick(v);

            }

        });

        return this;

    }



}
