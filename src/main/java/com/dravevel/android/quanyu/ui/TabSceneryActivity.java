/*
 * Shows the activity_tab_scenery layout through BaseActivity and adds no behavior of its own.
 */
package com.dravevel.android.quanyu.ui;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_tab_scenery)
public class TabSceneryActivity extends BaseActivity  {


}
