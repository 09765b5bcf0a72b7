/*
 * Plays an intro, completion or lesson video chosen from the extras, then routes the user onward
 * through a continue button. onCreate calls initObjects to bind views and hide continue, reads the
 * access source, and picks the raw resource Uri. For lesson videos it also reads a LessonData and
 * its seen flag. initMediaPlayer then attaches listeners, and playVideo starts playback. The seen
 * flag drives continue: it shows at once for an already-seen lesson and otherwise on completion,
 * where a menu-page lesson is also marked seen in the database. Continue's destination depends on
 * the same source value.
 */
package com.valnevio;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarivik.custom.DatabaseHelper;
import com.quarivik.custom.GlobalHandsOnEquations;
import com.quarivik.custom.LessonData;
import com.quarivik.custom.MyTextView;
import com.quarivik.custom.ResizableVideoView;
import com.quarivik.dialogs.DialogEquationIntroImage;

public class VideoPlayerActivity extends Activity
{
    /**
     * Set only for sources other than the main and last pages; the lesson branches of the click
     * listener, onRestart and the completion listener read it.
     */
    private LessonData data;
    private ResizableVideoView videoView;
    private LinearLayout btnContinue;
    private RelativeLayout rlVideoContainer;
    private MyTextView tvVideoInstruction;
    private Uri uri;
    /**
     * Access source from the extras; getInt yields 0 when the key is absent, and it stays 0 when
     * there are no extras at all.
     */
    private int source;
    private final View.OnClickListener viewClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnContinue:
                    // Main-page source: records in shared preferences that the intro video was
                    // seen, then replaces this screen with the menu; apply writes the preference
                    // asynchronously.
                    if(source == GlobalHandsOnEquations.IS_FROM_MAIN_PAGE)
                    {
                        SharedPreferences learnHomePref = getSharedPreferences("hoe_shared_preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = learnHomePref.edit();
                        editor.putBoolean("is_intro_video_seen",true);
                        editor.apply();
                        Intent i = new Intent(VideoPlayerActivity.this, MenuActivityPhone.class);
                        startActivity(i);
                        finish();
                    }else if(source == GlobalHandsOnEquations.IS_FROM_LAST_PAGE)
                    {
                        Intent i = new Intent(VideoPlayerActivity.this, ExerciseListActivity.class);
                        // Put as a long, so the receiving screen has to read it with getLong.
                        i.putExtra("lessonId", 3L);
                        startActivity(i);
                        finish();
                    }
                    else
                     {
                         // Lesson source: the intro-image dialog is given a callback that starts
                         // touch practice for lesson ids above 1 and the plain practice screen for
                         // lesson 1 or lower, passing the lesson id and practiseName B, then
                         // finishes this screen.
                         DialogEquationIntroImage dialog = new DialogEquationIntroImage(VideoPlayerActivity.this, () ->
                         {
                                 Intent intent;
                                 if(data.id > 1)
                                 {
                                     intent = new Intent(VideoPlayerActivity.this, TouchPracticeActivity.class);
                                 }else
                                 {
                                     intent = new Intent(VideoPlayerActivity.this, PracticeActivity.class);
                                 }
                                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                 intent.putExtra("lessonId", data.id);
                                 intent.putExtra("practiseName", "B");
                                 startActivity(intent);
                                     finish();
                         }, 0);
                         dialog.show();
                     }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        initObjects();
        Log.e("log_tag", "VideoPlayerActivity");
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            source = extras.getInt(GlobalHandsOnEquations.videoAccessSource);
            if(source == GlobalHandsOnEquations.IS_FROM_MAIN_PAGE)
            {
                uri  = Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/raw/"+ "category_video");
                tvVideoInstruction.setVisibility(View.GONE);
            }else if(source == GlobalHandsOnEquations.IS_FROM_LAST_PAGE)
            {
                uri  = Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/raw/"+ "hoe_app_competed");
                tvVideoInstruction.setVisibility(View.GONE);
            }else
            {
                // Any source other than main and last page is treated as a lesson, and it must
                // carry a serializable LessonData under the key data.
                data = (LessonData) extras.getSerializable("data");
                tvVideoInstruction.setText(String.format("%s%s", this.getString(R.string.video_instructions_for), data.lessonName));

                // An already-seen lesson shows continue immediately; otherwise it stays hidden
                // until the completion listener reveals it.
                if (data.isVideoSeen == 1) //video played
                {
                    // lesson video play continue button open practice
                    btnContinue.setVisibility(View.VISIBLE);
                }

                // The lesson's videoName is used directly as the raw resource name.
                uri  = Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/raw/"+ data.videoName);

            }

        }
        // The main-page flow relabels the continue button, since it leads to the menu rather than
        // to a lesson.
        if(source == GlobalHandsOnEquations.IS_FROM_MAIN_PAGE)
        {
            TextView goToLesson = this.findViewById(R.id.tvGoToLesson);
            goToLesson.setText(getResources().getString(R.string.txt_continue));
        }
        initMediaPlayer();
    }

    private void initObjects() {
        rlVideoContainer = findViewById(R.id.rlVideoContainer);
        videoView = findViewById(R.id.videoView);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnContinue = findViewById(R.id.btnContinue);
        tvVideoInstruction = findViewById(R.id.tvVideoInstruction);

        // Hidden but still taking layout space until a seen lesson or a finished playback reveals
        // it.
        btnContinue.setVisibility(View.INVISIBLE);
        btnBack.setOnClickListener(viewClickListener);
        btnContinue.setOnClickListener(viewClickListener);
    }

    private void initMediaPlayer()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        int offsetWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, displaymetrics);

        videoView.setOnCompletionListener(new onCompletionListener());
        videoView.setVideoURI(uri);
        videoView.setResizable(false);
        videoView.setBackgroundColor(Color.BLACK);
        // Once the player is prepared, the black background is swapped for the yellow drawable
        // after 800 ms on this thread's looper.
        videoView.setOnPreparedListener(mediaPlayer -> {
            final Handler handler = new Handler();
            final Runnable r = () -> videoView.setBackgroundResource(R.drawable.video_view_bg_yellow);
            handler.postDelayed(r, 800);
        });

        videoView.setVisibility(View.VISIBLE);
        videoView.setMediaController(new MediaController(this));
        videoView.setBackgroundColor(Color.BLACK);
        playVideo();
    }

    private void playVideo()
    {
        rlVideoContainer.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.video_show);
        // The fade-in animation runs on the whole container, not only on the video view.
        rlVideoContainer.startAnimation(animation);

        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // When the screen returns from the background, continue is restored from the in-memory
        // seen flag that the completion listener may have updated.
        if (source == GlobalHandsOnEquations.IS_FROM_MENU_PAGE)
        {
            if (data.isVideoSeen == 1)
            {
                btnContinue.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    private class onCompletionListener implements MediaPlayer.OnCompletionListener{
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Only a menu-page lesson not yet seen is written to the database. Updating
            // data.isVideoSeen as well keeps onRestart consistent and stops later completions from
            // writing again.
            if (source == GlobalHandsOnEquations.IS_FROM_MENU_PAGE && data.isVideoSeen == 0) {
                DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
                db.openDataBase();
                ContentValues values = new ContentValues();
                values.put("isVideoSeen", 1);
                db.updateFeatureStatus(data.id, values);
                db.close();
                data.isVideoSeen = 1;
            }
            // Continue appears after every completed playback, whatever the source.
            btnContinue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    @Override
    protected void onPause() {
        // Pauses playback rather than finishing, so this screen survives going to the background,
        // unlike the dialog screen.
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Forces font scale to 1.0 so text ignores the user's font-size setting; the override is
        // applied only on API 17 and up.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            applyOverrideConfiguration(override);
        }
        super.attachBaseContext(newBase);
    }
}
