/*
 * Shows a row of image pages loaded from URLs, with a row of dots laid over the bottom of the
 * pages. setImagesUrl rebuilds two parallel lists, pages and dots, at the same indexes, and gives
 * the ViewPager a new adapter that serves the prebuilt page views. Page changes, whether swiped or
 * automatic, light the matching dot. With auto play, a Runnable posted to the handler advances one
 * page every DELAY milliseconds and keeps posting itself. The chain stops only when
 * removeCallbacksAndMessages is called or setImagesUrl runs again.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: image pages from URLs with a row of dots, optionally turning by itself.
 */
public class Kanner extends FrameLayout {

    private static final int DELAY = 3000;

    private ViewPager vp;
    private LinearLayout llDot;
    private List<ImageView> imageViews = new ArrayList<>();
    private List<ImageView> ivDots = new ArrayList<>();
    /**
     * The Handler is bound to the looper of the thread that builds the view, so task runs on that
     * thread.
     */
    private Handler handler = new Handler();

    public Kanner(Context context) {
        this(context, null);
    }

    public Kanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        vp = new ViewPager(context);
        addView(vp, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        llDot = new LinearLayout(context);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dots sit 10 px above the bottom edge, centred over the pages.
        dotParams.bottomMargin = 10;
        addView(llDot, dotParams);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * Shows one page per URL, with the first page current. A new call replaces the pages.
     *
     * @param isAuto 是否自动轮播
     */
    public void setImagesUrl(String[] urls, boolean isAuto) {
        // An old auto-play chain is cancelled first so it cannot keep turning pages while the new
        // list is built.
        handler.removeCallbacksAndMessages(null);
        imageViews.clear();
        ivDots.clear();
        llDot.removeAllViews();
        for (String url : urls) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getContext()).load(url).placeholder(R.mipmap.default_list).into(iv);
            imageViews.add(iv);

            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            llDot.addView(dot, params);
            ivDots.add(dot);
        }
        vp.setAdapter(new KannerPagerAdapter());
        vp.setCurrentItem(0);
        showDot(0);
        // Auto play needs at least two pages. This also keeps the modulo in task from ever
        // dividing by a size of zero.
        if (isAuto && urls.length > 1) {
            handler.postDelayed(task, DELAY);
        }
    }

    private void showDot(int position) {
        for (int i = 0; i < ivDots.size(); i++) {
            ivDots.get(i).setImageResource(i == position ? R.mipmap.dot_focus : R.mipmap.dot_blur);
        }
    }

    /**
     * Moves to the next page, back to the first after the last, and schedules itself again.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // The page index wraps around. With 3 pages and page 2 current, (2 + 1) % 3 gives 0.
            vp.setCurrentItem((vp.getCurrentItem() + 1) % imageViews.size());
            handler.postDelayed(task, DELAY);
        }
    };

    /**
     * Stops the auto play; call it when the host goes away.
     */
    public void removeCallbacksAndMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    private class KannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches page to
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in imageViews, so the same instance can be added back when the page
            // is needed again.
            container.removeView(imageViews.get(position));
        }
    }
}
