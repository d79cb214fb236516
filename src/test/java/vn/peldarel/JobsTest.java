/*
 * Each test acts as a user from the home screen: it taps menu entries, rows and buttons and waits
 * for the stub's answers to appear. It then checks shown texts, started intents, web content or
 * posted notifications. Expected days come from App.getLichs() at run time, so they follow the
 * current date the same way the app does.
 */
package vn.peldarel;

import static host.RunApp.texts;
import static host.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import vn.peldarel.lichchieuphim.App;
import vn.peldarel.lichchieuphim.DaySelectActivity;
import vn.peldarel.lichchieuphim.VideoViewActivity;
import vn.peldarel.lichchieuphim.fragment.FragmentContentHTML;
import vn.peldarel.lichchieuphim.fragment.FragmentHome;
import vn.peldarel.lichchieuphim.fragment.FragmentPhimDetail;
import vn.peldarel.lichchieuphim.fragment.FragmentSearch;
import vn.peldarel.lichchieuphim.fragment.Fragment_DatVe;
import vn.peldarel.ncc.R;
import vn.peldarel.notifications.AlarmReceiver;
import vn.peldarel.view.EndlessListView;

/** One test for each job of the app, from MainActivity against the stub. */
public class JobsTest extends AppTestBase {

    private String day(int offset) {
        // Offset 0 is today and 6 the last day, matching the labels the app shows.
        return App.getInstance().getLichs().get(offset);
    }

    private WebView web() {
        // Meant for web screens only; other screens have no web_view.
        return screen().getView().findViewById(R.id.web_view);
    }

    private String webData() {
        // Reads the HTML last passed to loadDataWithBaseURL, as opposed to a URL that was loaded.
        return shadowOf(web()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void startShowsTheMenuAndTodaysMoviesWithTheirTimes() throws Exception {
        // Today lists five movies, so waiting for five rows means the home list has loaded. Show
        // times are found among its texts too.
        List<String> home = texts(rows(5));
        // With no day chosen, the header shows today, the first of getLichs().
        assertEquals(day(0), ((TextView) activity.findViewById(R.id.tv_select_day)).getText().toString());
        assertTrue(home.containsAll(List.of("Mùa Hè Rực Rỡ", "19:00", "Thành Phố Đêm", "10:00", "20:15", "Biển Xanh", "Hành Tinh Đỏ", "Rừng Sâu")));
        // not today's, and one whose thoiluong is "false"
        assertFalse(home.contains("Gió Mùa"));
        assertFalse(home.contains("Chuyến Tàu Cuối"));

        activity.findViewById(R.id.btn_menu).performClick();
        waitFor(() -> menu().getChildCount() == 7);
        // This order is what tapMenu's tags rely on: tag 2 is the second entry and tag 7 the last.
        assertEquals(List.of("Trang chủ", "Tin tức và Khuyến mãi", "Giá vé", "Phim đang chiếu", "Phim sắp chiếu", "Tuyển dụng", "About"), texts(menu()));
    }

    @Test
    public void sevenShowtimesGoInPagesOfFive() throws Exception {
        // This movie has seven times, so the first page shows the first five.
        View row = row(rows(5), "Hành Tinh Đỏ");
        View back = row.findViewById(R.id.btn_back);
        View next = row.findViewById(R.id.btn_next);
        assertEquals(List.of("08:00", "10:20", "12:40", "15:00", "17:20"), texts(row.findViewById(R.id.layout_time2)));
        assertFalse(back.isEnabled());
        assertTrue(next.isEnabled());

        // The button changes only this row; settle(0) lets the row redraw before it is read.
        next.performClick();
        settle(0);
        assertEquals(List.of("19:40", "22:00"), texts(row.findViewById(R.id.layout_time2)));
        // The second page needs only two slots. Unused slots such as tv_time13 are INVISIBLE
        // rather than GONE, so text() and the shown texts skip them.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_time13).getVisibility());
        // Back is off on the first page and next on the last.
        assertTrue(back.isEnabled());
        assertFalse(next.isEnabled());

        back.performClick();
        settle(0);
        assertEquals(List.of("08:00", "10:20", "12:40", "15:00", "17:20"), texts(row.findViewById(R.id.layout_time2)));
    }

    @Test
    public void choosingTheThirdDayReloadsHomeForThatDay() throws Exception {
        rows(5);
        // The day header starts DaySelectActivity for a result. Robolectric only records the
        // intent, so the picker is built from it by hand.
        activity.findViewById(R.id.rl_select_day).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DaySelectActivity.class.getName(), request.getComponent().getClassName());
        DaySelectActivity days = Robolectric.buildActivity(DaySelectActivity.class, request).setup().get();
        ListView list = days.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 7);
        // No day was chosen yet, so the intent carries page 0 and the first row is checked.
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.rb_select)).isChecked());

        list.getChildAt(2).performClick();
        // Tapping index 2 finishes the picker. Its result is then delivered back to the home
        // activity with receiveResult.
        assertTrue(days.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        // The third day lists seven movies, more than today, and the header now shows day(2).
        List<String> home = texts(rows(7));
        assertEquals(day(2), ((TextView) activity.findViewById(R.id.tv_select_day)).getText().toString());
        assertTrue(home.containsAll(List.of("Ngôi Sao Nhỏ", "Gió Mùa")));
        // The row's own texts in order: title, genre and duration line.
        assertEquals(List.of("Đêm Trắng", "Tâm lý", "Thời lượng : 115 phút"), texts(row(list(), "Đêm Trắng")));
        assertFalse(home.contains("Rừng Sâu"));
    }

    @Test
    public void aShowtimeOpensItsBookingPage() throws Exception {
        // text() finds the shown time view inside the movie row, so the tap lands on that time,
        // not on the row.
        text(row(rows(5), "Mùa Hè Rực Rỡ"), "19:00").performClick();
        settle(0);
        assertTrue(screen() instanceof Fragment_DatVe);
        WebView web = screen().getView().findViewById(R.id.web_view);
        // The booking screen loads the datve page with the movie id, the day with every '/' turned
        // into '-', and the chosen time.
        assertEquals("http://cinema.example/datve.php?phim=1&ngay=" + day(0).replace('/', '-') + "&gio=19:00",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPosterPlaysTheMoviesTrailer() throws Exception {
        // The poster starts VideoViewActivity instead of the detail. The url extra is checked to
        // reach the VideoView unchanged.
        row(rows(5), "Biển Xanh").findViewById(R.id.img_avatar).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://cinema.example/trailer/3.mp4", intent.getStringExtra("url"));
        VideoView video = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get().findViewById(R.id.video_view);
        assertEquals("http://cinema.example/trailer/3.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void aMovieRowOpensItsDetailWithEveryDaysTimes() throws Exception {
        ListView home = rows(5);
        row(home, "Biển Xanh").performClick();
        settle(0);
        assertTrue(screen() instanceof FragmentPhimDetail);
        // Seven rows, one for each schedule day with its times.
        ListView days = rows(7);
        List<String> detail = texts(screen().getView());
        // A label with day(6) shows that the last of the seven days is listed.
        assertTrue(detail.containsAll(List.of("Biển Xanh", "Đạo diễn : Aiko Mori", "Xuất xứ : Nhật Bản", "Ngày chiếu : " + day(6))));
        // Row 1 is tomorrow: its label and then its three times in order.
        assertEquals(List.of("Ngày chiếu : " + day(1), "09:30", "13:00", "16:45"), texts(days.getChildAt(1)));

        text(days.getChildAt(1), "13:00").performClick();
        settle(0);
        assertTrue(screen() instanceof Fragment_DatVe);
        // Both booking and detail were opened over the previous screen, so two Backs lead through
        // the detail to home.
        activity.onBackPressed();
        activity.onBackPressed();
        settle(0);
        assertTrue(screen() instanceof FragmentHome);
    }

    @Test
    public void newsLoadsPagesOfTenUntilAShortOne() throws Exception {
        tapMenu(2);
        // The first request brings ten items. The adapter also counts the loading footer, which is
        // subtracted.
        EndlessListView list = (EndlessListView) rows(10);
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        // This item belongs to the second page, which is not loaded yet.
        assertFalse(texts(list).contains("Quà tặng đêm Giáng sinh"));

        // A touch scroll whose visible rows reach the end, 5 + 6 = 11 of 11, asks for the next
        // page.
        list.onScrollStateChanged(list, EndlessListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 5, 6, 11);
        waitFor(() -> list.getChildCount() >= 12);
        List<String> news = texts(list);
        assertTrue(news.containsAll(List.of("Lịch chiếu Tết", "Quà tặng đêm Giáng sinh", "Liên hoan phim ngắn")));
        // Two items came on the second page, fewer than ten. The list therefore marks itself ended
        // and drops its footer.
        assertEquals(12, news.size());
        assertTrue(list.isEnded());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void aNewsRowShowsItsArticleAndBackShowsTheListAsItWas() throws Exception {
        tapMenu(2);
        List<String> firstPage = texts(rows(10));
        // The article opens over the news list with back, so the list stays hidden underneath.
        row(list(), "Combo bắp nước mùa đông").performClick();
        settle(0);
        assertTrue(screen() instanceof FragmentContentHTML);
        assertTrue(webData().contains("Giảm 20% combo bắp nước đến hết tháng."));
        // The article HTML is shown with JavaScript off.
        assertFalse(web().getSettings().getJavaScriptEnabled());

        activity.onBackPressed();
        // After Back, the half-second wait leaves room for any reload. The texts must equal the
        // first page exactly, so the kept list is shown rather than one fetched again.
        settle(500);
        assertEquals(firstPage, texts(list()));
    }

    @Test
    public void pricesShowTheTable() throws Exception {
        tapMenu(3);
        View loading = screen().getView().findViewById(R.id.ll_loading);
        // The loading view goes GONE once the prices answer has been shown.
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertTrue(webData().contains("<td>Thứ Sáu - Chủ Nhật</td><td>75.000đ</td><td>95.000đ</td>"));
        assertFalse(web().getSettings().getJavaScriptEnabled());
    }

    @Test
    public void showingListsTheMoviesNowShowing() throws Exception {
        tapMenu(4);
        // Eight rows: one for each movie now showing.
        ListView list = rows(8);
        List<String> movies = texts(list);
        assertTrue(movies.containsAll(List.of("Ngôi Sao Nhỏ", "Gió Mùa", "Tóm tắt : Hai anh em và mùa nước nổi.")));
        // A coming movie does not appear among those showing.
        assertFalse(movies.contains("Mặt Trăng Xa"));
        // Gió Mùa's row used again for the last movie, which has no summary
        List<String> reused = texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, row(list, "Gió Mùa"), list));
        // getView is called with a used row as convertView, as the list does while scrolling. The
        // new title must replace the old one, and the summary the old row held must not remain.
        assertTrue(reused.contains("Đêm Trắng"));
        assertFalse(reused.contains("Tóm tắt : Hai anh em và mùa nước nổi."));
    }

    @Test
    public void comingListsTheComingMoviesWithTheirDates() throws Exception {
        tapMenu(5);
        ListView list = rows(2);
        // The opening day is ten days from now, formatted as the app formats days.
        Calendar opens = Calendar.getInstance();
        opens.add(Calendar.DAY_OF_MONTH, 10);
        // Exactly two coming movies, with no footer counted.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(row(list, "Mặt Trăng Xa")).contains(
                "Công chiếu : " + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(opens.getTime())));
    }

    @Test
    public void recruitmentListsItsItems() throws Exception {
        tapMenu(6);
        EndlessListView list = (EndlessListView) rows(3);
        // Three items are fewer than a page, so the list ends after its first request.
        waitFor(list::isEnded);
        assertEquals(List.of("Tuyển nhân viên bán vé", "Tuyển kỹ thuật viên máy chiếu", "Tuyển nhân viên quầy bắp nước"), texts(list));
    }

    @Test
    public void aboutShowsTheAppsBox() throws Exception {
        tapMenu(7);
        // About is a dialog over the current screen. The menu must close behind it.
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        assertEquals(activity.getString(R.string.about_text), shadowOf(about).getMessage().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_frame).getVisibility());
    }

    @Test
    public void searchFindsTitlesWithSpacesAndVietnameseLetters() throws Exception {
        activity.findViewById(R.id.btn_menu).performClick();
        EditText box = activity.findViewById(R.id.ed_search);
        // The query mixes case and Vietnamese letters with marks and includes a space. A single
        // match shows it reached the stub intact and matched regardless of case.
        box.setText("HÈ rực");
        // Stands for pressing search on the keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(0);
        assertTrue(screen() instanceof FragmentSearch);
        ListView list = rows(1);
        assertEquals(1, list.getAdapter().getCount());
        // A search result opens the detail screen in the same way as a home row.
        row(list, "Mùa Hè Rực Rỡ").performClick();
        settle(0);
        assertTrue(screen() instanceof FragmentPhimDetail);
    }

    @Test
    public void theAppsAlarmPostsEachNotice() throws Exception {
        // Finds the AlarmReceiver instance registered with the application, so its pending result
        // can be inspected later.
        BroadcastReceiver receiver = shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .map(wrapper -> wrapper.broadcastReceiver).filter(r -> r instanceof AlarmReceiver).findFirst().get();
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // Fires the alarm that App.setAlarm scheduled by sending its PendingIntent directly.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notices).size() == 2);
        // the broadcast is held until the fetch is done
        assertTrue(shadowOf(receiver).wentAsync());
        // Waits until the receiver has finished its held broadcast, so every notice has been
        // posted.
        waitFor(() -> shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
        List<String> texts = new ArrayList<>();
        for (Notification notice : shadowOf(notices).getAllNotifications()) {
            texts.add(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // Each notice is compared on its EXTRA_TEXT.
        assertTrue(texts.containsAll(List.of("Hành Tinh Đỏ đã có suất chiếu 3D.", "Khuyến mãi thứ Ba: vé chỉ 45.000đ.")));
    }

    @Test
    public void rotationLoadsTheScreenAgain() throws Exception {
        Adapter before = rows(5).getAdapter();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity instance stays the same through the change. The new adapter waited for
        // below therefore shows the screen loading its data again without the activity being
        // recreated.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        waitFor(() -> list().getAdapter() != before && list().getChildCount() == 5);
        assertTrue(texts(list()).contains("Hành Tinh Đỏ"));
    }
}
