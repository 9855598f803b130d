/*
 * Base for the FragmentActivity screens. onCreate lets xUtils inject the layout and annotated
 * views, records this activity in IApplication.mActivity, binds a Glide request manager and looks
 * up the shared title-bar views. onResume records the activity again, so the field follows
 * whichever screen came to the front last. The title helpers expect the layout to contain the
 * include_title bar. The navigation helpers start activities with a slide-left transition.
 */
package com.dravevel.android.quanyu.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.quanyu.R;

import org.xutils.x;

/**
 * 页面基类：注入布局和控件，取标题栏，记录当前页面
 */
public class BaseActivity extends FragmentActivity {

    /** 标题栏(include_title)的返回键、标题和右侧按钮，布局里没有标题栏时为null */
    protected ImageButton ibLeft;
    protected ImageButton ibRight;
    protected TextView tvTitle;
    protected RequestManager glideManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 有@ContentView时在这里设置布局；没有的页面随后自己setContentView
        x.view().inject(this);
        // Also set on creation, so the field points here before the first onResume.
        IApplication.mActivity = this;
        // Glide tied to this activity's lifecycle, so loads through it pause and stop with the
        // screen.
        glideManager = Glide.with(this);
        // Each lookup returns null when the layout has no title bar.
        ibLeft = (ImageButton) findViewById(R.id.include_title_ib_left);
        ibRight = (ImageButton) findViewById(R.id.include_title_ib_right);
        tvTitle = (TextView) findViewById(R.id.include_title_tv);
        // 返回键默认关闭页面，页面自己设置的点击事件优先
        if (ibLeft != null && !ibLeft.hasOnClickListeners()) {
            ibLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IApplication.mActivity = this;
    }

    /**
     * 初始化标题栏
     *
     * @param showLeft  是否显示返回键
     * @param title     标题
     * @param showRight 是否显示右侧按钮
     */
    public void initTitle(boolean showLeft, String title, boolean showRight) {
        // Needs the title bar; without it these fields are null and a NullPointerException is
        // thrown. Hidden buttons use INVISIBLE, so the title keeps its position.
        ibLeft.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        tvTitle.setText(title);
        ibRight.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
    }

    public void initTitle(boolean showLeft, int titleId, boolean showRight) {
        initTitle(showLeft, getString(titleId), showRight);
    }

    /**
     * 设置标题栏文字
     */
    public void setTitle(String title) {
        // This overloads Activity.setTitle(CharSequence) with a String parameter, so only calls
        // typed as String reach the title bar. It also needs the bar to be present.
        tvTitle.setText(title);
    }

    /**
     * 跳转(左右切换滑动)
     */
    public void goToOtherClass(Class<?> cls) {
        goToOtherClass(new Intent(this, cls));
    }

    public void goToOtherClass(Intent intent) {
        startActivity(intent);
        // Must run right after the start call to affect that transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 带请求码跳转，结果在onActivityResult里处理
     */
    public void hrefToOtherWithCode(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 收起软键盘
     */
    public void disMissKeyBorad() {
        // Does nothing when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
