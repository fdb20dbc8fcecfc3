package com.fenrezo.akdriving;

import static com.fenrezo.akdriving.Screens.open;
import static com.fenrezo.akdriving.Screens.shownCard;
import static com.fenrezo.akdriving.Screens.tap;
import static com.fenrezo.akdriving.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Flash cards, started through their manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class FlashCardsTest {

    @Test
    public void stepsThroughEveryCardThenFinishes() {
        FlashCards cards = startFlashCards();
        assertFalse(cards.findViewById(R.id.previousButton).isShown());
        Set<Integer> seen = new HashSet<>();
        for (int n = 1; n <= 10; n++) {
            assertTrue(text(cards, R.id.questionTV).startsWith("#" + n + ":"));
            seen.add(shownCard(cards).getID());
            assertEquals(n < 10, cards.findViewById(R.id.nextButton).isShown());
            assertEquals(n == 10, cards.findViewById(R.id.finishButton).isShown());
            if (n < 10) {
                tap(cards, R.id.nextButton);
            }
        }
        assertEquals(10, seen.size());
        tap(cards, R.id.previousButton);
        assertTrue(text(cards, R.id.questionTV).startsWith("#9:"));
        tap(cards, R.id.finishButton);
        assertEquals("10", open(cards, FinishMenuScreen.class).getIntent().getStringExtra("questionTotal"));
    }

    @Test
    public void answerButtonShowsTheAnswerAsBulletLinesAndHidesIt() {
        FlashCards cards = startFlashCards();
        while (shownCard(cards).getID() != 5) {
            tap(cards, R.id.nextButton);
        }
        tap(cards, R.id.showAnswerTV);
        assertEquals("\u2022 Pull over to the right edge\n\u2022 Stop until it has passed", text(cards, R.id.fcanswerTV));
        assertEquals(cards.getString(R.string.hide_answer), text(cards, R.id.showAnswerTV));
        tap(cards, R.id.showAnswerTV);
        assertEquals("", text(cards, R.id.fcanswerTV));
        assertEquals(cards.getString(R.string.show_answer), text(cards, R.id.showAnswerTV));
    }

    @Test
    public void starToggleStarsAndUnstarsTheCard() {
        FlashCards cards = startFlashCards();
        int id = shownCard(cards).getID();
        DatabaseHelper db = new DatabaseHelper(cards);
        tap(cards, R.id.starToggle);
        assertEquals("Yes", db.getFlashCard(id).get_isStarred());
        assertEquals(id, db.getStarredCard(db.getAllStarredCards().get(0).getID()).get_flashcards_table_id());
        tap(cards, R.id.starToggle);
        assertEquals("No", db.getFlashCard(id).get_isStarred());
        assertEquals(0, db.getStarredCount());
        db.close();
    }

    private static FlashCards startFlashCards() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FlashCards.class.getName());
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
        FlashCards cards = Robolectric.buildActivity(FlashCards.class, intent).setup().get();
        Screens.idle();
        return cards;
    }
}
