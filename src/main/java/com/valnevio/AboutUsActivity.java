/*
 * About screen that wires its back button, its social, website, share and customer-care buttons,
 * and a resources link to one click listener. Back finishes the activity. Every other control
 * opens ParentalGateActivity with an integer extra naming what was tapped, leaving the actual
 * link, share or email to that screen. Helper methods here build share, browser and email intents,
 * and attachBaseContext pins the font scale so system text-size settings do not resize this
 * layout.
 */
package com.valnevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.quarivik.custom.MyButton;
import com.quarivik.custom.MyTextView;

public class AboutUsActivity extends Activity {

    private LinearLayout btnBack;
    private MyButton btnCustomerCare, btnWebsite, btnFacebook, btnTwitter, btnShare;
    private MyTextView tvAdditionalResources, tvAdditionalResources2;

    /**
     * One listener shared by all seven controls dispatches on view id; ids not listed fall through
     * and do nothing.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;

            switch (view.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                // The resources link uses the extra key linkWebsite, distinct from selButton, so
                // ParentalGateActivity can tell it apart from the website button even though both
                // pass 1.
                case R.id.tvAdditionalResources2:
                    intent = new Intent(AboutUsActivity.this, ParentalGateActivity.class);
                    intent.putExtra("linkWebsite", 1);
                    startActivity(intent);
                    break;
                case R.id.btnWebsite:
                    intent = new Intent(AboutUsActivity.this, ParentalGateActivity.class);
                    // selButton codes are 1 website, 2 Facebook, 3 Twitter, 4 share and 6 customer
                    // care; value 5 is not sent from this screen.
                    intent.putExtra("selButton", 1);
                    startActivity(intent);
                    break;
                case R.id.btnFacebook:
                    intent = new Intent(AboutUsActivity.this, ParentalGateActivity.class);
                    intent.putExtra("selButton", 2);
                    startActivity(intent);
                    break;
                case R.id.btnTwitter:
                    intent = new Intent(AboutUsActivity.this, ParentalGateActivity.class);
                    intent.putExtra("selButton", 3);
                    startActivity(intent);
                    break;
                case R.id.btnShare:
                    intent = new Intent(AboutUsActivity.this, ParentalGateActivity.class);
                    intent.putExtra("selButton", 4);
                    startActivity(intent);
                    break;
                case R.id.btnCustomerCare:
                    intent = new Intent(AboutUsActivity.this, ParentalGateActivity.class);
                    intent.putExtra("selButton", 6);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initObjects();
    }

    private void initObjects() {
        btnBack = findViewById(R.id.btnBack);
        btnCustomerCare = findViewById(R.id.btnCustomerCare);
        btnWebsite = findViewById(R.id.btnWebsite);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnTwitter = findViewById(R.id.btnTwitter);
        btnShare = findViewById(R.id.btnShare);
        tvAdditionalResources = findViewById(R.id.tvAdditionalResources);
        tvAdditionalResources2 = findViewById(R.id.tvAdditionalResources2);
        // The about text is HTML held in a string resource, rendered through Html.fromHtml so its
        // markup displays as styled text.
        tvAdditionalResources.setText(Html.fromHtml(getString(R.string.about_us_msg_6)));

        btnBack.setOnClickListener(viewClickListener);
        btnCustomerCare.setOnClickListener(viewClickListener);
        btnWebsite.setOnClickListener(viewClickListener);
        btnFacebook.setOnClickListener(viewClickListener);
        btnTwitter.setOnClickListener(viewClickListener);
        btnShare.setOnClickListener(viewClickListener);
        tvAdditionalResources2.setOnClickListener(viewClickListener);
    }

    /**
     * Sends plain text with a fixed subject and the share message through a system chooser titled
     * Share via.
     */
    private void shareIt() {
        String shareMsg = getString(R.string.txt_share_msg);

        Intent sharing = new Intent(android.content.Intent.ACTION_SEND);
        sharing.setType("text/plain");
        sharing.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hands-On Equations - The Fun Way To Learn Algebra");
        sharing.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
        startActivity(Intent.createChooser(sharing, "Share via"));
    }

    private void openLink(String link) {
        // If no app can handle the VIEW intent, startActivity throws and the exception is only
        // printed, so the screen stays put.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendInquiery() {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type steers the chooser toward email apps; the recipient address and
        // subject are preset.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mathapp.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Hands-On Equations Android App Inquiry");
        startActivity(Intent.createChooser(email, "Select Email Provider"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Copies the base configuration and forces fontScale to 1.0 so user font-size settings do
        // not enlarge text here; the override is applied only on API 17 and above, and before
        // super.attachBaseContext.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.fontScale = 1.0f; //0.85 small size, 1 normal size, 1,15 big etc
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            applyOverrideConfiguration(configuration);
        }
        super.attachBaseContext(newBase);
    }

}
