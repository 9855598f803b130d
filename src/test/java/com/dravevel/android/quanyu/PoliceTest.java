/*
 * Robolectric tests that drive the incident-report screens against the test server: filing a
 * report through the phone, calendar and place pages, listing reports by status in tabs, opening
 * detail screens and cancelling a report. The tests share static state, namely Constant.POLICEURL
 * and the phone kept in SpFile, so each test sets what it needs before it opens a screen. The
 * helpers at the end find a tab's list by its fragment's "type" argument, or host one list
 * fragment alone in a bare FragmentActivity for the paging tests. Results are checked on screen
 * and, where the screen can't show them, by asking the server directly with ask.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.ui.Activity_InputLocation;
import com.dravevel.android.quanyu.ui.CaldroidActivity;
import com.dravevel.android.quanyu.ui.MinePoliceActivity;
import com.dravevel.android.quanyu.ui.NewPoliceActivity;
import com.dravevel.android.quanyu.ui.PoliceDetailAcceptActivity;
import com.dravevel.android.quanyu.ui.PoliceDetailCompleteActivity;
import com.dravevel.android.quanyu.ui.PoliceDetailProcessActivity;
import com.dravevel.android.quanyu.ui.PolicePhoneActivity;
import com.dravevel.android.quanyu.ui.TabMineActivity;
import com.dravevel.android.quanyu.ui.fragment.MinePoliceFragment;
import com.dravevel.android.quanyu.ui.fragment.MinePoliceFragment1;
import com.dravevel.android.quanyu.ui.fragment.MinePoliceFragment2;
import com.dravevel.android.quanyu.ui.fragment.MinePoliceFragment3;
import com.dravevel.android.quanyu.view.caldroid.CaldroidFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 report an incident, J12 track or cancel my reports. */
public class PoliceTest extends AppTest {
    /** The seeded reporter: three reports in each status 1, 98, 2, 99. */
    private static final String PHONE = "13800138000";

    @Test
    public void j11ReportsAnIncident() throws Exception {
        // Fill the static police URL from the index first, so the screens that read it find a
        // value.
        policeUrlFromIndex();
        ActivityController<MinePoliceActivity> mine = Robolectric.buildActivity(MinePoliceActivity.class).setup();
        // The helper open takes up the activity that this tap started, so each tap is followed by
        // open with the screen it leads to.
        tap(mine.get().findViewById(R.id.btn_police_new));
        NewPoliceActivity a = open(NewPoliceActivity.class);
        GridView labels = a.findViewById(R.id.gv_police_label);
        waitFor(() -> labels.getAdapter() != null);
        assertEquals(6, labels.getCount());
        // Choose position 1, the second of the six labels; its name is the code the list row shows
        // at the end of this test.
        labels.performItemClick(labels.getChildAt(1), 1, 1);

        tap(a.findViewById(R.id.ll_police_phone));
        PolicePhoneActivity phone = open(PolicePhoneActivity.class);
        ((EditText) phone.findViewById(R.id.tv_police_phone)).setText("13912345678");
        tap(phone.findViewById(R.id.btn_police_phone_commit));
        // Go back from the phone page to the report screen, which must then show the number that
        // page returned.
        back(a, phone);
        assertEquals("13912345678", text(a, R.id.tv_police_phone));

        tap(a.findViewById(R.id.ll_police_date));
        CaldroidActivity cal = open(CaldroidActivity.class);
        // Use today in the default time zone, so the formatted date matches the day the calendar
        // marks.
        DateTime today = DateTime.today(TimeZone.getDefault());
        tapDay(cal, today);
        confirm(cal);
        back(a, cal);
        assertEquals(today.format("YYYY-MM-DD"), text(a, R.id.tv_police_date));

        tap(a.findViewById(R.id.ll_police_addr));
        Activity_InputLocation place = open(Activity_InputLocation.class);
        ((EditText) place.findViewById(R.id.edittext_location)).setText("米易龙潭溶洞");
        place.findViewById(R.id.button_surelocation).performClick();
        back(a, place);
        assertEquals("米易龙潭溶洞", text(a, R.id.tv_police_addr));

        ((EditText) a.findViewById(R.id.et_police_descript)).setText("溶洞里有游客摔伤");
        tap(a.findViewById(R.id.btn_police_commit));
        // A successful submit finishes the report screen; wait for that before reading the toast
        // it leaves.
        waitFor(a::isFinishing);
        assertEquals("上报成功", toast());

        // Back in J12, the list is that phone's: the new report alone, not yet received.
        mine.pause().resume();
        waitFor(() -> rows(list(mine.get(), "")).size() == 1);
        View row = rows(list(mine.get(), "")).get(0);
        assertEquals("交通事故", text(row, R.id.tv_item_police_code));
        assertEquals("未接收", text(row, R.id.tv_item_police_state));
        assertEquals("溶洞里有游客摔伤", text(row, R.id.tv_item_police_descript));
        assertEquals("米易龙潭溶洞", text(row, R.id.tv_item_police_add));
    }

    @Test
    public void j12TracksAndCancelsMyReports() throws Exception {
        policeUrlFromIndex();
        // Store the seeded reporter's phone before logging in, so every list queries that phone's
        // reports.
        SpFile.putString("phone", PHONE);
        login();
        TabMineActivity tab = start(TabMineActivity.class);
        tap(tab.findViewById(R.id.ll_mine_item_notice));
        ActivityController<MinePoliceActivity> mine = Robolectric.buildActivity(MinePoliceActivity.class, awaitStarted()).setup();
        MinePoliceActivity a = mine.get();
        // The seed holds twelve reports, three in each of four statuses, but one page holds ten,
        // so the all-reports list settles at 10.
        waitFor(() -> rows(list(a, "")).size() == 10);
        String[] status = {"1", "98", "2", "99"};
        String[] label = {"未接收", "已接收", "已审核", "处理完成"};
        // Tab t+1 shows status[t], because radio child 0 is the all-reports list with type "". For
        // t = 0, child 1 is clicked, the "1" list is awaited, and it must show three rows all
        // labelled label[0].
        for (int t = 0; t < 4; t++) {
            String type = status[t];
            showTab(a, t + 1);
            waitFor(() -> rows(list(a, type)).size() == 3);
            assertEquals(Arrays.asList(label[t], label[t], label[t]), states(list(a, type)));
        }

        // The newest unreceived report: its detail from 142, then cancelled through 143.
        showTab(a, 1);
        ListView unreceived = list(a, "1");
        // Position 1 is passed for the first row, one past the pull-to-refresh header.
        unreceived.performItemClick(rows(unreceived).get(0), 1, 1);
        PoliceDetailAcceptActivity detail = open(PoliceDetailAcceptActivity.class);
        // The id field fills only when the detail answer has arrived; the newest unreceived report
        // has id 3.
        waitFor(() -> text(detail, R.id.tv_police_detail_id).equals("3"));
        assertEquals("老人在博物馆走失，穿蓝色上衣。", text(detail, R.id.tv_police_detail_descript));
        assertEquals("三线建设博物馆", text(detail, R.id.tv_police_detail_address));
        assertEquals(PHONE, text(detail, R.id.tv_police_detail_phone));
        tap(detail.findViewById(R.id.btn_police_detail_cancel));
        waitFor(detail::isFinishing);
        assertEquals("事件取消上报成功", toast());

        mine.pause().resume();
        // Cancelling takes the unreceived list from three rows to two, and the loop checks that
        // the cancelled museum report is not among them.
        waitFor(() -> rows(list(a, "1")).size() == 2);
        for (View row : rows(list(a, "1"))) {
            assertFalse(text(row, R.id.tv_item_police_descript).contains("博物馆"));
        }
    }

    /** Each of the submit's checks stops it with its own message, and nothing reaches the server. */
    @Test
    public void reportNeedsPhoneDescriptionAndLabel() throws Exception {
        policeUrlFromIndex();
        NewPoliceActivity a = start(NewPoliceActivity.class);
        GridView labels = a.findViewById(R.id.gv_police_label);
        waitFor(() -> labels.getAdapter() != null);
        ((EditText) a.findViewById(R.id.et_police_descript)).setText("有人打架");
        tap(a.findViewById(R.id.btn_police_commit));
        // The phone is checked before anything else: this screen has a description but neither a
        // phone nor a label, yet it asks for the phone.
        assertEquals("请输入联系电话", toast());

        // A phone kept from an earlier report is taken up by a new one.
        SpFile.putString("phone", "13912345678");
        // A fresh screen is started so that it reads the stored phone when it opens.
        a = start(NewPoliceActivity.class);
        GridView labels2 = a.findViewById(R.id.gv_police_label);
        waitFor(() -> labels2.getAdapter() != null);
        assertEquals("13912345678", text(a, R.id.tv_police_phone));
        labels2.performItemClick(labels2.getChildAt(0), 0, 0);
        tap(a.findViewById(R.id.btn_police_commit));
        // The phone and label are set now, so the description is the check that stops this submit.
        assertEquals("请输入事件简述", toast());

        // This third screen also takes the stored phone, and a description is typed, so only the
        // missing label is left to stop it.
        a = start(NewPoliceActivity.class);
        ((EditText) a.findViewById(R.id.et_police_descript)).setText("有人打架");
        tap(a.findViewById(R.id.btn_police_commit));
        assertEquals("请选择标签", toast());
        // Give any stray request time to run, then confirm that the screen is still open and that
        // the server holds no report for that phone.
        idle(500);
        assertFalse(a.isFinishing());
        assertEquals(0, ask("/police", "interfaceId", "139", "phone", "13912345678", "type", "").get("total").getAsInt());
    }

    /** The phone page refuses an empty or malformed number, the place page an empty address. */
    @Test
    public void phoneAndPlacePagesRefuseBadInput() {
        PolicePhoneActivity phone = start(PolicePhoneActivity.class);
        tap(phone.findViewById(R.id.btn_police_phone_commit));
        assertEquals("请输入手机号码", toast());
        // The first number is one digit short; the second has eleven digits but starts with "12".
        // Each must get the same toast.
        for (String bad : new String[]{"1381234567", "12812345678"}) {
            ((EditText) phone.findViewById(R.id.tv_police_phone)).setText(bad);
            tap(phone.findViewById(R.id.btn_police_phone_commit));
            assertEquals("请输入正确的手机号", toast());
        }
        assertFalse(phone.isFinishing());

        Activity_InputLocation place = start(Activity_InputLocation.class);
        place.findViewById(R.id.button_surelocation).performClick();
        assertEquals("请输入地址", toast());
        assertFalse(place.isFinishing());
    }

    /** In emergency mode a day after today is refused, and confirming with no day chosen asks for one. */
    @Test
    public void calendarRefusesFutureDayAndNoDay() {
        // The "state" extra set to EMERGENCY is what turns on the refusal of future days.
        CaldroidActivity cal = start(CaldroidActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaldroidActivity.class)
                .putExtra("state", CaldroidActivity.EMERGENCY));
        // Move the calendar on one month, so that the day tapped below is shown.
        calendar(cal).getRightArrowButton().performClick();
        idle(100);
        // From day 1 of this month, adding 31 days always lands in the next month: in a 30-day
        // month it gives day 2 of the next one. Its start of month is therefore day 1 of next
        // month, which is after today.
        tapDay(cal, DateTime.today(TimeZone.getDefault()).getStartOfMonth().plusDays(31).getStartOfMonth());
        assertEquals("所选日期不能大于今天！", toast());
        // The refused day was never selected, so confirming finds no day.
        confirm(cal);
        assertEquals("请选择日期", toast());
        assertFalse(cal.isFinishing());
    }

    /** A row opens the detail screen of its status, which shows that status and the data from 142. */
    @Test
    public void detailScreenByStatus() throws Exception {
        policeUrlFromIndex();
        SpFile.putString("phone", PHONE);
        MinePoliceActivity a = start(MinePoliceActivity.class);
        String[] status = {"98", "2", "99"};
        String[] label = {"已接收", "已审核", "处理完成"};
        String[] deal = {"2024-04-22 13:28", "2024-04-14 08:30", "2024-03-30 16:40"};
        // Statuses 98 and 2 open the process screen; status 99 opens the complete screen.
        List<Class<? extends Activity>> screen = Arrays.asList(PoliceDetailProcessActivity.class, PoliceDetailProcessActivity.class,
                PoliceDetailCompleteActivity.class);
        for (int t = 0; t < 3; t++) {
            String type = status[t];
            // Tabs 2 to 4 hold statuses 98, 2 and 99, skipping the all-reports tab and the
            // unreceived tab.
            showTab(a, t + 2);
            waitFor(() -> rows(list(a, type)).size() == 3);
            list(a, type).performItemClick(rows(list(a, type)).get(0), 1, 1);
            Activity detail = open(screen.get(t));
            // Wait for a non-empty id, the sign that the detail answer has been applied.
            waitFor(() -> text(detail, R.id.tv_police_detail_id).length() > 0);
            assertEquals(label[t], text(detail, R.id.tv_police_detail_state));
            assertEquals(deal[t], text(detail, R.id.tv_police_detail_deal));
        }
    }

    /** A report already received can no longer be cancelled: the screen says so and the report stays. */
    @Test
    public void receivedReportIsNotCancelled() throws Exception {
        policeUrlFromIndex();
        // Open the accept screen directly for report 4, which the seed has in the received status.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoliceDetailAcceptActivity.class)
                .putExtra("id", "4").putExtra("address", "金沙江大峡谷停车场");
        PoliceDetailAcceptActivity detail = start(PoliceDetailAcceptActivity.class, intent);
        waitFor(() -> text(detail, R.id.tv_police_detail_id).equals("4"));
        tap(detail.findViewById(R.id.btn_police_detail_cancel));
        waitFor(detail::isFinishing);
        assertEquals("事件取消上报失败", toast());
        // The failed cancel leaves status 98 with all three of its reports.
        assertEquals(3, ask("/police", "interfaceId", "139", "phone", PHONE, "type", "98").get("total").getAsInt());
    }

    /** The Mine tab's alarm entry follows the police URL the index hands back, also when it comes late. */
    @Test
    public void alarmEntryFollowsTheIndex() throws Exception {
        // Clearing the shared URL first makes the hidden state of the entry the starting point.
        Constant.POLICEURL = null;
        ActivityController<TabMineActivity> tab = Robolectric.buildActivity(TabMineActivity.class).setup();
        View entry = tab.get().findViewById(R.id.ll_mine_item_notice);
        assertEquals(View.GONE, entry.getVisibility());
        policeUrlFromIndex();
        tab.pause().resume();
        assertEquals(View.VISIBLE, entry.getVisibility());
        // A URL of "#" hides the entry again, the same as having no URL.
        Constant.POLICEURL = "#";
        tab.pause().resume();
        assertEquals(View.GONE, entry.getVisibility());
    }

    /** Back on a report list, it is emptied and filled again; it scrolls meanwhile. */
    @Test
    public void reportListsRedrawOnReturn() throws Exception {
        policeUrlFromIndex();
        SpFile.putString("phone", PHONE);
        for (Class<? extends Fragment> cls : LISTS) {
            ActivityController<FragmentActivity> c = host(cls);
            // Each fragment shows every report of PHONE, so the first page is ten rows.
            ListView l = reports(c).getRefreshableView();
            waitFor(() -> rows(l).size() == 10);
            c.pause().resume();
            // Scroll right after the reload, while the list is refilling, to check that the refill
            // still ends at ten rows.
            l.scrollListBy(l.getHeight());
            waitFor(() -> rows(l).size() == 10);
        }
    }

    /** A refresh while the next page is on its way: that page is added, never shown alone; a next page that fails
     * says so and is asked again. */
    @Test
    public void reportPagesThroughARefreshAndAFailure() throws Exception {
        policeUrlFromIndex();
        SpFile.putString("phone", PHONE);
        for (Class<? extends Fragment> cls : LISTS) {
            // Reset the toasts, so a toast left from the previous fragment can't meet the wait on
            // the error text below.
            ShadowToast.reset();
            ActivityController<FragmentActivity> c = host(cls);
            // The fragment itself is the refresh listener, so calls to it stand in for the user's
            // pull gestures.
            PullToRefreshBase.OnRefreshListener2 pull = (PullToRefreshBase.OnRefreshListener2) c.get().getSupportFragmentManager()
                    .findFragmentByTag("reports");
            ListView l = reports(c).getRefreshableView();
            waitFor(() -> rows(l).size() == 10);
            // Each answer is taken alone, in the order it comes.
            scrollToEnd(reports(c));
            pull.onPullDownToRefresh(reports(c));
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Run the main looper one task at a time for up to 15 s. The rows must never drop
            // below 10, which would mean the second page of 2 was shown alone, until the refresh's
            // 10 and the late page's 2 make 12.
            for (long end = System.currentTimeMillis() + 15000; rows(l).size() != 12 && System.currentTimeMillis() < end; ) {
                assertTrue(rows(l).size() >= 10);
                if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
            }
            assertEquals(12, rows(l).size());

            // Refresh back to the first page of ten, then ask for the next page while the server
            // is down.
            pull.onPullDownToRefresh(reports(c));
            waitFor(() -> rows(l).size() == 10);
            stopServer();
            scrollToEnd(reports(c));
            waitFor(() -> "网络有问题 请检查".equals(toast()));
            startServer();
            // With the server back, scrolling to the end again asks for the failed page, and the
            // list reaches 12.
            scrollToEnd(reports(c));
            waitFor(() -> rows(l).size() == 12);
        }
    }

    /** What the home page keeps from the index (119): the police URL. */
    private static void policeUrlFromIndex() throws Exception {
        // Read data.emergency from the index answer for Constant.SHOPID and keep it in the static
        // Constant.POLICEURL, where every screen that reads the URL finds it.
        Constant.POLICEURL = ask("/api", "interfaceId", "119", "id", Constant.SHOPID).getAsJsonObject("data").get("emergency").getAsString();
    }

    /** The report lists: the one the tabs show, and three more that list every report. */
    private static final List<Class<? extends Fragment>> LISTS = Arrays.asList(MinePoliceFragment.class, MinePoliceFragment1.class,
            MinePoliceFragment2.class, MinePoliceFragment3.class);

    /** A report list alone in a screen, as a tab shows it, for every report of the phone. */
    private static ActivityController<FragmentActivity> host(Class<? extends Fragment> cls) {
        // Type "" asks for every report of the stored phone. The tag "reports" is how reports()
        // and the tests find the fragment later, and executePendingTransactions gives the fragment
        // its view before the host is returned.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("type", "");
        c.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Fragment.instantiate(c.get(), cls.getName(), args), "reports").commit();
        c.get().getSupportFragmentManager().executePendingTransactions();
        return c;
    }

    private static PullToRefreshListView reports(ActivityController<FragmentActivity> c) {
        // Reaches into the hosted fragment's view for the pull-to-refresh list; this works only
        // after host has run its transactions.
        return (PullToRefreshListView) c.get().getSupportFragmentManager().findFragmentByTag("reports").getView()
                .findViewById(R.id.refresh_list_police);
    }

    /**
     * Clicks radio child tab, where child 0 is the all-reports tab, then idles briefly so that the
     * click takes effect.
     */
    private static void showTab(MinePoliceActivity a, int tab) {
        ((RadioGroup) a.findViewById(R.id.rg_order_filter)).getChildAt(tab).performClick();
        idle(50);
    }

    /** The list of the tab for status type, once its page exists. */
    private static ListView list(MinePoliceActivity a, String type) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments without a view yet are skipped, and the "type" argument is matched
            // exactly, so "" finds only the all-reports list.
            if (f != null && f.getView() != null && type.equals(f.getArguments().getString("type"))) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.refresh_list_police)).getRefreshableView();
            }
        }
        // Null until a fragment of that type has a view, which is why callers ask for the list
        // inside waitFor.
        return null;
    }

    /**
     * The state label of each row, in list order.
     */
    private static List<String> states(ListView list) {
        List<String> states = new ArrayList<>();
        for (View row : rows(list)) {
            states.add(text(row, R.id.tv_item_police_state));
        }
        return states;
    }

}
