/*
 * Starts the flash-card screen through its launcher entry and steps through all ten cards of both
 * sets. The tests check showing and hiding each answer, the Next and Finish buttons, the card
 * order kept on recreation, and the star toggle writing both the card's flag and a starred row.
 */
package com.fenrezo.akdriving;

import static com.fenrezo.akdriving.Screens.open;
import static com.fenrezo.akdriving.Screens.shownCard;
import static com.fenrezo.akdriving.Screens.tap;
import static com.fenrezo.akdriving.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Flash cards, started through their launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class FlashCardsTest {

    @Test
    public void stepsThroughEveryCardWithItsRightAnswerThenFinishesTheRound() {
        FlashCards cards = startFlashCards();
        assertFalse(cards.findViewById(R.id.previousButton).isShown());
        Set<Integer> seen = new HashSet<>();
        // Ten cards across the two five-question sets, each seen once.
        for (int n = 1; n <= 10; n++) {
            assertTrue(text(cards, R.id.questionTV).startsWith("#" + n + ":"));
            FlashCardsDB card = shownCard(cards);
            seen.add(card.getID());
            // Show answer fills the answer line with a bullet and the key's answer and flips the
            // label to hide; a second tap clears the line.
            tap(cards, R.id.showAnswerTV);
            assertEquals("\u2022 " + rightAnswer(card), text(cards, R.id.fcanswerTV));
            assertEquals(cards.getString(R.string.hide_answer), text(cards, R.id.showAnswerTV));
            tap(cards, R.id.showAnswerTV);
            assertEquals("", text(cards, R.id.fcanswerTV));
            assertEquals(cards.getString(R.string.show_answer), text(cards, R.id.showAnswerTV));
            // Next shows until the last card, and Finish only on #10.
            assertEquals(n < 10, cards.findViewById(R.id.nextButton).isShown());
            assertEquals(n == 10, cards.findViewById(R.id.finishButton).isShown());
            if (n < 10) {
                tap(cards, R.id.nextButton);
            }
        }
        assertEquals(10, seen.size());
        // Back from #10 lands on #9; finishing then counts all ten cards as 10/10.
        tap(cards, R.id.previousButton);
        assertTrue(text(cards, R.id.questionTV).startsWith("#9:"));
        tap(cards, R.id.finishButton);
        assertEquals("Score: 10/10=100.0%", text(open(cards, FinishMenuScreen.class), R.id.finish_screen));
    }

    @Test
    public void rotationKeepsTheCardOrderAndButtons() {
        // A controller around the launched intent lets the same screen be recreated.
        ActivityController<FlashCards> screen = Robolectric.buildActivity(FlashCards.class, startFlashCards().getIntent()).setup();
        List<String> order = new ArrayList<>();
        for (int n = 1; n <= 4; n++) {
            order.add(text(screen.get(), R.id.questionTV));
            if (n < 4) {
                tap(screen.get(), R.id.nextButton);
            }
        }
        // Recreated on #4: the same card shows with Next still shown, and Previous walks back
        // through the same order to #1, where Previous hides.
        FlashCards cards = screen.recreate().get();
        Screens.idle();
        assertEquals(order.get(3), text(cards, R.id.questionTV));
        assertTrue(cards.findViewById(R.id.nextButton).isShown());
        assertFalse(cards.findViewById(R.id.finishButton).isShown());
        for (int n = 3; n >= 1; n--) {
            tap(cards, R.id.previousButton);
            assertEquals(order.get(n - 1), text(cards, R.id.questionTV));
        }
        assertFalse(cards.findViewById(R.id.previousButton).isShown());
    }

    @Test
    public void starToggleStarsAndUnstarsTheCard() {
        FlashCards cards = startFlashCards();
        int id = shownCard(cards).getID();
        DatabaseHelper db = new DatabaseHelper(cards);
        tap(cards, R.id.starToggle);
        assertEquals("Yes", db.getFlashCard(id).get_isStarred());
        // The single starred row, fetched by its own id, points at the card.
        assertEquals(id, db.getStarredCard(db.getAllStarredCards().get(0).getID()).get_flashcards_table_id());
        tap(cards, R.id.starToggle);
        // A second tap clears the flag and deletes the row.
        assertEquals("No", db.getFlashCard(id).get_isStarred());
        assertEquals(0, db.getStarredCount());
        db.close();
    }

    /** The answer that TEST marks right for the card. */
    private static String rightAnswer(FlashCardsDB card) {
        // answerKey is 1-based: key 2 picks answer2.
        return new String[]{card.getAnswer1(), card.getAnswer2(), card.getAnswer3(), card.getAnswer4()}[card.getAnswerKey() - 1];
    }

    private static FlashCards startFlashCards() {
        // The main menu and flash cards are the only launcher entries, in that order.
        assertEquals(Arrays.asList(MainMenuScreen.class.getName(), FlashCards.class.getName()), Screens.launcherEntries());
        return (FlashCards) Screens.launch(FlashCards.class.getName());
    }
}
