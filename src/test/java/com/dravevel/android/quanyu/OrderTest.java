/*
 * Runs Robolectric tests of booking tickets and rooms, listing, cancelling and paying my orders,
 * and the group-buy order flow. Each test prepares orders through ask with a numbered interfaceId,
 * drives the booking, calendar, charge and order-list screens, and checks the screens and the
 * order records the server returns. PayStandIn.answerPaid decides whether a pay tap succeeds; the
 * @After method sets it back to not paid. The helpers reach MineOrderActivity's tabs through the
 * fragment tags of its ViewPager, read the rows it shows, and wrap interfaces 151, 145 and 154 for
 * looking up orders, the contact and new group orders.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.standin.PayStandIn;
import com.dravevel.android.quanyu.ui.Activity_BulkCharge;
import com.dravevel.android.quanyu.ui.Activity_Charge;
import com.dravevel.android.quanyu.ui.Activity_OrderComment;
import com.dravevel.android.quanyu.ui.CaldroidActivity;
import com.dravevel.android.quanyu.ui.MineOrderActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.ScheduleActivity;
import com.dravevel.android.quanyu.ui.ScheduleBulkActivity;
import com.dravevel.android.quanyu.ui.TabMineActivity;
import com.dravevel.android.quanyu.view.OrderDetailDialog;
import com.dravevel.android.quanyu.view.WeelDialog;
import com.dravevel.android.quanyu.view.caldroid.CaldroidFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking, J8 my orders, J9 pay, J22 group buy. */
public class OrderTest extends AppTest {

    @After
    public void unpaid() {
        // Sets payment back to not completed, so a test that answered paid does not pass that
        // answer on to the next test.
        PayStandIn.answerPaid(false);
    }

    /** Booking a ticket from the detail page: its day, count, contact; ordered through 148, then the charge screen. */
    @Test
    public void booksATicket() throws Exception {
        login();
        SceneryDetailActivity d = start(SceneryDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), SceneryDetailActivity.class)
                .putExtra("type", Constant.SCENERY).putExtra("id", "101"));
        ListView prices = d.findViewById(R.id.lv_detail_resouce_price);
        waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() > 0);
        // getView(0, null, prices) builds a new view of the first price row from the adapter;
        // tapping its schedule button starts ScheduleActivity.
        tap(prices.getAdapter().getView(0, null, prices).findViewById(R.id.item_ticket_tv_schedule));
        // Built through a controller from the started intent, so that back(c, cal) can resume it
        // after the calendar closes.
        ActivityController<ScheduleActivity> c = Robolectric.buildActivity(ScheduleActivity.class, awaitStarted()).setup();
        ScheduleActivity a = c.get();
        assertEquals("¥80.00", text(a, R.id.tv_schedule_price));

        tap(a.findViewById(R.id.layout_ticket_time));
        CaldroidActivity cal = open(CaldroidActivity.class);
        DateTime day = DateTime.today(TimeZone.getDefault());
        tapDay(cal, day);
        confirm(cal);
        back(c, cal);
        String date = day.format("YYYY-MM-DD");
        assertEquals(date, text(a, R.id.tv_schedule_time));
        ((EditText) a.findViewById(R.id.et_schedule_count)).setText("2");
        assertEquals("¥160.00", text(a, R.id.tv_schedule_total));
        ((EditText) a.findViewById(R.id.et_schedule_contact)).setText("王芳");
        ((EditText) a.findViewById(R.id.et_schedule_phone)).setText("13987654321");
        tap(a.findViewById(R.id.tv_schedule_commit));

        Activity_Charge charge = open(Activity_Charge.class);
        assertEquals("下单成功", toast());
        assertEquals("成人票", text(charge, R.id.charge_product_name));
        assertEquals("¥80.00", text(charge, R.id.charge_product_price));
        assertEquals("2", text(charge, R.id.charge_product_count));
        assertEquals(date, text(charge, R.id.charge_produce_time));
        assertEquals("王芳", text(charge, R.id.charge_product_people));
        assertEquals("13987654321", text(charge, R.id.charge_product_phone));
        assertEquals("¥160.00", text(charge, R.id.charge_product_allprice));
        assertEquals("确认支付¥160.00", text(charge, R.id.order_upload));
        // The first unpaid ticket order from 151 is the new one. Its PayCode equals the "root"
        // extra the charge screen was started with.
        JsonObject o = orders("151", "2", "0").get(0).getAsJsonObject();
        assertEquals(charge.getIntent().getStringExtra("root"), o.get("PayCode").getAsString());
        assertEquals("1011", o.get("pid").getAsString());
        assertEquals(date, o.get("startDate").getAsString());
        assertEquals("160.00", o.get("PayPrices").getAsString());
    }

    /** Booking a room for the stay chosen on the detail page: nightly prices (150), ordered through 149. */
    @Test
    public void booksARoom() throws Exception {
        login();
        // Arrival is tomorrow and departure two days later, which gives 共2晚. Both are passed in
        // milliseconds of the default time zone.
        DateTime in = DateTime.today(TimeZone.getDefault()).plusDays(1), out = in.plusDays(2);
        SceneryDetailActivity d = start(SceneryDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), SceneryDetailActivity.class)
                .putExtra("type", Constant.HOTEL).putExtra("id", "201")
                .putExtra("arrivalDate", in.getMilliseconds(TimeZone.getDefault()))
                .putExtra("departureDate", out.getMilliseconds(TimeZone.getDefault())));
        ListView prices = d.findViewById(R.id.lv_detail_resouce_price);
        waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() > 0);
        tap(prices.getAdapter().getView(0, null, prices).findViewById(R.id.item_ticket_tv_schedule));
        ScheduleActivity a = start(ScheduleActivity.class, awaitStarted());
        String stay = in.format("YYYY-MM-DD") + "至" + out.format("YYYY-MM-DD");
        assertEquals(stay, text(a, R.id.textview_details_hotel_date));
        assertEquals("共2晚", text(a, R.id.textview_daynum_hotel_date));
        assertEquals("¥1176.00", text(a, R.id.tv_schedule_total));

        // The nightly prices from 150.
        tap(a.findViewById(R.id.layout_hotel_time));
        // Tapping the stay opens a popup. Its list has three rows, and the check-in date is at
        // index 1.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView nights = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        assertEquals(3, nights.getAdapter().getCount());
        assertEquals(in.format("YYYY-MM-DD"), text(nights.getAdapter().getView(1, null, nights), R.id.tv_date));

        ((EditText) a.findViewById(R.id.et_schedule_contact)).setText("王芳");
        ((EditText) a.findViewById(R.id.et_schedule_phone)).setText("13987654321");
        tap(a.findViewById(R.id.tv_schedule_commit));
        Activity_Charge charge = open(Activity_Charge.class);
        assertEquals(stay, text(charge, R.id.charge_produce_time));
        assertEquals("1", text(charge, R.id.charge_product_count));
        assertEquals("¥1176.00", text(charge, R.id.charge_product_allprice));
        // The new room order is found in class 1 by its PayCode; PayState 0 is unpaid.
        JsonObject o = order("1", charge.getIntent().getStringExtra("root"));
        assertEquals("0", o.get("PayState").getAsString());
        assertEquals(in.format("YYYY-MM-DD"), o.get("startDate").getAsString());
        assertEquals(out.format("YYYY-MM-DD"), o.get("endTime").getAsString());
    }

    /** J9 from the list's pay button: unpaid stays unpaid and says so; paid is reported (163) and the list reloads. */
    @Test
    public void j9PaysAnOrder() throws Exception {
        login();
        ActivityController<MineOrderActivity> c = mine(1);
        MineOrderActivity a = c.get();
        showTab(a, 1);
        ListView unpaid = waitRows(a, 1, 1);
        tap(rows(unpaid).get(0).findViewById(R.id.btn_order_pay));
        Activity_Charge charge = open(Activity_Charge.class);
        assertEquals("2024-05-10至2024-05-12", text(charge, R.id.charge_produce_time));
        assertEquals("确认支付¥1176.00", text(charge, R.id.order_upload));

        // With payment answered as not done, the charge screen stays open and the order's state
        // stays 0.
        tap(charge.findViewById(R.id.order_upload));
        idle(500);
        assertEquals("支付未完成", toast());
        assertFalse(charge.isFinishing());
        assertEquals("0", order("1", HOTEL_UNPAID).get("PayState").getAsString());

        // Answered paid, the charge screen finishes with RESULT_OK, and the server's state for the
        // order turns to 1.
        PayStandIn.answerPaid(true);
        tap(charge.findViewById(R.id.order_upload));
        waitFor(charge::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(charge).getResultCode());
        waitFor(() -> state("1", HOTEL_UNPAID).equals("1"));
        // Resuming the list moves the order out of the unpaid tab and into tab 3.
        back(c, charge);
        waitFor(() -> rows(list(a, 1)).isEmpty());
        showTab(a, 3);
        ListView paid = waitRows(a, 3, 1);
        assertEquals("未消费", text(rows(paid).get(0), R.id.tv_order_state));
    }

    /** J8 from the Mine tab: each kind's orders, a cancel (152), a detail, a shipment's logistics (166). */
    @Test
    public void j8ListsCancelsAndShowsMyOrders() throws Exception {
        login();
        ActivityController<TabMineActivity> tab = Robolectric.buildActivity(TabMineActivity.class).setup();
        // Hotel: the unpaid stay, cancelled through 152.
        MineOrderActivity a = fromMine(tab, R.id.ll_mine_item_hotel);
        assertEquals("酒店订单", text(a, R.id.include_title_tv));
        ListView all = waitRows(a, 0, 1);
        View row = shown(all).get(0);
        assertEquals(HOTEL_UNPAID, text(row, R.id.tv_order_code));
        assertEquals("待付款", text(row, R.id.tv_order_state));
        assertEquals("入住2024-05-10至2024-05-12共2晚", text(row, R.id.tv_order_descript));
        // Cancelling through 152 relabels the row, hides its pay button and sets the server's
        // PayState to 2.
        tap(row.findViewById(R.id.btn_order_cancel));
        waitFor(() -> "订单已取消".equals(toast()));
        idle(100);
        row = shown(all).get(0);
        assertEquals("已取消", text(row, R.id.tv_order_state));
        assertEquals(View.GONE, row.findViewById(R.id.btn_order_pay).getVisibility());
        assertEquals("2", state("1", HOTEL_UNPAID));
        // Its detail.
        tap(row.findViewById(R.id.item_layout));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof OrderDetailDialog);
        assertEquals("金江国际大酒店 高级大床房", text(detail.getWindow().getDecorView(), R.id.tv_order_detail_name));
        assertEquals("2024-05-12", text(detail.getWindow().getDecorView(), R.id.tv_order_detail_endtime));

        // Ticket: a used and a paid order, the paid one with its verification code alone.
        a = fromMine(tab, R.id.ll_mine_item_ticket);
        assertEquals("门票订单", text(a, R.id.include_title_tv));
        all = waitRows(a, 0, 2);
        // The two ticket orders are listed newer first. Only the paid one shows a verification
        // number.
        assertEquals(Arrays.asList("QY2024050100001", "QY2024040100002"), texts(shown(all), R.id.tv_order_code));
        assertEquals(Arrays.asList("未消费", "已消费"), texts(shown(all), R.id.tv_order_state));
        assertEquals("482913", text(shown(all).get(0), R.id.item_tv_order_num));

        // Group: the shipped order and its logistics from 166.
        a = fromMine(tab, R.id.ll_mine_item_team);
        assertEquals("拼团订单", text(a, R.id.include_title_tv));
        all = waitRows(a, 0, 1);
        row = shown(all).get(0);
        assertEquals("已发货", text(row, R.id.tv_order_state));
        assertEquals("收货地址：成都,武侯区天府大道1号", text(row, R.id.tv_order_descript));
        tap(row.findViewById(R.id.layout_order_ExpressInfo));
        // The logistics tap opens a dialog whose list fills from 166 with three traces, the signed
        // one last.
        ListView traces = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        waitFor(() -> traces.getAdapter() != null);
        assertEquals(3, traces.getAdapter().getCount());
        assertEquals("已签收，签收人：本人", text(traces.getAdapter().getView(2, null, traces), R.id.tv_expressinfo_content));

        // Gift.
        a = fromMine(tab, R.id.ll_mine_item_gift);
        assertEquals("礼品订单", text(a, R.id.include_title_tv));
        all = waitRows(a, 0, 1);
        assertEquals("QY2024051100005", text(shown(all).get(0), R.id.tv_order_code));
    }

    /** J22 from the home page's pay link: product (153), contact (145), city, details; ordered (154, 144) and paid. */
    @Test
    public void j22OrdersAGroupBuy() throws Exception {
        login();
        start(TabMineActivity.class);
        // goPayController is called directly while TabMineActivity is the current screen; it
        // starts ScheduleBulkActivity for group 1001.
        new RequestHtmlData().goPayController("1001", 1);
        ActivityController<ScheduleBulkActivity> c = Robolectric.buildActivity(ScheduleBulkActivity.class, awaitStarted()).setup();
        ScheduleBulkActivity a = c.get();
        waitFor(() -> text(a, R.id.tv_schedule_name).length() > 0);
        assertEquals("[特产]攀枝花芒果礼盒5斤装", text(a, R.id.tv_schedule_name));
        assertEquals("¥89.00", text(a, R.id.tv_schedule_price));
        assertEquals("¥128.00原价", text(a, R.id.tv_schedule_oldPrice));
        assertEquals("¥12.00", text(a, R.id.textview_daynum_hotel_date));
        // The total 101.00 is the price 89.00 plus the 12.00 shown beside it, as the detail popup
        // also lists.
        assertEquals("¥101.00", text(a, R.id.tv_schedule_total));
        // The contact fields fill in later from 145, so the phone field is polled.
        waitFor(() -> text(a, R.id.et_schedule_phone).equals("13912345678"));
        assertEquals("李明", text(a, R.id.et_schedule_contact));

        tap(a.findViewById(R.id.cb_schedule_detail));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("¥89.00", text(pop, R.id.pop_schedule_tv_price));
        assertEquals("¥12.00", text(pop, R.id.pop_schedule_tv_exprice_price));
        pop.performClick();

        pickCity(a);
        assertEquals("北京市", text(a, R.id.textview_city));
        ((EditText) a.findViewById(R.id.et_hotel_daynum)).setText("朝阳区建国路1号");
        ((EditText) a.findViewById(R.id.et_schedule_contact)).setText("王芳");
        ((EditText) a.findViewById(R.id.et_schedule_phone)).setText("13987654321");
        tap(a.findViewById(R.id.tv_schedule_commit));
        Activity_BulkCharge charge = open(Activity_BulkCharge.class);
        assertEquals("攀枝花芒果礼盒5斤装", text(charge, R.id.charge_product_name));
        assertEquals("联系人:王芳(13987654321)", text(charge, R.id.charge_product_people));
        assertEquals("收货地址:北京市朝阳区建国路1号", text(charge, R.id.charge_product_address));
        assertEquals("¥101.00", text(charge, R.id.charge_product_allprice));
        String root = charge.getIntent().getStringExtra("root");
        // The server keeps the address as city, a comma, then the detail; the charge screen joins
        // them with no separator.
        assertEquals("北京市,朝阳区建国路1号", order("3", root).get("Address").getAsString());
        assertEquals("101.00", order("3", root).get("PayPrices").getAsString());
        // After ordering, the contact kept by 145 is the one just entered.
        waitFor(() -> contact().equals("王芳 13987654321"));

        PayStandIn.answerPaid(true);
        tap(charge.findViewById(R.id.order_upload));
        waitFor(charge::isFinishing);
        waitFor(() -> state("3", root).equals("1"));
        back(c, charge);
        // After payment the group-buy form has finished, and MineOrderActivity opens with the new
        // paid order above the shipped one.
        assertTrue(a.isFinishing());
        MineOrderActivity mine = open(MineOrderActivity.class);
        ListView all = waitRows(mine, 0, 2);
        assertEquals(Arrays.asList(root, "QY2024060100004"), texts(rows(all), R.id.tv_order_code));
        assertEquals(Arrays.asList("已付款", "已发货"), texts(rows(all), R.id.tv_order_state));
    }

    /** A group buy the server does not have says so, and its package details open nothing. */
    @Test
    public void missingGroupBuyHasNoDetailsToShow() {
        ScheduleBulkActivity a = start(ScheduleBulkActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScheduleBulkActivity.class)
                .putExtra("uid", "9999").putExtra("index", 0));
        // Group 9999 is unknown, so the screen shows 数据异常 and has no package details to show.
        waitFor(() -> "数据异常".equals(toast()));
        tap(a.findViewById(R.id.cb_schedule_detail));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** The group buy's checks, in order, each with its message; nothing is ordered. */
    @Test
    public void groupBuyRefusesBadInput() throws Exception {
        ScheduleBulkActivity a = start(ScheduleBulkActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScheduleBulkActivity.class)
                .putExtra("uid", "1001").putExtra("index", 0));
        waitFor(() -> text(a, R.id.tv_schedule_name).length() > 0);
        // Before login the total reads 111.00, not the 101.00 seen logged in.
        assertEquals("¥111.00", text(a, R.id.tv_schedule_total));
        commitSays(a, "请先登陆");
        login();
        commitSays(a, "请选择城市");
        pickCity(a);
        commitSays(a, "请输入详细地址");
        ((EditText) a.findViewById(R.id.et_hotel_daynum)).setText("朝阳区建国路1号");
        commitSays(a, "请输入联系人");
        ((EditText) a.findViewById(R.id.et_schedule_contact)).setText("王芳");
        commitSays(a, "请输入联系电话");
        ((EditText) a.findViewById(R.id.et_schedule_phone)).setText("12987654321");
        commitSays(a, "请输入正确电话号码");
        idle(300);
        assertNull(nextStarted());
        // Only the group order that was there at the start remains.
        assertEquals(1, orders("151", "3", "-1").size());
    }

    /** The booking's checks: login on the detail page and the form, a day not past, contact, phone and its pattern. */
    @Test
    public void bookingRefusesBadInput() throws Exception {
        SceneryDetailActivity d = start(SceneryDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), SceneryDetailActivity.class)
                .putExtra("type", Constant.SCENERY).putExtra("id", "101"));
        ListView prices = d.findViewById(R.id.lv_detail_resouce_price);
        waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() > 0);
        tap(prices.getAdapter().getView(0, null, prices).findViewById(R.id.item_ticket_tv_schedule));
        // On the detail page a logged-out tap only shows a toast; no screen starts.
        assertEquals("请先登录", toast());
        assertNull(nextStarted());

        // ScheduleActivity is built with the extras a ticket price row would send: id, name, a
        // float price and the ticket charge type.
        ActivityController<ScheduleActivity> c = Robolectric.buildActivity(ScheduleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class).putExtra("id", "1011").putExtra("name", "成人票")
                        .putExtra("price", 80f).putExtra("chargeType", Constant.ChargeTicket)).setup();
        ScheduleActivity a = c.get();
        commitSays(a, "请先登陆");
        login();
        commitSays(a, "请选择日期");
        tap(a.findViewById(R.id.layout_ticket_time));
        CaldroidActivity cal = open(CaldroidActivity.class);
        calendar(cal).getLeftArrowButton().performClick();
        idle(100);
        // The day tapped is the first of the previous month: start of this month minus one day is
        // the last day of the previous month, and its start of month is that month's day 1. It is
        // always before today.
        tapDay(cal, DateTime.today(TimeZone.getDefault()).getStartOfMonth().minusDays(1).getStartOfMonth());
        assertEquals("所选日期不能小于今天！", toast());
        // Confirming with no valid day keeps the calendar open and shows the date prompt.
        confirm(cal);
        assertEquals("请选择日期", toast());
        assertFalse(cal.isFinishing());
        calendar(cal).getRightArrowButton().performClick();
        idle(100);
        tapDay(cal, DateTime.today(TimeZone.getDefault()));
        confirm(cal);
        back(c, cal);
        commitSays(a, "请输入联系人");
        ((EditText) a.findViewById(R.id.et_schedule_contact)).setText("王芳");
        commitSays(a, "请输入联系电话");
        ((EditText) a.findViewById(R.id.et_schedule_phone)).setText("1398765432");
        commitSays(a, "请输入正确电话号码");
        idle(300);
        assertNull(nextStarted());
        // No unpaid ticket order was created.
        assertEquals(0, orders("151", "2", "0").size());
    }

    /** Unpaid rows offer pay (and cancel, but not for a group order), paid ones their number; pay opens the charge of the kind. */
    @Test
    public void unpaidAndPaidRows() throws Exception {
        login();
        // Adds an unpaid ticket order for three tickets with a start day. It becomes the top row,
        // above the order that is already paid.
        ask("/api", "interfaceId", "148", "pid", "1012", "puynum", "3", "mobilecode", "13912345678", "truename", "李明", "startDate", "2030-01-01", "SourceOpenId", USER);
        String group = groupOrder();
        MineOrderActivity a = mine(2).get();
        List<View> rows = rows(waitRows(a, 0, 3));
        View unpaid = rows.get(0), paid = rows.get(1);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btn_order_cancel).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btn_order_pay).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.btn_order_pay).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layout_order_number).getVisibility());
        tap(unpaid.findViewById(R.id.btn_order_pay));
        Intent ticket = awaitStarted();
        assertEquals(Activity_Charge.class.getName(), ticket.getComponent().getClassName());
        // Paying from a row passes the row's day and count to the charge screen.
        assertEquals("2030-01-01", ticket.getStringExtra("time"));
        assertEquals("3", ticket.getStringExtra("count"));

        MineOrderActivity g = mine(3).get();
        View row = rows(waitRows(g, 1, 1)).get(0);
        // The group list's unpaid row has no cancel button.
        assertEquals(View.GONE, row.findViewById(R.id.btn_order_cancel).getVisibility());
        tap(row.findViewById(R.id.btn_order_pay));
        Activity_BulkCharge charge = open(Activity_BulkCharge.class);
        assertEquals("收货地址:成都,武侯区天府大道1号", text(charge, R.id.charge_product_address));
        tap(charge.findViewById(R.id.order_upload));
        idle(500);
        // Payment is still answered as not done here, so the group order stays at state 0.
        assertEquals("支付未完成", toast());
        assertFalse(charge.isFinishing());
        assertEquals("0", state("3", group));
    }

    /** The shipped group order's row, reused for an unpaid one as the list scrolls, drops its logistics. */
    @Test
    public void reusedRowDropsTheLogistics() throws Exception {
        login();
        groupOrder();
        ListView all = waitRows(mine(3).get(), 0, 2);
        // The ListView's adapter is a HeaderViewListAdapter; its wrapped adapter indexes orders
        // without the header rows.
        ListAdapter items = ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter();
        View row = items.getView(1, null, all);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_order_ExpressInfo).getVisibility());
        // Position 1 is the shipped order and position 0 the new unpaid one. The shipped row's
        // view is passed back as the view to reuse.
        row = items.getView(0, row, all);
        assertEquals("待付款", text(row, R.id.tv_order_state));
        assertEquals(View.GONE, row.findViewById(R.id.layout_order_ExpressInfo).getVisibility());
    }

    /** Ten rows a page; the list's end loads the next page, and past the last one says so. Back on the list, it
     * starts again from page 1; a next page that fails says so and is asked again. */
    @Test
    public void pagesToTheEnd() throws Exception {
        login();
        tickets();
        ActivityController<MineOrderActivity> c = mine(2);
        MineOrderActivity a = c.get();
        waitRows(a, 0, 10);
        // Reaching the end loads page 2, rows 11 to 13. Scrolling again past the last page shows
        // 数据加载完毕 and leaves 13 rows.
        scrollToEnd(a);
        waitRows(a, 0, 13);
        scrollToEnd(a);
        waitFor(() -> "数据加载完毕".equals(toast()));
        assertEquals(13, rows(list(a, 0)).size());

        // Pausing and resuming reloads from page 1, so ten rows show again.
        c.pause().resume();
        waitRows(a, 0, 10);
        scrollToEnd(a);
        waitRows(a, 0, 13);

        c.pause().resume();
        waitRows(a, 0, 10);
        // With the server stopped, the next page fails and shows a toast. After the restart the
        // eleven orders are placed again before the retry expects 13 rows.
        stopServer();
        scrollToEnd(a);
        waitFor(() -> "网络错误".equals(toast()));
        startServer();
        tickets();
        scrollToEnd(a);
        waitRows(a, 0, 13);
    }

    /** Eleven more ticket orders: thirteen in all. */
    private static void tickets() throws Exception {
        // Eleven orders added to the two already there make 13, one more than a page and a half.
        for (int i = 0; i < 11; i++) {
            ask("/api", "interfaceId", "148", "pid", "1012", "puynum", "1", "mobilecode", "13912345678", "truename", "李明", "SourceOpenId", USER);
        }
    }

    /** No orders: the no-data view; tapping it loads again. */
    @Test
    public void emptyListShowsNoData() throws Exception {
        // u2 has no orders, so the hotel list shows its no-data view with the pull-to-refresh list
        // gone.
        SpFile.putString(Constant.WECHAT_OPENID, "u2");
        MineOrderActivity a = mine(1).get();
        waitFor(() -> page(a, 0) != null && noData(a, 0));
        assertEquals(View.GONE, page(a, 0).findViewById(R.id.refresh_list).getVisibility());
        // A room order for u2 through 149, then tapping the no-data view, loads it as one row.
        ask("/api", "interfaceId", "149", "pid", "2011", "puynum", "1", "mobilecode", "13912345678", "truename", "张伟",
                "startDate", "2030-01-01", "endDate", "2030-01-02", "SourceOpenId", "u2");
        tap(page(a, 0).findViewById(R.id.include_ll_nodata));
        waitRows(a, 0, 1);
        assertFalse(noData(a, 0));
    }

    /** A row's detail shows the order of each kind: a stay, a ticket's day, a group or gift order's date. */
    @Test
    public void detailShowsEachKind() {
        login();
        // Each entry holds the list type, then the detail's name and start time for that list's
        // first row.
        String[][] want = {{"1", "金江国际大酒店 高级大床房", "2024-05-10"}, {"2", "金沙江大峡谷 成人票", "2024-05-06"},
                {"3", "攀枝花芒果礼盒5斤装", "2024-06-01 08:30"}, {"6", "盐边苦荞茶（积分礼品）", "2024-05-11 18:00"}};
        for (String[] w : want) {
            MineOrderActivity a = mine(Integer.parseInt(w[0])).get();
            waitFor(() -> !rows(list(a, 0)).isEmpty());
            tap(rows(list(a, 0)).get(0).findViewById(R.id.item_layout));
            Dialog detail = ShadowDialog.getLatestDialog();
            assertTrue(detail instanceof OrderDetailDialog);
            View v = detail.getWindow().getDecorView();
            assertEquals(w[1], text(v, R.id.tv_order_detail_name));
            assertEquals(w[2], text(v, R.id.tv_order_detail_starttime));
            assertEquals("李明", text(v, R.id.tv_order_detail_contact));
        }
    }

    /** Each tab lists its state; the group and gift tabs' 已付款 and 已发货 list the paid and the shipped orders. */
    @Test
    public void tabsListTheirStates() throws Exception {
        login();
        // Adds an unpaid ticket order and three group orders: one stays unpaid, one is marked paid
        // through 165 and one is cancelled through 152.
        ask("/api", "interfaceId", "148", "pid", "1012", "puynum", "1", "mobilecode", "13912345678", "truename", "李明", "startDate", "2030-01-01", "SourceOpenId", USER);
        groupOrder();
        String paid = groupOrder(), cancelled = groupOrder();
        ask("/api", "interfaceId", "165", "PayCode", paid, "SourceOpenId", USER);
        ask("/api", "interfaceId", "152", "PayCode", cancelled, "SourceOpenId", USER);
        // Row 0 holds the four tab labels. Row 1 holds each tab's row states, newest first and
        // joined by |.
        String[][] ticket = {{"全部", "待付款", "已消费", "待消费"}, {"待付款|未消费|已消费", "待付款", "已消费", "未消费"}};
        String[][] group = {{"全部", "待付款", "已付款", "已发货"}, {"已取消|已付款|待付款|已发货", "待付款", "已付款", "已发货"}};
        check(2, ticket);
        check(3, group);
        // The seeded gift order is shipped.
        MineOrderActivity gift = mine(6).get();
        showTab(gift, 3);
        View shipped = rows(waitRows(gift, 3, 1)).get(0);
        assertEquals("QY2024051100005", text(shipped, R.id.tv_order_code));
        assertEquals("已发货", text(shipped, R.id.tv_order_state));
        showTab(gift, 2);
        // The gift list's 已付款 tab shows its no-data view.
        waitFor(() -> list(gift, 2) != null && noData(gift, 2));
    }

    /** The order's comment page posts for the item its row names (125); a post that fails says so. */
    @Test
    public void orderCommentPostsForItsItem() throws Exception {
        login();
        Activity_OrderComment a = start(Activity_OrderComment.class, new Intent(RuntimeEnvironment.getApplication(),
                Activity_OrderComment.class).putExtra("type", Constant.SCENERY).putExtra("id", "101"));
        ((EditText) a.findViewById(R.id.exception_et)).setText("峡谷很壮观");
        // uploadComment is called directly, without going through a button.
        a.uploadComment();
        waitFor(() -> !RequestData.alertDialog.isShowing());
        // The newest comment from 128 is for item 101, with five stars although the test set none.
        JsonObject c = ask("/api", "interfaceId", "128", "openid", USER, "page", "1").getAsJsonArray("root").get(0).getAsJsonObject();
        assertEquals("101 [景区] 5 峡谷很壮观", c.get("did").getAsString() + " " + c.get("name").getAsString() + " "
                + c.get("star").getAsString() + " " + c.get("info").getAsString());
        stopServer();
        // With the server stopped, the same post shows 提交失败.
        a.uploadComment();
        waitFor(() -> "提交失败".equals(toast()));
    }

    /** Cancelling in 待付款 after the other tabs were seen: the row says 已取消 at once. */
    @Test
    public void cancelShowsOnTheRowCancelled() throws Exception {
        login();
        ActivityController<MineOrderActivity> c = mine(1);
        MineOrderActivity a = c.get();
        showTab(a, 1);
        ListView unpaid = waitRows(a, 1, 1);
        showTab(a, 2);
        // Showing tab 2 also creates its neighbour, tab 3, which has no hotel orders. The wait
        // ends once that page exists and shows no data.
        waitFor(() -> list(a, 3) != null && noData(a, 3));
        showTab(a, 1);
        tap(shown(unpaid).get(0).findViewById(R.id.btn_order_cancel));
        waitFor(() -> "订单已取消".equals(toast()));
        // The cancelled row in the unpaid list must change as soon as the cancel toast shows.
        assertEquals("已取消", text(shown(unpaid).get(0), R.id.tv_order_state));
        assertEquals(View.GONE, shown(unpaid).get(0).findViewById(R.id.btn_order_cancel).getVisibility());
        assertEquals("2", state("1", HOTEL_UNPAID));
    }

    private static void scrollToEnd(MineOrderActivity a) {
        // Always scrolls the list of tab 0.
        scrollToEnd((PullToRefreshListView) page(a, 0).findViewById(R.id.refresh_list));
    }

    private static void commitSays(Activity a, String message) {
        // Taps commit and expects this exact toast, so each check can be reached in turn.
        tap(a.findViewById(R.id.tv_schedule_commit));
        assertEquals(message, toast());
    }

    /** Picks the first city the wheels offer. */
    private static void pickCity(ScheduleBulkActivity a) {
        tap(a.findViewById(R.id.textview_city));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof WeelDialog);
        // Relies on the WeelDialog's layout: the second child of the content root is clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
    }

    /** The contact the server keeps for the user (145). */
    private static String contact() {
        try {
            JsonObject c = ask("/api", "interfaceId", "145", "openid", USER);
            // Name and phone are joined with a space. Exceptions become AssertionError, so the
            // method can run inside waitFor lambdas.
            return c.get("name").getAsString() + " " + c.get("phone").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Each tab of the list of type: its label, then the states of the rows it shows. */
    private static void check(int type, String[][] want) {
        MineOrderActivity a = mine(type).get();
        RadioGroup tabs = a.findViewById(R.id.rg_order_filter);
        for (int t = 0; t < 4; t++) {
            // Tab labels are read from the RadioGroup children in order, and index t is also the
            // page index.
            assertEquals(want[0][t], ((TextView) tabs.getChildAt(t)).getText().toString());
            showTab(a, t);
            // The expected row count is the number of | pieces; for example 已取消|已付款|待付款|已发货 needs
            // four rows.
            ListView l = waitRows(a, t, want[1][t].split("\\|").length);
            assertEquals(want[1][t], String.join("|", texts(rows(l), R.id.tv_order_state)));
        }
    }

    private static String groupOrder() throws Exception {
        // Creates a group order through 154 and returns the PayCode found in data.
        return ask("/api", "interfaceId", "154", "GroupId", "1001", "GroupClassId", "0", "MobileCode", "13912345678",
                "ContactsName", "李明", "Address", "成都,武侯区天府大道1号", "OpenId", USER).get("data").getAsString();
    }

    /**
     * PayCode of the unpaid hotel stay that the hotel tests find already there.
     */
    private static final String HOTEL_UNPAID = "QY2024050200003";

    private static JsonObject order(String classId, String payCode) throws Exception {
        // Searches up to 50 orders of the class with State -1, which covers unpaid, paid and
        // cancelled. Returns null when no PayCode matches.
        for (JsonElement e : orders("151", classId, "-1")) {
            if (payCode.equals(e.getAsJsonObject().get("PayCode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String state(String classId, String payCode) {
        try {
            // A missing order makes the get fail with NullPointerException, which is rethrown as
            // AssertionError.
            return order(classId, payCode).get("PayState").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ActivityController<MineOrderActivity> mine(int type) {
        // The type extra picks the list: 1 hotel, 2 ticket, 3 group, 6 gift, as
        // detailShowsEachKind shows.
        return Robolectric.buildActivity(MineOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineOrderActivity.class).putExtra("type", type)).setup();
    }

    /** Taps an order entry of the Mine tab and opens the list it asks for. */
    private static MineOrderActivity fromMine(ActivityController<TabMineActivity> tab, int item) {
        // The Mine tab is paused and resumed before each tap, so every entry is tapped on a
        // freshly resumed tab.
        tab.pause().resume();
        tap(tab.get().findViewById(item));
        return open(MineOrderActivity.class);
    }

    private static void showTab(MineOrderActivity a, int tab) {
        ((RadioGroup) a.findViewById(R.id.rg_order_filter)).getChildAt(tab).performClick();
        idle(50);
    }

    /** The list of the tab for state, once its page exists. */
    private static ListView list(MineOrderActivity a, int tab) {
        View page = page(a, tab);
        // The ListView inside the tab's PullToRefreshListView, or null while the page does not
        // exist yet.
        return page == null ? null : ((PullToRefreshListView) page.findViewById(R.id.refresh_list)).getRefreshableView();
    }

    /** The page of a tab, once it exists. */
    private static View page(MineOrderActivity a, int tab) {
        // "android:switcher:" + ViewPager id + ":" + position is the tag FragmentPagerAdapter
        // gives its fragments.
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + tab);
        return f == null ? null : f.getView();
    }

    private static boolean noData(MineOrderActivity a, int tab) {
        // Callers check that the page exists first; on a missing page this call would throw.
        return page(a, tab).findViewById(R.id.include_ll_nodata).getVisibility() == View.VISIBLE;
    }

    private static ListView waitRows(MineOrderActivity a, int tab, int n) {
        waitFor(() -> rows(list(a, tab)).size() == n);
        return list(a, tab);
    }

    /** The rows on screen. */
    private static List<View> shown(ListView list) {
        // After idle(50), keeps only children with an order code, which leaves out the list's
        // header and footer views.
        idle(50);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_order_code) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(text(row, id));
        }
        return texts;
    }

    private static JsonArray orders(String api, String classId, String state) throws Exception {
        // Asks 151 or another list interface for one page of up to 50 orders, sending both Page
        // and page, and returns the "row" array.
        return ask("/api", "interfaceId", api, "ClassId", classId, "State", state, "Page", "1", "page", "1", "rows", "50",
                "SourceOpenId", USER).getAsJsonArray("row");
    }

    /** The same, and the host comes to the front again. */
    private static void back(ActivityController<?> host, Activity page) {
        back(host.get(), page);
        // After the page closes, the host is paused and resumed so that it runs its resume steps
        // again.
        host.pause().resume();
    }

}
