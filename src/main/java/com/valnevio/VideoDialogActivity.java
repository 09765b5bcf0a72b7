/*
 * Plays one bundled raw video on a dialog-style screen, picked from the lessonId extra, with a
 * close button and a purchase panel. onCreate reads the id, builds the Uri with getVideoUri, and
 * wires both views to one shared click listener. It then calls initMediaPlayer, which sizes the
 * video view and starts playback through playVideo. When the final-exercise video completes, the
 * purchase panel fades in, and tapping it opens ParentalGateActivity. Because onPause finishes the
 * screen, leaving the foreground closes it, including when the parental gate opens.
 */
package com.valnevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.quarivik.custom.GlobalHandsOnEquations;
import com.quarivik.custom.MyButton;
import com.quarivik.custom.ResizableVideoView;

public class VideoDialogActivity extends Activity
{

    private int lessonId;
    private Uri uri;
    private ResizableVideoView videoView;
    private MyButton btnClose;
    private LinearLayout llPurchasePopUp;
    /**
     * Both codes are checked in getVideoUri before the numbered-lesson fallback, so neither id
     * ever yields a hoe_android_lesson_ resource name.
     */
    private final long FINAL_EXERCISE_FINISH_CODE = -101;
    private final long CATEGORY_VIDEO_CODE = -102;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_dialog);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            //read lesson id from intent
            lessonId = (int) extras.getLong("lessonId");
            uri = getVideoUri();

        }
        llPurchasePopUp = findViewById(R.id.llPurchasePopUp);
        btnClose = findViewById(R.id.btnClose);
        llPurchasePopUp.setOnClickListener(viewClickListener);
        btnClose.setOnClickListener(viewClickListener);
       initMediaPlayer();
    }
    private View.OnClickListener viewClickListener=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id=v.getId();
            switch (id)
            {
                case R.id.llPurchasePopUp:
                    try
                    {
                        Intent intent = new Intent(VideoDialogActivity.this, ParentalGateActivity.class);
                        intent.putExtra("selButton", 5);
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btnClose:
                    finish();
                    break;
            }
        }
    };
    private Uri getVideoUri()
    {
        if(lessonId == 100)
        {
            return  Uri.parse("android.resource://"
                    + this.getPackageName() + "/raw/"+ "title_video_converted");
        }else if(lessonId == FINAL_EXERCISE_FINISH_CODE)
        {
            return  Uri.parse("android.resource://"
                    + this.getPackageName() + "/raw/"+ "lite_exercise_finish_video");
        }else if(lessonId == CATEGORY_VIDEO_CODE){
            return  Uri.parse("android.resource://"
                    + this.getPackageName() + "/raw/"+ "category_video");
        }
        else
        {
            return  Uri.parse("android.resource://"
                    + this.getPackageName() + "/raw/"+ "hoe_android_lesson_" + lessonId);
        }
    }

    private void initMediaPlayer()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // 200 dp converted to pixels for this display, e.g. 400 px at density 2.0, then subtracted
        // from both screen sides.
        int offsetWidth=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, displaymetrics);

        videoView = findViewById(R.id.videoView);
        // Only large and extra-large screens get explicit dimensions, e.g. a 2048x1536 screen at
        // density 2.0 gets 1648x1136; smaller screens leave the view non-resizable.
        if(GlobalHandsOnEquations.screenSize_==GlobalHandsOnEquations.SCREENS_SIZE.XLARGE || GlobalHandsOnEquations.screenSize_==GlobalHandsOnEquations.SCREENS_SIZE.LARGE)
        {
            videoView.setResizable(true);
            videoView.setDimensions(width - offsetWidth, height - offsetWidth);
        }
        else
        {
            videoView.setResizable(false);
        }

        videoView.setBackgroundColor(Color.BLACK);
        videoView.setOnCompletionListener(new onCompletionListener());
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                // Once the player is prepared, the black background set above is replaced with the
                // video_view_bg drawable after an 800 ms delay on this thread's looper.
                final Handler handler = new Handler();
                final Runnable r = new Runnable()
                {
                    public void run()
                    {
                        videoView.setBackgroundResource(R.drawable.video_view_bg);
                    }
                };

                handler.postDelayed(r, 800);

            }
        });

        videoView.setVisibility(View.VISIBLE);
        videoView.setMediaController(new MediaController(this));
        playVideo();
    }

    private void playVideo()
    {
        btnClose.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.video_show);
        videoView.startAnimation(animation);

        videoView.requestFocus();
        videoView.start();
    }

// videoview listeners
    private class onCompletionListener implements MediaPlayer.OnCompletionListener
    {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer)
        {

            // Only the final-exercise video reveals the panel, and only while it is INVISIBLE, so
            // a later completion after replaying from the media controller does not restart the
            // fade.
            if(lessonId == FINAL_EXERCISE_FINISH_CODE && llPurchasePopUp.getVisibility() == View.INVISIBLE){
                llPurchasePopUp.setVisibility(View.VISIBLE);
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(2000);
                anim.setFillEnabled(true);
                // Fill-after keeps the panel at full alpha once the 2000 ms fade ends.
                anim.setFillAfter(true);
                llPurchasePopUp.startAnimation(anim);
            }

        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        videoView.stopPlayback();
    }

    @Override
    protected void onPause()
    {
        // Closes the screen whenever it leaves the foreground instead of only pausing the video.
        finish();
        super.onPause();
    }
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Copies the current configuration with font scale forced to 1.0 so text ignores the
        // user's font-size setting. applyOverrideConfiguration exists only from API 17, so older
        // devices keep the system scale.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            applyOverrideConfiguration(override);
        }
        super.attachBaseContext(newBase);

    }
}
