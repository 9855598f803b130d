package basic.amaputil;

import android.app.Activity;

public class zNaviCustomActivity extends Activity {
}
