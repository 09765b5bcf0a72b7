/*
 * Shows the bundled privacy policy page from the app's assets in a WebView, with a transparent
 * background so the layout behind it shows through.
 */
package com.valnevio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView wvPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        wvPrivacyPolicy.setBackgroundColor(Color.TRANSPARENT);
        wvPrivacyPolicy.loadUrl("file:///android_asset/privacy.html");
    }
}
