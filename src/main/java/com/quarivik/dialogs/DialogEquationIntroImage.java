/*
 * Full-screen celebration dialog that shows one of three images in a square sized from the screen
 * and plays a success trumpet sound. Tapping the OK image calls the listener, then closes the
 * dialog. The imageType chooses the picture, and the OK control is made visible in all three
 * branches.
 */
package com.quarivik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valnevio.R;

public class DialogEquationIntroImage extends Dialog {

    private OnDialogDismissListener onDialogDismissListener;

    public DialogEquationIntroImage(Activity context, final OnDialogDismissListener onDialogDismissListener, int imageType) {
        super(context, R.style.CustomDialog);

        this.onDialogDismissListener = onDialogDismissListener;
        setContentView(R.layout.dialog_intro_image);

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final ImageView ivMain = findViewById(R.id.ivMain);
        final ImageView ivOk = findViewById(R.id.ivOk);

        ivOk.setOnClickListener(view -> {
            onDialogDismissListener.onDismiss();
            dismiss();
        });

        ViewGroup.LayoutParams layoutParams = ivMain.getLayoutParams();

        // The square side is the shorter screen edge minus a margin: 200 px on screens at most
        // 1000 px tall, otherwise 300 px. For example, 1080x1920 portrait gives 1080-300=780, and
        // 1280x720 landscape gives 720-200=520.
        int pad = (metrics.widthPixels > metrics.heightPixels) ? metrics.heightPixels : metrics.widthPixels;
        int barSize = metrics.heightPixels <= 1000 ? 200 : 300;
        layoutParams.width = layoutParams.height = pad - barSize;

        ivMain.setLayoutParams(layoutParams);

        playPopUpSound(context);

        // Type 1 shows dialog_bg2, type 2 loads complete_all_eng through Glide, and any other
        // value falls back to dialog_bg1.
        if (imageType == 1) {
            ivOk.setVisibility(View.VISIBLE);
            ivMain.setImageResource(R.drawable.dialog_bg2);

        } else if (imageType == 2) {
            ivOk.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(R.drawable.complete_all_eng)
                    .into(ivMain);

        } else {
            ivMain.setImageResource(R.drawable.dialog_bg1);
            ivOk.setVisibility(View.VISIBLE);
        }
    }

    private void playPopUpSound(Activity activity) {
        // Sound errors are ignored so the dialog still opens, just without audio.
        try {
            Uri notification = Uri.parse("android.resource://" + activity.getApplicationContext().getPackageName() + "/raw/trumpet_success");
            Ringtone r = RingtoneManager.getRingtone(activity, notification);
            r.play();
        } catch (Exception e) {

        }
    }

    public interface OnDialogDismissListener {
        public void onDismiss();
    }
}
