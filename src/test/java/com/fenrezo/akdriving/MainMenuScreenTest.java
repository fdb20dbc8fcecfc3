/*
 * Tests the launcher screen, started as the system starts it through Screens.startApp, which
 * either runs or holds back the database setup queued on a paused background executor. With setup
 * finished, the database is filled and each of three buttons opens its screen, passing its mode in
 * the TESTMODE extra. With setup held back, taps only raise a wait toast. The ad stubs' logs show
 * how many banner requests were made across several screens, and that no interstitial was shown.
 */
package com.fenrezo.akdriving;

import static com.fenrezo.akdriving.Screens.open;
import static com.fenrezo.akdriving.Screens.startApp;
import static com.fenrezo.akdriving.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuScreenTest {

    @Test
    public void launcherOpensAndDatabaseSetupCompletes() {
        MainMenuScreen menu = startApp();
        assertEquals("TEST", Screens.text(menu, R.id.test_36));
        DatabaseHelper db = new DatabaseHelper(menu);
        // These counts hold only because startApp ran the held background setup before it
        // returned.
        assertEquals(10, db.getFlashCardDBCount());
        assertEquals(2, db.getCategoriesDBCount());
        db.close();
    }

    @Test
    public void eachButtonOpensItsScreenWithItsMode() {
        MainMenuScreen menu = startApp();
        int[] buttons = {R.id.test_36, R.id.all_answers, R.id.starred};
        Class<?>[] screens = {MultipleTestList.class, MultipleTestList.class, StarredCards.class};
        String[] modes = {"TEST", "CRAMMING", "ALL"};
        for (int i = 0; i < buttons.length; i++) {
            tap(menu, buttons[i]);
            // The screens array is typed Class<?>, so asSubclass is needed; open also checks that
            // the started intent names this class.
            Activity screen = open(menu, screens[i].asSubclass(Activity.class));
            assertEquals(modes[i], screen.getIntent().getStringExtra("TESTMODE"));
        }
    }

    @Test
    public void tapsBeforeSetupOnlyAskToWait() {
        // Passing false leaves the queued setup task unrun, so the menu acts as it does before
        // setup ends.
        MainMenuScreen menu = startApp(false);
        for (int button : new int[]{R.id.test_36, R.id.all_answers, R.id.starred}) {
            // Resetting means the toast checked below can only come from this button's tap.
            ShadowToast.reset();
            tap(menu, button);
            assertEquals("Please wait a few more seconds. App is still setting up now.", ShadowToast.getTextOfLatestToast());
            // Null means the tap started no activity.
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
    }

    @Test
    public void helpShowsItsText() {
        MainMenuScreen menu = startApp();
        tap(menu, R.id.help);
        ShadowAlertDialog help = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Help", help.getTitle());
        assertTrue(help.getMessage().toString().startsWith("TEST - many question sets"));
    }

    @Test
    public void everyBannerTakesItsRequestAndNoInterstitialShows() {
        DMVActivity test = Screens.openSet("TEST", 0);
        // tap asserts that a view shows, so the finish button must be showing after these four
        // Next taps.
        for (int i = 0; i < 4; i++) {
            tap(test, R.id.nextButton);
        }
        tap(test, R.id.finishButton);
        open(test, FinishMenuScreen.class);
        MainMenuScreen menu = startApp();
        tap(menu, R.id.starred);
        open(menu, StarredCards.class);
        // FlashCards is built directly with no intent, as the seventh screen with a banner.
        Robolectric.buildActivity(FlashCards.class).setup();
        // main menu, set list, test screen, finish screen, main menu, STARRED and flash cards
        assertEquals(7, ShadowLog.getLogsForTag("AdView").size());
        // The InterstitialAd stub logs "shown" only from show(), and its isLoaded is always false.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().noneMatch(log -> log.msg.equals("shown")));
    }
}
