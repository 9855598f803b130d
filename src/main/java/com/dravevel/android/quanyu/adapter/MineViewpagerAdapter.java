/*
 * Pages fragments in a ViewPager and keeps a list of RadioButtons in step with them: a click on
 * button i shows page i, and selecting page i checks button i. The constructor installs this
 * object as the pager's adapter and page listener and wires the button clicks. addTab then adds
 * pages one at a time, and each page is instantiated lazily from its class name and argument
 * bundle. There must be at least as many buttons as tabs, and at least one, since the first addTab
 * checks button 0.
 */
package com.dravevel.android.quanyu.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单/事件的分页：第i个按钮对应第i个addTab的页面，点按钮翻页，翻页选中按钮
 */
public class MineViewpagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private FragmentActivity mActivity;
    private ViewPager mViewPager;
    private List<RadioButton> mButtons;
    /**
     * Parallel lists: index i of the classes and index i of the arguments describe page i.
     */
    private List<Class<? extends Fragment>> mClasses = new ArrayList<Class<? extends Fragment>>();
    private List<Bundle> mArgs = new ArrayList<Bundle>();

    public MineViewpagerAdapter(FragmentActivity activity, ViewPager viewPager, List<RadioButton> buttons) {
        super(activity.getSupportFragmentManager());
        this.mActivity = activity;
        this.mViewPager = viewPager;
        this.mButtons = buttons;
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);
        for (int i = 0; i < buttons.size(); i++) {
            // A final copy of the index, because the anonymous listener needs a fixed value per
            // button.
            final int position = i;
            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
        }
    }

    /**
     * 加一页，参数作为Fragment的arguments
     */
    public void addTab(Class<? extends Fragment> cls, Bundle args) {
        mClasses.add(cls);
        mArgs.add(args);
        // Tells the pager the count has grown. The first tab checks button 0 by hand, because no
        // page-selected event fires for the initial page.
        notifyDataSetChanged();
        if (mClasses.size() == 1) {
            mButtons.get(0).setChecked(true);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
        // page's class is instantiated once with its bundle as arguments.
        return Fragment.instantiate(mActivity, mClasses.get(position).getName(), mArgs.get(position));
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public void onPageSelected(int position) {
        // Also fires after a button click moves the pager, so button and page stay matched
        // whichever side starts the change.
        mButtons.get(position).setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
