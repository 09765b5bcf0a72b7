/*
 * Places a small guide popup at a caller-given screen position and reports to a listener when its
 * OK button is tapped, then closes.
 */
package com.quarivik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valnevio.R;

public class DialogUserGuide extends Dialog {
    private OnDialogDismissListener onDialogDismissListener;

    public DialogUserGuide(Activity context, int x, int y, OnDialogDismissListener onDialogDismissListener) {
        super(context, R.style.CustomDialog);

        this.onDialogDismissListener = onDialogDismissListener;

        setContentView(R.layout.dialog_user_guide);

        // Wrap content keeps the window only as large as its layout, so the position below decides
        // where it appears.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left of the display area
        // where the popup's corner should sit.
        wmlp.x = x;
        wmlp.y = y;
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogDismissListener.onDismiss();
                dismiss();
            }
        });
    }

    public interface OnDialogDismissListener {
        public void onDismiss();
    }
}
