/*
 * Robolectric tests of a place's detail screen and the screens it leads to: comments, booking, the
 * hotel calendar, the photo gallery and the picture pager. They run against the local server
 * replacement that AppTest restarts with fresh seed data before each test. Each test starts an
 * activity, runs the main looper until the server's replies have arrived, then checks views,
 * toasts and the intents the app asked to start. Screens the app asks for are started by hand from
 * those intents, and back() returns their results to the caller. ask() reads the server's state
 * directly to compare with what the screens show.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.entity.SceneryTicket;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.server.QuanyuServer;
import com.dravevel.android.quanyu.ui.Activity_AllComments;
import com.dravevel.android.quanyu.ui.Activity_Comment;
import com.dravevel.android.quanyu.ui.Activity_Images;
import com.dravevel.android.quanyu.ui.CaldroidActivity;
import com.dravevel.android.quanyu.ui.CommentActivity;
import com.dravevel.android.quanyu.ui.PictureActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.ScheduleActivity;
import com.dravevel.android.quanyu.ui.ShareActivity;
import com.dravevel.android.quanyu.ui.TabNearActivity;
import com.dravevel.android.quanyu.ui.fragment.Fragment720;
import com.dravevel.android.quanyu.ui.fragment.FragmentImages;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.caldroid.CaldroidFragment;
import com.dravevel.android.quanyu.view.starbar.StarLinearLayout;
import com.google.gson.JsonArray;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import basic.amaputil.zRouteActivity;
import hirondelle.date4j.DateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 a place's detail page and what it offers, J16b its photos and panorama. */
public class DetailTest extends AppTest {
    /**
     * Milliseconds in a day, 86,400,000; a departure one DAY after arrival is a one-night stay.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void j16ScenicSpot() throws Exception {
        // Storing the openid makes the app treat the user as logged in, so comment, collect, share
        // and book go ahead instead of asking for a login.
        login();
        SceneryDetailActivity a = detail("scenery", "101");
        ListView comments = a.findViewById(R.id.lv_detail_resource_comment);
        ListView tickets = a.findViewById(R.id.lv_detail_resouce_price);
        // The name, tickets and comments come in separate replies, so the test waits for all three
        // before reading any view.
        waitFor(() -> comments.getAdapter() != null && tickets.getAdapter() != null && text(a, R.id.tv_detail_resource_name).length() > 0);
        assertEquals("景区详情", text(a, R.id.include_title_tv));
        assertEquals("金沙江大峡谷", text(a, R.id.tv_detail_resource_name));
        assertEquals("5A级景区", text(a, R.id.tv_detail_resource_level));
        // Matches the distance from the seeded last position 26.608158,101.724102 to the place at
        // 26.63,101.74: about 2.43 km north and 1.58 km east, about 2.9 km in all.
        assertEquals("距您2.9km", text(a, R.id.tv_detail_resource_distance));
        assertEquals("3张", text(a, R.id.tv_detail_resource_img_count));
        // The intro: the place's info is handed to the local page through "gonglueContent".
        String info = ask("/api", "interfaceId", "135", "type", "scenery", "id", "101").get("info").getAsString();
        assertEquals(info, SpFile.getString("gonglueContent"));
        WebView intro = a.findViewById(R.id.wv_index);
        assertEquals("file:///android_asset/web/survey1.html", shadowOf(intro).getLastLoadedUrl());
        // Opening the asset fails if the page the web view was pointed at is not bundled.
        a.getAssets().open("web/survey1.html").close();
        tap(a.findViewById(R.id.ll_detail_resource_introduce));
        assertTrue(intro.isShown());
        assertEquals("开放时间：08:00-18:00", text(a, R.id.tv_detail_resource_time));
        // Tickets (147) with the expert's tip, comments (124) with their count and average.
        assertEquals(Arrays.asList("成人票 ¥80.00", "儿童票 ¥40.00"), rows(tickets, R.id.item_ticket_tv_name, R.id.item_ticket_tv_price));
        assertEquals("极客说：清晨的江雾最美，建议七点前入园。", text(a, R.id.tv_detail_resource_geek_say).trim());
        assertEquals("13人已评论", text(a, R.id.tv_detail_resource_comment_count));
        assertEquals("4.5分", text(a, R.id.tv_detail_resource_grade));
        // The detail holds ten rows although the count says thirteen.
        assertEquals(10, comments.getAdapter().getCount());
        tap(a.findViewById(R.id.tv_detail_resource_comment_more));
        assertEquals("101", opened(Activity_AllComments.class).getStringExtra("id"));

        // Comment with three stars (125): it shows first, and the count goes up.
        tap(a.findViewById(R.id.tv_detail_resource_comment_count));
        // open() fails unless the tap asked for Activity_Comment, then starts it from that intent.
        Activity_Comment c = open(Activity_Comment.class);
        ((StarLinearLayout) c.findViewById(R.id.rating_detail_resource_comment)).getChildAt(2).performClick();
        ((EditText) c.findViewById(R.id.exception_et)).setText("索道值得坐。");
        // The star at child 2 was clicked without tap()'s pause and selects three stars; the
        // submit goes through tap() so the click throttle lets it through.
        tap(c.findViewById(R.id.pop_updatecomment));
        // Handing the comment screen's result back makes the detail reload its comments, seen as
        // the count going from 13 to 14.
        back(a, c);
        waitFor(() -> text(a, R.id.tv_detail_resource_comment_count).equals("14人已评论"));
        // The new comment is row 0, ahead of the seeded ones.
        assertEquals("索道值得坐。", text(comments.getAdapter().getView(0, null, comments), R.id.item_res_comment_tv_content));
        // The user's comment list on the server has the new comment first with the three stars
        // chosen above.
        assertEquals("3", ask("/api", "interfaceId", "128", "openid", USER, "page", "1").getAsJsonArray("root").get(0).getAsJsonObject().get("star").getAsString());

        // Book a ticket, share, dial, route to the place, nearby.
        tap(rowView(tickets, 0).findViewById(R.id.item_ticket_tv_schedule));
        // The first ticket books ticket id 1011 at its 80.00 price as a ticket charge.
        Intent book = opened(ScheduleActivity.class);
        assertEquals("1011", book.getStringExtra("id"));
        assertEquals(80f, book.getFloatExtra("price", 0), 0);
        assertEquals(Constant.ChargeTicket, book.getIntExtra("chargeType", -1));
        tap(a.findViewById(R.id.include_title_ib_right));
        Intent share = opened(ShareActivity.class);
        assertEquals("金沙江大峡谷", share.getStringExtra("title"));
        assertEquals(info, share.getStringExtra("content"));
        // A dial intent names no screen class, so it is read with awaitStarted and checked by its
        // tel: data.
        tap(a.findViewById(R.id.ib_detail_resource_phone));
        assertEquals("tel:0812-3330101", awaitStarted().getDataString());
        tap(a.findViewById(R.id.ll_detail_addr));
        Intent route = opened(zRouteActivity.class);
        // The route's end is given as "lat,lng".
        assertEquals("26.63,101.74", route.getStringExtra("endPoints"));
        assertEquals("攀枝花市东区金沙江畔", route.getStringExtra("endAddr"));
        tap(a.findViewById(R.id.tv_detail_resource_nearby));
        opened(TabNearActivity.class);

        // The audio guide plays the place's path (a 90 s clip).
        String path = ask("/api", "interfaceId", "135", "type", "scenery", "id", "101").get("path").getAsString();
        // Registering a 90000 ms clip for the place's path lets the shadow MediaPlayer play it; 90
        // s is shown as the total 01:30 that the last wait looks for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(90000, 0));
        assertEquals("金沙江大峡谷语音导游", text(a, R.id.tv_scenice_voice_name));
        tap(a.findViewById(R.id.ib_scenice_start_voice));
        waitFor(() -> text(a, R.id.tv_scenery_voice_time).endsWith("/01:30"));
    }

    /** A hotel's rooms for its dates; new dates from the calendar reload them and go on to booking. */
    /** The intro page's bridge gives the body it shows, and no other stored value such as the login id. */
    @Test
    public void j16IntroPageReadsOnlyItsBody() {
        login();
        SceneryDetailActivity a = detail("scenery", "101");
        // The body is stored only once the detail reply has come, so the bridge is read after
        // that.
        waitFor(() -> SpFile.getString("gonglueContent").length() > 0);
        // The bridge is the object the page registered with the web view under the name "js".
        RequestHtmlData js = (RequestHtmlData) shadowOf((WebView) a.findViewById(R.id.wv_index)).getJavascriptInterface("js");
        assertEquals(SpFile.getString("gonglueContent"), js.getSpField("gonglueContent"));
        // login() stored USER under this key, yet the bridge hands back "", so it gives out the
        // body and not other stored values.
        assertEquals("", js.getSpField(Constant.WECHAT_OPENID));
    }

    @Test
    public void j16HotelWithDates() throws Exception {
        login();
        long today = DateUtil.getNowTimeStamp();
        // Arrival today and departure one DAY later, shown as one night.
        SceneryDetailActivity a = start(SceneryDetailActivity.class, intent("hotel", "201")
                .putExtra("arrivalDate", today).putExtra("departureDate", today + DAY));
        ListView rooms = a.findViewById(R.id.lv_detail_resouce_price);
        waitFor(() -> rooms.getAdapter() != null);
        assertEquals("酒店详情", text(a, R.id.include_title_tv));
        assertEquals("五星级", text(a, R.id.tv_detail_resource_level));
        assertEquals(Arrays.asList("高级大床房 ¥588.00", "江景双床房 ¥688.00"), rows(rooms, R.id.item_ticket_tv_name, R.id.item_ticket_tv_price));
        assertEquals("共1晚", text(a, R.id.tv_detail_resource_date_num));

        tap(a.findViewById(R.id.layout_details_date));
        // open() checks that the date row asked for the calendar; the calendar must be in its
        // hotel mode.
        CaldroidActivity cal = open(CaldroidActivity.class);
        assertEquals(CaldroidActivity.HOTEL, cal.getIntent().getIntExtra("state", -1));
        // Adding 40 days to the first of this month always lands in next month, and its start is
        // the first of next month: from March 1, +40 is April 10, giving April 1.
        DateTime next = DateTime.today(TimeZone.getDefault()).getStartOfMonth().plusDays(40).getStartOfMonth();
        calendar(cal).getRightArrowButton().performClick();
        // Lets the calendar finish moving to the next month before its days are tapped.
        idle(100);
        // The 10th and 12th of next month are arrival and departure, so the stay is two nights.
        tapDay(cal, next.plusDays(9));
        tapDay(cal, next.plusDays(11));
        confirm(cal);
        back(a, cal);
        // date4j pattern; substring(5) drops the "YYYY-" part, leaving e.g. "04-10" for the label.
        String from = next.plusDays(9).format("YYYY-MM-DD"), to = next.plusDays(11).format("YYYY-MM-DD");
        assertEquals(from.substring(5) + "日入住" + to.substring(5) + "日退房", text(a, R.id.tv_detail_resource_date_time));
        assertEquals("共2晚", text(a, R.id.tv_detail_resource_date_num));
        // The rooms shown are the server's answer (120) for the new stay.
        waitFor(() -> ((SceneryTicket) rooms.getAdapter().getItem(0)).getDayinfo().equals(from + "至" + to));
        // The wait above saw the first room's dayinfo read "from至to", so these two rows come from
        // the reload for the new dates, not from the first reply.
        assertEquals(2, rooms.getAdapter().getCount());

        tap(rowView(rooms, 1).findViewById(R.id.item_ticket_tv_schedule));
        Intent book = opened(ScheduleActivity.class);
        assertEquals("2012", book.getStringExtra("id"));
        assertEquals(Constant.ChargeHotel, book.getIntExtra("chargeType", -1));
        // The booking extras are millisecond times, turned back into dates with the app's own
        // lowercase pattern to compare with the calendar days.
        assertEquals(from, DateUtil.getDateLongToString(book.getLongExtra("arrivalDate", 0), "yyyy-MM-dd"));
        assertEquals(to, DateUtil.getDateLongToString(book.getLongExtra("departureDate", 0), "yyyy-MM-dd"));
    }

    /** A restaurant: no price block; collecting it (126) once, then again. */
    @Test
    public void j16RestaurantCollectedOnce() throws Exception {
        login();
        SceneryDetailActivity a = detail("dining", "301");
        // The comment count is filled in from a reply, so it shows the detail has loaded.
        waitFor(() -> text(a, R.id.tv_detail_resource_comment_count).equals("1人已评论"));
        assertEquals("美食详情", text(a, R.id.include_title_tv));
        assertEquals("金沙江鱼庄", text(a, R.id.tv_detail_resource_name));
        // A restaurant shows no price block.
        assertFalse(a.findViewById(R.id.ll_detail_resource_price).isShown());
        tap(a.findViewById(R.id.ib_collection));
        waitFor(() -> "收藏成功".equals(toast()));
        tap(a.findViewById(R.id.ib_collection));
        waitFor(() -> "已经收藏过".equals(toast()));
        // The user's collections on the server hold 301 first and three items in all after both
        // taps.
        JsonArray mine = ask("/api", "interfaceId", "127", "type", "col", "openid", USER, "page", "1").getAsJsonArray("root");
        assertEquals("301", mine.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(3, mine.size());
    }

    @Test
    public void j16bPhotosAndPanorama() throws Exception {
        // No login: looking at photos does not need one.
        SceneryDetailActivity a = detail("scenery", "101");
        waitFor(() -> text(a, R.id.tv_detail_resource_img_count).equals("3张"));
        tap(a.findViewById(R.id.layout_top_cilck));
        Activity_Images g = open(Activity_Images.class);
        List<String> pics = g.getIntent().getStringArrayListExtra("list");
        assertEquals(3, pics.size());
        // The gallery has two pages, the panorama and the photo list, each found below by its
        // fragment class.
        assertEquals(2, ((ViewPager) g.findViewById(R.id.viewPager)).getAdapter().getCount());
        WebView panorama = (WebView) fragment(g, Fragment720.class).getView();
        assertEquals(ask("/api", "interfaceId", "135", "type", "scenery", "id", "101").get("address720").getAsString(),
                shadowOf(panorama).getLastLoadedUrl());

        // Three photos in rows of two; the second opens the pager on it, which pages on.
        ListView photos = ((PullDownView) fragment(g, FragmentImages.class).getView().findViewById(R.id.lv_images)).getListView();
        // Adapter positions count the list's headers, so the first photo row is at the header
        // count.
        int first = photos.getHeaderViewsCount();
        // Photos go two to a row, so the second row holds only photo 3 and hides its right image.
        assertFalse(photos.getAdapter().getView(first + 1, null, photos).findViewById(R.id.imageview_right).isShown());
        // The first row's right image is photo 2, so the pager opens at "2/3".
        photos.getAdapter().getView(first, null, photos).findViewById(R.id.imageview_right).performClick();
        PictureActivity p = open(PictureActivity.class);
        assertEquals(pics, p.getIntent().getStringArrayListExtra("imgList"));
        assertEquals("2/3", text(p, R.id.textview_page));
        ViewPager pager = p.findViewById(R.id.view_pager);
        // Item 2 is the third picture.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(p, R.id.textview_page));

        // Save writes the shown picture to storage.
        View page = shown(pager);
        // Saving before the picture has loaded saves nothing (see saveBeforeThePictureLoads), so
        // the test waits for the drawable.
        waitFor(() -> ((ImageView) page.findViewById(R.id.photoview)).getDrawable() != null);
        page.findViewById(R.id.save_pic_textview).performClick();
        // Saved pictures go to DaQi/Img on external storage; exactly one file is expected.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DaQi/Img").listFiles();
        assertEquals(1, saved.length);
        // The server's 16 px picture, not the 120 x 90 one shown when loading fails.
        assertEquals(16, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    /** Comment, collect, share and book each ask for a login first, and nothing opens or is stored. */
    @Test
    public void actionsNeedLogin() throws Exception {
        SceneryDetailActivity a = detail("scenery", "101");
        ListView tickets = a.findViewById(R.id.lv_detail_resouce_price);
        waitFor(() -> tickets.getAdapter() != null && text(a, R.id.tv_detail_resource_name).length() > 0);
        // The four actions: comment, collect, share and book the first ticket.
        for (View v : new View[]{a.findViewById(R.id.tv_detail_resource_comment_count), a.findViewById(R.id.ib_collection),
                a.findViewById(R.id.include_title_ib_right), rowView(tickets, 0).findViewById(R.id.item_ticket_tv_schedule)}) {
            // Cleared each time so a toast left by the previous action cannot pass the check.
            ShadowToast.reset();
            tap(v);
            // Gives the app time to start a screen if it were going to.
            idle(300);
            assertEquals("请先登录", toast());
            assertNull(nextStarted());
        }
        // The place still has 13 comments on the server, so nothing was stored.
        assertEquals(13, ask("/api", "interfaceId", "124", "type", "scenery", "id", "101").get("total").getAsInt());
    }

    /** All of a place's comments with an average of 4.5 (58 stars from 13): its grade and rows. */
    @Test
    public void allCommentsWithAHalfStarAverage() {
        Activity_AllComments a = start(Activity_AllComments.class, new Intent(RuntimeEnvironment.getApplication(), Activity_AllComments.class)
                .putExtra("id", "101").putExtra("type", "scenery"));
        ListView list = a.findViewById(R.id.lv_scenery);
        waitFor(() -> rows(list).size() == 10);
        // 58 stars over 13 comments is 4.46, which shows as 4.5.
        assertEquals("4.5分", text(a, R.id.tv_detail_resource_grade));
        assertEquals("13人已评论", text(a, R.id.tv_detail_resource_comment_count));
    }

    /** Before the place's detail and comments have come (here they never do), its buttons open nothing. */
    @Test
    public void buttonsWaitForTheDetail() {
        login();
        // With the server stopped, the detail and comments never arrive.
        stopServer();
        SceneryDetailActivity a = detail("scenery", "101");
        for (int id : new int[]{R.id.tv_detail_resource_comment_more, R.id.ib_detail_resource_phone, R.id.ll_detail_addr,
                R.id.layout_top_cilck, R.id.include_title_ib_right, R.id.tv_detail_resource_comment_count}) {
            // tap() pauses 320 ms before each click, so the throttle drops none of them.
            tap(a.findViewById(id));
        }
        assertNull(nextStarted());
    }

    /** A picture saved before it has loaded saves nothing. */
    @Test
    public void saveBeforeThePictureLoads() {
        // A single picture at the server's host under /img/unloaded.png.
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(Constant.ROOTURL.replace("/api", "/img/unloaded.png")));
        PictureActivity p = start(PictureActivity.class, new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class)
                .putStringArrayListExtra("imgList", pics));
        ViewPager pager = p.findViewById(R.id.view_pager);
        // Tapped at once, without waiting for the picture.
        tap(shown(pager).findViewById(R.id.save_pic_textview));
        // Not even the folder is created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DaQi/Img").exists());
    }

    /** My comments: a page whose request failed is asked again, and a refresh that fails leaves no rows behind. */
    @Test
    public void myCommentsAfterAFailedRequest() throws Exception {
        login();
        // Ten own comments added before the screen starts make eleven with the seeded one, one
        // more than the first page of ten.
        myComments();
        CommentActivity a = start(CommentActivity.class);
        ListView list = a.findViewById(R.id.lv_one_list);
        waitFor(() -> rows(list).size() == 10);
        TextView more = footer(list);
        // Stopping the server makes the next page's request fail.
        int port = stopServer();
        tap(more);
        // After the failure the footer goes back to its "more" text, so it can be tapped again.
        waitFor(() -> more.getText().toString().equals("查看更多"));
        // Restarted on the same port, the server has only its seed data again, so the ten comments
        // are added once more.
        QuanyuServer again = QuanyuServer.start(port);
        try {
            myComments();
            tap(more);
            waitFor(() -> more.getText().toString().equals("查看更多"));
            // Ten rows plus the eleventh from the page asked for again.
            assertEquals(11, rows(list).size());
        } finally {
            // This server is local to the test and not AppTest's static one, so it must be stopped
            // here or the next test could not start one on the port.
            again.stop();
        }
        // The server is stopped again, so this refresh fails.
        a.onRefresh(); // as the list pulled down asks
        idle(500);
        assertNull(list.findViewById(R.id.item_comment_tv_content));
    }

    /** An empty comment is refused and the comment page stays. */
    @Test
    public void emptyCommentIsRefused() {
        Activity_Comment c = start(Activity_Comment.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Comment.class)
                .putExtra("type", "scenery"));
        tap(c.findViewById(R.id.pop_updatecomment));
        assertEquals("请输入评论内容", toast());
        assertFalse(c.isFinishing());
    }

    /** A place with no phone says so instead of dialling. */
    @Test
    public void noPhoneNumber() {
        SceneryDetailActivity a = detail("dining", "311");
        waitFor(() -> text(a, R.id.tv_detail_resource_name).equals("草原农家菜"));
        // The phone button shows the selected state when the place has no number.
        assertTrue(a.findViewById(R.id.ib_detail_resource_phone).isSelected());
        tap(a.findViewById(R.id.ib_detail_resource_phone));
        assertEquals("暂无电话号码", toast());
        assertNull(nextStarted());
    }

    /** The hotel calendar refuses a day before today and keeps the dates unchosen. */
    @Test
    public void hotelDateBeforeTodayIsRefused() {
        CaldroidActivity cal = start(CaldroidActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaldroidActivity.class)
                .putExtra("state", CaldroidActivity.HOTEL));
        calendar(cal).getLeftArrowButton().performClick();
        idle(100);
        // Going back a day from the first of this month gives the last day of last month; its
        // start plus 14 is the 15th of last month, always before today.
        tapDay(cal, DateTime.today(TimeZone.getDefault()).getStartOfMonth().minusDays(1).getStartOfMonth().plusDays(14));
        assertEquals("所选日期不能小于今天！", toast());
        // With no day chosen, confirm refuses and the calendar stays open.
        confirm(cal);
        assertEquals("请选择日期", toast());
        assertFalse(cal.isFinishing());
    }

    private static Intent intent(String type, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), SceneryDetailActivity.class).putExtra("type", type).putExtra("id", id);
    }

    private static SceneryDetailActivity detail(String type, String id) {
        return start(SceneryDetailActivity.class, intent(type, id));
    }

    /** Ten comments of the user's own, besides the one seeded. */
    private static void myComments() throws Exception {
        // Adds ten comments for places 102 to 111, five stars each, straight to the server.
        for (int id = 102; id <= 111; id++) {
            ask("/api", "interfaceId", "125", "openid", USER, "dataid", String.valueOf(id), "type", Constant.SCENERY, "star", "5", "name", "[景区]" + id, "info", "好");
        }
    }

    /** The list's "more" footer. */
    private static View rowView(ListView list, int i) {
        // Builds row i afresh from the adapter with no recycled view, not the view on screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** Each row's two texts, joined by a space. */
    private static List<String> rows(ListView list, int id1, int id2) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built twice, once for each text.
            rows.add(text(rowView(list, i), id1) + " " + text(rowView(list, i), id2));
        }
        return rows;
    }

    private static Fragment fragment(Activity_Images g, Class<? extends Fragment> cls) {
        // The first fragment of the class held by the gallery's fragment manager, or null.
        for (Fragment f : g.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The pager's page now on screen. */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll is the one in view: a 480 px
            // pager on item 2 is scrolled to 960, matching the child at left 960; null when none
            // lines up.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

}
