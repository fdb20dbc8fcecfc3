/*
 * Drives the question screen through the Screens helpers: openSet starts a mode on a set row,
 * shownCard gives the card on display, tap clicks a view, and text and background read views back.
 * The tests cover scoring a TEST run, skipping and reviewing questions, CRAMMING's locked answers,
 * the rating prompt, the read-aloud sounds, and the state kept when the activity is recreated.
 * Every run walks five questions per set, and the scoring tests end on the finish screen's score
 * line.
 */
package com.fenrezo.akdriving;

import static com.fenrezo.akdriving.Screens.ANSWERS;
import static com.fenrezo.akdriving.Screens.background;
import static com.fenrezo.akdriving.Screens.open;
import static com.fenrezo.akdriving.Screens.openSet;
import static com.fenrezo.akdriving.Screens.shownCard;
import static com.fenrezo.akdriving.Screens.tap;
import static com.fenrezo.akdriving.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The test screen: main menu, TEST or CRAMMING, then a set. Row 0 is "Road Rules", row 1 "Signs and Safety". */
@RunWith(RobolectricTestRunner.class)
public class DMVActivityTest {

    @Test
    public void testRunAsksEverySetQuestionInTurnAndScoresIt() {
        DMVActivity test = openSet("TEST", 1);
        Set<Integer> asked = new HashSet<>();
        for (int n = 1; n <= 5; n++) {
            assertTrue(text(test, R.id.questionTV).startsWith("#" + n + ":"));
            FlashCardsDB card = shownCard(test);
            asked.add(card.getID());
            // A card without a fourth answer hides that button.
            assertEquals(card.getAnswer4() == null ? View.GONE : View.VISIBLE, test.findViewById(R.id.answer4TV).getVisibility());
            ImageView image = test.findViewById(R.id.questionIV);
            // With no image the view collapses to width 0; with one it is 300 wide and shows the
            // drawable of that name.
            if (card.getImageName() == null) {
                assertEquals(0, image.getLayoutParams().width);
            } else {
                assertEquals(300, image.getLayoutParams().width);
                assertEquals(test.getResources().getIdentifier(card.getImageName(), "drawable", test.getPackageName()),
                        shadowOf(image.getDrawable()).getCreatedFromResId());
            }
            // right answers on odd turns, a wrong one on even turns
            int right = card.getAnswerKey();
            // right % 3 + 1 always differs from right in 1..4 (1→2, 2→3, 3→1, 4→2); turns 1, 3 and
            // 5 are right, so the score is 3/5.
            int picked = n % 2 == 1 ? right : right % 3 + 1;
            tap(test, ANSWERS[picked - 1]);
            assertEquals(test.getString(picked == right ? R.string.correct_toast : R.string.incorrect_toast), ShadowToast.getTextOfLatestToast());
            // The pick is marked right or wrong, the key is marked right either way, and every
            // answer then stops taking taps.
            assertEquals(picked == right ? R.drawable.button_right_answer : R.drawable.button_wrong_answer, background(test, ANSWERS[picked - 1]));
            assertEquals(R.drawable.button_right_answer, background(test, ANSWERS[right - 1]));
            for (int answer : ANSWERS) {
                assertFalse(test.findViewById(answer).isClickable());
            }
            // The comment shows after any answer, empty when the card has none.
            assertTrue(test.findViewById(R.id.commentTV).isShown());
            assertEquals(card.getQuestionComment() == null ? "" : card.getQuestionComment(), text(test, R.id.commentTV));
            tap(test, n < 5 ? R.id.nextButton : R.id.finishButton);
        }
        // Row 1 asks cards 6 to 10, each exactly once across the five turns.
        assertEquals(new HashSet<>(Arrays.asList(6, 7, 8, 9, 10)), asked);
        assertEquals("Score: 3/5=60.0%", text(open(test, FinishMenuScreen.class), R.id.finish_screen));
    }

    @Test
    public void skippedQuestionKeepsNoAnswerAndSeenOnesOpenInReview() {
        DMVActivity test = openSet("TEST", 0);
        // Answers #1 right, passes over #2, answers #3 right, then walks back.
        FlashCardsDB first = shownCard(test);
        tap(test, ANSWERS[first.getAnswerKey() - 1]);
        tap(test, R.id.nextButton);
        FlashCardsDB skipped = shownCard(test);
        tap(test, R.id.nextButton);
        tap(test, ANSWERS[shownCard(test).getAnswerKey() - 1]);
        tap(test, R.id.previousButton);
        // A question seen but passed over opens in review: only the key is marked, the rest are
        // shadowed, and all are locked, so it can no longer score.
        assertEquals(skipped.getQuestion(), shownCard(test).getQuestion());
        for (int answer = 1; answer <= 4; answer++) {
            int expected = answer == skipped.getAnswerKey() ? R.drawable.button_right_answer : R.drawable.button_shape_shadowed;
            assertEquals(expected, background(test, ANSWERS[answer - 1]));
            assertFalse(test.findViewById(ANSWERS[answer - 1]).isClickable());
        }
        tap(test, R.id.previousButton);
        assertEquals(R.drawable.button_right_answer, background(test, ANSWERS[first.getAnswerKey() - 1]));
        // The first question has no Previous button.
        assertFalse(test.findViewById(R.id.previousButton).isShown());
        tap(test, R.id.nextButton);
        tap(test, R.id.nextButton);
        tap(test, R.id.nextButton);
        assertTrue(text(test, R.id.questionTV).startsWith("#4:"));
        // #4 was never shown, so its answers still take taps.
        assertTrue(test.findViewById(R.id.answer1TV).isClickable());
        tap(test, R.id.nextButton);
        tap(test, R.id.finishButton);
        // Two right of five gives 40.0%.
        assertEquals("Score: 2/5=40.0%", text(open(test, FinishMenuScreen.class), R.id.finish_screen));
    }

    @Test
    public void crammingOpensEveryQuestionAnsweredAndLocked() {
        // CRAMMING shows every question already answered: the key marked, every answer locked, and
        // the comment open.
        DMVActivity cram = openSet("CRAMMING", 0);
        for (int n = 1; n <= 5; n++) {
            FlashCardsDB card = shownCard(cram);
            assertEquals(R.drawable.button_right_answer, background(cram, ANSWERS[card.getAnswerKey() - 1]));
            for (int answer : ANSWERS) {
                assertFalse(cram.findViewById(answer).isClickable());
            }
            assertTrue(cram.findViewById(R.id.commentTV).isShown());
            if (n < 5) {
                tap(cram, R.id.nextButton);
            }
        }
    }

    @Test
    public void ratingDialogComesOnLastQuestionUntilRatedNow() {
        // The first round closes the prompt with Later and the second with Rate now; both dismiss
        // it, but only Rate now stops it coming back.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            DMVActivity test = openSet("TEST", 0);
            // No prompt on the first question; four Nexts reach #5, where it appears.
            assertNull(test.getSupportFragmentManager().findFragmentByTag("Rate Us"));
            for (int n = 1; n < 5; n++) {
                tap(test, R.id.nextButton);
            }
            DialogFragment rating = (DialogFragment) test.getSupportFragmentManager().findFragmentByTag("Rate Us");
            tap(((AlertDialog) rating.getDialog()).getButton(button));
            assertFalse(rating.isAdded());
        }
        // The store page opened by Rate now is the started activity.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fenrezo.akdriving", store.getDataString());
        // After Rate now, a fresh run reaches #5 with no prompt.
        DMVActivity test = openSet("TEST", 0);
        for (int n = 1; n < 5; n++) {
            tap(test, R.id.nextButton);
        }
        assertNull(test.getSupportFragmentManager().findFragmentByTag("Rate Us"));
    }

    @Test
    public void readButtonsPlayTheQuestionsSounds() {
        // Robolectric's media player needs media info for each source; here every sound lasts 100
        // ms with no preparation delay, so the sounds can be created and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every created player in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DMVActivity test = openSet("TEST", 0);
        FlashCardsDB card = shownCard(test);
        tap(test, R.id.readQuestion);
        tap(test, ANSWERS[card.getAnswerKey() - 1]);
        tap(test, R.id.readAnswer);
        // One player for the question sound and one for the answer sound; the first has been
        // released (END) by the time the second plays.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(raw(test, card.getQuestionAudio()), shadowOf(players.get(0)).getSourceResId());
        assertEquals(raw(test, card.getAnswerAudio()), shadowOf(players.get(1)).getSourceResId());
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void rotationKeepsPlaceOrderScoreAndAnswers() {
        // Built through a controller that reuses openSet's intent, so the same screen can be
        // recreated.
        ActivityController<DMVActivity> screen = Robolectric.buildActivity(DMVActivity.class, openSet("TEST", 0).getIntent()).setup();
        List<FlashCardsDB> asked = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            FlashCardsDB card = shownCard(screen.get());
            asked.add(card);
            // right on #1 and #2, wrong on #3
            tap(screen.get(), ANSWERS[n < 3 ? card.getAnswerKey() - 1 : card.getAnswerKey() % 3]);
            if (n < 3) {
                tap(screen.get(), R.id.nextButton);
            }
        }
        DMVActivity test = screen.recreate().get();
        Screens.idle();
        // Exactly one fragment: recreation must not add a second DMVFragment over the restored
        // one.
        assertEquals(1, test.getSupportFragmentManager().getFragments().size());
        FlashCardsDB third = asked.get(2);
        // Recreation keeps the place, the wrong pick and key marks, the lock, and Next rather than
        // Finish.
        assertEquals("#3:" + third.getQuestion(), text(test, R.id.questionTV));
        assertEquals(R.drawable.button_wrong_answer, background(test, ANSWERS[third.getAnswerKey() % 3]));
        assertEquals(R.drawable.button_right_answer, background(test, ANSWERS[third.getAnswerKey() - 1]));
        assertFalse(test.findViewById(R.id.answer1TV).isClickable());
        assertTrue(test.findViewById(R.id.nextButton).isShown());
        assertFalse(test.findViewById(R.id.finishButton).isShown());
        // Walking back shows the same questions in the same order.
        for (int n = 2; n >= 1; n--) {
            tap(test, R.id.previousButton);
            assertEquals("#" + n + ":" + asked.get(n - 1).getQuestion(), text(test, R.id.questionTV));
        }
        // From #1, four Nexts reach #5; #4 and #5 stay unanswered, so the two right answers from
        // before recreation give 40.0%.
        for (int n = 1; n < 5; n++) {
            tap(test, R.id.nextButton);
        }
        tap(test, R.id.finishButton);
        assertEquals("Score: 2/5=40.0%", text(open(test, FinishMenuScreen.class), R.id.finish_screen));
    }

    /**
     * Resource id of a raw sound by name, for comparison with a player's source id.
     */
    private static int raw(DMVActivity test, String name) {
        return test.getResources().getIdentifier(name, "raw", test.getPackageName());
    }
}
