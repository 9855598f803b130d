/*
 * Runs the whole app inside a Robolectric test against a QuanyuServer started on a chosen port,
 * which the finally block stops whatever happens. The launcher activity is resolved from the
 * manifest and launched. A real-time loop then advances the main looper and takes each activity
 * the app has started. For each one it first snapshots the current top screen and then launches
 * the new activity. Every launched controller is kept in running, so top() can pick the newest
 * activity that is not finishing. show() writes a numbered PNG and prints the visible texts that
 * the recursive collect() gathers.
 */
package com.dravevel.android.quanyu.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravevel.android.quanyu.server.QuanyuServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the server replacement, then does what Android does for a user who
 * opens the app, with Robolectric as the device. It launches the manifest's launcher activity,
 * starts each activity the app asks for, lets time pass, and for each screen shown writes a PNG to
 * target/screens and prints its visible texts. It stops once the main tabs have shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Wall-clock run time in milliseconds. When a TabMainActivity start is seen, the deadline is
     * replaced by five seconds from that moment.
     */
    private static final long RUN_MS = 20000;
    /**
     * Controllers are kept in launch order and never removed, so activities that have finished
     * stay in the list and top() skips them.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final File screens = new File("target/screens");
    /**
     * Number of shows so far. It is used as a two-digit file prefix, so the screenshots sort in
     * the order they were taken.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // The port comes from the quanyu.port system property and is 8090 when unset. A
        // non-numeric value throws NumberFormatException before the server starts.
        int port = Integer.parseInt(System.getProperty("quanyu.port", "8090"));
        QuanyuServer server = QuanyuServer.start(port);
        try {
            // The directory is relative to the test's working directory.
            screens.mkdirs();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first activity of this package that matches MAIN/LAUNCHER. If none is
            // declared, get(0) throws, and the finally block still stops the server.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0);
            // Makes the intent explicit, because launch() reads the class name from its component.
            main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            launch(main);
            long end = System.currentTimeMillis() + RUN_MS;
            boolean tabsShown = false;
            while (System.currentTimeMillis() < end) {
                // Advances the paused main looper by 50 ms of simulated time so delayed posts and
                // handler messages run. The 20 ms real sleep lets other threads progress between
                // steps.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
                // Takes at most one started intent per pass. Others started while idling wait in
                // Robolectric's queue for later passes.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    // Captures the screen that made the request before the new activity covers it.
                    // The label uses the target's short class name.
                    show(top(), "before " + next.getComponent().getShortClassName());
                    launch(next);
                    // A start of TabMainActivity marks success and resets the deadline to five
                    // seconds from now, so the tabs have time to load. Another such start resets
                    // it again.
                    if (next.getComponent().getClassName().endsWith(".TabMainActivity")) {
                        tabsShown = true;
                        end = System.currentTimeMillis() + 5000;
                    }
                }
            }
            // Last shot of the topmost activity that is not finishing. The label tells whether the
            // tabs were reached before time ran out.
            show(top(), tabsShown ? "main tabs" : "last screen");
        } finally {
            server.stop();
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the class is not an Activity. setup() drives the
        // activity through create, start, post-create, resume and visible before it is stored.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        running.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private Activity top() {
        // Searches from the newest controller, so the most recently launched activity that has not
        // called finish() wins. If all are finishing, the newest is returned. launch() always runs
        // before any call, so the list is not empty here.
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity a = running.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return running.get(running.size() - 1).get();
    }

    /** Writes the screen as a PNG and prints the texts a user sees on it. */
    private void show(Activity activity, String when) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The counter is incremented first, so numbering starts at 01. For example, a third call
        // on TabMainActivity gives 03-TabMainActivity.
        String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
        // A root that has not been laid out has zero width or height, which createBitmap rejects.
        // In that case only the texts are printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
                // PNG is lossless, so the quality value has no effect. Try-with-resources closes
                // the file even if writing throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // For an ActivityGroup, the visible child's simple name is appended only to the printed
        // name, after the PNG file name was already used, giving 03-TabMainActivity/ followed by
        // the child's name.
        if (activity instanceof ActivityGroup) {
            Activity current = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
            if (current != null) {
                name += "/" + current.getClass().getSimpleName();
            }
        }
        System.out.println("== screen " + name + " (" + when + ")");
        for (String t : texts) {
            System.out.println("   " + t);
        }
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped together with all their children, so hidden panels
        // add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Blank or whitespace-only texts are dropped. Kept texts are trimmed and their line
            // breaks turned into spaces, so each one prints on a single line.
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which gives a depth-first list in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
