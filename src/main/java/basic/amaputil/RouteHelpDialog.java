/*
 * Shows an alert built from the route help string resources. Its single button has no listener, so
 * tapping it only closes the dialog.
 */
package basic.amaputil;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 路线规划帮助
 */
public class RouteHelpDialog {
    public static void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.route_help_title)
                .setMessage(R.string.route_help)
                .setPositiveButton(R.string.route_help_ok, null)
                .show();
    }
}
