/*
 * Drives the app's screens under Robolectric through the base class's helpers and checks the rules
 * its views and lists must keep: how show times are laid out, when the endless list asks for more,
 * which menu entry is marked, and how the screens behave on a failing server, a cancelled pick and
 * a rotation. Each test acts by clicking views, lets the work finish through settle or waitFor,
 * then asserts. Texts are read with RunApp.texts, which collects only shown, non-empty text views.
 */
package vn.peldarel;

import static host.RunApp.texts;
import static host.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import vn.peldarel.lichchieuphim.DaySelectActivity;
import vn.peldarel.lichchieuphim.MainActivity;
import vn.peldarel.lichchieuphim.fragment.FragmentPhimDetail;
import vn.peldarel.lichchieuphim.fragment.FragmentSearch;
import vn.peldarel.ncc.R;
import vn.peldarel.view.EndlessListView;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends AppTestBase {

    /**
     * A row shows its times in either layout_time1 or layout_time2 and hides the other, so the
     * shown one is read; with four times layout_time1 is gone and the texts come from
     * layout_time2.
     */
    private static List<String> times(View row) {
        return texts(row.findViewById(row.findViewById(R.id.layout_time1).isShown() ? R.id.layout_time1 : R.id.layout_time2));
    }

    @Test
    public void homeShowsOneToThreeTimesFixedAndFourOnOnePage() throws Exception {
        ListView home = rows(5);
        assertEquals(List.of("19:00"), times(row(home, "Mùa Hè Rực Rỡ")));
        assertEquals(List.of("10:00", "20:15"), times(row(home, "Thành Phố Đêm")));
        assertEquals(List.of("09:30", "13:00", "16:45"), times(row(home, "Biển Xanh")));
        View four = row(home, "Rừng Sâu");
        assertEquals(View.GONE, four.findViewById(R.id.layout_time1).getVisibility());
        assertEquals(List.of("14:00", "18:00", "21:00", "23:00"), times(four));
        // Four times fit on one page, so neither paging button may be enabled.
        assertFalse(four.findViewById(R.id.btn_back).isEnabled());
        assertFalse(four.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void detailShowsAsManyRowsOfFiveAsTheDayNeeds() throws Exception {
        tapMenu(4);
        row(rows(8), "Ngôi Sao Nhỏ").performClick();
        settle(0);
        View day = rows(5).getChildAt(0);
        for (int i = 1; i <= 7; i++) {
            // The seven time rows are looked up by resource name so that the loop can walk
            // layout_time1 to layout_time7; only the first three are expected to be visible.
            int id = activity.getResources().getIdentifier("layout_time" + i, "id", activity.getPackageName());
            assertEquals("row " + i, i <= 3 ? View.VISIBLE : View.GONE, day.findViewById(id).getVisibility());
        }
        // tv_time32 and tv_time33 are the second and third slots of row three, so the day is
        // expected to end on its second slot there.
        assertEquals("19:15", ((TextView) day.findViewById(R.id.tv_time32)).getText().toString());
        assertEquals(View.GONE, day.findViewById(R.id.tv_time33).getVisibility());
    }

    @Test
    public void endlessListLoadsOnlyAtTheEndWhileScrollingAndNotTwice() {
        EndlessListView list = new EndlessListView(activity);
        // A one-element array lets the listener lambda count loads, since a captured local must be
        // effectively final.
        int[] loads = {0};
        list.setOnLoadMoreListener(() -> loads[0]++);
        // First item 5 plus 6 visible equals the 11 items, which is the end, yet no load is
        // expected because no scroll state has been set yet.
        list.onScroll(list, 5, 6, 11);
        assertEquals("idle, as in a layout pass", 0, loads[0]);
        list.onScrollStateChanged(list, EndlessListView.OnScrollListener.SCROLL_STATE_FLING);
        // 0 plus 6 is below 11, so flinging alone does not load.
        list.onScroll(list, 0, 6, 11);
        assertEquals("not at the end", 0, loads[0]);
        list.onScroll(list, 5, 6, 11);
        // The repeat comes while the first load is still open, so the count stays at one until
        // onLoadMoreComplete.
        list.onScroll(list, 5, 6, 11);
        assertEquals("once while loading", 1, loads[0]);
        list.onLoadMoreComplete();
        list.onScroll(list, 5, 6, 11);
        assertEquals(2, loads[0]);

        // Once ended, reaching the end loads nothing and no footer is left on the list.
        list.setEnded(true);
        list.onScroll(list, 5, 6, 11);
        assertEquals(2, loads[0]);
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void menuSelectsOnlyTheTappedEntry() throws Exception {
        tapMenu(2);
        tapMenu(3);
        activity.findViewById(R.id.btn_menu).performClick();
        settle(0);
        // Entry three was tapped last, so only index 2 may carry red1 and every other entry
        // black1, including entry two, which was tapped before it.
        for (int i = 0; i < 7; i++) {
            int color = ((ColorDrawable) menu().getChildAt(i).getBackground()).getColor();
            assertEquals("entry " + (i + 1), activity.getColor(i == 2 ? R.color.red1 : R.color.black1), color);
        }
    }

    @Test
    public void aServerThatIsDownLeavesHomeEmptyAndNewsOpenToLoadAgain() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // server.stop() clears both proxy properties, so they are set back to the old port; the
        // app's requests then go to a port nothing listens on instead of straight to the hosts in
        // its URLs.
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1000);
        // With every request failing, home must show no rows and keep its loading view up.
        assertEquals(0, list().getChildCount());
        assertTrue(screen().getView().findViewById(R.id.ll_loading).isShown());

        tapMenu(2);
        EndlessListView news = (EndlessListView) list();
        settle(1000);
        assertFalse(news.isEnded());
        // The news list must stay open for another load and hold no items besides its footers.
        assertEquals(0, news.getAdapter().getCount() - news.getFooterViewsCount());
    }

    @Test
    public void aSearchFromTheIconThatMatchesNothingShowsNoRows() throws Exception {
        activity.findViewById(R.id.btn_menu).performClick();
        ((EditText) activity.findViewById(R.id.ed_search)).setText("không có phim này");
        activity.findViewById(R.id.img_search).performClick();
        settle(1000);
        assertTrue(screen() instanceof FragmentSearch);
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void leavingTheDayListWithBackKeepsTheDay() throws Exception {
        rows(5);
        Fragment home = screen();
        activity.findViewById(R.id.rl_select_day).performClick();
        // The click does not run the day picker, so it is built from the intent the activity
        // started and its result is handed back by hand.
        Intent request = shadowOf(activity).getNextStartedActivity();
        DaySelectActivity days = Robolectric.buildActivity(DaySelectActivity.class, request).setup().get();
        days.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(days).getResultCode());
        shadowOf(activity).receiveResult(request, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        settle(0);
        // A cancelled pick must leave the same fragment instance with its five rows, not a
        // reloaded screen.
        assertSame(home, screen());
        assertEquals(5, list().getChildCount());
    }

    @Test
    public void rotationLaysTheDetailOutAgain() throws Exception {
        row(rows(5), "Biển Xanh").performClick();
        settle(0);
        View before = rows(7);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The list is looked up again after rotation, so the wait ends only when it is a new view
        // holding all seven rows.
        waitFor(() -> list() != before && list().getChildCount() == 7);
        assertTrue(screen() instanceof FragmentPhimDetail);
        assertTrue(texts(screen().getView()).contains("Đạo diễn : Aiko Mori"));
    }
}
