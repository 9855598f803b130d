/*
 * Uses the layout named by @ContentView and shows a toast with fixed text when created; the class
 * keeps no fields and handles no clicks.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.ShowToast;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_mine_information)
public class InformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ShowToast.showText("消息页面");
    }
    
}
