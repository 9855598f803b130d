/*
 * Builds a banner carousel inside a FrameLayout. One call to setImagesUrl inflates the pager
 * layout, then creates one dot and one page view per Banner, installs the adapter and the page
 * listener, and may start auto-advance. Page views and dots are kept in two lists that share one
 * index, so page N always maps to dot N. Auto-advance runs on a Handler that reposts the same
 * Runnable every 3000 ms until removeCallbacksAndMessages clears it. Tapping a page image sends
 * the user, depending on the banner's direct value, to a web page, a hotel callback or a scenery
 * detail screen.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 轮播图可显示标题和介绍的ViewPager自定义控件
 */
public class MyIndexItemKanner extends FrameLayout {
    /**
     * Found by initLayout in the inflated layout, so it stays null until setImagesUrl has run.
     */
    private ViewPager vp;
    private LinearLayout ll_dot;
    private Context context;

    /**
     * Page views in banner order. The adapter hands out these same instances and never creates new
     * ones.
     */
    private List<LinearLayout> imageViews;// 图片集合
    private List<ImageView> iv_dots;// 点的集合
    private int delayTime;// 轮播间隔时间
    /**
     * Only the auto-play task advances this counter. Each use takes it modulo count, so it may
     * grow past the last index.
     */
    private int currentItem = 0;// 当前图片
    private int count;// 图片数量
    private boolean isAutoPlay;// 是否轮播
    LayoutInflater inflater;
    private RequestManager requestManager;
    /**
     * Bound to the looper of the thread that constructs the view, which is the thread the
     * auto-play task runs on.
     */
    private Handler handler = new Handler();
    /**
     * Makes setImagesUrl build the layout and pages only once per instance.
     */
    private boolean isInit = false;

    public MyIndexItemKanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // One Glide request manager tied to the given context, reused for every banner image.
        requestManager = Glide.with(this.context);
        initData();

    }

    public MyIndexItemKanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyIndexItemKanner(Context context) {
        this(context, null);
    }

    private void initData() {
        inflater = LayoutInflater.from(context);
        imageViews = new ArrayList<>();
        iv_dots = new ArrayList<>();
        delayTime = 2000;
    }

    /**
     * @param bannerList
     * @param isAuto       是否自动轮播
     */
    public void setImagesUrl(ArrayList<Banner> bannerList, boolean isAuto, ResourceAdapter.StartActivityforHotel startActivityforHotel) {
        // Any later call returns without effect, even with a different list, because isInit stays
        // true.
        if (!isInit) {
            isInit = true;
            initLayout();
            initImgFromNet(bannerList);
            showTime(isAuto);
            // This is assigned after the pages are built. That is still in time, because the click
            // listeners read the field when a click happens.
            this.startActivityforHotel = startActivityforHotel;
        }
    }

    /**
     * 加载布局
     */
    private void initLayout() {
        // Empties both lists so that they are in step with the dots and pages added afterwards.
        imageViews.clear();
        iv_dots.clear();
        // With attachToRoot set to true, kanner_layout becomes a child of this FrameLayout and the
        // returned view is this control, so findViewById searches all of it.
        View view = LayoutInflater.from(context).inflate(
                R.layout.kanner_layout, this, true);
        vp = (ViewPager) view.findViewById(R.id.vp);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
        ll_dot.removeAllViews();
    }

    private ResourceAdapter.StartActivityforHotel startActivityforHotel;

    /**
     * 从网络加载图片
     */
    private void initImgFromNet(final ArrayList<Banner> bannerList) {
        // An empty list gives no dots and no pages, and showTime then skips auto-play.
        count = bannerList.size();
        LogUtil.e("count = " + count);
        for (int i = 0; i < count; i++) {
            ImageView iv_dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so each dot gets 5 px on each side.
            params.leftMargin = 5;
            params.rightMargin = 5;
            iv_dot.setImageResource(R.mipmap.dot_blur);
            ll_dot.addView(iv_dot, params);
            iv_dots.add(iv_dot);
        }
        // Marks the first dot as current, when there is one.
        if (count > 0) iv_dots.get(0).setImageResource(R.mipmap.dot_focus);
        // The second pass builds one page per banner. The index is captured as a final copy so
        // that each click listener reads its own banner.
        for (int i = 0; i < count; i++) {
            final int index = i;

            // Inflated with a null parent, so the page is not attached here. The pager attaches it
            // in instantiateItem.
            LinearLayout banner = (LinearLayout) inflater.inflate(
                    R.layout.item_list_banner, null);
            ImageView iv = (ImageView) banner
                    .findViewById(R.id.item_list_wv_banner);
            TextView tvTitle = (TextView) banner
                    .findViewById(R.id.item_list_tv_title);
            TextView tvContent = (TextView) banner
                    .findViewById(R.id.item_list_tv_content);

            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide shows default_list until the remote image has loaded.
            requestManager.load(bannerList.get(i).getImg())
                    .placeholder(R.mipmap.default_list).into(iv);
            tvTitle.setText(bannerList.get(i).getTitle());
            tvContent.setText(bannerList.get(i).getInfo());
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Any direct value other than "web" opens a detail page, with the id taken
                    // from the url's id parameter. If a hotel callback is set, the id goes to it
                    // as HOTEL; otherwise SceneryDetailActivity starts with type SCENERY.
                    if (!bannerList.get(index).getDirect().equals("web")) {
                        if (startActivityforHotel != null) {
                            startActivityforHotel.onActivityStart(Constant.HOTEL, Utils.getURLval(bannerList.get(index).getUrl(), "id"));
                        } else {
                            bundle.putString("type", Constant.SCENERY);
                            bundle.putString("id", Utils.getURLval(bannerList.get(index).getUrl(), "id"));
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        }
                    } else {
                        // For a web banner, the whole url goes to WebActivity under the htmlUrl
                        // key.
                        bundle.putString("htmlUrl", bannerList.get(index).getUrl());
                        Utils.href2Page(WebActivity.class, bundle);
                    }

                }
            });
            imageViews.add(banner);
        }
    }


    private void showTime(boolean isAuto) {
        vp.setAdapter(new KannerPagerAdapter());
        vp.setFocusable(true);
        // Opens on page 0, which matches the dot focused in initImgFromNet.
        vp.setCurrentItem(0);
        vp.addOnPageChangeListener(new MyOnPageChangeListener());
        if (isAuto && count > 0) {// 没有图片就不轮播
            startPlay();
        }
    }


    private void startPlay() {

        isAutoPlay = true;
        // The first advance comes 3000 ms after setup, and task repeats the same delay.
        handler.postDelayed(task, 3000);
    }

    /**
     * 图片轮播task
     */
    private final Runnable task = new Runnable() {

        public void run() {
            // Example with 3 banners: currentItem goes 1, 2, 3, 4, so the pages shown are 1, 2, 0,
            // 1.
            currentItem++;
            // 轮到最后一张后回到第一张
            vp.setCurrentItem(currentItem % count);
            // Posting itself again keeps the loop running until the handler's callbacks are
            // removed.
            handler.postDelayed(task, 3000);
        }
    };


    /**
     * Serves the prebuilt views in imageViews. Each page's key object is the view itself, which is
     * why isViewFromObject compares by identity.
     */
    class KannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in imageViews, so instantiateItem can add it again
            // when the page comes back.
            container.removeView(imageViews.get(position));
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Sets every dot to blur, then focuses the selected one. pos is a valid index for
            // iv_dots because both lists hold one entry per banner.
            for (int i = 0; i < iv_dots.size(); i++) {
                iv_dots.get(i).setImageResource(R.mipmap.dot_blur);
            }
            iv_dots.get(pos).setImageResource(R.mipmap.dot_focus);
        }
    }

    /**
     * Removes every pending callback and message on the handler, which ends the auto-play loop,
     * and drops the stored context reference.
     */
    public void removeCallbacksAndMessages() {
        handler.removeCallbacksAndMessages(null);
        context = null;
    }
}
