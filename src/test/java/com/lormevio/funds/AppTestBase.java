/*
 * Base for the Robolectric screen tests. Before each test it points Backend at the port taken from
 * R.string.base_url, and Backend.start reloads its data and empties its captchas and reminders, so
 * no test sees another test's refreshes, bindings or reminders. Every screen opened through launch
 * or next is recorded and taken down after the test. Network replies arrive on other threads, so
 * tests use waitUntil, which keeps running the main looper until their condition holds.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zfdk.credit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

// Screens launched as the app launches them, on the backend stand-in started afresh for each test.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Controllers of every activity launched in the current test, in launch order. JUnit builds a
     * new test object for each test method, so this list starts empty each time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // Only the port is read from base_url, so the app's requests reach the local server
        // without any other change to the app.
        Backend.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy, so none stays resumed into the
            // next test.
            screen.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    // the account screen, once its accounts show
    protected GjjQueryActivity openAccounts(Intent intent) throws Exception {
        GjjQueryActivity activity = launch(GjjQueryActivity.class, intent);
        // The pager's adapter only has pages once the asynchronous account reply has been handled.
        waitUntil(() -> ((ViewPager) activity.findViewById(R.id.account_basic_pager)).getAdapter().getCount() > 0);
        return activity;
    }

    protected GjjQueryActivity openAccount(String accountId, String cityCode) throws Exception {
        return openAccounts(GjjQueryActivity.createAccountIntent(RuntimeEnvironment.getApplication(), accountId, cityCode, 0));
    }

    // runs the main looper, with the clock, until the condition holds
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds. Each round sleeps 10 ms of real time so the HTTP threads can progress,
        // then moves the looper clock 20 ms so posted and delayed callbacks run. A condition that
        // is already true returns before any idling.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // When i reaches 500, the loop stops without calling the condition again, so the last
        // idle's effect is checked here.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    // the screen that the activity started last, launched
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric removes this intent from the queue of started activities, so a second call
        // sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /**
     * The view with that id must be a TextView, or the cast fails.
     */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) throws Exception {
        // Before any toast the latest text is null, and equals is called on the expected text, so
        // the condition is false rather than throwing.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
