package com.valnevio;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView wvPrivacyPolicy = (WebView)findViewById(R.id.wvPrivacyPolicy);
        // Made transparent so the layout background shows behind the bundled page.
        wvPrivacyPolicy.setBackgroundColor(0x00000000);
        wvPrivacyPolicy.loadUrl("file:///android_asset/privacy.html");
    }
}
