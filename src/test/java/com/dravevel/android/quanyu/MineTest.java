/*
 * Runs Robolectric tests of the Mine tab: WeChat login and logout, the messages entry, the lists
 * of my shares, collections and comments, and sharing a place. Each test prepares server data with
 * ask and a numbered interfaceId, drives screens with tap, start and open, and polls with waitFor
 * until the screen or the server shows the expected result. Several tests set static state before
 * they use it: IApplication.DOMAIN, IApplication.clustertag, the openid in SpFile and the list
 * ShareStandIn.shared() records. The private helpers at the end wrap interfaces 127, 125 and 119,
 * switch the host to the Mine tab and build the share screen's intent.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.standin.ShareStandIn;
import com.dravevel.android.quanyu.ui.CommentActivity;
import com.dravevel.android.quanyu.ui.InformationActivity;
import com.dravevel.android.quanyu.ui.LoginActivity;
import com.dravevel.android.quanyu.ui.MineInformActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.ScenerySearchActivity;
import com.dravevel.android.quanyu.ui.ShareActivity;
import com.dravevel.android.quanyu.ui.ShareCollActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.quanyu.ui.TabMineActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 login and profile, J7 messages, J10 my shares, collections and comments, J21 share. */
public class MineTest extends AppTest {

    @Test
    public void j6LogsInWithWechatShowsProfileAndLogsOut() {
        // The controller is kept, not just its activity, so that a later pause and resume can
        // rerun the host's lifecycle after logout.
        ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMineActivity mine = mineTab(main.get());
        // Logged out, the name view shows the login prompt, and the share menu item leads to the
        // login screen instead of the list.
        assertEquals("点击登录", text(mine, R.id.iv_mine_name));
        tap(mine.findViewById(R.id.tv_mine_menu_share));
        LoginActivity login = open(LoginActivity.class);
        tap(login.findViewById(R.id.btn_login_wechat));
        // A WeChat login finishes the login screen, brings the host back and stores USER as the
        // openid in SpFile.
        TabMainActivity back = open(TabMainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(USER, SpFile.getString(Constant.WECHAT_OPENID));
        TabMineActivity mine2 = mineTab(back);
        assertEquals("山水行者", text(mine2, R.id.iv_mine_name));
        // The portrait arrives later than the name, so the test polls until the ImageView holds a
        // picture other than the default portrait resource.
        waitFor(() -> portraitLoaded(mine2.findViewById(R.id.iv_mine_portrait)));

        tap(mine2.findViewById(R.id.iv_mine_portrait));
        MineInformActivity inform = open(MineInformActivity.class);
        assertEquals("山水行者", text(inform, R.id.inform_tv_name));
        waitFor(() -> portraitLoaded(inform.findViewById(R.id.inform_iv_img)));
        // Logging out on the profile screen finishes it and clears the stored openid.
        tap(inform.findViewById(R.id.textview_logout));
        assertTrue(inform.isFinishing());
        assertEquals("", SpFile.getString(Constant.WECHAT_OPENID));
        // The first Mine tab instance, still held in mine, is checked after its host pauses and
        // resumes, so that it can redraw the logged-out name; its portrait then leads to login
        // again.
        main.pause().resume();
        assertEquals("点击登录", text(mine, R.id.iv_mine_name));
        tap(mine.findViewById(R.id.iv_mine_portrait));
        open(LoginActivity.class);
    }

    /** The login screen made the loading dialog and has closed: the next screen's loading shows on that screen. */
    @Test
    public void j6LoadingAfterLoginShowsOnTheNextScreen() {
        // Here the login screen is the first screen started, and the WeChat button still returns
        // to TabMainActivity.
        LoginActivity login = start(LoginActivity.class);
        tap(login.findViewById(R.id.btn_login_wechat));
        TabMineActivity mine = mineTab(open(TabMainActivity.class));
        assertTrue(login.isFinishing());
        tap(mine.findViewById(R.id.tv_mine_menu_coll));
        ShareCollActivity coll = open(ShareCollActivity.class);
        // The latest dialog's context is a ContextWrapper. Its base context must be the
        // collections screen and not the finishing login screen, so the loading dialog belongs to
        // the window that is alive.
        assertSame(coll, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void j7MessagesOpenTheMessagesPage() {
        login();
        // The logged-in messages entry opens InformationActivity, and that screen shows a toast.
        tap(mineTab(start(TabMainActivity.class)).findViewById(R.id.fl_mine_inform));
        open(InformationActivity.class);
        assertEquals("消息页面", toast());
    }

    @Test
    public void j10ListsMySharesAndCollections() throws Exception {
        login();
        // Records a share of scenery 106 for USER through interface 126. The share list then has
        // this one row, while the collections list shows the two places it already holds.
        ask("/api", "interfaceId", "126", "openid", USER, "dataid", "106", "type", "share", "stype", Constant.SCENERY);
        TabMineActivity mine = mineTab(start(TabMainActivity.class));
        tap(mine.findViewById(R.id.tv_mine_menu_coll));
        ListView list = open(ShareCollActivity.class).findViewById(R.id.lv_one_list);
        waitFor(() -> rows(list).size() == 2);
        View hotel = rows(list).get(0);
        assertEquals("金江国际大酒店", text(hotel, R.id.item_scenery_tv_name));
        assertEquals("2.28km", text(hotel, R.id.item_scenery_tv_distance));
        assertEquals("金沙江大峡谷", text(rows(list).get(1), R.id.item_scenery_tv_name));
        // Tapping the hotel row starts SceneryDetailActivity with type hotel and id 201 and no
        // stay extras.
        tap(hotel.findViewById(R.id.item_scenery_ll));
        Intent detail = awaitStarted();
        assertEquals(SceneryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Constant.HOTEL, detail.getStringExtra("type"));
        assertEquals("201", detail.getStringExtra("id"));
        // No stay came with it: the page takes tonight, as every other hotel entry does.
        SceneryDetailActivity page = start(SceneryDetailActivity.class, detail);
        assertEquals("共1晚", text(page, R.id.tv_detail_resource_date_num));

        // The same Mine tab instance is reused to open the share list after the detail page.
        tap(mine.findViewById(R.id.tv_mine_menu_share));
        ListView shares = open(ShareCollActivity.class).findViewById(R.id.lv_one_list);
        waitFor(() -> rows(shares).size() == 1);
        assertEquals("红格温泉度假区", text(rows(shares).get(0), R.id.item_scenery_tv_name));
    }

    @Test
    public void j10ListsMyCommentsAndOpensEachByType() throws Exception {
        login();
        // Two new comments are added to the one already there, giving three rows. The expected
        // names show the most recently added comment first.
        comment("701", Constant.MainGongLue, "[攻略]三天玩转攀枝花", "行程很实用");
        comment("102", Constant.VIDEO, "[探风景]苏铁林自然保护区", "苏铁很壮观");
        tap(mineTab(start(TabMainActivity.class)).findViewById(R.id.tv_mine_menu_comment));
        ListView list = open(CommentActivity.class).findViewById(R.id.lv_one_list);
        waitFor(() -> rows(list).size() == 3);
        List<String> names = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(text(row, R.id.item_comment_tv_name));
            // Each row is tapped in turn, and the started intent is reduced to short class name,
            // type extra and id extra, with "null" for an extra that is absent.
            tap(row.findViewById(R.id.item_scenery_ll));
            Intent next = awaitStarted();
            opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("type") + " " + next.getStringExtra("id"));
        }
        assertEquals(Arrays.asList("[探风景]苏铁林自然保护区", "[攻略]三天玩转攀枝花", "[景区]金沙江大峡谷"), names);
        // Worked out: the video comment opens ScenerySearchActivity with no extras, the guide
        // comment opens Activity_detailsGongLue with only id 701, and the scenery comment opens
        // SceneryDetailActivity with type and id.
        assertEquals(Arrays.asList(".ui.ScenerySearchActivity null null", ".ui.Activity_detailsGongLue null 701",
                ".ui.SceneryDetailActivity scenery 101"), opened);
    }

    @Test
    public void j21SharesToEachTargetAndRecordsTheShare() throws Exception {
        login();
        // The domain from index 119 is stored so that the link the share screen builds can be
        // compared with it.
        IApplication.DOMAIN = index("domain");
        // The recorded shares are emptied first, so only this test's four taps are counted.
        ShareStandIn.shared().clear();
        SceneryDetailActivity detail = start(SceneryDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SceneryDetailActivity.class).putExtra("type", Constant.SCENERY).putExtra("id", "101"));
        waitFor(() -> text(detail, R.id.tv_detail_resource_name).equals("金沙江大峡谷"));
        tap(detail.findViewById(R.id.include_title_ib_right));
        ShareActivity share = open(ShareActivity.class);
        // The buttons are tapped only once the picture is shown; shareWaitsForThePicture covers a
        // tap before that.
        waitFor(() -> ((ImageView) share.findViewById(R.id.wiv_share_image)).getDrawable() != null);
        for (int button : new int[]{R.id.btn_share_wechat, R.id.btn_share_wechatmoments, R.id.btn_share_sina, R.id.btn_share_qzone}) {
            tap(share.findViewById(button));
            // idle(10) gives each tap time to produce its toast before the next button is tapped.
            idle(10);
            assertEquals("分享成功", toast());
        }
        List<String> targets = new ArrayList<>();
        for (ShareStandIn.Share s : ShareStandIn.shared()) {
            targets.add(s.target);
            assertEquals("金沙江大峡谷", s.title);
            assertEquals(IApplication.DOMAIN + "ticket-desc.html?id=101", s.linkUrl);
        }
        assertEquals(Arrays.asList("微信", "朋友圈", "新浪微博", "QQ空间"), targets);
        assertEquals(300, ShareStandIn.shared().get(0).image.getWidth());
        // WeChat gets its app id, the setting's first entry.
        assertEquals("wxquanyu00000000", ShareStandIn.shared().get(0).appKey);

        // Three seconds on, each share is recorded (126), and "my shares" lists the place.
        idle(3000);
        // Interface 127 is polled until it lists one record per target, four in all.
        waitFor(() -> myShares().size() == 4);
        tap(mineTab(start(TabMainActivity.class)).findViewById(R.id.tv_mine_menu_share));
        ListView list = open(ShareCollActivity.class).findViewById(R.id.lv_one_list);
        waitFor(() -> rows(list).size() == 4);
        assertEquals("金沙江大峡谷", text(rows(list).get(0), R.id.item_scenery_tv_name));
    }

    /** Both lists page with the footer, 10 rows a page, and a user with nothing sees the empty view. */
    @Test
    public void listsPageAndShowTheEmptyView() throws Exception {
        login();
        // Ids 102 to 112 are eleven places, each collected and commented. That gives 2 + 11 = 13
        // collections and 1 + 11 = 12 comments, hence the one subtracted for CommentActivity.
        for (int id = 102; id <= 112; id++) {
            ask("/api", "interfaceId", "126", "openid", USER, "dataid", String.valueOf(id), "type", "col", "stype", Constant.SCENERY);
            comment(String.valueOf(id), Constant.SCENERY, "[景区]" + id, "好");
        }
        for (Class<? extends Activity> cls : Arrays.asList(ShareCollActivity.class, CommentActivity.class)) {
            // Both screens get type 2 in the intent; the row counts show that ShareCollActivity
            // then lists the collected places.
            Activity a = start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("type", 2));
            ListView list = a.findViewById(R.id.lv_one_list);
            waitFor(() -> rows(list).size() == 10);
            TextView more = footer(list);
            // While more pages remain, the footer has a positive height. After the second page
            // brings the last three rows (or two for comments), its height is 0.
            assertTrue(more.getLayoutParams().height > 0);
            tap(more);
            waitFor(() -> rows(list).size() == 13 - (cls == CommentActivity.class ? 1 : 0));
            assertEquals(0, more.getLayoutParams().height);
        }

        // Interface 131 for the code wx_new yields an openid that has no data, and it is stored as
        // the logged-in user.
        SpFile.putString(Constant.WECHAT_OPENID, ask("/api", "interfaceId", "131", "openid", "wx_new").get("data").getAsString());
        for (Class<? extends Activity> cls : Arrays.asList(ShareCollActivity.class, CommentActivity.class)) {
            Activity a = start(cls);
            ViewAnimator animator = a.findViewById(R.id.va_one_list);
            // Started with no type extra, each screen must switch its ViewAnimator to child 1.
            waitFor(() -> animator.getDisplayedChild() == 1);
        }
    }

    /** A pull to refresh empties the collections at once and fills them again; a next page that fails says so
     * and is asked again. */
    @Test
    public void collectionsRefreshAndRetryAPage() throws Exception {
        login();
        // collect() brings the collections to thirteen, so the first page is full at ten rows.
        collect();
        ShareCollActivity a = start(ShareCollActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareCollActivity.class)
                .putExtra("type", 2));
        ListView list = a.findViewById(R.id.lv_one_list);
        waitFor(() -> rows(list).size() == 10);
        // Scrolled while the refresh is on its way.
        a.onRefresh();
        list.scrollListBy(list.getHeight());
        waitFor(() -> rows(list).size() == 10);

        // With the server stopped, the footer's next page fails and shows a toast. After the
        // restart the collections are added again, and the same footer tap must load rows 11 to
        // 13.
        stopServer();
        tap(footer(list));
        waitFor(() -> "网络错误".equals(toast()));
        startServer();
        collect();
        tap(footer(list));
        waitFor(() -> rows(list).size() == 13);
    }

    /** Eleven more collected places: thirteen in all. */
    private static void collect() throws Exception {
        // Ids 102 to 112 inclusive are eleven records of type col through interface 126.
        for (int id = 102; id <= 112; id++) {
            ask("/api", "interfaceId", "126", "openid", USER, "dataid", String.valueOf(id), "type", "col", "stype", Constant.SCENERY);
        }
    }

    /** With nobody logged in, every item of the Mine tab leads to the login screen. */
    @Test
    public void mineItemsNeedLogin() {
        TabMineActivity mine = mineTab(start(TabMainActivity.class));
        for (int item : new int[]{R.id.fl_mine_inform, R.id.iv_mine_portrait, R.id.ll_mine_item_notice, R.id.ll_mine_item_ticket,
                R.id.ll_mine_item_team, R.id.ll_mine_item_hotel, R.id.ll_mine_item_gift, R.id.tv_mine_menu_share,
                R.id.tv_mine_menu_coll, R.id.tv_mine_menu_comment, R.id.tv_mine_menu_robot}) {
            // Every item is tapped while logged out, and the next started intent must name
            // LoginActivity.
            tap(mine.findViewById(item));
            assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        }
    }

    /** A sign-in WeChat refuses ends quietly; a login the server refuses says "登录出错". Neither stores a user. */
    @Test
    public void refusedLoginStoresNoUser() {
        LoginActivity login = start(LoginActivity.class);
        // The property is cleared in finally, so later tests never see it, even when the wait
        // fails.
        System.setProperty("wechat.code", "");
        try {
            tap(login.findViewById(R.id.btn_login_wechat));
            // The wait ends once RequestData's loading dialog has been created and closed again.
            waitFor(() -> RequestData.alertDialog != null && !RequestData.alertDialog.isShowing());
        } finally {
            System.clearProperty("wechat.code");
        }
        assertEquals(null, toast());

        // WeChat's token has expired by the time the profile is asked: the login goes on without an openid.
        RequestData.getWechatUserInfo("wx_demo", "expired");
        waitFor(() -> "登录出错".equals(toast()));
        assertEquals("", SpFile.getString(Constant.WECHAT_OPENID));
        // The login screen stays open, and nothing else was started.
        assertFalse(login.isFinishing());
        assertEquals(null, nextStarted());
    }

    /** The link follows the item's type; a type without a page of its own shares the site. */
    @Test
    public void shareLinkPerType() throws Exception {
        login();
        String domain = IApplication.DOMAIN = index("domain");
        // For the hotel case the stay runs from today to today plus 86,400,000 ms, one day, both
        // formatted as MM-dd.
        SimpleDateFormat md = new SimpleDateFormat("MM-dd");
        long now = System.currentTimeMillis();
        String[][] cases = {
                {Constant.SCENERY, "ticket-desc.html?id=9"},
                {Constant.HOTEL, "hotel-desc.html?id=9&stime=" + md.format(new Date(now)) + "&etime=" + md.format(new Date(now + 86400000))},
                {Constant.MainFood, "food-desc.html?id=9"},
                {Constant.MainGongLue, "activity-desc.html?id=9"},
                {Constant.VIDEO, "video.html?bbid=9"},
                {Constant.SHOPPING, ""}};
        for (String[] c : cases) {
            ShareStandIn.shared().clear();
            // The picture address is built on the domain, unlike the relative one used in
            // shareWaitsForThePicture.
            ShareActivity a = share(c[0], IApplication.DOMAIN + "x.png");
            waitFor(() -> ((ImageView) a.findViewById(R.id.wiv_share_image)).getDrawable() != null);
            tap(a.findViewById(R.id.btn_share_sina));
            // Only the first record is read; the list is cleared at the start of each case.
            assertEquals(domain + c[1], ShareStandIn.shared().get(0).linkUrl);
        }
    }

    /** Sharing before the picture is in is refused: nothing is shared and nothing recorded. The picture's
     * address is one the screen does not load (no "http"), so it is never in. */
    @Test
    public void shareWaitsForThePicture() throws Exception {
        login();
        IApplication.DOMAIN = index("domain");
        ShareStandIn.shared().clear();
        ShareActivity a = share(Constant.SCENERY, "share/later.png");
        tap(a.findViewById(R.id.btn_share_wechat));
        assertEquals("图片暂未加载出来，请稍后再试！", toast());
        // 3,500 ms goes past the 3,000 ms after which j21 finds its shares recorded, so an empty
        // list from 127 means nothing was recorded.
        idle(3500);
        assertTrue(ShareStandIn.shared().isEmpty());
        assertTrue(myShares().isEmpty());
    }

    /** Opened from "my comments", the live-spot screen is outside the tab host: its comment panel still opens and closes. */
    @Test
    public void liveSpotCommentPanelOutsideTheTabs() throws Exception {
        login();
        // clustertag comes from index 119, as in the home page.
        IApplication.clustertag = index("clustertag");
        ScenerySearchActivity a = start(ScenerySearchActivity.class);
        TextView count = a.findViewById(R.id.tv_detail_resource_comment_count);
        View panel = a.findViewById(R.id.framelayout_comment);
        ViewGroup spots = a.findViewById(R.id.flowlayout);
        // The count is tapped only after the spot layout has children, that is, once the screen's
        // data has loaded.
        waitFor(() -> spots.getChildCount() > 0);
        tap(count);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(count);
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    private static ShareActivity share(String type, String imageUrl) {
        // Builds the share screen for item 9 with the given type and picture address; the content
        // extra is HTML.
        return start(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("id", "9").putExtra("title", "金沙江大峡谷").putExtra("type", type)
                .putExtra("imageUrl", imageUrl).putExtra("content", "<p>峡谷</p>"));
    }

    private static List<JsonElement> myShares() {
        try {
            List<JsonElement> rows = new ArrayList<>();
            // Page 1 of the user's shares from interface 127, copied from the root array into a
            // list.
            ask("/api", "interfaceId", "127", "openid", USER, "type", "share", "page", "1").getAsJsonArray("root").forEach(rows::add);
            return rows;
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so the lambdas passed to waitFor can call
            // this method.
            throw new RuntimeException(e);
        }
    }

    private static void comment(String id, String type, String name, String info) throws Exception {
        // Posts a five-star comment for the given item through interface 125.
        ask("/api", "interfaceId", "125", "openid", USER, "dataid", id, "type", type, "star", "5", "name", name, "info", info);
    }

    /** A value of the index (119), as the home page keeps it. */
    private static String index(String key) throws Exception {
        // Reads one key from the data object that interface 119 returns for Constant.SHOPID.
        return ask("/api", "interfaceId", "119", "id", Constant.SHOPID).getAsJsonObject("data").get(key).getAsString();
    }

    private static boolean portraitLoaded(ImageView v) {
        // True only once the ImageView has a drawable and that drawable was not created from the
        // default portrait resource.
        return v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() != R.mipmap.default_my_portrait;
    }

    private static TabMineActivity mineTab(TabMainActivity main) {
        // Clicks the rb_tabmain_05 radio button and, after idle(50), returns the
        // LocalActivityManager's current activity cast to TabMineActivity.
        main.findViewById(R.id.rb_tabmain_05).performClick();
        idle(50);
        return (TabMineActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** The list's "more" footer. */
}
