/*
 * Starts the finish screen straight from an intent carrying score and questionTotal as strings.
 * The tests then check the score line, Retry back to the main menu, the rating dialog and the
 * share intent.
 */
package com.fenrezo.akdriving;

import static com.fenrezo.akdriving.Screens.open;
import static com.fenrezo.akdriving.Screens.tap;
import static com.fenrezo.akdriving.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The finish screen, as the test screens open it. */
@RunWith(RobolectricTestRunner.class)
public class FinishMenuScreenTest {

    @Test
    public void showsTheScoreAndRetryOpensTheMainMenu() {
        FinishMenuScreen finish = finishWith("3", "4");
        assertEquals("Score: 3/4=75.0%", text(finish, R.id.finish_screen));
        tap(finish, R.id.retry);
        assertEquals("TEST", text(open(finish, MainMenuScreen.class), R.id.test_36));
    }

    @Test
    public void rateUsShowsTheRatingDialog() {
        FinishMenuScreen finish = finishWith("1", "2");
        tap(finish, R.id.rate_us);
        assertTrue(finish.getSupportFragmentManager().findFragmentByTag("Rate Us") instanceof MyDialogFragment);
    }

    @Test
    public void shareHandsTheStoreLinkToAndroidsShare() {
        FinishMenuScreen finish = finishWith("1", "2");
        tap(finish, R.id.facebook_btn);
        // Share hands off an ACTION_SEND with the store link as its text.
        Intent share = shadowOf(finish).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fenrezo.akdriving", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static FinishMenuScreen finishWith(String score, String questionTotal) {
        // Both extras are strings; "3" of "4" reads as 3/4=75.0%.
        Intent intent = new Intent().putExtra("score", score).putExtra("questionTotal", questionTotal);
        FinishMenuScreen finish = Robolectric.buildActivity(FinishMenuScreen.class, intent).setup().get();
        Screens.idle();
        return finish;
    }
}
