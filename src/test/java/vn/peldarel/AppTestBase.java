/*
 * Each test gets a fresh CinemaServer stub and a MainActivity taken through its lifecycle. Helpers
 * find the screen, the menu and list rows by what they show. Loading is asynchronous, so helpers
 * poll with waitFor and run the main looper with settle instead of assuming a result is ready.
 */
package vn.peldarel;

import static host.RunApp.texts;
import static host.RunApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cinemaserver.CinemaServer;
import vn.peldarel.lichchieuphim.MainActivity;
import vn.peldarel.ncc.R;

/** Starts the stub and MainActivity as the app does, and finds what a user sees. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected CinemaServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void start() throws Exception {
        server = CinemaServer.start();
        // setup() takes the activity through create, start and resume. The menu and home fragments
        // are therefore committed before a test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Stopped after every test, so no stub outlives its test.
        server.stop();
    }

    protected Fragment screen() {
        // Hidden screens can sit under the current one. findFragmentById returns the fragment
        // added last, which is the one shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected ListView menu() {
        return activity.findViewById(R.id.menu_frame).findViewById(R.id.list_view);
    }

    /** Opens the menu and taps the entry with that tag. */
    protected void tapMenu(int tag) throws Exception {
        activity.findViewById(R.id.btn_menu).performClick();
        // The entries exist only once the list has laid out its rows, so the tap waits for all
        // seven. Tags start at 1, so tag 3 taps child 2.
        waitFor(() -> menu().getChildCount() == 7);
        menu().getChildAt(tag - 1).performClick();
        // Runs the pending fragment transaction before the caller reads screen().
        settle(0);
    }

    /** Runs the main looper for that long, and at least once. */
    protected static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // idle() runs everything already queued, so settle(0) still flushes pending work once. It
        // then waits until the given time has passed.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The current screen's list once it shows at least that many rows. */
    protected ListView rows(int count) throws Exception {
        // list() is evaluated again on each poll, since the screen and its view can change while
        // waiting. A count of 0 waits only for the list to exist.
        waitFor(() -> list() != null && list().getChildCount() >= count);
        return list();
    }

    protected ListView list() {
        // Null while there is no screen or no view yet, so a polling caller keeps waiting instead
        // of failing.
        return screen() == null || screen().getView() == null ? null : (ListView) screen().getView().findViewById(R.id.list_view);
    }

    /** The list's row that shows the text. */
    protected static View row(ListView list, String text) {
        // Only rows currently laid out as children are searched; a row scrolled off screen is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The shown text view under the view that shows the text. */
    protected static TextView text(View view, String text) {
        // isShown keeps invisible copies of a text, such as an unused time slot, from matching.
        // The search is depth-first, and the first match in child order wins.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // Views that are not ViewGroups end here after the check above.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
