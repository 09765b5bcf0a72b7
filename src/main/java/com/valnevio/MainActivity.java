/*
 * Runs the app's start screen. On creation it measures the display and offers only an exit if the
 * diagonal is under 3.2 inches. It then inflates the layout, wires the buttons, copies a
 * screen-size class from the root layout's tag into a shared static, and sets up an embedded web
 * form. Whether the form is shown is kept in a private preferences file, so once it is closed it
 * stays hidden on later launches. Pages visited inside the form are kept in a URL list, which the
 * back button walks backwards before falling back to the default back action. The Start button's
 * routing reads the static screen size, so defineScreenSize must run in onCreate before any click.
 */
package com.valnevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quarivik.custom.GlobalHandsOnEquations;
import com.quarivik.custom.MyTextView;

import java.util.ArrayList;

public class MainActivity extends Activity {

    private LinearLayout llPrime;
    /**
     * History of pages shown in the form, oldest first, with the form's start page at index 0; it
     * is cleared and reseeded each time the form is set up.
     */
    private ArrayList<String> urlStackList = new ArrayList<>();
    private DisplayMetrics metrics;
    private WebView wvForm;
    /**
     * Set true when form setup begins and false when the close button is pressed; onBackPressed
     * reads it to decide whether to consult the form history.
     */
    private boolean isWebVisible = false;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The metrics must be filled before checkAndExcludeSmallScreenPhones runs, because
        // getDeviceSize divides their pixel counts by their dpi values.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Showing the dialog does not stop onCreate, so the layout below is still built behind it.
        checkAndExcludeSmallScreenPhones();

        // initObjects assigns llPrime, which defineScreenSize reads, so these two calls must keep
        // this order after the layout is set.
        setContentView(R.layout.activity_main_new);
        initObjects();
        defineScreenSize();
        initAWeberForm();
    }

    private void initObjects()
    {
        LinearLayout btnHelp = findViewById(R.id.btnHelp);
        LinearLayout btnAboutUs = findViewById(R.id.btnAboutUs);
        LinearLayout btnStart = findViewById(R.id.btnStart);
        final MyTextView tvAppVersion = findViewById(R.id.tvAppVersion);

        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            }
        });

        llPrime = findViewById(R.id.llPrime);
        tvAppVersion.setText(getAppVersion());

        btnStart.setOnClickListener(btnClickListener);
        btnAboutUs.setOnClickListener(btnClickListener);
        btnHelp.setOnClickListener(btnClickListener);
    }

    private void initAWeberForm(){
        Log.d("log_tag", "initAWeberForm");
        try{
            isWebVisible = true;
            final SharedPreferences sharedPreferences = getSharedPreferences("hoe_shared_preferences", Context.MODE_PRIVATE);
            final LinearLayout llFormContainer = findViewById(R.id.llFormContainer);
            wvForm = findViewById(R.id.wvForm);
            final Button btnCloseForm = findViewById(R.id.btnCloseForm);
            // A missing key reads as true, so the form is shown on first launch until the close
            // button stores false.
            if(!sharedPreferences.getBoolean("should_form_be_displayed", true))
            {
                llFormContainer.setVisibility(View.GONE);
            }
            else {
                    urlStackList.clear();
                    wvForm.getSettings().setJavaScriptEnabled(true);
                    wvForm.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            urlStackList.add(url);
                            return false;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url)
                        {
                            Log.d("log_tag", "onPageFinished : " + url);
                            // The close button appears only once the start page has finished
                            // loading, so the form cannot be dismissed before it has been shown.
                            if(url.equals(getString(R.string.aweber_form_url))) {
                                btnCloseForm.setVisibility(View.VISIBLE);
                            }
                            super.onPageFinished(view, url);
                        }
                    });
                    wvForm.getSettings().setSupportZoom(true);
                    wvForm.getSettings().setBuiltInZoomControls(true);
                    wvForm.loadUrl(getString(R.string.aweber_form_url));
                    // Seeds the history with the start page so that it sits at index 0, the
                    // position onBackPressed treats as the end of the form history.
                    urlStackList.add(getString(R.string.aweber_form_url));
                    btnCloseForm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            llFormContainer.setVisibility(View.GONE);
                            isWebVisible = false;
                            // Storing false makes the check above hide the form container on every
                            // later launch.
                            sharedPreferences.edit().putBoolean("should_form_be_displayed", false).apply();
                        }
                    });
                }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns apps version name
     */
    private String getAppVersion(){
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isWebVisible = false;
        }
        return "Version " + pInfo.versionName;
    }

    private void checkAndExcludeSmallScreenPhones(){
        double screenSize = getDeviceSize();
        Log.d("debug", "Screen inches : " + screenSize);
        // For example, a 480 by 800 display at 240 dpi on both axes measures 2.0 by about 3.33
        // inches, a diagonal of about 3.89, so it passes. Anything under 3.2 gets the dialog.
        if(screenSize < 3.2){
            showInCompatibleDeviceDialog();
        }

    }

    private void showInCompatibleDeviceDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setNeutralButton("Exit",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setTitle("Alert!");
        dialog.setMessage("Sorry! This application is not compatible with your device.");
        // Touches outside the dialog do not dismiss it; the back key cancels it, and the cancel
        // listener below finishes the activity, just like the Exit button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    private double getDeviceSize(){
        Log.e("log_tag", "" + metrics.density);
        double screenInches = 0;
        try {
            // An int divided by a float gives float division, so each axis comes out in physical
            // inches using that axis's own dpi.
            float yInches = metrics.heightPixels / metrics.ydpi;
            float xInches = metrics.widthPixels / metrics.xdpi;
            // The diagonal is the hypotenuse of the width and height in inches; if anything
            // throws, the method returns 0.
            screenInches = Math.sqrt(Math.pow(xInches, 2) + Math.pow(yInches, 2));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Log.e("log_tag", "screen size: "+screenInches);

        return screenInches;
    }
    /**
     * Defines screen size of device from the tag of the root layout
     */
    private void defineScreenSize() {
        // The tag is set in the layout resource, so it can differ by resource qualifier. If it
        // matches none of the four strings, screenSize_ keeps whatever value it already held.
        String tag = llPrime.getTag().toString();
        if(tag.equals(getString(R.string.small_)))
            GlobalHandsOnEquations.screenSize_ = GlobalHandsOnEquations.SCREENS_SIZE.SMALL;
        else if(tag.equals(getString(R.string.medium_)))
            GlobalHandsOnEquations.screenSize_ = GlobalHandsOnEquations.SCREENS_SIZE.MEDIUM;
        else if(tag.equals(getString(R.string.large_)))
            GlobalHandsOnEquations.screenSize_ = GlobalHandsOnEquations.SCREENS_SIZE.LARGE;
        else if(tag.equals(getString(R.string.xlarge_)))
            GlobalHandsOnEquations.screenSize_ = GlobalHandsOnEquations.SCREENS_SIZE.XLARGE;

        Log.v("log_tag","ScreenSize: " + GlobalHandsOnEquations.screenSize_);
    }
    private View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view)
        {
            // One listener serves all three buttons and tells them apart by view id.
            switch (view.getId())
            {
                case R.id.btnStart:
                    final SharedPreferences sharedPreferences = getSharedPreferences("hoe_shared_preferences", Context.MODE_PRIVATE);
                        // Extra-large screens go straight to MenuActivity. Other sizes go to
                        // MenuActivityPhone only once is_intro_video_seen is true; until then they
                        // go to the video player.
                        if(GlobalHandsOnEquations.screenSize_ == GlobalHandsOnEquations.SCREENS_SIZE.XLARGE)
                        {
                            Intent i = new Intent(MainActivity.this, MenuActivity.class);
                            // CLEAR_TOP means that if the target activity is already in the task,
                            // the activities above it are removed and it is brought forward.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        else
                        {
                            if (sharedPreferences.getBoolean("is_intro_video_seen", false)) {
                                Intent i = new Intent(MainActivity.this, MenuActivityPhone.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            }
                            else
                            {
                                Intent i = new Intent(MainActivity.this, VideoPlayerActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Marks the video player launch as coming from this main page,
                                // using the keys defined in GlobalHandsOnEquations.
                                i.putExtra(GlobalHandsOnEquations.videoAccessSource, GlobalHandsOnEquations.IS_FROM_MAIN_PAGE);
                                startActivity(i);
                            }
                        }
                    break;
                case R.id.btnAboutUs:
                    Intent i = new Intent(MainActivity.this, AboutUsActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    break;

                case R.id.btnHelp:
                    // This reuses the variable i declared in the btnAboutUs case. A switch block
                    // shares one scope, so the assignment compiles even when that case's
                    // declaration is never executed.
                    i = new Intent(MainActivity.this, VideoDialogActivity.class);
                    i.putExtra("lessonId", (long)100);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    break;
            }
        }
    };

    /** Method to exit from application */
    public void exit(){
        finish();
    }

    /**
     * Returns the first history position whose entry equals the WebView's current URL, or -1 if
     * the URL is null or was never recorded. For example, with history [start, A, B] and B
     * showing, it returns 2.
     */
    private int getUrlIndex()
    {
        int index = -1;
        for(int i = 0; i < urlStackList.size(); i++)
        {
            if(wvForm.getUrl() != null && urlStackList.get(i).equals(wvForm.getUrl().toString()))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // Index 0 means the form page is showing, so back falls through to the default action.
            // With index -1, get(-2) throws and the catch below performs the default back action
            // instead.
            // The index is read once: after loadUrl the WebView may already report the previous page.
            int index = wvForm != null && isWebVisible ? getUrlIndex() : 0;
            if (index != 0)
            {
                // With history [start, A, B] and index 2, this loads A and removes B, leaving
                // [start, A]; a second back press then gives index 1, which loads start and leaves
                // [start].
                wvForm.loadUrl(urlStackList.get(index - 1));
                urlStackList.remove(index);
            } else
                super.onBackPressed();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Copies the current configuration and forces a font scale of 1.0, so the system font-size
        // setting does not scale this activity's text.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
        // applyOverrideConfiguration exists only from API 17. On older versions no override is
        // applied, and the system font scale stays in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            applyOverrideConfiguration(override);
        }
        super.attachBaseContext(newBase);
    }
}
