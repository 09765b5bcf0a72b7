/*
 * Drives the parental gate through its arithmetic question: each test starts the gate with an
 * extra that picks a destination, reads the shown question, types an answer and taps OK, then
 * checks the toast, the message dialog or the intent the gate started. Only the right answer makes
 * the gate act; an empty or wrong answer leaves it without starting anything. The right answer is
 * looked up by the question's position, so QUESTIONS and ANSWERS must stay aligned.
 */
package com.valnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ParentalGateActivityTest extends AppTest {

    /**
     * The lists pair by index, e.g. "4040 divided by 10" at index 2 pairs with "404". They must
     * hold every question the gate can show, or indexOf returns -1 and ANSWERS.get throws.
     */
    private static final List<String> QUESTIONS =
            Arrays.asList("7 x 9", "184 - 72", "4040 divided by 10", "224 + 90", "555 divided by 5");
    private static final List<String> ANSWERS = Arrays.asList("63", "112", "404", "314", "111");

    private ParentalGateActivity gate(Intent extras) {
        return start(ParentalGateActivity.class, extras);
    }

    private static String question(ParentalGateActivity gate) {
        return text(gate, R.id.dialog_parental_gate_question_tv);
    }

    /**
     * Sets the answer field and taps OK, the same path the user takes; an empty string reaches the
     * empty-answer branch.
     */
    private static void answer(ParentalGateActivity gate, String answer) {
        ((EditText) gate.findViewById(R.id.dialog_parental_gate_answer_edt)).setText(answer);
        click(gate, R.id.dialog_parental_gate_ok_btn);
    }

    /**
     * Reads the current question and answers it correctly, so tests work whichever question the
     * gate picked first.
     */
    private static void answerRight(ParentalGateActivity gate) {
        answer(gate, ANSWERS.get(QUESTIONS.indexOf(question(gate))));
    }

    @Test
    public void emptyAnswerToastsAndKeepsTheQuestion() {
        ParentalGateActivity gate = gate(new Intent().putExtra("selButton", 1));
        String asked = question(gate);
        // The first question can be any of the five, so only membership is checked.
        assertTrue(QUESTIONS.contains(asked));
        answer(gate, "");
        // An empty answer gives a toast, keeps the same question and starts nothing.
        assertEquals("Please Enter Your Answer", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, question(gate));
        assertEquals(null, nextStarted(gate));
    }

    @Test
    public void wrongAnswerSaysSoForASecondThenAsksTheNextQuestion() throws Exception {
        ParentalGateActivity gate = gate(new Intent().putExtra("selButton", 1));
        int asked = QUESTIONS.indexOf(question(gate));
        answer(gate, "5");
        Dialog message = dialog();
        assertEquals("5 is not correct.\nLet's try another one",
                ((TextView) message.findViewById(R.id.dialog_parental_message)).getText().toString());
        // A wrong answer moves to the following question and wraps at the end: if index 4, "555
        // divided by 5", was asked, index (4 + 1) % 5 = 0, "7 x 9", comes next. The field is
        // cleared while the message still shows.
        assertEquals(QUESTIONS.get((asked + 1) % QUESTIONS.size()), question(gate));
        assertEquals("", text(gate, R.id.dialog_parental_gate_answer_edt));
        assertTrue(message.isShowing());

        // The message stays for about a second; sleeping 1300 ms and then idling lets its
        // dismissal run, after which nothing has been started.
        Thread.sleep(1300);
        idle();
        assertFalse(message.isShowing());
        assertEquals(null, nextStarted(gate));
    }

    @Test
    public void rightAnswerOpensTheLinkTheCallerChose() {
        // Each row is the extra's key, its integer value and the address the view intent must
        // carry; the last row shows that linkWebsite 1 leads to the same address as selButton 1.
        String[][] cases = {
                {"selButton", "1", "https://www.maker.example"},
                {"selButton", "2", "https://www.facebook.com/pages/ExamplePage/000000000000000"},
                {"selButton", "3", "https://twitter.com/ExampleAccount"},
                {"linkWebsite", "1", "https://www.maker.example"}};
        for (String[] c : cases) {
            ParentalGateActivity gate = gate(new Intent().putExtra(c[0], Integer.parseInt(c[1])));
            answerRight(gate);
            Intent opened = nextStarted(gate);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(c[2], opened.getDataString());
            // Opening a link also finishes the gate.
            assertTrue(gate.isFinishing());
        }
    }

    @Test
    public void rightAnswerSharesOrWritesAnEmail() {
        ParentalGateActivity share = gate(new Intent().putExtra("selButton", 4));
        answerRight(share);
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", sent.getType());
        assertEquals(share.getString(R.string.txt_share_msg), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());

        // Value 6 wraps an email intent in a chooser; unlike sharing, the gate stays open
        // afterwards.
        ParentalGateActivity mail = gate(new Intent().putExtra("selButton", 6));
        answerRight(mail);
        sent = nextStarted(mail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", sent.getType());
        assertEquals("info@maker.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertFalse(mail.isFinishing());
    }

    @Test
    public void rightAnswerOpensTheStorePageOrTheWebPageWithoutAStore() {
        // Value 5 opens the store page of a package ending in the HOELite level, 1 to 3.
        for (int level = 1; level <= 3; level++) {
            ParentalGateActivity gate = gate(new Intent().putExtra("selButton", 5).putExtra("HOELite", level));
            answerRight(gate);
            assertEquals("market://details?id=com.handsonequations" + level, nextStarted(gate).getDataString());
        }

        String web = "https://play.google.com/store/apps/details?id=com.handsonequations1";
        // Only the web address gets a resolving browser, and checkActivities(true) makes
        // Robolectric refuse intents nothing resolves, so the market intent cannot start and the
        // gate falls back to the web page; with no HOELite extra the package ends in 1.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ParentalGateActivity gate = gate(new Intent().putExtra("selButton", 5));
        answerRight(gate);
        assertEquals(web, nextStarted(gate).getDataString());
    }

    @Test
    public void cancelAndBackClose() {
        ParentalGateActivity gate = gate(new Intent().putExtra("selButton", 1));
        // Both the dialog's cancel button and the back button finish the gate without an answer.
        click(gate, R.id.dialog_parental_gate_cancel_btn);
        assertTrue(gate.isFinishing());
        gate = gate(new Intent().putExtra("selButton", 1));
        click(gate, R.id.btnBack);
        assertTrue(gate.isFinishing());
    }
}
