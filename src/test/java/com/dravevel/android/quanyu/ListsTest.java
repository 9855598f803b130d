/*
 * Robolectric tests drive the ticket, hotel, food and nearby list screens against a test server,
 * checking row order, banner placement, filters, searches, paging, failed loads, the hotel
 * calendar and what each tap starts. Most tests open a screen through menu, which starts the home
 * tab, routes a menu method through RequestHtmlData.href2Pageapp and then starts the activity
 * named by the intent that call launched. The names helper flattens a list's adapter into one
 * space-joined string, with banner rows as [横幅], so shows can compare a whole page at once while
 * loads arrive asynchronously. Nearby tests call station first so IApplication.lat is filled, and
 * at stores a last position in SpFile before the screen starts.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.entity.Scenerys;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.ui.Activity_Hotel;
import com.dravevel.android.quanyu.ui.Activity_Ticket;
import com.dravevel.android.quanyu.ui.Activity_food;
import com.dravevel.android.quanyu.ui.CaldroidActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.SceneryListActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.quanyu.ui.TabNearActivity;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import basic.amaputil.zRouteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17 tickets, J18 hotels, J19 food / recreation / rural, J5 nearby, and the rules they rest on.
 */
public class ListsTest extends AppTest {
    /**
     * The ticket list's first page: ten places with the banner row after the third. Tests that
     * return to the unfiltered list reuse it, and paging extends it with two more names.
     */
    private static final String ALL_SCENERY = "金沙江大峡谷 苏铁林自然保护区 红格温泉度假区 [横幅] 阳光花海 三线建设博物馆 彝家风情寨 高山草原牧场 龙潭溶洞 渡口古镇 观音岩湖";
    /**
     * The default nearby scenery list once a station is known, in the order the server returns it.
     */
    private static final String NEAR_SCENERY = "三线建设博物馆 阳光花海 金沙江大峡谷 渡口古镇 苏铁林自然保护区 芒果生态园 彝家风情寨";

    @Test
    public void ticketsListRecommendedFirstThenBannerAndRowsOpenDetail() {
        Activity_Ticket a = menu(Activity_Ticket.class, "ticket");
        shows(a, ALL_SCENERY);

        // Each tap is checked through nextStarted, so the row and the banner page for the same
        // place must both carry scenery id 101.
        row(a, "金沙江大峡谷").performClick();
        detail(nextStarted(), "scenery", "101");
        banner(a, "金沙江大峡谷").performClick();
        detail(nextStarted(), "scenery", "101");
        // The map button in the resource header leaves the list for the nearby tab rather than
        // opening a detail.
        a.findViewById(R.id.include_resource_ib_map).performClick();
        assertEquals(TabNearActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void hotelsDefaultToTonightAndRowsOpenDetailWithTheDates() {
        Activity_Hotel h = menu(Activity_Hotel.class, "hotel");
        shows(h, "金江国际大酒店 攀西花园酒店 三线印象酒店 [横幅] 阳光假日酒店 凤凰山庄 金沙商务酒店 花城快捷酒店 滨江精品酒店 红格温泉酒店 米易山居客栈");
        // With no calendar pick, the stay defaults to today in and tomorrow out, shown as MM-dd
        // after the 入住 and 退房 prefixes.
        assertEquals("入住" + day(0, "MM-dd"), text(h, R.id.textview_hotel_time_in));
        assertEquals("退房" + day(1, "MM-dd"), text(h, R.id.textview_hotel_time_out));
        row(h, "金江国际大酒店").performClick();
        Intent d = detail(nextStarted(), "hotel", "201");
        // The detail intent carries both dates as epoch milliseconds. Departure is exactly
        // 86,400,000 ms after arrival, so the default stay is one night.
        long in = d.getLongExtra("arrivalDate", 0);
        assertEquals(day(0, "yyyy-MM-dd"), new SimpleDateFormat("yyyy-MM-dd").format(new Date(in)));
        assertEquals(in + 24 * 60 * 60 * 1000, d.getLongExtra("departureDate", 0));

        // Picking day +2, then day +4, and confirming makes the calendar finish with a result.
        // receiveResult hands its code and intent back to the hotel screen, as the platform would.
        CaldroidActivity c = calendar(h);
        pickDay(c, 2);
        pickDay(c, 4);
        confirm(c);
        shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("入住" + day(2, "MM-dd"), text(h, R.id.textview_hotel_time_in));
        assertEquals("退房" + day(4, "MM-dd"), text(h, R.id.textview_hotel_time_out));
        // The picked dates must also reach a detail opened from a banner page, hotel 209 here, not
        // only one opened from a row.
        banner(h, "红格温泉酒店").performClick();
        d = detail(nextStarted(), "hotel", "209");
        assertEquals(day(2, "yyyy-MM-dd"), new SimpleDateFormat("yyyy-MM-dd").format(new Date(d.getLongExtra("arrivalDate", 0))));
        assertEquals(day(4, "yyyy-MM-dd"), new SimpleDateFormat("yyyy-MM-dd").format(new Date(d.getLongExtra("departureDate", 0))));
    }

    @Test
    public void foodRowsOpenDetailWhileRecreationAndRuralRowsDialTheirPhone() {
        Activity_food f = menu(Activity_food.class, "dining");
        // One activity serves several kinds, chosen by the menu method, and the title tells them
        // apart.
        assertEquals("美食", text(f, R.id.include_title_tv));
        shows(f, "金沙江鱼庄 盐边羊肉米线 彝家坨坨肉 三线食堂 芒果甜品屋 仁和烧烤城 炳草岗火锅 米易腊肉馆 东区早餐铺 江畔茶餐厅");
        row(f, "金沙江鱼庄").performClick();
        detail(nextStarted(), "dining", "301");

        // Each entry holds the menu method, the expected title, the first row's name and the phone
        // number that row shows.
        String[][] kinds = {{"recreation", "娱乐", "阳光KTV", "0812-3330501"}, {"rural", "乡村", "迤沙拉古村", "0812-3330601"}};
        for (String[] k : kinds) {
            Activity_food other = menu(Activity_food.class, k[0]);
            assertEquals(k[1], text(other, R.id.include_title_tv));
            // Each newly started screen loads asynchronously, so its rows are awaited before row
            // looks one up.
            waitFor(() -> rows(other).startsWith(k[2]));
            View row = row(other, k[2]);
            assertEquals(k[3], ((TextView) row.findViewById(R.id.item_scenery_tv_price_sign2)).getText().toString());
            // In these kinds the price area holds the phone number, and tapping it starts an
            // intent whose data is a tel: URI of that number.
            row.findViewById(R.id.layout_price).performClick();
            assertEquals("tel:" + k[3], nextStarted().getDataString());
            // A tap on the row itself only toasts 暂无详情 and starts nothing, unlike a dining row.
            row.performClick();
            assertEquals("暂无详情", toast());
            assertNull(nextStarted());
        }
    }

    @Test
    public void nearbyByCategoryAsListOrMapWithCardActions() throws Exception {
        // station runs before the nearby screen starts, so the screen has a station position to
        // load around.
        station();
        TabNearActivity n = start(TabNearActivity.class);
        shows(n, NEAR_SCENERY);
        // The food filter switches the category. The nearby order differs from the dining list's
        // order, and 东区早餐铺, dining 309, comes first.
        n.findViewById(R.id.near_filter_food).performClick();
        shows(n, "东区早餐铺 盐边羊肉米线 三线食堂 芒果甜品屋 攀枝花豆花饭 金沙江鱼庄 彝家坨坨肉 江畔茶餐厅 炳草岗火锅");
        row(n, "东区早餐铺").performClick();
        detail(nextStarted(), "dining", "309");

        // The header button toggles between list and map: map mode hides near_list_layout and
        // shows the map container.
        mapOrList(n);
        assertEquals(View.VISIBLE, n.findViewById(R.id.amap_near_list).getVisibility());
        assertEquals(View.GONE, n.findViewById(R.id.near_list_layout).getVisibility());
        ViewGroup map = n.findViewById(R.id.amap_near_list);
        // The map container holds nine children, as many as the food rows. Tapping the second
        // child brings up the card for the second row, 盐边羊肉米线.
        assertEquals(9, map.getChildCount());
        map.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, n.findViewById(R.id.ll_markeview).getVisibility());
        assertEquals("盐边羊肉米线", text(n, R.id.tv_near_map_name));
        assertEquals("0812-3330302", text(n, R.id.tv_near_map_phone));
        // The card's image opens the detail. Its go button starts zRouteActivity with the place's
        // coordinates as endPoints and its address as endAddr, and its phone area dials the
        // number.
        n.findViewById(R.id.iv_near_img).performClick();
        detail(nextStarted(), "dining", "302");
        n.findViewById(R.id.iv_near_map_go).performClick();
        Intent go = nextStarted();
        assertEquals(zRouteActivity.class.getName(), go.getComponent().getClassName());
        assertEquals("26.6100,101.7200", go.getStringExtra("endPoints"));
        assertEquals("攀枝花市东区米线街3号", go.getStringExtra("endAddr"));
        n.findViewById(R.id.ll_near_map_phone).performClick();
        assertEquals("tel:0812-3330302", nextStarted().getDataString());

        // A second toggle brings the list back. mapOrList sleeps first so this tap is not dropped
        // as a repeat of the one above.
        mapOrList(n);
        assertEquals(View.VISIBLE, n.findViewById(R.id.near_list_layout).getVisibility());
        assertEquals(View.GONE, n.findViewById(R.id.amap_near_list).getVisibility());
    }

    @Test
    public void filterValuesReachTheServerAndNarrowTheList() {
        Activity_Ticket a = menu(Activity_Ticket.class, "ticket");
        shows(a, ALL_SCENERY);
        // The 5A level option narrows the list to two places plus the banner row.
        filter(a, R.id.scenery_filter_level, "5A景区");
        shows(a, "金沙江大峡谷 红格温泉度假区 [横幅]");
        // Opening the next tab's options submits nothing: the list stays as it was.
        a.findViewById(R.id.scenery_filter_topic).performClick();
        // Thirty 20 ms idles give any stray request time to land. The list is then compared
        // exactly, not through shows, so a late change would fail the check.
        for (int i = 0; i < 30; i++) {
            idle(20);
        }
        assertEquals("金沙江大峡谷 红格温泉度假区 [横幅]", rows(a));
        // This tap closes the options opened above, so filter's own tap on the same tab opens them
        // again and its visibility assert holds.
        a.findViewById(R.id.scenery_filter_topic).performClick();
        filter(a, R.id.scenery_filter_topic, "康养度假");
        shows(a, "红格温泉度假区 [横幅]");
        // The all button clears the filters and gives back the full first page.
        a.findViewById(R.id.scenery_filter_all).performClick();
        shows(a, ALL_SCENERY);
        // The distance filter reorders as well as narrows: three near places come back, with the
        // banner after them.
        filter(a, R.id.scenery_filter_distance, "5公里内");
        shows(a, "金沙江大峡谷 三线建设博物馆 阳光花海 [横幅]");

        // Hotels reuse the filter tabs' ids, but here the level tab offers price ranges and the
        // topic tab star ratings.
        Activity_Hotel h = menu(Activity_Hotel.class, "hotel");
        waitFor(() -> rows(h).startsWith("金江国际大酒店"));
        filter(h, R.id.scenery_filter_level, "100-300元");
        shows(h, "三线印象酒店 阳光假日酒店 金沙商务酒店 [横幅] 滨江精品酒店 米易山居客栈 仁和宜居酒店");
        // Both hotels left by the star option were already in the price-filtered list above.
        filter(h, R.id.scenery_filter_topic, "四星级");
        shows(h, "三线印象酒店 阳光假日酒店 [横幅]");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAllAreIn() {
        Activity_Ticket a = menu(Activity_Ticket.class, "ticket");
        shows(a, ALL_SCENERY);
        // Scrolling to the last row asks for page two, which appends two places after the first
        // ten.
        scrollToEnd(a);
        shows(a, ALL_SCENERY + " 芒果生态园 傈僳族文化村");
        // A further scroll finds nothing more: the footer shows the all-loaded string, and the
        // rows stay as they were.
        scrollToEnd(a);
        assertEquals(View.VISIBLE, find(list(a), a.getString(R.string.a_all_loaded)).getVisibility());
        assertEquals(ALL_SCENERY + " 芒果生态园 傈僳族文化村", rows(a));
    }

    @Test
    public void searchesAskForANameAndPullDownSearchesWhatTheBoxHolds() {
        Activity_Ticket a = menu(Activity_Ticket.class, "ticket");
        shows(a, ALL_SCENERY);
        // Enter on an empty box does not search. It toasts a prompt that names the list's kind.
        enter(a, "");
        assertEquals("请输入景区名称。", toast());
        enter(a, "湖");
        shows(a, "观音岩湖 [横幅]");
        // setText alone does not search. The pull-down refresh reads the box and searches for 古.
        box(a).setText("古");
        pull(a);
        shows(a, "三线建设博物馆 渡口古镇 [横幅]");
        // Clearing the box and pulling again brings back the unfiltered first page.
        box(a).setText("");
        pull(a);
        shows(a, ALL_SCENERY);

        Activity_Hotel h = menu(Activity_Hotel.class, "hotel");
        waitFor(() -> rows(h).startsWith("金江国际大酒店"));
        enter(h, "");
        assertEquals("请输入酒店名称。", toast());
        // On hotels the search is made by pulling, with no Enter, so the refresh must read the box
        // here too.
        box(h).setText("快捷");
        pull(h);
        shows(h, "花城快捷酒店 [横幅]");

        Activity_food f = menu(Activity_food.class, "dining");
        waitFor(() -> rows(f).startsWith("金沙江鱼庄"));
        enter(f, "");
        assertEquals("请输入美食名称。", toast());
        enter(f, "豆花");
        shows(f, "攀枝花豆花饭");
    }

    @Test
    public void listBannersTakeTurnsEachOfThem() {
        Activity_Hotel h = menu(Activity_Hotel.class, "hotel");
        waitFor(() -> rows(h).startsWith("金江国际大酒店"));
        // Called only to scroll the banner row into view, so that findViewById below can reach its
        // pager.
        banner(h, "金江国际大酒店");
        ViewPager pager = list(h).findViewById(R.id.item_resource_banner).findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        List<Integer> shown = new ArrayList<>();
        // The banner has three pages. After one second to settle, each further three seconds turns
        // one page and wraps from the last back to the first, giving 1, 2, 0.
        idle(1000);
        for (int i = 0; i < 3; i++) {
            idle(3000);
            shown.add(pager.getCurrentItem());
        }
        assertEquals(Arrays.asList(1, 2, 0), shown);
    }

    /** Eleven hotels lie within 10 km: a full first page is not the end, the eleventh comes in after it. */
    @Test
    public void aFullFirstPageIsNotTheEndOfTheList() {
        Activity_Hotel h = menu(Activity_Hotel.class, "hotel");
        waitFor(() -> rows(h).startsWith("金江国际大酒店"));
        filter(h, R.id.scenery_filter_distance, "10公里内");
        String firstPage = "金江国际大酒店 花城快捷酒店 三线印象酒店 [横幅] 攀西花园酒店 金沙商务酒店 炳草岗青年旅舍 阳光假日酒店 滨江精品酒店 凤凰山庄 大河客栈";
        // shows compares the whole string, so this first page must not already hold 仁和宜居酒店.
        shows(h, firstPage);
        scrollToEnd(h);
        shows(h, firstPage + " 仁和宜居酒店");
    }

    @Test
    public void hotelCalendarRefusesAPastDayAndASingleDay() {
        Activity_Hotel h = menu(Activity_Hotel.class, "hotel");
        CaldroidActivity c = calendar(h);
        // A day before today is refused with a toast and selects nothing, so the confirm that
        // follows asks for dates.
        pickDay(c, -1);
        assertEquals("所选日期不能小于今天！", toast());
        confirm(c);
        assertEquals("请选择日期", toast());
        // With only a check-in day, confirm still refuses and the calendar stays open.
        pickDay(c, 1);
        confirm(c);
        assertEquals("请选择日期", toast());
        assertFalse(c.isFinishing());
        // Day +1 and day +3 make a two-night stay. Confirm now finishes the activity with a result
        // whose dayNum is 2.
        pickDay(c, 3);
        confirm(c);
        assertTrue(c.isFinishing());
        assertEquals(552140, shadowOf(c).getResultCode());
        assertEquals(2, shadowOf(c).getResultIntent().getIntExtra("dayNum", 0));
    }

    @Test
    public void farFromTheStationOffersTheStationAndBothAnswersLoad() {
        station();
        // A stored last position away from the station makes the screen ask whether to switch, and
        // no rows load until a button is pressed.
        at("26.95", "101.724102");
        TabNearActivity n = start(TabNearActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统检测到你并未在攀枝花\n是否切换到攀枝花?", shadowOf(dialog).getMessage().toString());
        assertEquals("", rows(n));
        // The negative button loads a single place. The positive button, on a fresh screen, loads
        // the usual station list.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shows(n, "傈僳族文化村");

        TabNearActivity n2 = start(TabNearActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(n2, NEAR_SCENERY);
    }

    @Test
    public void noStationLoadsNothingAndAnEmptyAnswerSaysSo() {
        // With no station the screen toasts for coordinates and shows no dialog. Half a second
        // later it still has no rows.
        TabNearActivity n = start(TabNearActivity.class);
        assertEquals("请传入站点经纬度信息", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(500);
        assertEquals("", rows(n));

        station();
        // A distant position answered with the negative button gets an empty reply, which toasts
        // 暂无数据 and leaves the list empty.
        at("30.67", "104.06");
        TabNearActivity far = start(TabNearActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "暂无数据".equals(toast()));
        assertEquals("", rows(far));
    }

    @Test
    public void onlySceneryFoodAndHotelCardsOpenADetail() throws Exception {
        station();
        TabNearActivity n = start(TabNearActivity.class);
        shows(n, NEAR_SCENERY);
        mapOrList(n);
        ViewGroup map = n.findViewById(R.id.amap_near_list);
        // Map child 0 is the first scenery, id 104, and its card image opens that detail.
        map.getChildAt(0).performClick();
        n.findViewById(R.id.iv_near_img).performClick();
        detail(nextStarted(), "scenery", "104");

        // Switching to hotels refills the same map container, so child 0 is now hotel 207.
        n.findViewById(R.id.near_filter_hotel).performClick();
        waitFor(() -> rows(n).startsWith("花城快捷酒店"));
        map.getChildAt(0).performClick();
        n.findViewById(R.id.iv_near_img).performClick();
        detail(nextStarted(), "hotel", "207");

        n.findViewById(R.id.near_filter_shopping).performClick();
        shows(n, "攀西特产超市 芒果干专卖店 炳草岗商业街");
        map.getChildAt(0).performClick();
        assertEquals("攀西特产超市", text(n, R.id.tv_near_map_name));
        // A shopping card's image only toasts and opens no detail.
        n.findViewById(R.id.iv_near_img).performClick();
        assertEquals("暂无详情", toast());
        n.findViewById(R.id.near_filter_joy).performClick();
        waitFor(() -> rows(n).startsWith("阳光健身中心"));
        // This toggles back to list mode, where a recreation row likewise only toasts and starts
        // nothing.
        mapOrList(n);
        row(n, "阳光健身中心").performClick();
        assertEquals("暂无详情", toast());
        assertNull(nextStarted());
    }

    /** A next page that failed is asked for again, with word of the failure; a search pages on with its key. */
    @Test
    public void foodAsksAgainForAFailedPageAndPagesOnWithItsSearch() throws Exception {
        Activity_food f = menu(Activity_food.class, "dining");
        waitFor(() -> rows(f).startsWith("金沙江鱼庄"));
        // With the server down, scrolling to the end fails to load and toasts 服务器连接失败.
        stopServer();
        scrollToEnd(f);
        waitFor(() -> "服务器连接失败".equals(toast()));
        startServer();
        // Once the server is back, the retry brings the next page: two dining places after the
        // first ten.
        more(list(f));
        shows(f, "金沙江鱼庄 盐边羊肉米线 彝家坨坨肉 三线食堂 芒果甜品屋 仁和烧烤城 炳草岗火锅 米易腊肉馆 东区早餐铺 江畔茶餐厅 草原农家菜 攀枝花豆花饭");

        // From here answer routes every call through twentyPlaces, so a search for 湖 yields
        // 湖1..湖10 and then 湖11..湖20. That shows the key travels with page two.
        answer(ListsTest::twentyPlaces);
        enter(f, "湖");
        shows(f, places("湖", 10));
        scrollToEnd(f);
        shows(f, places("湖", 20));
    }

    /** The scenery list shows its rows, and a search pages on with its key. */
    @Test
    public void sceneryListShowsItsRowsAndPagesOnWithItsSearch() throws Exception {
        answer(ListsTest::twentyPlaces);
        // This screen has its own ListView, lv_scenery, with the banner row first rather than
        // after the third row.
        SceneryListActivity s = start(SceneryListActivity.class);
        ListView l = s.findViewById(R.id.lv_scenery);
        shows(l, "[横幅] " + places("景", 10));
        enter(s, "湖");
        shows(l, "[横幅] " + places("湖", 10));
        more(l);
        shows(l, "[横幅] " + places("湖", 20));
    }

    /** A refresh that fails twice shows its no-data footer once. */
    @Test
    public void aRefreshFailingTwiceShowsOneNoDataFooter() {
        Activity_Ticket a = menu(Activity_Ticket.class, "ticket");
        shows(a, ALL_SCENERY);
        stopServer();
        // Each pull against a stopped server toasts once. Waiting on the count makes the second
        // pull start only after the first has failed.
        int toasts = ShadowToast.shownToastCount();
        for (int i = 1; i <= 2; i++) {
            pull(a);
            int n = toasts + i;
            waitFor(() -> ShadowToast.shownToastCount() == n);
        }
        // After both failures only the banner row remains, and the footer count stays at two.
        assertEquals("[横幅]", rows(a));
        assertEquals(2, list(a).getFooterViewsCount());
    }

    // ---- helpers

    /** The server's answer for a catalogue of twenty places to each search: page p of its key. */
    private static String twentyPlaces(String call) {
        // Only interfaceId 133 gets places. Every other call gets an empty add array.
        if (!param(call, "interfaceId").equals("133")) {
            return "{\"data\":{\"add\":[]}}";
        }
        // An empty key stands for the unsearched list, so its names are 景1..景20.
        String key = param(call, "key").isEmpty() ? "景" : param(call, "key");
        List<String> rows = new ArrayList<>();
        // Page p starts at p*10-9, so page 1 gives ids 1..10 and page 2 gives 11..20. The loop
        // ends at ten rows, whatever the page.
        for (int n = Integer.parseInt(param(call, "page")) * 10 - 9; rows.size() < 10; n++) {
            rows.add("{\"id\":\"" + n + "\",\"type\":\"scenery\",\"name\":\"" + key + n + "\",\"address\":\"攀枝花市\"}");
        }
        return "{\"total\":20,\"rows\":[" + String.join(",", rows) + "]}";
    }

    /** Names key1 .. keyN as the list shows them. */
    private static String places(String key, int count) {
        List<String> names = new ArrayList<>();
        // places("湖", 3) gives 湖1 湖2 湖3, in the same space-joined form names produces.
        for (int n = 1; n <= count; n++) names.add(key + n);
        return String.join(" ", names);
    }

    /** Opens a list as the home tab's menu does. */
    private static <T extends Activity> T menu(Class<T> cls, String method) {
        // The home tab is started first, and nextStarted returns the intent that href2Pageapp
        // launched. Its class is checked, then that same intent starts the screen, so the menu's
        // extras reach it.
        start(TabMainActivity.class);
        RequestHtmlData.href2Pageapp(method + "Ú#");
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The home page's index call, which names the station. */
    private static void station() {
        // getIndexData loads into a WebView on a fresh home tab. Waiting for IApplication.lat
        // makes sure a station is known before any nearby screen starts.
        RequestHtmlData.getIndexData(new WebView(start(TabMainActivity.class)));
        waitFor(() -> IApplication.lat != null);
    }

    private static void at(String lat, String lng) {
        // Both values are stored as strings through putString, not as numbers.
        SpFile.putString("lastLat", lat);
        SpFile.putString("lastLng", lng);
    }

    /** The header's map/list button; xUtils lets one @Event tap through per 300 ms of real time. */
    private static void mapOrList(TabNearActivity n) throws InterruptedException {
        // 310 ms just passes that window, so two toggles in a row both register.
        Thread.sleep(310);
        n.findViewById(R.id.include_title_ib_right).performClick();
    }

    /**
     * Returns the intent so that callers can read further extras, such as the hotel dates.
     */
    private static Intent detail(Intent intent, String type, String id) {
        assertEquals(SceneryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(id, intent.getStringExtra("id"));
        return intent;
    }

    private static ListView list(Activity a) {
        // The list is the first child of the lv_images container.
        return (ListView) ((ViewGroup) a.findViewById(R.id.lv_images)).getChildAt(0);
    }

    /** The list's rows by name, a banner row as [横幅]. */
    private static String rows(Activity a) {
        return names(list(a));
    }

    private static String names(ListView l) {
        List<String> names = new ArrayList<>();
        // A null adapter counts as no rows and gives the empty string that tests compare with.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            // Items of any other type are skipped, so footers and other extra items add no names.
            if (o instanceof Scenerys) names.add(((Scenerys) o).isBanner() ? "[横幅]" : ((Scenerys) o).getScenery().getName());
            if (o instanceof NearResource) names.add(((NearResource) o).getName());
        }
        return String.join(" ", names);
    }

    private static void shows(Activity a, String expected) {
        shows(list(a), expected);
    }

    private static void shows(ListView l, String expected) {
        // When waiting times out, its failure is replaced by assertEquals, so the report shows the
        // expected names next to the actual ones.
        try {
            waitFor(() -> names(l).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, names(l));
        }
    }

    /** The shown row of that name (scrolled into view). */
    private static View row(Activity a, String name) {
        ListView l = list(a);
        for (int i = 0; i < l.getCount(); i++) {
            // A ListView inflates only visible rows, so each position is selected in turn and the
            // tree is searched after a short idle. The matching text is then walked up to its
            // item_scenery_ll row.
            l.setSelection(i);
            idle(20);
            View v = find(l, name);
            while (v != null && v.getId() != R.id.item_scenery_ll) v = (View) v.getParent();
            if (v != null) return v;
        }
        throw new AssertionError("no row " + name);
    }

    /** The picture of the banner page with that title. */
    private static View banner(Activity a, String title) {
        ListView l = list(a);
        // Scrolls until a banner row is inflated, then returns the image view of the page whose
        // text equals the title.
        for (int i = 0; i < l.getCount() && l.findViewById(R.id.item_resource_banner) == null; i++) {
            l.setSelection(i);
            idle(20);
        }
        View page = (View) find(l.findViewById(R.id.item_resource_banner), title).getParent();
        return page.findViewById(R.id.item_list_wv_banner);
    }

    private static TextView find(View v, String text) {
        // A depth-first search that returns the first TextView whose whole text equals the given
        // one, or null.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static EditText box(Activity a) {
        return a.findViewById(R.id.include_resource_et_search);
    }

    private static void enter(Activity a, String text) {
        box(a).setText(text);
        // Both the down and the up of Enter are sent, as a real key press would send them.
        box(a).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box(a).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Opens a filter tab and taps the option with that label. */
    private static void filter(Activity a, int tab, String label) {
        a.findViewById(tab).performClick();
        // The option panel must be visible after the tab tap and hidden after the option tap. A
        // tab tap that toggled the panel closed fails here.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_scenery_filter_item).getVisibility());
        RadioGroup options = a.findViewById(R.id.rg_filter_items);
        find(options, label).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_scenery_filter_item).getVisibility());
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pull(Activity a) {
        ListView l = list(a);
        long t = SystemClock.uptimeMillis();
        // All events share one down time. Twenty moves go from y=30 to y=410 in steps of 20, a 400
        // px drag below the first touch at y=10.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 410; y += 20) l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    private static void scrollToEnd(Activity a) {
        ListView l = list(a);
        settled(l);
        // At most thirty one-screen scrolls, stopping once the last position, footers included, is
        // visible.
        for (int i = 0; i < 30 && l.getLastVisiblePosition() < l.getCount() - 1; i++) {
            l.scrollListBy(l.getHeight());
            idle(20);
        }
    }

    /** The date label of a day counted from today. */
    private static String day(int fromToday, String pattern) {
        // day(1, "MM-dd") is tomorrow's month and day. Calendar.DATE carries over month and year
        // ends.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat(pattern).format(cal.getTime());
    }

    /** Taps the stay dates and opens the calendar the screen asks for. */
    private static CaldroidActivity calendar(Activity_Hotel h) {
        h.findViewById(R.id.layout_select_time).performClick();
        // peek leaves the request queued, so a test can later take it with
        // getNextStartedActivityForResult when it hands the result back.
        ShadowActivity.IntentForResult asked = shadowOf(h).peekNextStartedActivityForResult();
        assertEquals(CaldroidActivity.HOTEL, asked.intent.getIntExtra("state", -1));
        CaldroidActivity c = start(CaldroidActivity.class, asked.intent);
        idle(100);
        return c;
    }

    /** A tap on a day of the calendar, counted from today. */
    private static void pickDay(CaldroidActivity c, int fromToday) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, fromToday);
        CaldroidFragment f = (CaldroidFragment) c.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        // Calls the fragment's listener directly with the date instead of tapping a cell, and
        // passes null as the view.
        f.getCaldroidListener().onSelectDate(cal.getTime(), null);
    }

}
