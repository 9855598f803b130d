package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.server.QuanyuServer;
import com.dravevel.android.quanyu.ui.CaldroidActivity;
import com.dravevel.android.quanyu.view.caldroid.CaldroidFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import hirondelle.date4j.DateTime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server replacement runs on this machine with its seed data afresh
 * for every test, and the helpers wait for the app's replies as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seeded user that WeChat code "demo" logs in as. */
    protected static final String USER = "u1";
    /**
     * The port is picked once per run and reused by every test, so quanyu.port keeps one value
     * throughout.
     */
    private static int port;
    private static QuanyuServer server;
    private static HttpServer own;

    @Before
    public void freshServer() throws Exception {
        // The answer() override holds the port, so it is stopped first; otherwise the replacement
        // could not bind the port again.
        if (own != null) {
            own.stop(0);
            own = null;
        }
        if (port == 0) {
            // Port 0 has the system pick a free port. The socket is closed only to learn that
            // number.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("quanyu.port", String.valueOf(port));
        }
        // After stopServer the field is null, and nothing is stopped twice.
        if (server != null) {
            server.stop();
        }
        server = QuanyuServer.start(port);
    }

    /** xUtils keeps the first test's Application (x.Ext.init sets it once): each test gets its own, so
     * stored values (SpFile) start empty. */
    @Before
    public void freshApp() throws Exception {
        // x.Ext.app is private and set only once, so it is overwritten by reflection.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        // A new process: the shared loading dialogs belonged to the last test's screens, and no
        // station is known until the index is read.
        RequestData.alertDialog = null;
        RequestHtmlData.alertDialog = null;
        ((Collection<?>) ReflectionHelpers.getStaticField(ShowDialog.class, "loadingDialogs")).clear();
        IApplication.lat = null;
        IApplication.lng = null;
        // What the splash stores at every start: the last known position, here the app's default.
        SpFile.putString("lastLat", "26.608158");
        SpFile.putString("lastLng", "101.724102");
    }

    /** Stops the server replacement for this test, so that the test may answer on its port itself. */
    protected static int stopServer() {
        server.stop();
        server = null;
        return port;
    }

    /** Starts the server replacement again after stopServer, with its seed data afresh. */
    protected static void startServer() {
        server = QuanyuServer.start(port);
    }

    /** Stops the server replacement and answers each call on its port with reply(the call's
     * parameters, decoded, "k=v&k=v"), a JSON text. */
    protected static void answer(Function<String, String> reply) throws IOException {
        // own stays in a static field so the next test's freshServer stops it and frees the port.
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", stopServer()), 0);
        own.createContext("/", ex -> {
            // A call with no query starts with the text "null". That never matches a name= pair in
            // param.
            String call = ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.apply(URLDecoder.decode(call, "UTF-8")).getBytes(StandardCharsets.UTF_8);
            // The length is in bytes: each Chinese character takes 3 bytes in UTF-8.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        own.start();
    }

    /** The value of name in a call as answer hands it over ("" when not sent). */
    protected static String param(String call, String name) {
        // The first match wins. The "=" in the prefix keeps "id" from matching "openid=1".
        for (String kv : call.split("&")) {
            if (kv.startsWith(name + "=")) {
                return kv.substring(name.length() + 1);
            }
        }
        return "";
    }

    /** Runs the main looper until cond holds, letting the server's replies arrive. */
    protected static void waitFor(BooleanSupplier cond) {
        // The limit is 15 s of real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            idle(20);
        }
    }

    /** Lets ms of app time pass on the main looper. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            // Looper time is simulated. The real sleep gives the HTTP threads time to deliver
            // their replies.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A user's tap. xUtils drops a click that comes within 300 ms of the one before it. */
    protected static void tap(View v) {
        try {
            // 320 ms of real time clears the 300 ms window even for back-to-back taps.
            Thread.sleep(320);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        v.performClick();
    }

    /** Scrolls a pull-to-refresh list to its last row, which asks for its next page. */
    protected static void scrollToEnd(PullToRefreshListView ptr) {
        ListView l = ptr.getRefreshableView();
        int total = l.getAdapter().getCount();
        // Reports the last three rows as visible: with 13 rows, rows 10 to 12.
        ptr.onScroll(l, total - 3, 3, total);
        // The next page is requested when scrolling stops, not on every scroll.
        ptr.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity the app asks to start. */
    protected static Intent awaitStarted() {
        // A lambda cannot assign a local. The array keeps the intent, because nextStarted removes
        // it from the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent of the screen the app asked to start, which must be cls. */
    protected static Intent opened(Class<? extends Activity> cls) {
        Intent next = awaitStarted();
        // Consumes the started intent, so a later nextStarted sees only what comes after it.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen the app asked for, which must be cls. */
    protected static <T extends Activity> T open(Class<T> cls) {
        return start(cls, opened(cls));
    }

    /** Hands what page set as its result back to host, as its return does. */
    protected static void back(Activity host, Activity page) {
        // The page must have called finish, e.g. after a tap on its confirm.
        assertTrue(page.isFinishing());
        // The page's own intent is handed back as the request that started it.
        shadowOf(host).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    protected static CaldroidFragment calendar(CaldroidActivity cal) {
        return (CaldroidFragment) cal.getSupportFragmentManager().findFragmentById(R.id.calendar1);
    }

    /** Taps day on the month the calendar shows. */
    protected static void tapDay(CaldroidActivity cal, DateTime day) {
        // Picks the month page on screen, which moves with the arrow buttons.
        DateGridFragment month = calendar(cal).getFragments().get(calendar(cal).getCurrentVirtualPosition());
        GridView grid = month.getGridView();
        int i = 0;
        // Unbounded: a day not in the grid runs past its end and throws. The grid also holds days
        // of neighbouring months, and the first match is taken.
        while (!month.getGridAdapter().getDatetimeList().get(i).isSameDayAs(day)) {
            i++;
        }
        // Child i is taken to be cell i, i.e. every cell is laid out as a child.
        grid.performItemClick(grid.getChildAt(i), i, i);
    }

    /** The calendar's confirm button, under the month. */
    protected static void confirm(CaldroidActivity cal) {
        ViewGroup root = (ViewGroup) calendar(cal).getView();
        // The confirm button is the fragment root's last child.
        root.getChildAt(root.getChildCount() - 1).performClick();
        idle(50);
    }

    /** The rows the list's adapter holds, each as it draws it (none before the list has one). */
    protected static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        // Unwraps headers and footers so that index i is data row i. A null list or adapter gives
        // no rows.
        ListAdapter items = list == null ? null : list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; items != null && i < items.getCount(); i++) {
            // A null convertView builds each row afresh, without touching the list's own views.
            rows.add(items.getView(i, null, list));
        }
        return rows;
    }

    /** Waits until the pull-down list's last load has ended: until then it takes no call for more. */
    protected static void settled(ListView list) {
        // Reads the list's private flags by name; renaming those fields breaks this.
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(list, "fetchingMore") && !(Boolean) ReflectionHelpers.getField(list, "refreshing"));
    }

    /** The pull-down list's "more" footer, once the list has settled. */
    protected static TextView footer(ListView list) {
        settled(list);
        ListAdapter all = list.getAdapter();
        // The first footer comes after the headers and data rows: 1 header and 10 rows put it at
        // 11.
        int footer = ((HeaderViewListAdapter) all).getHeadersCount() + ((HeaderViewListAdapter) all).getWrappedAdapter().getCount();
        return (TextView) ((ViewGroup) all.getView(footer, null, list)).getChildAt(0);
    }

    /** Taps the list's "more" footer. */
    protected static void more(ListView list) {
        footer(list).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** What a login leaves behind: the server's user id under the openid key. */
    protected static void login() {
        SpFile.putString(Constant.WECHAT_OPENID, USER);
    }

    /** Asks the server replacement directly, to see what it holds: key/value pairs. */
    protected static JsonObject ask(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        // kv alternates key and value. An odd count throws, and keys are sent unencoded.
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Goes to whatever holds the port: after answer(), that is the test's own replies.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path + q).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
