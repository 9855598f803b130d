/*
 * Checks the splash, home, play and main tab screens and how the app routes menu and link methods.
 * Activities run under Robolectric against a server whose port comes from the quanyu.port system
 * property. Tests read the values the index reply puts into IApplication, Constant and SpFile,
 * follow intents through opened and nextStarted, and use idle to move time forward through the
 * splash countdown, banner rotation and the double-back exit. The home helper waits for the home
 * tab's menu to fill before any test looks at it, and tests that change system properties or
 * SpFile set what they need themselves.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.base.WebActivity2;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.ui.Actiity_goods;
import com.dravevel.android.quanyu.ui.Activity_Gonglue;
import com.dravevel.android.quanyu.ui.Activity_Hotel;
import com.dravevel.android.quanyu.ui.Activity_Ticket;
import com.dravevel.android.quanyu.ui.Activity_Video;
import com.dravevel.android.quanyu.ui.Activity_detailsGongLue;
import com.dravevel.android.quanyu.ui.Activity_food;
import com.dravevel.android.quanyu.ui.Activity_mains;
import com.dravevel.android.quanyu.ui.Activity_news;
import com.dravevel.android.quanyu.ui.LoginActivity;
import com.dravevel.android.quanyu.ui.RobotActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.ScenerySearchActivity;
import com.dravevel.android.quanyu.ui.ScenerySearchActivity2;
import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.TabIndexNewActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.quanyu.ui.TabMineActivity;
import com.dravevel.android.quanyu.ui.TabNearActivity;
import com.dravevel.android.quanyu.ui.TabPlayActivity;
import com.dravevel.android.quanyu.ui.TopicActivity2;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 splash, J2 home tab, J3 play tab, J27 exit, and the main tabs that join them. */
public class HomeTest extends AppTest {
    /**
     * Expected server urls are built from the same host and port the tests run against.
     */
    private final String base = "http://127.0.0.1:" + System.getProperty("quanyu.port");

    @Test
    public void j1SplashShowsLeadBannerAndCountsDownIntoTheTabs() {
        // The test waits for the server's lead image, then idles 3000 ms: nothing has started yet,
        // so the countdown lasts longer than that, and awaitStarted then picks up the tabs.
        SplashActivity a = start(SplashActivity.class);
        ImageView image = a.findViewById(R.id.iv_splash);
        waitFor(() -> leadShown(image));
        idle(3000);
        assertNull(nextStarted());
        assertEquals(TabMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** The ring skips at once; the ad opens its page, stops the countdown and goes on to the tabs on return. */
    @Test
    public void splashRingSkipsAndAdOpensItsPage() {
        SplashActivity a = start(SplashActivity.class);
        // Tapping the progress ring starts the tabs at once and finishes the splash.
        tap(a.findViewById(R.id.roundProgressBar));
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());

        SplashActivity b = start(SplashActivity.class);
        ImageView image = b.findViewById(R.id.iv_splash);
        waitFor(() -> leadShown(image));
        // Tapping the ad starts WebActivity2 for a result, with the welcome page passed as
        // htmlUrl.
        tap(b.findViewById(R.id.tv_more));
        Intent ad = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity2.class.getName(), ad.getComponent().getClassName());
        assertEquals(base + "/h5/welcome.html", ad.getStringExtra("htmlUrl"));
        nextStarted(); // the same start, also listed among the plain ones
        WebActivity2 page = start(WebActivity2.class, ad);
        assertEquals(base + "/h5/welcome.html", shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
        // While the ad page is open, 6 s of idling starts nothing and the splash stays, so the
        // countdown has stopped.
        idle(6000);
        assertNull(nextStarted());
        assertFalse(b.isFinishing());
        // A cancelled result from the ad page makes the splash go on to the tabs and finish.
        shadowOf(b).receiveResult(ad, Activity.RESULT_CANCELED, null);
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    /** An ad whose url is "#" has no page: a tap on it opens nothing and the countdown goes on. */
    @Test
    public void splashAdOfHashOpensNothing() throws Exception {
        // stopServer frees the usual port and returns it, and a local HttpServer takes that port
        // with an ad whose url is "#".
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", stopServer()), 0);
        AtomicBoolean asked = new AtomicBoolean();
        own.createContext("/", ex -> {
            byte[] body = "{\"data\":{\"add\":[{\"img\":\"banner/lead.png\",\"url\":\"#\",\"direct\":\"web\"}]}}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            // asked is set after the body is written, so the waitFor below ends only once a reply
            // has been sent.
            asked.set(true);
        });
        own.start();
        try {
            SplashActivity a = start(SplashActivity.class);
            waitFor(asked::get);
            // The pause lets the reply be applied before the tap.
            idle(500);
            tap(a.findViewById(R.id.tv_more));
            // The tap starts nothing for a result, and the countdown still leads to the tabs.
            assertNull(shadowOf(a).getNextStartedActivityForResult());
            assertEquals(TabMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        } finally {
            own.stop(0);
        }
    }

    /** The splash asks for a fix and keeps the position the location service reports. */
    @Test
    public void splashStoresTheReportedPosition() {
        // These properties set the position and address the location service reports in this run;
        // they are cleared in finally so later tests do not see them.
        System.setProperty("amap.location", "26.58,101.71");
        System.setProperty("amap.address", "四川省攀枝花市仁和区");
        try {
            start(SplashActivity.class);
            // Waiting on the latitude means the fix has been stored, so the other four values are
            // read after it.
            waitFor(() -> SpFile.getString("lastLat").equals("26.58"));
            assertEquals("101.71", SpFile.getString("lastLng"));
            assertEquals("四川省攀枝花市仁和区", SpFile.getString("lastLocName"));
            // The city name and city code are stored along with the address.
            assertEquals("攀枝花市", SpFile.getString("lastLocCityName"));
            assertEquals("0812", SpFile.getString("lastLocCityCode"));
        } finally {
            System.clearProperty("amap.location");
            System.clearProperty("amap.address");
        }
    }

    @Test
    public void j2HomeTabShowsTheIndexAndKeepsItsValues() {
        // A fresh install: no shop is stored yet, so the first index call names the app's own.
        assertEquals("", SpFile.getString("appshopid"));
        // home() waits until the index reply has filled the menu.
        TabIndexNewActivity home = home(start(TabMainActivity.class));
        assertEquals("全域旅游·攀枝花", text(home, R.id.include_title_tv));
        ViewPager focus = home.findViewById(R.id.vp);
        // The focus pager holds three banners.
        assertEquals(3, focus.getAdapter().getCount());
        assertEquals("金沙江大峡谷", text(focus.getChildAt(0), R.id.item_list_tv_title));
        // The banners take turns every 3 s, each of them.
        idle(6000);
        // The rotation starts at 0 and, after 6 s at 3 s a step, is at 2.
        assertEquals(2, focus.getCurrentItem());
        GridView menu = home.findViewById(R.id.gv_index_apply);
        // The menu has eleven entries; the tenth is checked by its label.
        assertEquals(11, menu.getCount());
        assertEquals("景区门票", text(menu.getChildAt(0), R.id.btn_menu));
        assertEquals("视频体验", text(menu.getChildAt(9), R.id.btn_menu));
        ListView rows = home.findViewById(R.id.lv_index);
        // The first content row of the list is at adapter position 1.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("更多攻略", text(first, R.id.textview_hots_title));
        assertEquals("三天玩转攀枝花", text(first, R.id.textview_hots_stitle));

        // The index reply fills these statics and stored values, and the shop id becomes "1" where
        // it was empty before.
        assertEquals("pzh", IApplication.clustertag);
        assertEquals(base + "/h5/", IApplication.DOMAIN);
        assertEquals("26.608158", IApplication.lat);
        assertEquals("101.724102", IApplication.lng);
        assertEquals(base + "/police", Constant.POLICEURL);
        assertEquals(base + "/img/", Constant.IMAGEMSGURL);
        assertEquals("攀枝花", Constant.CITY);
        assertEquals("qy2024", SpFile.getString("appseccode"));
        assertEquals("robot-pzh", SpFile.getString("appwechat_id"));
        assertEquals("1", SpFile.getString("appshopid"));
    }

    /** Each menu method of the home page opens its screen with its extras. */
    @Test
    public void homeMenuRoutesOpenTheirScreens() {
        TabIndexNewActivity home = home(start(TabMainActivity.class));
        GridView menu = home.findViewById(R.id.gv_index_apply);
        // Each pair is the class a menu position should open and the type extra it should carry;
        // null means no type extra is expected.
        Object[][] menus = {
                {Activity_Ticket.class, "ticket"}, {Activity_Hotel.class, "hotel"}, {Activity_food.class, "dining"},
                {Activity_Gonglue.class, "gonglue"}, {Activity_food.class, "recreation"}, {Activity_food.class, "rural"},
                {Actiity_goods.class, "goods"}, {LoginActivity.class, null}, {TopicActivity2.class, null}, {Activity_Video.class, null}};
        for (int i = 0; i < menus.length; i++) {
            // Position 7 is the robot, which first asks for a login and is tested on its own.
            if (i == 7) {
                continue; // the robot: robotMenuNeedsLogin
            }
            menu.getChildAt(i).findViewById(R.id.btn_menu).performClick();
            Intent it = opened((Class<? extends Activity>) menus[i][0]);
            assertEquals(menus[i][1], it.getStringExtra("type"));
            // The topic at position 8 also carries its code.
            if (i == 8) {
                assertEquals("summer-夏日推荐", it.getStringExtra("code"));
            }
        }

        ListView rows = home.findViewById(R.id.lv_index);
        // Index rows 1 to 4 open a guide, a hotel with a one-day stay, news of type 51 and the
        // activity channel.
        rows.performItemClick(null, 1, 0);
        Intent guide = opened(Activity_detailsGongLue.class);
        assertEquals("gonglue", guide.getStringExtra("type"));
        assertEquals("701", guide.getStringExtra("id"));
        rows.performItemClick(null, 2, 0);
        Intent hotel = opened(SceneryDetailActivity.class);
        assertEquals("hotel", hotel.getStringExtra("type"));
        assertEquals("201", hotel.getStringExtra("id"));
        assertEquals(24 * 3600 * 1000L, hotel.getLongExtra("departureDate", 0) - hotel.getLongExtra("arrivalDate", 0));
        rows.performItemClick(null, 3, 0);
        assertEquals("51", opened(Activity_news.class).getStringExtra("type"));
        rows.performItemClick(null, 4, 0);
        assertEquals("activity", opened(Activity_mains.class).getStringExtra("type"));
        // The first topic: its title row opens nothing, a picture its place, the last row the topic's list.
        rows.performItemClick(null, 5, 0);
        assertNull(nextStarted());
        rows.performItemClick(null, 6, 0);
        Intent place = opened(SceneryDetailActivity.class);
        assertEquals("scenery", place.getStringExtra("type"));
        assertEquals("107", place.getStringExtra("id"));
        rows.performItemClick(null, 8, 0);
        assertEquals("summer-夏日推荐", opened(TopicActivity2.class).getStringExtra("code"));

        // The methods the seed pages do not use: food details and web pages, "#" opening nothing.
        RequestHtmlData.href2Pageapp("directdiningÚfood-desc.html?id=301");
        // The food detail takes its id from the query after id=.
        Intent food = opened(SceneryDetailActivity.class);
        assertEquals("dining", food.getStringExtra("type"));
        assertEquals("301", food.getStringExtra("id"));
        // Both special and directweb pass the url as htmlUrl to WebActivity.
        RequestHtmlData.href2Pageapp("specialÚ" + base + "/h5/special.html");
        assertEquals(base + "/h5/special.html", opened(WebActivity.class).getStringExtra("htmlUrl"));
        RequestHtmlData.href2Pageapp("directwebÚ" + base + "/h5/city.html");
        assertEquals(base + "/h5/city.html", opened(WebActivity.class).getStringExtra("htmlUrl"));
        // guide with "#" opens a fixed tool url, a url given as the method opens that url, and
        // special with "#" starts nothing.
        RequestHtmlData.href2Pageapp("guideÚ#");
        assertEquals("http://tools.example/guide/guide.aspx", opened(WebActivity.class).getStringExtra("htmlUrl"));
        RequestHtmlData.href2Pageapp(base + "/h5/other.htmlÚ#");
        assertEquals(base + "/h5/other.html", opened(WebActivity.class).getStringExtra("htmlUrl"));
        RequestHtmlData.href2Pageapp("specialÚ#");
        assertNull(nextStarted());
    }

    /** A page's method without its address part, a local page's short or unseparated address, a link with an empty id. */
    @Test
    public void pageMethodsWithoutTheirPartsStillOpen() {
        start(TabMainActivity.class);
        // Constant.MainTicket is a method with no separator or address part, and it still opens
        // tickets.
        RequestHtmlData.href2Pageapp(Constant.MainTicket);
        assertEquals("ticket", opened(Activity_Ticket.class).getStringExtra("type"));
        // An asset path with no .html ending still maps to the hotel screen.
        RequestHtmlData.href2Page("file:///android_asset/web/hotel");
        assertEquals("hotel", opened(Activity_Hotel.class).getStringExtra("type"));
        // A file url that is not among the web assets opens as a page in WebActivity.
        RequestHtmlData.href2Page("file:///a.html");
        assertEquals("file:///a.html", opened(WebActivity.class).getStringExtra("htmlUrl"));
        // An empty id is passed on as an empty string rather than being dropped.
        RequestHtmlData.href2Pageapp("directsceneryÚscenery-desc.html?id=");
        assertEquals("", opened(SceneryDetailActivity.class).getStringExtra("id"));
    }

    /** The menu's ten colours take turns: the eleventh entry has the first one's. */
    @Test
    public void eleventhMenuTakesTheFirstColour() {
        TabIndexNewActivity home = home(start(TabMainActivity.class));
        GridView menu = home.findViewById(R.id.gv_index_apply);
        // getView(10) builds the eleventh entry directly; with ten colours taking turns, it gets
        // the first colour.
        TextView eleventh = menu.getAdapter().getView(10, null, menu).findViewById(R.id.btn_menu);
        assertEquals("亲子时光", eleventh.getText().toString());
        assertEquals(Color.parseColor("#feb831"), ((GradientDrawable) eleventh.getBackground()).getColor().getDefaultColor());
    }

    /** The robot menu asks for a login first; once logged in it opens the robot. */
    @Test
    public void robotMenuNeedsLogin() {
        TabIndexNewActivity home = home(start(TabMainActivity.class));
        // The eighth menu entry is the robot.
        View robot = ((GridView) home.findViewById(R.id.gv_index_apply)).getChildAt(7).findViewById(R.id.btn_menu);
        robot.performClick();
        // Before login the robot entry opens the login screen; after login() the same click opens
        // RobotActivity.
        opened(LoginActivity.class);
        login();
        robot.performClick();
        opened(RobotActivity.class);
    }

    /** The focus banners: a place's banner opens its detail, a web banner its page. */
    @Test
    public void homeBannersOpenPlaceOrPage() {
        TabIndexNewActivity home = home(start(TabMainActivity.class));
        ViewPager focus = home.findViewById(R.id.vp);
        // The first banner is a place and opens its scenery detail with id 101.
        focus.getChildAt(0).findViewById(R.id.item_list_wv_banner).performClick();
        Intent place = opened(SceneryDetailActivity.class);
        assertEquals("scenery", place.getStringExtra("type"));
        assertEquals("101", place.getStringExtra("id"));
        // After jumping to position 2 and idling so the pager lays out its children, the loop
        // finds the banner by title because child order need not match pager position.
        focus.setCurrentItem(2, false);
        idle(100);
        for (int i = 0; i < focus.getChildCount(); i++) {
            if (text(focus.getChildAt(i), R.id.item_list_tv_title).equals("阳光花城")) {
                focus.getChildAt(i).findViewById(R.id.item_list_wv_banner).performClick();
            }
        }
        assertEquals(base + "/h5/city.html", opened(WebActivity.class).getStringExtra("htmlUrl"));
    }

    @Test
    public void j3PlayTabShowsBannerAndGridAndOpensAnIdea() {
        TabMainActivity main = start(TabMainActivity.class);
        // The second radio button switches to the play tab.
        main.findViewById(R.id.rb_tabmain_02).performClick();
        TabPlayActivity play = (TabPlayActivity) current(main);
        GridView grid = play.findViewById(R.id.gv_play);
        // Once the grid has an adapter and the view has settled, the animator shows child 1, the
        // kanner's pager holds two banners and the grid holds five ideas.
        waitFor(() -> grid.getAdapter() != null);
        idle(100);
        assertEquals(1, ((ViewAnimator) play.findViewById(R.id.va_play)).getDisplayedChild());
        assertEquals(2, ((ViewPager) ((ViewGroup) play.findViewById(R.id.kanner_play)).getChildAt(0)).getAdapter().getCount());
        assertEquals(5, grid.getCount());
        assertEquals("江边露营", text(grid.getChildAt(0), R.id.item_play_tv_name));
        assertEquals("金沙江畔看星星", text(grid.getChildAt(0), R.id.item_play_tv_desc));
        grid.getChildAt(0).findViewById(R.id.item_play_ll).performClick();
        // The first idea opens its camping page.
        assertEquals(base + "/h5/play/camp.html", opened(WebActivity.class).getStringExtra("htmlUrl"));
    }

    /** An idea with an empty or a javascript url is not open yet: a wait dialog shows instead of a page. */
    @Test
    public void playIdeaWithoutPageShowsWaitDialog() {
        TabMainActivity main = start(TabMainActivity.class);
        main.findViewById(R.id.rb_tabmain_02).performClick();
        GridView grid = current(main).findViewById(R.id.gv_play);
        waitFor(() -> grid.getAdapter() != null);
        idle(100);
        // Items 3 and 4 have an empty and a javascript url. Each shows the wait dialog and starts
        // nothing, and the dialog is dismissed so the next click's dialog is the latest one.
        for (int i : new int[]{3, 4}) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_play_ll).performClick();
            assertNull(nextStarted());
            AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(wait.isShowing());
            assertEquals("敬请期待", shadowOf(wait).getMessage().toString());
            wait.dismiss();
        }
    }

    /** The five radio buttons switch the five tabs; "mapSearchType" "1" puts the map version in the third. */
    @Test
    public void radioButtonsSwitchTabsAndMapSearchTypeChoosesTheThird() {
        TabMainActivity main = start(TabMainActivity.class);
        // The buttons start at 02 and end with 01, so button i selects tab (i + 1) % 5 and the
        // last one returns to the home tab at 0.
        int[] buttons = {R.id.rb_tabmain_02, R.id.rb_tabmain_03, R.id.rb_tabmain_04, R.id.rb_tabmain_05, R.id.rb_tabmain_01};
        Class<?>[] tabs = {TabPlayActivity.class, ScenerySearchActivity.class, TabNearActivity.class, TabMineActivity.class,
                TabIndexNewActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals((i + 1) % 5, main.getTabHost().getCurrentTab());
            assertEquals(tabs[i], current(main).getClass());
        }

        // mapSearchType is read when the tabs start, so a new TabMainActivity is started after it
        // is set.
        SpFile.putString("mapSearchType", "1");
        main = start(TabMainActivity.class);
        main.findViewById(R.id.rb_tabmain_03).performClick();
        assertEquals(ScenerySearchActivity2.class, current(main).getClass());
    }

    @Test
    public void j27BackTwiceWithinTwoSecondsExits() throws Exception {
        TabMainActivity main = start(TabMainActivity.class);
        // The first back press shows the toast. After waiting more than two seconds, a second
        // press does not exit and starts a new window, and a third press within that window
        // finishes the activity.
        back(main);
        assertEquals("再按一次退出!", toast());
        Thread.sleep(2100);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** The banner's picture from the server has replaced the default image (a resource's BitmapDrawable). */
    private static boolean leadShown(ImageView image) {
        // Any drawable other than a BitmapDrawable means the server's picture has been shown.
        return !(image.getDrawable() instanceof BitmapDrawable);
    }

    private static void back(Activity a) {
        // Both key-down and key-up are sent, as a real back press would send them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Activity current(TabMainActivity main) {
        // The tab content is an activity run by the LocalActivityManager; the current one is the
        // tab that is shown.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The home tab once the index (119) is in. */
    private static TabIndexNewActivity home(TabMainActivity main) {
        // The home tab is the current tab right after TabMainActivity starts.
        TabIndexNewActivity home = (TabIndexNewActivity) current(main);
        GridView menu = home.findViewById(R.id.gv_index_apply);
        waitFor(() -> menu.getAdapter() != null);
        // The short idle lets the menu grid lay out its children before they are read.
        idle(100);
        return home;
    }

}
