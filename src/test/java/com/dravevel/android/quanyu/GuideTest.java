/*
 * Drives the guide, goods, topic, video and article screens under Robolectric against the server
 * that AppTest's helpers talk to. Each test opens a screen in one of two ways: through open, which
 * routes a method and url the way the home page's menu does, or by starting an activity with an id
 * extra. It then waits for replies to fill the views and asserts on texts, started intents and
 * stored values. The private helpers turn list rows, text columns and loaded WebView urls into
 * plain strings so assertions compare lists. Guide details need login() before they open, and
 * several tests first change server state through ask, so the order of steps inside a test
 * matters.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.ui.Actiity_goods;
import com.dravevel.android.quanyu.ui.Activity_AllComments;
import com.dravevel.android.quanyu.ui.Activity_Comment;
import com.dravevel.android.quanyu.ui.Activity_Gonglue;
import com.dravevel.android.quanyu.ui.Activity_Video;
import com.dravevel.android.quanyu.ui.Activity_detailsGongLue;
import com.dravevel.android.quanyu.ui.Activity_mains;
import com.dravevel.android.quanyu.ui.Activity_news;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.quanyu.ui.TopicActivity2;
import com.dravevel.android.quanyu.ui.Video.VtaminActivity;
import com.dravevel.android.quanyu.ui.WebActivityForData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.vov.vitamio.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 guides, J23 goods, J24 topics, J25 videos, J26 articles. */
public class GuideTest extends AppTest {

    @Test
    public void j20ReadsLikesCollectsAndCommentsAGuide() throws Exception {
        // Ten comments are posted on guide 701 through interface 125 before any screen opens. The
        // detail page then shows a full first page of ten comments and a count of 11, and one
        // comment sent from the screen later lifts the count to 12.
        for (int i = 1; i <= 10; i++) {
            ask("/api", "interfaceId", "125", "dataid", "701", "type", "gonglue", "openid", "u2", "info", "第" + i + "条");
        }
        // Login has to come before the list is opened, because a logo click without login only
        // shows a toast and starts nothing (see guideNeedsLoginAndMustExist).
        login();
        Activity_Gonglue list = open("gonglue", "#", Activity_Gonglue.class);
        // The list fills asynchronously; ten rows is one full first page.
        waitFor(() -> guides(list).size() == 10);
        View row = rows(guideList(list)).get(0);
        assertEquals("三天玩转攀枝花", text(row, R.id.tv_strategy_2));
        row.findViewById(R.id.iv_strategy_logo).performClick();
        Intent next = awaitStarted();
        // The click's intent carries the guide id as a string extra, which the detail page is then
        // started with.
        assertEquals("701", next.getStringExtra("id"));
        Activity_detailsGongLue d = start(Activity_detailsGongLue.class, next);
        // Waits on both the header text and the comment list, so the assertions below see both of
        // them filled.
        waitFor(() -> text(d, R.id.tv_strategy_1).length() > 0 && comments(d).size() == 10);
        // texts trims each value, so padded texts such as the view count still compare equal. The
        // values are title, subtitle, date, views, likes (2), collects (1) and comments (11).
        assertEquals(Arrays.asList("三天玩转攀枝花", "峡谷、温泉与芒果，一次玩遍", "2024-05-02", "861人查看", "2", "1", "11"),
                texts(d, R.id.tv_strategy_1, R.id.tv_strategy_2, R.id.tv_strategy_time, R.id.tv_strategy_4, R.id.tv_strategy_like,
                        R.id.tv_strategy_collection, R.id.tv_strategy_xiaoxi));
        // The guide's HTML body is stored under the gonglueContent key while the WebView loads a
        // local asset page; page() also fails the test if that asset does not exist.
        assertEquals("<p>第一天：金沙江大峡谷；第二天：三线建设博物馆与阳光花海；第三天：红格温泉。</p>", SpFile.getString("gonglueContent"));
        assertEquals("file:///android_asset/web/survey1.html", page(d, R.id.wv_index));

        // A like raises 2 to 3 and a collect raises 1 to 2; each waitFor lets the reply land
        // before the next click.
        d.findViewById(R.id.iv_strategy_like).performClick();
        waitFor(() -> text(d, R.id.tv_strategy_like).equals("3"));
        d.findViewById(R.id.iv_strategy_collection).performClick();
        waitFor(() -> text(d, R.id.tv_strategy_collection).equals("2"));

        // The comment icon starts Activity_Comment for a result. The test runs that page itself
        // and uses receiveResult to hand its result code and intent back to the detail page.
        d.findViewById(R.id.iv_strategy_xiaoxi).performClick();
        Intent write = nextStarted();
        Activity_Comment c = start(Activity_Comment.class, write);
        ((EditText) c.findViewById(R.id.exception_et)).setText("照着走了，很好");
        c.findViewById(R.id.pop_updatecomment).performClick();
        // Sending a non-empty comment finishes the comment page.
        assertTrue(c.isFinishing());
        shadowOf(d).receiveResult(write, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // After the result, the count goes from 11 to 12 and the list reloads, still with ten rows
        // but with the new comment first.
        waitFor(() -> text(d, R.id.tv_strategy_xiaoxi).equals("12") && comments(d).size() == 10
                && "照着走了，很好".equals(text(comments(d).get(0), R.id.item_res_comment_tv_content)));
        // The name next to the new comment is the logged-in user's name as the server returns it.
        assertEquals("山水行者", text(comments(d).get(0), R.id.item_res_comment_tv_name));

        // With twelve comments there is more than one page, so the more text starts the
        // all-comments page carrying both the id and the type.
        d.findViewById(R.id.tv_detail_resource_comment_more).performClick();
        Intent all = nextStarted();
        assertEquals(Arrays.asList("701", "gonglue"), Arrays.asList(all.getStringExtra("id"), all.getStringExtra("type")));
        Activity_AllComments a = start(Activity_AllComments.class, all);
        // The all-comments page shows the count of 12 in its own header and lists the newest
        // comment first.
        waitFor(() -> text(a, R.id.tv_detail_resource_comment_count).equals("12人已评论"));
        assertEquals("照着走了，很好", text(rows(a.findViewById(R.id.lv_scenery)).get(0), R.id.item_res_comment_tv_content));
    }

    @Test
    public void j23ListsTheGoods() {
        // The goods menu method with a "#" url opens the goods list.
        Actiity_goods g = open("goods", "#", Actiity_goods.class);
        // The PullDownView wraps the ListView; rows and columns are read from its inner list.
        ListView lv = ((PullDownView) g.findViewById(R.id.pulldownview)).getListView();
        waitFor(() -> rows(lv).size() == 4);
        assertEquals(Arrays.asList("攀枝花芒果干", "盐边苦荞茶", "米易腊肉", "苏铁纪念书签"), column(lv, R.id.textview_goodslist_title));
        // The first row's content text comes from the first goods item's description.
        assertEquals("当季芒果低温烘干", text(rows(lv).get(0), R.id.textview_goodslist_content));
    }

    @Test
    public void j24ShowsATopicAndOpensItsRows() throws Exception {
        // The code "summer-夏日推荐" gives the title "夏日推荐-专题列表", so the title is the part after the
        // dash followed by a fixed suffix.
        TopicActivity2 t = open("code", "summer-夏日推荐", TopicActivity2.class);
        assertEquals("夏日推荐-专题列表", text(t, R.id.include_title_tv));
        ListView lv = ((PullDownView) t.findViewById(R.id.pulldownview)).getListView();
        waitFor(() -> rows(lv).size() == 4);
        // Rows 0, 2 and 3 stand for three kinds of entry: a scenery detail, a hotel detail with
        // stay dates, and a plain web page.
        rows(lv).get(0).findViewById(R.id.image_adversiting).performClick();
        Intent scenery = nextStarted();
        assertEquals(SceneryDetailActivity.class.getName(), scenery.getComponent().getClassName());
        assertEquals(Arrays.asList("scenery", "107"), Arrays.asList(scenery.getStringExtra("type"), scenery.getStringExtra("id")));

        // now is taken before the click so the arrival date that the click sets can be checked to
        // within one minute of it.
        long now = System.currentTimeMillis();
        rows(lv).get(2).findViewById(R.id.image_adversiting).performClick();
        Intent hotel = nextStarted();
        assertEquals(SceneryDetailActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals(Arrays.asList("hotel", "205"), Arrays.asList(hotel.getStringExtra("type"), hotel.getStringExtra("id")));
        long arrival = hotel.getLongExtra("arrivalDate", 0);
        assertTrue(Math.abs(arrival - now) < 60000);
        // Departure is exactly one day after arrival: 24 × 3600 × 1000 = 86,400,000 ms.
        assertEquals(24 * 3600 * 1000L, hotel.getLongExtra("departureDate", 0) - arrival);

        rows(lv).get(3).findViewById(R.id.image_adversiting).performClick();
        // The fourth row starts WebActivity, whose loaded url must end with the topic's h5 page.
        WebActivity web = start(WebActivity.class, nextStarted());
        assertTrue(page(web, R.id.wv_web).endsWith("/h5/summer.html"));
    }

    @Test
    public void j25PlaysAVideo() {
        Activity_Video v = open("directvideo", "#", Activity_Video.class);
        ListView lv = videoList(v);
        // Ten rows is the first page of the video list.
        waitFor(() -> rows(lv).size() == 10);
        View row = rows(lv).get(0);
        // Each row shows the category between hash marks in tv_Title and the video's name in
        // tv_Content.
        assertEquals(Arrays.asList("#风光#", "航拍金沙江大峡谷"), Arrays.asList(text(row, R.id.tv_Title), text(row, R.id.tv_Content)));
        row.findViewById(R.id.iv_icon_openvideo).performClick();
        Intent play = nextStarted();
        // The VideoUrl extra points at an mp4 on the server; a row without one starts nothing (see
        // videosPageAndNeedAnMp4).
        assertTrue(play.getStringExtra("VideoUrl").endsWith("/h5/video/1.mp4"));
        VtaminActivity p = start(VtaminActivity.class, play);
        assertEquals("航拍金沙江大峡谷", text(p, R.id.include_title_tv));
        VideoView video = p.findViewById(R.id.vv_vtamin);
        // The test passes only once the VideoView actually reports playing, not just when the
        // player page has opened.
        waitFor(video::isPlaying);
    }

    @Test
    public void j26ReadsAnArticle() throws Exception {
        // The main_ method opens the channel list; its three channel names appear in the standard
        // android.R.id.text1 row views.
        Activity_mains m = open("main_", "#", Activity_mains.class);
        ListView channels = m.findViewById(R.id.lv_mains);
        waitFor(() -> rows(channels).size() == 3);
        assertEquals(Arrays.asList("旅游资讯", "节庆活动", "游客须知"), column(channels, android.R.id.text1));
        // Clicking position 0 opens the news list for the first channel.
        channels.performItemClick(rows(channels).get(0), 0, 0);
        Activity_news n = start(Activity_news.class, nextStarted());
        ListView lv = n.findViewById(R.id.lv_news);
        waitFor(() -> rows(lv).size() == 4);
        View row = rows(lv).get(0);
        assertEquals(Arrays.asList("金沙江大峡谷五一限流公告", "2024-04-25", "五一期间每日限流八千人。"),
                Arrays.asList(text(row, R.id.tv_article_name), text(row, R.id.tv_article_time), text(row, R.id.tv_article_content)));
        row.findViewById(R.id.tv_details).performClick();
        Intent next = nextStarted();
        // The details link passes the article id as a string extra.
        assertEquals("901", next.getStringExtra("id"));
        WebActivityForData a = start(WebActivityForData.class, next);
        waitFor(() -> text(a, R.id.tv_news_title).length() > 0);
        // The article time is formatted from epoch millis in the JVM's default zone, so the
        // expected text follows the zone of the machine running the test.
        String time = Instant.ofEpochMilli(1714003200000L).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        // The title appears twice: once in the top bar and once in the article header.
        assertEquals(Arrays.asList("金沙江大峡谷五一限流公告", "金沙江大峡谷五一限流公告", time, "321人查看", "五一期间每日限流八千人。"),
                texts(a, R.id.web_tv_ui_title_text, R.id.tv_news_title, R.id.tv_news_time, R.id.tv_news_peoplenum, R.id.tv_news_content));
        // Opening the article stores its body under the same gonglueContent key that the guide
        // page uses.
        assertEquals("<p>请提前在线购票，凭验证码入园。</p>", SpFile.getString("gonglueContent"));
        assertEquals("file:///android_asset/web/survey2.html", page(a, R.id.wv_web_activity));
    }

    /** The recommended, newest and topic tabs and the search each ask for their own list; the list pages on. */
    @Test
    public void guideFiltersSearchAndPaging() {
        Activity_Gonglue a = open("gonglue", "#", Activity_Gonglue.class);
        // Ten rows is the first page; more() asks for page two, which adds the last two guides for
        // a total of 12.
        waitFor(() -> guides(a).size() == 10);
        more(guideList(a));
        waitFor(() -> guides(a).size() == 12);
        assertEquals("龙潭溶洞探秘", guides(a).get(11));

        // The level tab gives only three guides, while the distance tab gives a full page of ten
        // whose fifth entry is checked before the first six are compared.
        a.findViewById(R.id.scenery_filter_level).performClick();
        waitFor(() -> guides(a).equals(Arrays.asList("三天玩转攀枝花", "攀枝花美食地图", "带娃去阳光花海")));
        a.findViewById(R.id.scenery_filter_distance).performClick();
        waitFor(() -> guides(a).size() == 10 && guides(a).get(4).equals("金沙江徒步"));
        assertEquals(Arrays.asList("三天玩转攀枝花", "攀枝花美食地图", "带娃去阳光花海", "三线建设寻访记", "金沙江徒步", "红格温泉过冬"),
                guides(a).subList(0, 6));

        // The topic tab makes the filter strip visible, with one radio button per topic.
        a.findViewById(R.id.scenery_filter_topic).performClick();
        RadioGroup topics = a.findViewById(R.id.rg_filter_items);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_scenery_filter_item).getVisibility());
        // The 美食 button is found by its label so the test does not depend on the order of the
        // buttons.
        for (int i = 0; i < topics.getChildCount(); i++) {
            if (((RadioButton) topics.getChildAt(i)).getText().toString().equals("美食")) {
                topics.getChildAt(i).performClick();
            }
        }
        waitFor(() -> guides(a).equals(Arrays.asList("攀枝花美食地图", "芒果季采摘攻略", "夜宵烧烤指南")));

        EditText search = a.findViewById(R.id.include_resource_et_search);
        // enter() sends Enter to start the search; "温泉" matches two guides.
        search.setText("温泉");
        enter(search);
        waitFor(() -> guides(a).equals(Arrays.asList("三天玩转攀枝花", "红格温泉过冬")));
        // An empty search sends nothing and shows a toast asking for a guide name instead.
        search.setText("");
        enter(search);
        assertEquals("请输入攻略名称。", toast());
    }

    /** Like and collect count once, also after the page is opened again; the server keeps one of each. */
    @Test
    public void likeAndCollectCountOnce() throws Exception {
        login();
        // guide() starts the detail page directly and waits for its header, so clicks below act on
        // a filled page.
        Activity_detailsGongLue d = guide("701");
        // Each icon is clicked twice with 300 ms between rounds, so the first reply lands before
        // the second click; the second click must not count again, so the counts stay 3 and 2.
        for (int i = 0; i < 2; i++) {
            d.findViewById(R.id.iv_strategy_like).performClick();
            d.findViewById(R.id.iv_strategy_collection).performClick();
            idle(300);
        }
        waitFor(() -> texts(d, R.id.tv_strategy_like, R.id.tv_strategy_collection).equals(Arrays.asList("3", "2")));
        // Reopening the page reads the state back from the server: both icons come up selected,
        // and clicking them again changes nothing.
        Activity_detailsGongLue again = guide("701");
        assertTrue(again.findViewById(R.id.iv_strategy_like).isSelected());
        assertTrue(again.findViewById(R.id.iv_strategy_collection).isSelected());
        again.findViewById(R.id.iv_strategy_like).performClick();
        again.findViewById(R.id.iv_strategy_collection).performClick();
        idle(300);
        assertEquals(Arrays.asList("3", "2"), texts(again, R.id.tv_strategy_like, R.id.tv_strategy_collection));
        // Interface 138 reads the guide's stored counts as zan and col, showing the server kept
        // exactly one like and one collect.
        assertEquals("3", ask("/api", "interfaceId", "138", "id", "701").get("zan").getAsString());
        assertEquals("2", ask("/api", "interfaceId", "138", "id", "701").get("col").getAsString());
    }

    /** An empty comment is refused; a comment counts one up, and past one page "all comments" offers the rest. */
    @Test
    public void commentCount() throws Exception {
        // Guide 702 gets exactly ten comments, one full page, so the more label shows the
        // all-loaded text and clicking it starts nothing.
        for (int i = 1; i <= 10; i++) {
            ask("/api", "interfaceId", "125", "dataid", "702", "type", "gonglue", "openid", "u3", "info", "第" + i + "条");
        }
        login();
        Activity_detailsGongLue d = guide("702");
        waitFor(() -> comments(d).size() == 10);
        assertEquals("10", text(d, R.id.tv_strategy_xiaoxi));
        assertEquals("评论加载完毕", text(d, R.id.tv_detail_resource_comment_more));
        d.findViewById(R.id.tv_detail_resource_comment_more).performClick();
        assertNull(nextStarted());

        d.findViewById(R.id.iv_strategy_xiaoxi).performClick();
        Intent write = nextStarted();
        Activity_Comment c = start(Activity_Comment.class, write);
        // Sending with an empty text shows a toast and the comment page stays open.
        c.findViewById(R.id.pop_updatecomment).performClick();
        assertEquals("请输入评论内容", toast());
        assertFalse(c.isFinishing());
        ((EditText) c.findViewById(R.id.exception_et)).setText("米线好吃");
        c.findViewById(R.id.pop_updatecomment).performClick();
        shadowOf(d).receiveResult(write, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // One more comment makes eleven, which is more than a page, so the count and the first row
        // update and the more label switches to the view-all text.
        waitFor(() -> text(d, R.id.tv_strategy_xiaoxi).equals("11")
                && text(comments(d).get(0), R.id.item_res_comment_tv_content).equals("米线好吃"));
        waitFor(() -> text(d, R.id.tv_detail_resource_comment_more).equals("查看所有评论"));
    }

    /** Without login a guide does not open; a guide the server does not have closes its page. */
    @Test
    public void guideNeedsLoginAndMustExist() {
        // Without login, clicking the first guide's logo only shows a toast.
        Activity_Gonglue a = open("gonglue", "#", Activity_Gonglue.class);
        waitFor(() -> guides(a).size() == 10);
        rows(guideList(a)).get(0).findViewById(R.id.iv_strategy_logo).performClick();
        assertEquals("请先登录", toast());
        assertNull(nextStarted());

        login();
        // After login, id 799 is unknown to the server, so the page finishes and a WebActivity is
        // started.
        Activity_detailsGongLue d = start(Activity_detailsGongLue.class,
                new Intent(a, Activity_detailsGongLue.class).putExtra("id", "799"));
        waitFor(d::isFinishing);
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A search the server refuses empties the list; a guide search pages on with its key. */
    @Test
    public void aRefusedSearchEmptiesTheListAndASearchPagesOnWithItsKey() throws Exception {
        Activity_Gonglue a = open("gonglue", "#", Activity_Gonglue.class);
        waitFor(() -> guides(a).size() == 10);
        // answer replaces the server's replies. Any key other than 湖 gets a failure. For 湖 the
        // reply has a total of 20 and ten rows whose id and name include the requested page, so
        // page 1 gives ten "湖1" rows and page 2 gives ten "湖2" rows.
        answer(call -> !param(call, "key").equals("湖") ? "{\"success\":false,\"message\":\"系统繁忙\"}"
                : "{\"row\":{\"total\":20,\"root\":[" + String.join(",", Collections.nCopies(10,
                "{\"id\":\"7" + param(call, "page") + "\",\"stitle\":\"湖" + param(call, "page") + "\",\"img\":\"g.png\"}")) + "]}}");
        EditText search = a.findViewById(R.id.include_resource_et_search);
        search.setText("温泉");
        enter(search);
        // The refused search leaves the list empty instead of keeping the earlier guides.
        waitFor(() -> guides(a).isEmpty());
        // After a pause, no child of the list carries the name view, so no stale guide row is left
        // drawn.
        idle(500);
        for (int i = 0; i < guideList(a).getChildCount(); i++) {
            assertNull(guideList(a).getChildAt(i).findViewById(R.id.tv_strategy_2));
        }

        search.setText("湖");
        enter(search);
        waitFor(() -> guides(a).equals(Collections.nCopies(10, "湖1")));
        // The second page is requested with the key 湖; without the key the reply would be a
        // failure and no more rows would be added.
        more(guideList(a));
        waitFor(() -> guides(a).size() == 20);
        assertEquals("湖2", guides(a).get(19));
    }

    /** A goods reply without rows lists nothing and says so. */
    @Test
    public void goodsReplyWithoutRowsListsNothing() throws Exception {
        // Every call now gets a failure reply.
        answer(call -> "{\"success\":false,\"message\":\"系统繁忙\"}");
        Actiity_goods g = start(Actiity_goods.class);
        ListView lv = ((PullDownView) g.findViewById(R.id.pulldownview)).getListView();
        // Waiting for the adapter means the reply has been handled even though it produced no
        // rows.
        waitFor(() -> lv.getAdapter() != null);
        assertTrue(rows(lv).isEmpty());
        // With zero items, position getHeadersCount() of the HeaderViewListAdapter is the first
        // footer, whose first child holds the no-more-data text.
        HeaderViewListAdapter all = (HeaderViewListAdapter) lv.getAdapter();
        assertEquals("没有更多数据了", ((TextView) ((ViewGroup) all.getView(all.getHeadersCount(), null, lv)).getChildAt(0)).getText().toString());
    }

    /** Comments that fail to load leave "more comments" doing nothing. */
    @Test
    public void commentsThatFailLeaveMoreCommentsIdle() {
        // Once the server is stopped, every request fails.
        stopServer();
        Activity_detailsGongLue d = start(Activity_detailsGongLue.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_detailsGongLue.class).putExtra("id", "701"));
        // Waits until the alertDialog held by RequestData is no longer showing, then idles so the
        // failed comment load is fully handled.
        waitFor(() -> !RequestData.alertDialog.isShowing());
        idle(300);
        // With no comments loaded, the more text starts nothing.
        d.findViewById(R.id.tv_detail_resource_comment_more).performClick();
        assertNull(nextStarted());
    }

    /** The video list pages on to its end; a video without mp4 says so and opens nothing. */
    @Test
    public void videosPageAndNeedAnMp4() {
        Activity_Video v = open("directvideo", "#", Activity_Video.class);
        // More adds two videos to the first ten; the twelfth has no mp4.
        waitFor(() -> rows(videoList(v)).size() == 10);
        more(videoList(v));
        waitFor(() -> rows(videoList(v)).size() == 12);
        View last = rows(videoList(v)).get(11);
        assertEquals("城市宣传片", text(last, R.id.tv_Content));
        last.findViewById(R.id.iv_icon_openvideo).performClick();
        // A row without an mp4 shows a toast and starts nothing.
        assertEquals("暂无视频", toast());
        assertNull(nextStarted());
    }

    /** Opens what the home page's menu item or link (method, url) opens, as the app starts it. */
    private static <T extends Activity> T open(String method, String url, Class<T> cls) {
        // The tabs are started first so the route runs from the state the home page would be in.
        start(TabMainActivity.class);
        // The method and the url are joined with the Ú separator that href2Pageapp splits on.
        RequestHtmlData.href2Pageapp(method + "\u00da" + url);
        Intent intent = nextStarted();
        // The routed intent must name the expected class; that same intent is then used to start
        // it, so its extras reach the screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Opens guide id as its list does, and waits for its reply. */
    private static Activity_detailsGongLue guide(String id) {
        Activity_detailsGongLue d = start(Activity_detailsGongLue.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_detailsGongLue.class).putExtra("id", id));
        waitFor(() -> text(d, R.id.tv_strategy_1).length() > 0);
        return d;
    }

    /** The page a WebView loaded; a local one must be among the app's assets. */
    private static String page(Activity a, int id) throws IOException {
        // Reads the last url the WebView loaded through its Robolectric shadow.
        String url = shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
        if (url.startsWith("file:///android_asset/")) {
            // For an asset url the prefix is stripped and the file opened; if the asset is
            // missing, open throws IOException and the test fails.
            a.getAssets().open(url.substring("file:///android_asset/".length())).close();
        }
        return url;
    }

    private static void enter(EditText field) {
        // Only the key-down event for Enter is sent, and that is enough to start the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static ListView videoList(Activity_Video v) {
        // The video list sits inside the PullDownView with the id ac_videoPlay.
        return ((PullDownView) v.findViewById(R.id.ac_videoPlay)).getListView();
    }

    private static List<String> column(ListView list, int id) {
        // Collects the text of one view id from each row, in row order.
        List<String> l = new ArrayList<>();
        for (View row : rows(list)) {
            l.add(text(row, id));
        }
        return l;
    }

    private static ListView guideList(Activity_Gonglue a) {
        // The guide list is the inner ListView of the PullDownView with the id lv_images.
        return ((PullDownView) a.findViewById(R.id.lv_images)).getListView();
    }

    /** The guides' names (stitle) as the list shows them. */
    private static List<String> guides(Activity_Gonglue a) {
        List<String> names = new ArrayList<>();
        for (View row : rows(guideList(a))) {
            names.add(text(row, R.id.tv_strategy_2));
        }
        return names;
    }

    private static List<View> comments(Activity_detailsGongLue d) {
        // The comment rows come from the view with the id listview on the detail page.
        return rows(d.findViewById(R.id.listview));
    }

    private static List<String> texts(Activity a, int... ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) {
            // Each text is trimmed so that surrounding spaces do not affect comparisons.
            l.add(text(a, id).trim());
        }
        return l;
    }

}
