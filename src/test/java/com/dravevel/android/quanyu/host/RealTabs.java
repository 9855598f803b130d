package com.dravevel.android.quanyu.host;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric fakes TabActivity and TabHost (a detached host that never starts a tab's activity).
 * These shadows, named in robolectric.properties, let the real ones run, so the app's tab screen
 * starts its five tab activities as on a device.
 */
public class RealTabs {
    /**
     * No methods are replaced, so every TabActivity method runs its framework code.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    /**
     * With nothing replaced, the real TabHost sets up its tabs and starts each tab's activity.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Shadowed only so that TabSpec's framework code runs as well.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Android 15 asks the package manager whether a child activity is an SDK-sandbox one; none is. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // No child is ever a sandbox activity, so the package manager is never asked.
            return false;
        }
    }

    /** A tab's activity has the tab screen as its parent, as on a device (Robolectric's own answers null). */
    @Implements(Activity.class)
    public static class RealParent extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        @Override
        protected Activity getParent() {
            // A parent set through the shadow wins; otherwise use the mParent field that
            // Activity.attach fills.
            Activity set = super.getParent();
            return set != null ? set : ReflectionHelpers.getField(real, "mParent");
        }
    }
}
