package com.fenrezo.akdriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens the way a user reaches them. */
final class Screens {

    static final int[] ANSWERS = {R.id.answer1TV, R.id.answer2TV, R.id.answer3TV, R.id.answer4TV};

    /** Starts the launcher activity as the system does; the database setup is left to finish unless told. */
    static MainMenuScreen startApp() {
        return startApp(true);
    }

    static MainMenuScreen startApp(boolean finishSetup) {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainMenuScreen menu = (MainMenuScreen) Robolectric.buildActivity(
                screenClass(launch.getComponent().getClassName()), launch).setup().get();
        if (finishSetup) {
            background.runAll();
        }
        idle();
        return menu;
    }

    /** The class names of the app's launcher entries, in the order the system lists them. */
    static List<String> launcherEntries() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            names.add(entry.activityInfo.name);
        }
        return names;
    }

    /** Starts a launcher entry as the system does when its icon is tapped. */
    static Activity launch(String className) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), className);
        Activity screen = Robolectric.buildActivity(screenClass(className), launcher).setup().get();
        idle();
        return screen;
    }

    /** Opens the screen that the last tap on from started. */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return screen;
    }

    /** Main menu, TEST or CRAMMING, then the set on that row. */
    static DMVActivity openSet(String mode, int row) {
        MainMenuScreen menu = startApp();
        tap(menu, mode.equals("TEST") ? R.id.test_36 : R.id.all_answers);
        MultipleTestList list = open(menu, MultipleTestList.class);
        ((ListView) list.findViewById(R.id.postListView)).performItemClick(null, row, row);
        return open(list, DMVActivity.class);
    }

    /** Taps a view, which a user can do only while it shows and is not locked. */
    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    static void tap(View view) {
        assertTrue("shown", view.isShown());
        assertTrue("clickable", view.isClickable());
        view.performClick();
        idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The card whose question the screen shows after its "#n:". */
    static FlashCardsDB shownCard(Activity screen) {
        String question = text(screen, R.id.questionTV).replaceFirst("^#\\d+:", "");
        DatabaseHelper db = new DatabaseHelper(screen);
        for (int id = 1; id <= db.getFlashCardDBCount(); id++) {
            FlashCardsDB card = db.getFlashCard(id);
            if (card.getQuestion().equals(question)) {
                db.close();
                return card;
            }
        }
        throw new AssertionError("no card shows: " + question);
    }

    static int background(Activity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<? extends Activity> screenClass(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
