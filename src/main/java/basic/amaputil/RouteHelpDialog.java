package basic.amaputil;

import android.content.Context;

public class RouteHelpDialog {
    public static void showDialog(Context context) {
    }
}
