/*
 * Drives the robot chat screen, the keyword map, the route planner and both live scenic-spot
 * screens through their views under Robolectric, then checks list rows, view texts, toasts and the
 * intents each tap starts. Each test builds its screen with Robolectric or the inherited start
 * helper and acts on views by id. Server replies come from the inherited fixtures unless a test
 * swaps them with answer. The private helpers at the end read results back: texts flattens visible
 * labels, row renders one adapter row, button finds a view by its label, and navigate and
 * pickFirstPlace drive the route screen.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.base.WebActivity3;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ScenerySearchLocation;
import com.dravevel.android.quanyu.ui.RobotActivity;
import com.dravevel.android.quanyu.ui.RobotMapActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.ScenerySearchActivity;
import com.dravevel.android.quanyu.ui.ScenerySearchActivity2;
import com.dravevel.android.quanyu.ui.ShareActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.quanyu.ui.VitamioVideoPlayer;
import com.qq.wx.voice.util.Player;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.vov.vitamio.widget.VideoView;

import basic.amaputil.ALocation;
import basic.amaputil.RouteSearchPoiDialog;
import basic.amaputil.zNaviCustomActivity;
import basic.amaputil.zRouteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J13 voice robot, J14 keyword map, J15 route and navigation, J4 live scenic spots. */
public class RobotTest extends AppTest {
    /** The robot screen keeps its chat in a static list until it is destroyed. */
    private ActivityController<RobotActivity> robot;

    /**
     * JUnit 4 makes a new instance for each test, so robot is null here unless this test built the
     * robot screen.
     */
    @After
    public void closeRobot() {
        // Walks the controller through pause, stop and destroy in lifecycle order, so the next
        // test starts from an empty chat.
        if (robot != null) robot.pause().stop().destroy();
    }

    @Test
    public void j13AsksTheRobotGuide() throws Exception {
        // The synthesizer's clip is written to the app's own files and played from there.
        String clip = RuntimeEnvironment.getApplication().getDir("mediaFiles", Context.MODE_PRIVATE) + "/txt2voice.mp3";
        // Registers a 1000 ms clip with no preparation delay for that path, so the player can
        // prepare and play it; the speaking checks below wait on that.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        login();
        // Storing the controller in the field first means the @After method still destroys it if
        // an assertion below fails.
        RobotActivity a = (robot = Robolectric.buildActivity(RobotActivity.class).setup()).get();
        ListView chat = a.findViewById(R.id.lv_robot_chat);
        // The greeting is the only row at first.
        waitFor(() -> chat.getCount() == 1);
        assertEquals("小全智能导游", text(a, R.id.include_title_tv));
        assertEquals("您好，我是小全，有什么可以帮您？", texts(row(chat, 0)).get(0));
        // Waiting for speech to start and then end ties these checks to the greeting, so the
        // speaking check further down can only mean the answer.
        waitFor(() -> speaking(a));
        waitFor(() -> !speaking(a));

        // The tags from 130 (a tag without sub-tags is left out) and the first one's questions.
        RadioGroup tags = a.findViewById(R.id.rg_robot_tags);
        // Only three tags are expected here.
        waitFor(() -> tags.getChildCount() == 3);
        assertEquals(Arrays.asList("景点", "美食", "出行"), texts(tags));
        // The skill button flips the animator to child 1, the question cloud.
        tap(a.findViewById(R.id.rb_robot_skill));
        assertEquals(1, ((ViewAnimator) a.findViewById(R.id.va_robot)).getDisplayedChild());
        // These are the questions of the first tag, which starts out checked.
        assertEquals(Arrays.asList("金沙江大峡谷", "红格温泉", "三线建设博物馆"), texts(a.findViewById(R.id.robot_cloud)));

        // A typed question: the answer and the recommended place show, and are spoken.
        tap(a.findViewById(R.id.rb_robot_keyboard));
        ((EditText) a.findViewById(R.id.et_robot_input)).setText("金沙江大峡谷门票多少钱");
        // Sending the typed question adds three rows: the question, the answer and the recommended
        // place, so four in all.
        tap(a.findViewById(R.id.btn_robot_commit_input));
        waitFor(() -> chat.getCount() == 4);
        // Sending a question brings the animator back to the chat, child 0.
        assertEquals(0, ((ViewAnimator) a.findViewById(R.id.va_robot)).getDisplayedChild());
        assertEquals("金沙江大峡谷门票多少钱", texts(row(chat, 1)).get(0));
        // The answer row is compared after trim(), so whitespace around its text does not matter.
        assertEquals("景区门票可在“景区门票”里在线购买，支付后凭短信验证码入园。", texts(row(chat, 2)).get(0).trim());
        waitFor(() -> speaking(a));
        // Row 3 is the place card, with its own button bar under layout_other.
        View place = row(chat, 3);
        assertEquals("小全为您推荐\"金沙江大峡谷\"", texts(place).get(0));
        ViewGroup buttons = place.findViewById(R.id.layout_other);
        // All four buttons show for this place because none of them is hidden.
        assertEquals(Arrays.asList("导航去", "打电话", "720全景", "景区详情"), texts(buttons));

        // Each tap below starts exactly one activity, and nextStarted is read right after it so
        // the intents cannot get mixed up.
        tap(button(buttons, "导航去"));
        Intent go = nextStarted();
        assertEquals(zRouteActivity.class.getName(), go.getComponent().getClassName());
        // The end point goes to the route screen as a "lat,lng" string with four decimals, e.g.
        // 26.6300,101.7400.
        assertEquals("26.6300,101.7400", go.getStringExtra("endPoints"));
        tap(button(buttons, "打电话"));
        // The phone button starts a dial intent whose data is the tel: URI.
        assertEquals("tel:0812-3330101", nextStarted().getDataString());
        tap(button(buttons, "720全景"));
        Intent pano = nextStarted();
        assertEquals(WebActivity.class.getName(), pano.getComponent().getClassName());
        // The panorama page URL is the host plus /h5/720/ plus the place id, e.g. 101 gives
        // /h5/720/101.html.
        assertEquals(host() + "/h5/720/101.html", pano.getStringExtra("htmlUrl"));
        tap(button(buttons, "景区详情"));
        Intent detail = nextStarted();
        assertEquals(SceneryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("scenery", detail.getStringExtra("type"));
        // The detail screen gets the place by a type extra and a string id.
        assertEquals("101", detail.getStringExtra("id"));

        // Held and released, the talk button asks what was heard; "more" on its link opens the page.
        System.setProperty("wxvoice.spoken", "攀枝花 怎么 玩");
        // The talk button reacts to raw touch events, not clicks, so down and up are sent by hand.
        View talk = a.findViewById(R.id.ib_robot_say);
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN alone shows the recording animation, which is checked before release.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_robot_record_anima).getVisibility());
        // The up event is stamped 800 ms after the down, so the button is held that long.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 1, 1, 0));
        System.clearProperty("wxvoice.spoken");
        // Six rows now: the spoken question and its answer follow the four earlier rows.
        waitFor(() -> chat.getCount() == 6);
        // The phrase was set with spaces between words, and the question shows up in the chat
        // without them.
        assertEquals("攀枝花怎么玩", texts(row(chat, 4)).get(0));
        // Row 5 is the answer; its "more" area opens the linked page with id 701.
        tap(row(chat, 5).findViewById(R.id.item_robot_chat_ll_more));
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(host() + "/h5/activity-desc.html?id=701", page.getStringExtra("htmlUrl"));

        // A question tag asks itself; "more" on a keyword link opens the map.
        tap(a.findViewById(R.id.rb_robot_skill));
        ((RadioButton) tags.getChildAt(2)).setChecked(true);
        // Tapping a question in the cloud sends it as if it had been typed.
        tap(button(a.findViewById(R.id.robot_cloud), "附近的酒店"));
        // Eight rows: the question at 6 and its answer at 7.
        waitFor(() -> chat.getCount() == 8);
        assertEquals("附近的酒店", texts(row(chat, 6)).get(0));
        tap(row(chat, 7).findViewById(R.id.item_robot_chat_ll_more));
        Intent map = nextStarted();
        assertEquals(RobotMapActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the keyword "酒店", not the whole question "附近的酒店".
        assertEquals("酒店", map.getStringExtra("key"));
    }

    @Test
    public void j13RefusesAnEmptyQuestionAndFallsBackWhenItHasNoAnswer() {
        // No clip is registered here because the test never waits for speech.
        login();
        RobotActivity a = (robot = Robolectric.buildActivity(RobotActivity.class).setup()).get();
        ListView chat = a.findViewById(R.id.lv_robot_chat);
        waitFor(() -> chat.getCount() == 1);
        tap(a.findViewById(R.id.rb_robot_keyboard));
        // The input is empty, so sending it only shows a toast.
        tap(a.findViewById(R.id.btn_robot_commit_input));
        assertEquals("请输入您想咨询的问题", toast());
        // The chat still has only the greeting, so an empty question adds no row.
        assertEquals(1, chat.getCount());

        ((EditText) a.findViewById(R.id.et_robot_input)).setText("火星上有什么");
        tap(a.findViewById(R.id.btn_robot_commit_input));
        // An unknown question still adds two rows, the question and a fallback answer.
        waitFor(() -> chat.getCount() == 3);
        // Any one of the three fallback lines is accepted, since the test does not fix which one
        // appears.
        assertTrue(Arrays.asList("这个问题小全还在学习中", "换个问法试试吧", "小全暂时回答不了这个问题")
                .contains(texts(row(chat, 2)).get(0)));
    }

    /** A server with eleven tags: each gets its button, and the eleventh shows its questions. */
    @Test
    public void j13ShowsMoreThanTenTags() throws Exception {
        // The loop builds eleven tag objects joined by commas, each with one sub-tag; e.g. i = 3
        // gives Key "3", TagName "标签3", and one sub-tag with Key "31" and name "问题3".
        StringBuilder tags = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            tags.append(i > 1 ? "," : "").append("{\"Key\":\"" + i + "\",\"TagName\":\"标签" + i
                    + "\",\"MinTagClass\":[{\"Key\":\"" + i + "1\",\"TagName\":\"问题" + i + "\"}]}");
        }
        // This body, with success true and the tags as data, is the reply this test serves.
        answer(call -> "{\"success\":true,\"data\":[" + tags + "]}");
        RobotActivity a = (robot = Robolectric.buildActivity(RobotActivity.class).setup()).get();
        RadioGroup group = a.findViewById(R.id.rg_robot_tags);
        // Eleven buttons show, one per tag, none dropped.
        waitFor(() -> group.getChildCount() == 11);
        tap(a.findViewById(R.id.rb_robot_skill));
        ((RadioButton) group.getChildAt(10)).setChecked(true);
        assertEquals(Arrays.asList("问题11"), texts(a.findViewById(R.id.robot_cloud)));
    }

    @Test
    public void j14ShowsPlacesByKeywordOnTheMap() {
        // The keyword reaches the map in the "key" extra, the same extra the robot's link fills.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RobotMapActivity.class).putExtra("key", "酒店");
        RobotMapActivity a = start(RobotMapActivity.class, in);
        ViewGroup map = a.findViewById(R.id.amap_near_list);
        // The device's own pin, then the two hotels within 5 km (the one in 米易 is farther).
        waitFor(() -> map.getChildCount() == 3);
        // Child 0 is the device's own pin, so child 1 is the first hotel.
        tap(map.getChildAt(1));
        // Tapping a marker opens the info panel with that place's name, address and phone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_markeview).getVisibility());
        assertEquals("金沙江大酒店", text(a, R.id.tv_near_map_name));
        assertEquals("四川省攀枝花市东区临江路", text(a, R.id.tv_near_map_address));
        assertEquals("0812-3330003", text(a, R.id.tv_near_map_phone));

        tap(a.findViewById(R.id.iv_near_map_go));
        Intent go = nextStarted();
        assertEquals(zRouteActivity.class.getName(), go.getComponent().getClassName());
        // This screen writes the end point with the coordinates as the place gives them, e.g.
        // 26.606,101.7205, and passes the address as endAddr.
        assertEquals("26.606,101.7205", go.getStringExtra("endPoints"));
        assertEquals("四川省攀枝花市东区临江路", go.getStringExtra("endAddr"));
        tap(a.findViewById(R.id.ll_near_map_phone));
        // The phone area dials the place's number.
        assertEquals("tel:0812-3330003", nextStarted().getDataString());
    }

    @Test
    public void j15RoutesFromTheDeviceAndNavigates() {
        zRouteActivity a = route("26.6120,101.7300", "三线建设博物馆");
        // The start field is filled with the device's address before any route is checked.
        waitFor(() -> text(a, R.id.autotextview_roadsearch_start).equals("四川省攀枝花市东区"));
        // The car route is the default: 725 m, about 1 minute.
        assertEquals("全程725米  约1分钟", navigate(a));

        ((RadioButton) a.findViewById(R.id.rb_roadsearch_tab_walk)).setChecked(true);
        // Walking the same 725 m is estimated at about 9 minutes.
        assertEquals("全程725米  约9分钟", navigate(a));

        ((RadioButton) a.findViewById(R.id.rb_roadsearch_tab_transit)).setChecked(true);
        // After 500 ms on the bus tab, navigation is hidden and no toast has shown.
        idle(500);
        assertEquals(View.GONE, a.findViewById(R.id.ib_route_map_navi).getVisibility());
        assertNull(toast());
        // The bus route shows on the map as its two ends, the start with its length and time.
        assertEquals(Arrays.asList("起点  全程725米  约2分钟", "终点"), texts(a.findViewById(R.id.z_route_map_bus)));
    }

    @Test
    public void j15ChecksStartAndEndAndNavigatesOnlyARoute() {
        // No end point and no end name: nothing to route yet, so no navigation.
        zRouteActivity a = route("0.0,0.0", "");
        EditText start = a.findViewById(R.id.autotextview_roadsearch_start), end = a.findViewById(R.id.autotextview_roadsearch_goals);
        // The start fills in from the device before the buttons are tried.
        waitFor(() -> start.length() > 0);
        // With no route planned, navigation starts nothing and says so in a toast.
        tap(a.findViewById(R.id.ib_route_map_navi));
        assertNull(nextStarted());
        assertEquals("路径规划失败,无法进行跳转", toast());
        // With an empty end field, search stops at the end check.
        tap(a.findViewById(R.id.imagebtn_roadsearch_search));
        assertEquals("请选择终点！", toast());
        // The end is copied from the start, so the two points lie too close to plan a route.
        end.setText(start.getText());
        tap(a.findViewById(R.id.imagebtn_roadsearch_search));
        assertEquals("起点与终点距离很近，您可以步行前往！", toast());
        // With an empty start, search names the start as missing.
        start.setText("");
        tap(a.findViewById(R.id.imagebtn_roadsearch_search));
        assertEquals("请选择起点！", toast());

        // The end picked by name gives a route, and navigation follows it.
        start.setText("四川省攀枝花市东区");
        end.setText("攀枝花公园");
        // Searching an end given by name opens a list of matching places, and here there is just
        // one.
        tap(a.findViewById(R.id.imagebtn_roadsearch_search));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RouteSearchPoiDialog);
        ListView found = ShadowDialog.getLatestDialog().findViewById(R.id.lv_route_search_poi);
        assertEquals(1, found.getCount());
        // Picking the place fills the end field with its name.
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertEquals("攀枝花公园", end.getText().toString());
        // Only the distance part of the summary is checked.
        assertTrue(navigate(a).startsWith("全程2.4公里"));
    }

    /** With no fix yet the route screen locates the device itself; a bus route from a chosen start keeps that start. */
    @Test
    public void j15BusRouteKeepsTheChosenStart() {
        // The last fix is a static field shared by every test, so clearing it also changes what
        // later tests start from.
        ALocation.mAMapLocation = null;
        zRouteActivity a = route("0.0,0.0", "");
        EditText start = a.findViewById(R.id.autotextview_roadsearch_start), end = a.findViewById(R.id.autotextview_roadsearch_goals);
        waitFor(() -> start.length() > 0);
        ((RadioButton) a.findViewById(R.id.rb_roadsearch_tab_transit)).setChecked(true);
        start.setText("炳草岗广场");
        end.setText("攀枝花公园");
        tap(a.findViewById(R.id.imagebtn_roadsearch_search));
        // Search opens a place list for the start first, then one for the end; passing the first
        // dialog makes the second wait for a new list.
        Dialog starts = pickFirstPlace(null);
        pickFirstPlace(starts);
        idle(500);
        // The next fix, 15 s on.
        idle(15000);
        // After the fix that comes 15 s later, the start is still the chosen place and not the
        // device's address.
        assertEquals("炳草岗广场", start.getText().toString());
    }

    @Test
    public void j4ShowsTheLiveSpotsAndActsOnThem() throws Exception {
        login();
        Activity s = spotsTab();
        // With no map setting stored, the third tab shows the list version.
        assertTrue(s instanceof ScenerySearchActivity);
        ViewGroup spots = s.findViewById(R.id.flowlayout);
        waitFor(() -> spots.getChildCount() == 6);
        assertEquals(Arrays.asList("金沙江大峡谷", "苏铁林自然保护区", "阳光花海", "三线建设博物馆", "彝家风情寨", "红格温泉度假区"), texts(spots));
        // The first spot loads by default and has one message.
        waitFor(() -> text(s, R.id.tv_detail_resource_comment_count).equals("1人已留言"));
        assertTrue(texts(s.findViewById(R.id.lv_detail_resource_comment)).contains("直播画面很清楚。"));

        // Child 5 is the sixth spot; the message count changing to 0 marks its data as loaded.
        tap(spots.getChildAt(5));
        waitFor(() -> text(s, R.id.tv_detail_resource_comment_count).equals("0人已留言"));
        assertEquals("红格温泉度假区", text(s, R.id.textview_name));
        assertEquals("当前人数:1540", text(s, R.id.tv_current_people));
        assertEquals("最大承载量:6000", text(s, R.id.tv_current_people_max));
        assertEquals("舒适度:舒适", text(s, R.id.tv_comfort));
        assertEquals("21-31℃", text(s, R.id.tv_search_weather_num));
        assertTrue(text(s, R.id.tv_detail_resource_info).startsWith("天然温泉与阳光康养小镇"));
        assertEquals("1", text(s, R.id.tv_search_like_num));
        assertEquals("第2名", text(s, R.id.tv_search_hot_num));

        // A like raises the count from 1 to 2.
        tap(s.findViewById(R.id.tv_search_like));
        waitFor(() -> "操作成功".equals(toast()));
        assertEquals("2", text(s, R.id.tv_search_like_num));
        // Interface 124 returns the spot's score from the server, which shows the like was saved
        // there; 106 is this spot's id, also sent to sharing below.
        assertEquals("2", ask("/api", "interfaceId", "124", "dataid", "106", "type", "video").get("score").getAsString());

        // Tapping the message count opens the comment box.
        tap(s.findViewById(R.id.tv_detail_resource_comment_count));
        ((EditText) s.findViewById(R.id.exception_et)).setText("泡完温泉很放松");
        tap(s.findViewById(R.id.tv_search_comment));
        waitFor(() -> text(s, R.id.tv_detail_resource_comment_count).equals("1人已留言"));
        assertTrue(texts(s.findViewById(R.id.lv_detail_resource_comment)).contains("泡完温泉很放松"));
        // After posting, the box is made INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, s.findViewById(R.id.framelayout_comment).getVisibility());

        tap(s.findViewById(R.id.iv_search_share));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("106", share.getStringExtra("id"));
        assertEquals(Constant.VIDEO, share.getStringExtra("type"));

        // Here the panorama opens in WebActivity3, while the robot's panorama opened in
        // WebActivity.
        tap(s.findViewById(R.id.iv_search_720));
        Intent pano = nextStarted();
        assertEquals(WebActivity3.class.getName(), pano.getComponent().getClassName());
        assertEquals(host() + "/h5/720/106.html", pano.getStringExtra("htmlUrl"));

        tap(s.findViewById(R.id.imageview_video_open));
        Intent video = nextStarted();
        assertEquals(VitamioVideoPlayer.class.getName(), video.getComponent().getClassName());
        // The player intent is used to build the player, which must start playing the live stream.
        VideoView live = Robolectric.buildActivity(VitamioVideoPlayer.class, video).setup().get().findViewById(R.id.surface_view);
        waitFor(live::isPlaying);
    }

    @Test
    public void j4RefusesWithoutLoginARepeatedLikeAndAMissingPanorama() throws Exception {
        Activity s = spotsTab();
        ViewGroup spots = s.findViewById(R.id.flowlayout);
        waitFor(() -> spots.getChildCount() == 6);
        // Without login, messages, likes and sharing each show only a login toast.
        for (int id : new int[]{R.id.tv_detail_resource_comment_count, R.id.tv_search_like, R.id.iv_search_share}) {
            tap(s.findViewById(id));
            assertEquals("请先登录", toast());
        }
        // None of the three taps started an activity.
        assertNull(nextStarted());

        login();
        // Interface 126 likes spot 101 as USER first, so the tap below is a repeat.
        ask("/api", "interfaceId", "126", "dataid", "101", "type", "video", "stype", "video", "openid", USER);
        tap(s.findViewById(R.id.tv_search_like));
        waitFor(() -> "不能重复操作".equals(toast()));
        // The score is still 3, so the refused like did not count.
        assertEquals("3", ask("/api", "interfaceId", "124", "dataid", "101", "type", "video").get("score").getAsString());

        // The third spot has no panorama, so the button gives a toast and starts nothing.
        tap(spots.getChildAt(2));
        tap(s.findViewById(R.id.iv_search_720));
        assertEquals("暂无全景信息", toast());
        assertNull(nextStarted());
    }

    /** A live video that does not open: its loading dialog closed with back, then the player left, no failure shows later. */
    @Test
    public void j4LeavingThePlayerStopsItsCountdown() {
        // The player gets its stream through the "videoPath" extra.
        ActivityController<VitamioVideoPlayer> c = Robolectric.buildActivity(VitamioVideoPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), VitamioVideoPlayer.class).putExtra("videoPath", host() + "/live/101.flv")).setup();
        // Back on the loading dialog closes it.
        ShadowDialog.getLatestDialog().onBackPressed();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // 36 s of idle time passes after destroy, and still no toast may appear.
        idle(36000);
        assertNull(toast());
    }

    @Test
    public void j4MapVersionChoosesASpotByItsMarker() {
        // A stored mapSearchType of "1" makes the third tab open the map version.
        SpFile.putString("mapSearchType", "1");
        Activity s = spotsTab();
        assertTrue(s instanceof ScenerySearchActivity2);
        ViewGroup markers = s.findViewById(R.id.absolutelayout);
        waitFor(() -> markers.getChildCount() == 6);
        // Each marker stands where the map's spot table puts it (taken against a 250 dp high map).
        ArrayList<ScenerySearchLocation> at = Utils.creatMapLocation2(s);
        for (int i = 0; i < 6; i++) {
            // Marker positions may differ from the table by at most 0.5 px.
            assertEquals(at.get(i).getX(), markers.getChildAt(i).getX(), 0.5);
            assertEquals(at.get(i).getY(), markers.getChildAt(i).getY(), 0.5);
        }
        waitFor(() -> text(s, R.id.tv_detail_resource_comment_count).equals("1人已留言"));
        // The fourth marker is the museum; its count changing to 0 marks its data as loaded.
        tap(markers.getChildAt(3));
        waitFor(() -> text(s, R.id.tv_detail_resource_comment_count).equals("0人已留言"));
        idle(100);
        assertEquals("三线建设博物馆", text(s, R.id.textview_name));
        assertEquals("当前人数:310", text(s, R.id.tv_current_people));
        assertEquals("20-28℃", text(s, R.id.tv_search_weather_num));
    }

    /** Both versions, with a spot whose messages never come (their request fails): "more messages" opens nothing. */
    @Test
    public void j4MoreMessagesBeforeAnyMessages() throws Exception {
        // Only interface 146 returns a spot, and every other call gets an empty body, so the
        // message request fails.
        answer(call -> param(call, "interfaceId").equals("146") ? "{\"rows\":[{\"id\":\"101\",\"name\":\"金沙江大峡谷\",\"summary\":\"江景\"}]}" : "");
        // The same steps run on both spot screens, each started on its own.
        for (Class<? extends Activity> cls : Arrays.asList(ScenerySearchActivity.class, ScenerySearchActivity2.class)) {
            Activity s = start(cls);
            waitFor(() -> text(s, R.id.textview_name).equals("金沙江大峡谷"));
            idle(300);
            tap(s.findViewById(R.id.tv_detail_resource_comment_more));
            // With no messages loaded, "more messages" starts no activity.
            assertNull(nextStarted());
        }
    }

    private static String host() {
        // String.replace drops every "/api" in the root URL, leaving the site root the pages are
        // served from.
        return Constant.ROOTURL.replace("/api", "");
    }

    /** The third tab's screen, as the user reaches it. */
    private static Activity spotsTab() {
        // The tab screen keeps its pages in a LocalActivityManager, so the current child is the
        // screen the third tab switched to.
        TabMainActivity tab = start(TabMainActivity.class);
        ((RadioButton) tab.findViewById(R.id.rb_tabmain_03)).setChecked(true);
        return tab.getLocalActivityManager().getCurrentActivity();
    }

    private static zRouteActivity route(String endPoints, String endAddr) {
        return start(zRouteActivity.class, new Intent(RuntimeEnvironment.getApplication(), zRouteActivity.class)
                .putExtra("endPoints", endPoints).putExtra("endAddr", endAddr));
    }

    /** Starts navigation on the planned route; what the navigation screen says of the route. */
    private static String navigate(zRouteActivity a) {
        // Waiting 500 ms lets route planning finish before navigation is tapped.
        idle(500);
        tap(a.findViewById(R.id.ib_route_map_navi));
        Intent navi = nextStarted();
        assertEquals(zNaviCustomActivity.class.getName(), navi.getComponent().getClassName());
        // Navigation is started with theme 3.
        assertEquals(3, navi.getIntExtra("theme", 0));
        // The navigation screen is built from the intent the tap sent, and its route summary is
        // returned.
        return text(Robolectric.buildActivity(zNaviCustomActivity.class, navi).setup().get(), R.id.tv_navi_route);
    }

    /** Waits for a list of found places other than previous and picks the first place. */
    private static Dialog pickFirstPlace(Dialog previous) {
        // Excluding previous stops the same dialog from being picked twice; with null, any place
        // list will do.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RouteSearchPoiDialog && ShadowDialog.getLatestDialog() != previous);
        Dialog places = ShadowDialog.getLatestDialog();
        ListView found = places.findViewById(R.id.lv_route_search_poi);
        found.performItemClick(found.getChildAt(0), 0, 0);
        return places;
    }

    private static boolean speaking(RobotActivity a) {
        // The player sits in the screen's private mPlayer field and is read by reflection.
        Player p = ReflectionHelpers.getField(a, "mPlayer");
        return p.isPlaying();
    }

    private static View row(ListView list, int i) {
        // Passing null as convertView makes the adapter build a new row, so rows that are not laid
        // out on screen can still be read.
        return list.getAdapter().getView(i, null, list);
    }

    private static View button(ViewGroup buttons, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the label, ignoring case, and the first
        // match is returned; with no match, get(0) throws.
        buttons.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The texts of the visible text views under v, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return out;
        // TextView is tested first, so buttons and radio buttons count as single labels rather
        // than being searched further.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
