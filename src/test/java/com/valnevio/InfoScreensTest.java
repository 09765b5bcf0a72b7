/*
 * Follows the launch screen into its privacy policy and About Us screens and checks what each one
 * loads and where its links lead. The privacy test also opens the bundled asset itself, so it
 * fails if the page file is missing even when the WebView was pointed at it.
 */
package com.valnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** The privacy policy and About Us screens, reached from the launch screen. */
public class InfoScreensTest extends AppTest {

    @Test
    public void privacyPolicyShowsTheBundledPage() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tvPrivacyPolicy);
        PrivacyPolicyActivity privacy = follow(main, PrivacyPolicyActivity.class);
        WebView page = privacy.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream html = RuntimeEnvironment.getApplication().getAssets().open("privacy.html")) {
            assertTrue(new String(html.readAllBytes()).contains("Privacy Policy"));
        }
    }

    /**
     * Each About Us test starts from the launch screen, so the screen is reached through its real
     * button.
     */
    private AboutUsActivity openAboutUs() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btnAboutUs);
        return follow(main, AboutUsActivity.class);
    }

    @Test
    public void aboutUsLinksOpenTheParentalGateWithTheirExtras() {
        AboutUsActivity about = openAboutUs();
        int[] buttons = {R.id.btnWebsite, R.id.btnFacebook, R.id.btnTwitter, R.id.btnShare, R.id.btnCustomerCare};
        // buttons[i] must send selButtons[i] as selButton; 5 is not among them, since the
        // subscribe buttons use it.
        int[] selButtons = {1, 2, 3, 4, 6};
        for (int i = 0; i < buttons.length; i++) {
            click(about, buttons[i]);
            Intent gate = nextStarted(about);
            assertEquals(ParentalGateActivity.class.getName(), gate.getComponent().getClassName());
            assertEquals(selButtons[i], gate.getIntExtra("selButton", 0));
        }
        // This link reaches the gate with linkWebsite and no selButton, and none of the link
        // clicks finishes About Us; only Back does.
        click(about, R.id.tvAdditionalResources2);
        Intent gate = nextStarted(about);
        assertEquals(1, gate.getIntExtra("linkWebsite", 0));
        assertFalse(gate.hasExtra("selButton"));
        assertFalse(about.isFinishing());

        click(about, R.id.btnBack);
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutUsShowsItsHtmlStringAsFormattedText() {
        // The string resource holds HTML bold tags; the view must show them parsed into exactly
        // one StyleSpan, with no literal tag left in the text.
        CharSequence shown = ((TextView) openAboutUs().findViewById(R.id.tvAdditionalResources)).getText();
        assertFalse(shown.toString().contains("<b>"));
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), StyleSpan.class).length);
    }
}
