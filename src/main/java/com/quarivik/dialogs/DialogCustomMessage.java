/*
 * Shows a full-screen modal message with the given text and a single OK control that only closes
 * the dialog; nothing is reported back to the caller.
 */
package com.quarivik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.quarivik.custom.MyTextView;
import com.valnevio.R;

public class DialogCustomMessage extends Dialog {
    public DialogCustomMessage(Activity activity, String msg) {

        super(activity, R.style.CustomDialog);
        setContentView(R.layout.dialog_custom_msg);

        MyTextView tvDialogMsg = findViewById(R.id.tvDialogMsg);
        tvDialogMsg.setText(msg);

        // Stretches the window to the whole screen after the content is set, so the styled layout
        // fills it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
