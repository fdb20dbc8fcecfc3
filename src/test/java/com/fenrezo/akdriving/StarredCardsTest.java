/*
 * Tests the STARRED screen reached from the main menu. Most tests first star questions on the
 * first TEST set, and the app keeps those stars so that a later STARRED screen lists them. The
 * tests then answer, move back and forth, finish, unstar or rotate. Each starred card is found
 * through shownCard, which matches the shown question text to a database card to learn its answer
 * key. The right and wrong answer views are picked from that key.
 */
package com.fenrezo.akdriving;

import static com.fenrezo.akdriving.Screens.ANSWERS;
import static com.fenrezo.akdriving.Screens.background;
import static com.fenrezo.akdriving.Screens.open;
import static com.fenrezo.akdriving.Screens.openSet;
import static com.fenrezo.akdriving.Screens.shownCard;
import static com.fenrezo.akdriving.Screens.startApp;
import static com.fenrezo.akdriving.Screens.tap;
import static com.fenrezo.akdriving.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The STARRED screen, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StarredCardsTest {

    @Test
    public void withNoStarredQuestionItShowsItsHintAndNoAnswers() {
        // Nothing is starred first, so the screen must fall back to its hint.
        StarredCards starred = openStarred();
        assertTrue(text(starred, R.id.questionTV).startsWith("No starred questions found."));
        for (int answer : ANSWERS) {
            // GONE, not merely INVISIBLE, is required for every answer view.
            assertEquals(View.GONE, starred.findViewById(answer).getVisibility());
        }
        assertFalse(starred.findViewById(R.id.starToggle).isShown());
    }

    @Test
    public void starredQuestionsAreAnsweredMovedThroughAndFinished() {
        starFirstQuestions(2);
        StarredCards starred = openStarred();
        FlashCardsDB first = shownCard(starred);
        // With two questions, Finish must stay hidden until the last one.
        assertFalse(starred.findViewById(R.id.finishButton).isShown());
        // Answer keys start at 1 and ANSWERS at 0, so key 3 taps answer3TV.
        tap(starred, ANSWERS[first.getAnswerKey() - 1]);
        assertEquals(starred.getString(R.string.correct_toast), ShadowToast.getTextOfLatestToast());
        tap(starred, R.id.nextButton);
        FlashCardsDB second = shownCard(starred);
        // key % 3 + 1 maps key 1 to 2, 2 to 3, 3 to 1 and 4 to 2, so it never equals a key from 1
        // to 4 and stays within the first three answers.
        int wrong = second.getAnswerKey() % 3 + 1;
        tap(starred, ANSWERS[wrong - 1]);
        assertEquals(starred.getString(R.string.incorrect_toast), ShadowToast.getTextOfLatestToast());
        // A wrong choice must mark the tapped view wrong and the key's view right.
        assertEquals(R.drawable.button_wrong_answer, background(starred, ANSWERS[wrong - 1]));
        assertEquals(R.drawable.button_right_answer, background(starred, ANSWERS[second.getAnswerKey() - 1]));
        tap(starred, R.id.previousButton);
        assertEquals(first.getQuestion(), shownCard(starred).getQuestion());
        tap(starred, R.id.nextButton);
        tap(starred, R.id.finishButton);
        // First answered right, second wrong: 1 of 2, printed as 50.0%.
        assertEquals("Score: 1/2=50.0%", text(open(starred, FinishMenuScreen.class), R.id.finish_screen));
    }

    @Test
    public void aOneQuestionRunCanBeAnsweredAndFinished() {
        starFirstQuestions(1);
        StarredCards starred = openStarred();
        // With a single question, Finish shows at once.
        assertTrue(starred.findViewById(R.id.finishButton).isShown());
        FlashCardsDB only = shownCard(starred);
        tap(starred, ANSWERS[only.getAnswerKey() - 1]);
        assertEquals(starred.getString(R.string.correct_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.button_right_answer, background(starred, ANSWERS[only.getAnswerKey() - 1]));
        tap(starred, R.id.finishButton);
        assertEquals("Score: 1/1=100.0%", text(open(starred, FinishMenuScreen.class), R.id.finish_screen));
    }

    @Test
    public void unstarringDropsTheQuestionAndReloads() {
        starFirstQuestions(2);
        StarredCards starred = openStarred();
        FlashCardsDB dropped = shownCard(starred);
        tap(starred, R.id.starToggle);
        // Unstarring ends this screen; open then checks that it started a fresh StarredCards.
        assertTrue(starred.isFinishing());
        StarredCards reloaded = open(starred, StarredCards.class);
        // Two starred minus the dropped one leaves one question, so the reload starts at #1 and
        // hides Next.
        assertTrue(text(reloaded, R.id.questionTV).startsWith("#1:"));
        assertFalse(shownCard(reloaded).getQuestion().equals(dropped.getQuestion()));
        assertFalse(reloaded.findViewById(R.id.nextButton).isShown());
    }

    @Test
    public void rotationKeepsTheOrderAndChosenAnswers() {
        // Four are starred, so after two Next taps the third question still has a Next.
        starFirstQuestions(4);
        // A second controller is built from the same intent so that recreate() can be called;
        // openStarred returns only the activity.
        ActivityController<StarredCards> screen = Robolectric.buildActivity(StarredCards.class, openStarred().getIntent()).setup();
        FlashCardsDB first = shownCard(screen.get());
        tap(screen.get(), ANSWERS[first.getAnswerKey() - 1]);
        tap(screen.get(), R.id.nextButton);
        FlashCardsDB second = shownCard(screen.get());
        int wrong = second.getAnswerKey() % 3 + 1;
        tap(screen.get(), ANSWERS[wrong - 1]);
        tap(screen.get(), R.id.nextButton);
        String third = text(screen.get(), R.id.questionTV);
        // recreate rebuilds the activity as a rotation does, and idle runs the work it posts
        // before the checks.
        StarredCards starred = screen.recreate().get();
        Screens.idle();
        assertEquals(third, text(starred, R.id.questionTV));
        // The third question is unanswered, so its answers must still take taps.
        assertTrue(starred.findViewById(R.id.answer1TV).isClickable());
        assertTrue(starred.findViewById(R.id.nextButton).isShown());
        tap(starred, R.id.previousButton);
        // The "#2:" prefix shows the run kept its order through the rebuild.
        assertEquals("#2:" + second.getQuestion(), text(starred, R.id.questionTV));
        assertEquals(R.drawable.button_wrong_answer, background(starred, ANSWERS[wrong - 1]));
        tap(starred, R.id.previousButton);
        assertEquals("#1:" + first.getQuestion(), text(starred, R.id.questionTV));
        assertEquals(R.drawable.button_right_answer, background(starred, ANSWERS[first.getAnswerKey() - 1]));
    }

    /**
     * Next is tapped after every star, including the last, and tap asserts each time that it
     * shows.
     */
    private static void starFirstQuestions(int count) {
        DMVActivity test = openSet("TEST", 0);
        for (int n = 0; n < count; n++) {
            tap(test, R.id.starToggle);
            tap(test, R.id.nextButton);
        }
    }

    /**
     * startApp finishes the database setup before STARRED is tapped.
     */
    private static StarredCards openStarred() {
        MainMenuScreen menu = startApp();
        tap(menu, R.id.starred);
        return open(menu, StarredCards.class);
    }
}
