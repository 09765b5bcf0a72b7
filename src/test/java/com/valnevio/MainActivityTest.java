/*
 * Checks the launch screen: the size bucket it stores in GlobalHandsOnEquations from the screen
 * qualifier, the not-compatible dialog on very small screens, where Start leads depending on the
 * intro preference and the bucket, its other buttons, and the sign-up WebView with its close
 * button and back navigation. AppTest resets the bucket before each test, so each expected bucket
 * comes from launches within that test alone.
 */
package com.valnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quarivik.custom.GlobalHandsOnEquations;
import com.quarivik.custom.GlobalHandsOnEquations.SCREENS_SIZE;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

    private MainActivity launch() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void launchScreenShowsVersionAndSetsSizeBucket() {
        MainActivity main = launch();
        assertEquals("Version 3.1.0", text(main, R.id.tvAppVersion));
        // Robolectric's default device is a normal-size screen, which the app puts in the MEDIUM
        // bucket.
        assertEquals(SCREENS_SIZE.MEDIUM, GlobalHandsOnEquations.screenSize_);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnStart).getVisibility());
    }

    @Test
    public void sizeBucketFollowsTheScreenQualifier() {
        String[] qualifiers = {"small", "large", "xlarge"};
        SCREENS_SIZE[] buckets = {SCREENS_SIZE.SMALL, SCREENS_SIZE.LARGE, SCREENS_SIZE.XLARGE};
        for (int i = 0; i < qualifiers.length; i++) {
            // The qualifier stays set for the rest of the test, so each later launch sees the new
            // size; the assertion message names the qualifier that failed.
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            launch();
            assertEquals(qualifiers[i], buckets[i], GlobalHandsOnEquations.screenSize_);
        }
    }

    @Test
    @Config(qualifiers = "w240dp-h320dp-small-ldpi")
    public void screenUnderThreePointTwoInchesGetsNotCompatibleDialogThatClosesTheApp() {
        // A 240x320dp small ldpi screen shows the dialog during setup; the second activity checks
        // that cancelling it finishes the activity just as the neutral button does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(main.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void normalScreenLaunchGetsNoDialog() {
        launch();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startPlaysTheIntroFirstThenOpensThePhoneMenu() {
        MainActivity main = launch();
        click(main, R.id.btnStart);
        Intent intro = nextStarted(main);
        assertEquals(VideoPlayerActivity.class.getName(), intro.getComponent().getClassName());
        // 502 goes with the intro video wherever it is opened; the menu's lesson video sends 501
        // instead.
        assertEquals(502, intro.getIntExtra("access_source", 0));

        // With the intro marked seen, the same button opens the phone menu on this normal-size
        // screen.
        prefs().edit().putBoolean("is_intro_video_seen", true).apply();
        click(main, R.id.btnStart);
        assertEquals(MenuActivityPhone.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void startOnXlargeOpensTheTabletMenu() {
        MainActivity main = launch();
        click(main, R.id.btnStart);
        assertEquals(MenuActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aboutHelpAndPrivacyOpenTheirScreens() {
        MainActivity main = launch();
        click(main, R.id.btnAboutUs);
        assertEquals(AboutUsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.btnHelp);
        Intent help = nextStarted(main);
        assertEquals(VideoDialogActivity.class.getName(), help.getComponent().getClassName());
        // Help sends lessonId 100 to the video dialog rather than the id of any lesson.
        assertEquals(100L, help.getLongExtra("lessonId", 0));
        click(main, R.id.tvPrivacyPolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void signUpFormShowsUntilItsCloseButtonHidesItForGood() {
        MainActivity main = launch();
        WebView form = main.findViewById(R.id.wvForm);
        String formUrl = main.getString(R.string.aweber_form_url);
        assertEquals(formUrl, shadowOf(form).getLastLoadedUrl());
        View close = main.findViewById(R.id.btnCloseForm);
        assertEquals(View.GONE, close.getVisibility());

        // Finishing any page but the form URL leaves the close button hidden; only the form's own
        // URL shows it.
        shadowOf(form).getWebViewClient().onPageFinished(form, "https://forms.example.com/other.htm");
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(form).getWebViewClient().onPageFinished(form, formUrl);
        assertEquals(View.VISIBLE, close.getVisibility());

        // Closing stores should_form_be_displayed as false, so a later launch starts with the form
        // container gone.
        close.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.llFormContainer).getVisibility());
        assertFalse(prefs().getBoolean("should_form_be_displayed", true));
        assertEquals(View.GONE, launch().findViewById(R.id.llFormContainer).getVisibility());
    }

    @Test
    public void backStepsBackThroughThePagesOpenedInTheForm() {
        MainActivity main = launch();
        WebView form = main.findViewById(R.id.wvForm);
        String formUrl = main.getString(R.string.aweber_form_url);
        String pageA = "https://forms.example.com/a.htm";
        String pageB = "https://forms.example.com/b.htm";
        // Two links followed inside the form load page A and then page B.
        shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, pageA);
        shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, pageB);
        assertEquals(pageB, shadowOf(form).getLastLoadedUrl());

        // Back walks from B to A and then to the form URL, keeping the activity open; only the
        // third back, with no page left to step back to, finishes it.
        main.onBackPressed();
        assertEquals(pageA, shadowOf(form).getLastLoadedUrl());
        main.onBackPressed();
        assertEquals(formUrl, shadowOf(form).getLastLoadedUrl());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
