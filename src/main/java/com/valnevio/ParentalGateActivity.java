/*
 * Blocks an action behind an arithmetic question: one of five fixed questions is picked at random,
 * and a correct answer runs the action chosen by the selButton extra. That action can open a web
 * page, a share sheet, an email chooser or a store page. A wrong answer moves to the next
 * question, shows a message that closes itself after a second and plays a sound. The back and
 * cancel buttons close the screen without acting.
 */
package com.valnevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarivik.custom.Users;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ParentalGateActivity extends Activity {

	TextView heading, question_tv;
	EditText user_answer_edt;
	Button ok, cancel;
	List<Question> questionList;
	/**
	 * question_index points into questionList; selButton picks the action run after a correct
	 * answer.
	 */
	int question_index = 0, selButton;
	LinearLayout btnBack;
    /**
     * Read from extras in onCreate: valHOEVersion picks which store page selButton 5 opens, and
     * valLinkWebsite equal to 1 opens the website for any selButton except 6.
     */
    int valHOEVersion,valLinkWebsite;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parental_gate);
		// Questions must exist before initObjects, which shows questionList.get(question_index)
		// right away.
		createQuestions();
		initObjects();
		// A missing selButton defaults to 0, which no branch handles, so a correct answer then
		// does nothing unless linkWebsite is 1.
		selButton = getIntent().getIntExtra("selButton", 0);
        // HOELite defaults to 1, so callers that omit it, like the lesson menu, get the first
        // store page.
        valHOEVersion = getIntent().getIntExtra("HOELite",1);
        valLinkWebsite = getIntent().getIntExtra("linkWebsite", 0);
	}
	private View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.btnBack) {
                finish();
            }
        }
    };
	private void createQuestions() {
		question_index =0;
		questionList = new ArrayList<>();

		Question q1 = new Question();
		q1.setQuestion("7 x 9");
		q1.setAnswer("63");

		Question q2 = new Question();
		q2.setQuestion("184 - 72");
		q2.setAnswer("112");

		Question q3 = new Question();
		q3.setQuestion("4040 divided by 10");
		q3.setAnswer("404");

		Question q4 = new Question();
		q4.setQuestion("224 + 90");
		q4.setAnswer("314");

		Question q5 = new Question();
		q5.setQuestion("555 divided by 5");
		q5.setAnswer("111");

		questionList.add(q1);
		questionList.add(q2);
		questionList.add(q3);
		questionList.add(q4);
		questionList.add(q5);


		// Math.random() lies in [0, 1), so with five questions the index is 0 to 4; for example
		// 0.93 × 5 = 4.65, which truncates to 4.
		question_index = (int) (Math.random() * questionList.size());
		Log.d("question_index", "" + question_index);

	}

	private void initObjects() {
		btnBack = findViewById(R.id.btnBack);
		heading = findViewById(R.id.dialog_parental_gate_heading_tv);
		question_tv = findViewById(R.id.dialog_parental_gate_question_tv);
		user_answer_edt = findViewById(R.id.dialog_parental_gate_answer_edt);
		ok = findViewById(R.id.dialog_parental_gate_ok_btn);
		cancel = findViewById(R.id.dialog_parental_gate_cancel_btn);

		btnBack.setOnClickListener(viewClickListener);

		question_tv.setText("" + questionList.get(question_index).getQuestion());
		// The answer is compared to the stored text as plain text, ignoring case, so extra spaces
		// or leading zeros count as wrong.
		ok.setOnClickListener(view -> {
            question_tv.setText(questionList.get(question_index).getQuestion());
            String correctAnswer = questionList.get(question_index).getAnswer();
            // An empty field only shows a toast and keeps the same question.
            if (user_answer_edt.getText().toString().length() == 0) {
                Toast.makeText(ParentalGateActivity.this, "Please Enter Your Answer", Toast.LENGTH_SHORT).show();
            } else if (user_answer_edt.getText().toString().equalsIgnoreCase(questionList.get(question_index).getAnswer())) {

                // selButton 6 opens an email chooser and, unlike the link and share branches,
                // leaves the gate open.
                if (selButton == 6) {
                    Users.isLockOn = true;
                    sendInquiery();
                } else {
                    if (selButton == 1 || valLinkWebsite == 1) {
                        Users.isLockOn = true;
                        openLink("https://www.maker.example");
                    } else if (selButton == 2) {
                        Users.isLockOn = true;
                        openLink("https://www.facebook.com/pages/ExamplePage/000000000000000");

                    } else if (selButton == 3) {
                        Users.isLockOn = true;
                        openLink("https://twitter.com/ExampleAccount");
                    } else if (selButton == 4) {
                        shareIt();
                    } else if (selButton == 5) {
                        // Each store branch tries the market scheme first and falls back to the
                        // web listing when no app handles it; valHOEVersion values other than 1
                        // and 2 take the third listing.
                        if (valHOEVersion == 1) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.handsonequations1")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.handsonequations1")));
                            }
                        } else if (valHOEVersion == 2) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.handsonequations2")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.handsonequations2")));
                            }
                        } else {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.handsonequations3")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.handsonequations3")));
                            }
                        }
                    }
                }
            } else {
                // Wrong answers move to the next question and wrap around: from index 4 it goes to
                // 5, which resets to 0.
                question_index++;
                if (question_index >= questionList.size())
                    question_index = 0;

                final Dialog dialog = new Dialog(ParentalGateActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_message);

                TextView message = dialog.findViewById(R.id.dialog_parental_message);
                message.setText(user_answer_edt.getText().toString() + " is not correct.\nLet's try another one");
                dialog.show();
                dialog.setCancelable(false);

                // A one-shot Timer dismisses the dialog after 1000 ms and cancels itself in the
                // same run, so its thread ends.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        timer.cancel();
                    }
                }, 1000);
                // The new question and an empty field are set right away, while the message is
                // still showing.
                question_tv.setText("" + questionList.get(question_index).getQuestion());
                user_answer_edt.setText("");
                playPopUpSound(ParentalGateActivity.this);
            }
        });

		cancel.setOnClickListener(v -> finish());

	}

	/**
	 * Sets Users.isLockOn, offers the share text through a chooser and closes the gate.
	 */
	private void shareIt() {
		Users.isLockOn = true;
		String shareBody = getString(R.string.txt_share_msg);

		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Hands-On Equations");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
		finish();

	}

	/**
	 * Opens the link in whatever app handles it, then closes the gate.
	 */
	private void openLink(String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(intent);
		finish();
	}

	/**
	 * Plays the wrong_answer raw resource through RingtoneManager; any exception is swallowed, so
	 * the sound is best-effort.
	 */
	private void playPopUpSound(Activity activity) {
		try {

			Uri notification = Uri.parse("android.resource://"
					+ activity.getApplicationContext().getPackageName()
					+ "/raw/wrong_answer");
			Ringtone r = RingtoneManager.getRingtone(activity, notification);
			r.play();

		} catch (Exception e) {
		}
	}
	/**
	 * Opens an email chooser with a fixed recipient and subject; the gate is not finished here.
	 */
	private void sendInquiery() {
		Intent inquiery = new Intent(Intent.ACTION_SEND);
		inquiery.setType("message/rfc822");
		inquiery.putExtra(Intent.EXTRA_EMAIL,
				new String[]{"info@maker.example"});
		inquiery.putExtra(Intent.EXTRA_SUBJECT, "Hands-On Equations Android App Inquiry");
		startActivity(Intent.createChooser(inquiery, "Select Email Provider"));
	}

    @Override
    protected void attachBaseContext(Context base) {
        // Same font-scale override as the menu: text ignores the system font size setting, and the
        // override is applied only on API 17 and newer.
        Configuration override = new Configuration(base.getResources().getConfiguration());
        override.fontScale = 1f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            applyOverrideConfiguration(override);
        }
        super.attachBaseContext(base);
    }
}
