/*
 * Full-screen dialog telling the player an equation was wrong. It shows the result of passing 'x'
 * and the equation to Utils.formattedEquation, and plays a wrong-answer sound from the app's raw
 * resources as soon as it is built. On OK it calls the listener's onDismiss, then closes itself.
 */
package com.quarivik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.quarivik.custom.MyTextView;
import com.quarivik.custom.Utils;
import com.valnevio.R;

public class DialogEquationIncorrect extends Dialog {

    private OnDialogChangeListerner onDialogChangeListerner;

    public DialogEquationIncorrect(Activity context, OnDialogChangeListerner onDialogChangeListerner, String equation) {
        super(context, R.style.CustomDialog);

        this.onDialogChangeListerner = onDialogChangeListerner;
        Utils utils = new Utils(context);
        setContentView(R.layout.equation_incorrect_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        MyTextView tvEquation = findViewById(R.id.tvDialogMsg);
        tvEquation.setText(utils.formattedEquation('x', equation));

        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss(), so the caller reacts while the dialog is
                // still showing; a null listener would throw here.
                onDialogChangeListerner.onDismiss();
                dismiss();
            }
        });

        playPopUpSound(context);
    }

    private void playPopUpSound(Activity activity) {
        // Any failure in building the URI or playing the sound is swallowed, so a missing resource
        // never stops the dialog from appearing.
        try {
            Uri notification = Uri.parse("android.resource://" + activity.getApplicationContext().getPackageName() + "/raw/wrong_answer");
            Ringtone r = RingtoneManager.getRingtone(activity, notification);
            r.play();
        } catch (Exception e) {

        }
    }

    public interface OnDialogChangeListerner {
        public void onDismiss();
    }

}
