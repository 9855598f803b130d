/*
 * Hosts the app's five-tab main screen. onCreate binds the layout through xUtils injection,
 * registers the activity with IApplication and builds the tabs, and after that the radio group
 * switches tabs by index. Each tab runs its own activity, started from an Intent, and the stored
 * "mapSearchType" preference chooses the third tab's class. The back key is intercepted so that,
 * unless the comment flag is set, leaving takes two presses within two seconds. The TabHost sits
 * in a static field so it can be reached without an instance.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_tab_main)
public class TabMainActivity extends TabActivity implements TabHost.OnTabChangeListener, RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rg_tabmain)
    private RadioGroup mRadioGroup;
    /**
     * Static, so it holds the host of the most recently created instance; it is assigned in
     * initview and stays null until the first onCreate runs.
     */
    public static android.widget.TabHost tabHost;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    long exitTime = 0;

    /**
     * When true, back presses take normal dispatch instead of the double-press exit.
     */
    boolean isCommentVisible = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initview, which calls into mRadioGroup that this injection fills in.
        x.view().inject(this);
        IApplication.mActivity = TabMainActivity.this;
        IApplication.addActivity(this);
        getTabHost().setOnTabChangedListener(this);
        initview();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isCommentVisible) {
                return super.dispatchKeyEvent(event);
            } else {
                // For example, a press at t=10000 with exitTime 10000-1500 gives 1500, which is
                // not over 2000, so the app exits; a gap of 2500 would show the toast again and
                // restart the window from this press.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ShowToast.showText("再按一次退出!");
                    exitTime = System.currentTimeMillis();
                } else {
                    IApplication.exit();
                }
                // Consuming the event keeps the default back handling from finishing this activity
                // on the first press.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void initview() {
        mRadioGroup.setOnCheckedChangeListener(this);
        tabHost = getTabHost();
        ScenerySearchActivity tabSearch1 = null;
        ScenerySearchActivity2 tabSearch2 = null;

        TabIndexNewActivity tabIndex = new TabIndexNewActivity();
        TabPlayActivity tabPlay = new TabPlayActivity();
        // A value of "1" selects ScenerySearchActivity2 for the third tab; any other value selects
        // ScenerySearchActivity, and the same check is repeated when the tab is added.
        if (SpFile.getString("mapSearchType").equals("1")) {
            tabSearch2 = new ScenerySearchActivity2();
        } else {
            tabSearch1 = new ScenerySearchActivity();
        }
        TabNearActivity tabNear = new TabNearActivity();
        TabMineActivity tabMine = new TabMineActivity();
        // Tabs are added in this order, giving indexes 0 to 4, and onCheckedChanged maps radio
        // buttons to these indexes; reordering here changes which screen each button opens.
        settingTab(this, tabHost, tabIndex, "TAB01");
        settingTab(this, tabHost, tabPlay, "TAB02");
        if (SpFile.getString("mapSearchType").equals("1")) {
            settingTab(this, tabHost, tabSearch2, "TAB03");
        } else {
            settingTab(this, tabHost, tabSearch1, "TAB03");
        }
        settingTab(this, tabHost, tabNear, "TAB04");
        settingTab(this, tabHost, tabMine, "TAB05");
    }

    private void settingTab(Context context, android.widget.TabHost tabHost, Activity activity, String tabId) {
        TabHost.TabSpec tabSpec;
        Intent intent;
        // Only the class of the passed object is used; the TabHost starts the tab's activity from
        // this Intent.
        intent = new Intent(context, activity.getClass());
        tabSpec = tabHost.newTabSpec(tabId).setIndicator(tabId).setContent(intent);
        tabHost.addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String s) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked ID not listed here leaves the current tab unchanged.
        switch (checkedId) {
            case R.id.rb_tabmain_01:
                tabHost.setCurrentTab(0);
                break;
            case R.id.rb_tabmain_02:
                tabHost.setCurrentTab(1);
                break;
            case R.id.rb_tabmain_03:
                tabHost.setCurrentTab(2);
                break;
            case R.id.rb_tabmain_04:
                tabHost.setCurrentTab(3);
                break;
            case R.id.rb_tabmain_05:
                tabHost.setCurrentTab(4);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on every resume so IApplication points at this activity again after another
        // one has been in front.
        IApplication.mActivity = TabMainActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public boolean isCommentVisible() {
        return isCommentVisible;
    }

    public void setIsCommentVisible(boolean isCommentVisible) {
        this.isCommentVisible = isCommentVisible;
    }

    @Override
    public void onConfigurationChanged(
            Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e("dd");
    }
}
