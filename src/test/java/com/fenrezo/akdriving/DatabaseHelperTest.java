/*
 * Checks what DatabaseHelper keeps as the screens use it: stars and best scores across a new
 * start, the set list, best scores that only rise, and one starred row per star. runAnswering
 * plays a run with a chosen number of right answers. rowTexts and bestScore read results back
 * through the list adapter and the database.
 */
package com.fenrezo.akdriving;

import static com.fenrezo.akdriving.Screens.ANSWERS;
import static com.fenrezo.akdriving.Screens.open;
import static com.fenrezo.akdriving.Screens.openSet;
import static com.fenrezo.akdriving.Screens.shownCard;
import static com.fenrezo.akdriving.Screens.startApp;
import static com.fenrezo.akdriving.Screens.tap;
import static com.fenrezo.akdriving.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The question database as the screens meet it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void secondStartKeepsStarAndBestScore() {
        DMVActivity test = openSet("TEST", 0);
        String starred = shownCard(test).getQuestion();
        tap(test, R.id.starToggle);
        // All five right, so the set's best score becomes 100%.
        runAnswering(test, 5);
        // A second start opens the existing database, so the star and the score must survive it.
        MainMenuScreen menu = startApp();
        tap(menu, R.id.test_36);
        assertEquals("Best score: 100%", rowTexts(open(menu, MultipleTestList.class), 0)[2]);
        tap(menu, R.id.starred);
        StarredCards starredCards = open(menu, StarredCards.class);
        assertEquals("#1:" + starred, text(starredCards, R.id.questionTV));
    }

    @Test
    public void testAndCrammingListEverySetWithItsCountAndBestScore() {
        MainMenuScreen menu = startApp();
        // TEST and CRAMMING list the same two sets, five questions each, at 0% before any run.
        for (int mode : new int[]{R.id.test_36, R.id.all_answers}) {
            tap(menu, mode);
            MultipleTestList list = open(menu, MultipleTestList.class);
            assertEquals(2, ((ListView) list.findViewById(R.id.postListView)).getAdapter().getCount());
            assertEquals("Road Rules|5 questions|Best score: 0%", String.join("|", rowTexts(list, 0)));
            assertEquals("Signs and Safety|5 questions|Best score: 0%", String.join("|", rowTexts(list, 1)));
        }
    }

    @Test
    public void bestScoreOnlyRises() {
        // 2 right of 5 stores 40; a worse TEST run and a CRAMMING run leave it unchanged.
        runAnswering(openSet("TEST", 0), 2);
        assertEquals(40, bestScore("Road Rules"));
        runAnswering(openSet("TEST", 0), 0);
        assertEquals(40, bestScore("Road Rules"));
        runAnswering(openSet("CRAMMING", 0), 0);
        assertEquals(40, bestScore("Road Rules"));
    }

    @Test
    public void starRowsAreAddedAndRemovedOnce() {
        DMVActivity test = openSet("TEST", 0);
        FlashCardsDB card = shownCard(test);
        tap(test, R.id.starToggle);
        // Leaving the starred card and coming back must not add a second row.
        tap(test, R.id.nextButton);
        tap(test, R.id.previousButton);
        // A second helper on the same database file sees what the screen wrote.
        DatabaseHelper db = new DatabaseHelper(test);
        assertEquals(1, db.getStarredCount());
        assertEquals(card.getID(), db.getAllStarredCards().get(0).get_flashcards_table_id());
        assertEquals("Yes", db.getFlashCard(card.getID()).get_isStarred());
        tap(test, R.id.starToggle);
        assertEquals(0, db.getStarredCount());
        assertEquals("No", db.getFlashCard(card.getID()).get_isStarred());
        db.close();
    }

    /** Answers the first rightOnes questions right, passes over the rest, and finishes. */
    static void runAnswering(DMVActivity test, int rightOnes) {
        // rightOnes runs from 0 to 5; the remaining questions are passed over with Next, and the
        // fifth ends with Finish.
        for (int n = 1; n <= 5; n++) {
            if (n <= rightOnes) {
                tap(test, ANSWERS[shownCard(test).getAnswerKey() - 1]);
            }
            tap(test, n < 5 ? R.id.nextButton : R.id.finishButton);
        }
        open(test, FinishMenuScreen.class);
    }

    private static String[] rowTexts(MultipleTestList list, int row) {
        ListView rows = list.findViewById(R.id.postListView);
        ListAdapter adapter = rows.getAdapter();
        // With no recycled view, the adapter inflates and fills a fresh row: name, total and
        // score.
        View view = adapter.getView(row, null, rows);
        String[] texts = new String[3];
        int[] ids = {R.id.setName, R.id.setTotal, R.id.setScore};
        for (int i = 0; i < 3; i++) {
            texts[i] = ((TextView) view.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    private static int bestScore(String set) {
        DatabaseHelper db = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // getCategory gives null for an unknown name, so set must name an existing set.
        int score = db.getCategory(set).getScorePercent();
        db.close();
        return score;
    }
}
