/*
 * Full-screen dialog shown after a correct equation: it plays a trumpet sound on creation and,
 * when OK is tapped, calls the listener's onDismiss and then closes.
 */
package com.quarivik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.valnevio.R;

public class DialogEquationSuccess extends Dialog {

    private OnDialogDismissListener onDialogDismissListener;

    public DialogEquationSuccess(Activity context, OnDialogDismissListener onDialogDismissListener) {
        super(context, R.style.CustomDialog);

        this.onDialogDismissListener = onDialogDismissListener;
        setContentView(R.layout.equation_success_dialog);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Callback first, then dismiss, so the caller acts while the dialog is still on screen.
        findViewById(R.id.tvOk).setOnClickListener(view -> {
            onDialogDismissListener.onDismiss();
            dismiss();
        });

        playPopUpSound(context);

    }

    private void playPopUpSound(Activity activity) {
        try {
            // Unlike the intro and incorrect dialogs, this URI names the raw resource by its
            // numeric id rather than its path; a failure is only printed, so the dialog still
            // shows.
            Uri notification = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.trumpet_success);
            Ringtone r = RingtoneManager.getRingtone(activity, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnDialogDismissListener {
        public void onDismiss();
    }
}
