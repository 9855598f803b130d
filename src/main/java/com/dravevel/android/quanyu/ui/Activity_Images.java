/*
 * Displays a scenic spot's photos, its 720 panorama, or both, in a ViewPager fed from the starting
 * Intent's extras. init picks one of three layouts, depending on whether the image list is empty
 * and whether the panorama URL is set. With both present, two tab labels switch pages and follow
 * page changes through onPageSelected. The share button passes the same extras on to
 * ShareActivity.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.MyFragmentPagerAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ImagesEntity;
import com.dravevel.android.quanyu.ui.fragment.Fragment720;
import com.dravevel.android.quanyu.ui.fragment.FragmentImages;
import com.dravevel.android.quanyu.view.AlwaysMarqueeTextView;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_images)
public class Activity_Images extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Pages in pager order; in the two-page layout index 0 is the images page and 1 the
     * Fragment720 page, matching textViews and the indexes used in onClick.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab labels, filled only in the two-page layout; onPageSelected indexes it by page position.
     */
    private ArrayList<TextView> textViews = new ArrayList<TextView>();
    private FragmentImages fragmentImages;

    private Fragment720 fragment720;
    private String url720;

    @ViewInject(R.id.viewPager)
    private ViewPager pager;

    @ViewInject(R.id.textview_images)
    private TextView textviewImages;

    @ViewInject(R.id.textview_720)
    private TextView textview720;

    @ViewInject(R.id.include_title_tv)
    private AlwaysMarqueeTextView include_title_tv;

    @ViewInject(R.id.image_share)
    private ImageView image_share;

    @ViewInject(R.id.layout_all)
    private RelativeLayout layout_all;

    @ViewInject(R.id.layout_one)
    private RelativeLayout layout_one;

    private ArrayList<ImagesEntity> imagesEntities = new ArrayList<ImagesEntity>();
    private ArrayList<String> imagesList = new ArrayList<String>();
    // 分享时用到的一些转入参数
    private String strName = "";
    private String strContent = "";



    private String id = "";
    private String strImageUrl = "";
    private String strType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("进入景点美图，全景界面");
        // The images extra is cast without a check, and init calls size() on it, so the starting
        // Intent must supply it.
        imagesEntities = (ArrayList<ImagesEntity>) getIntent()
                .getSerializableExtra("images");
        url720 = getIntent().getStringExtra("url");
        imagesList = (ArrayList<String>) getIntent().getSerializableExtra(
                "list");
        strName = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        strImageUrl = getIntent().getStringExtra("imageUrl");
        Log.e("==>" + strImageUrl);
        strType = getIntent().getStringExtra("type");
        strContent = getIntent().getStringExtra("content");
        init();
        IApplication.mActivity=this;
		IApplication.addActivity(this);
        findViewById(R.id.images_back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                finish();
                
            }
        });
    }

    /**
     * Chooses the layout. No images but a panorama URL gives one Fragment720 page titled with
     * strName; images without a URL give one FragmentImages page. Any other case, including both
     * present, shows both pages with tab labels.
     */
    public void init() {
        // 没有景点美图，但是有全景图
        if (imagesEntities.size() == 0 && Utils.isnotNull(url720)) {
            layout_one.setVisibility(View.VISIBLE);
            layout_all.setVisibility(View.GONE);
            include_title_tv.setText(strName);
            FragmentManager manager = getSupportFragmentManager();
            // Reuses a fragment already registered under the tag instead of creating a second one.
            fragment720 = manager.findFragmentByTag("Fragment720") == null ? new Fragment720()
                    : (Fragment720) manager.findFragmentByTag("Fragment720");

            fragments.add(fragment720);
            // The URL is handed over before the adapter is attached to the pager.
            fragment720.setStrUrl(url720);
            pager.setAdapter(new MyFragmentPagerAdapter(manager, fragments));
            pager.addOnPageChangeListener(this);
            pager.setCurrentItem(0);

            image_share.setOnClickListener(this);

            // 没有全景图，但是有景点美图
        } else if (imagesEntities.size() != 0 && !Utils.isnotNull(url720)) {
            layout_one.setVisibility(View.VISIBLE);
            layout_all.setVisibility(View.GONE);
            include_title_tv.setText("景点美图");

            FragmentManager manager = getSupportFragmentManager();
            fragmentImages = manager.findFragmentByTag("FragmentImages") == null ? new FragmentImages()
                    : (FragmentImages) manager
                    .findFragmentByTag("FragmentImages");

            fragments.add(fragmentImages);
            // Both the entity list and the string list from the Intent go to the images fragment.
            fragmentImages.setImagesEntities(imagesEntities);
            fragmentImages.setImagesList(imagesList);
            pager.setAdapter(new MyFragmentPagerAdapter(manager, fragments));
            pager.addOnPageChangeListener(this);
            pager.setCurrentItem(0);

            image_share.setOnClickListener(this);

            // 既有景点美图又有全景图
        } else {
            layout_one.setVisibility(View.GONE);
            layout_all.setVisibility(View.VISIBLE);

            FragmentManager manager = getSupportFragmentManager();
            fragmentImages = manager.findFragmentByTag("FragmentImages") == null ? new FragmentImages()
                    : (FragmentImages) manager
                    .findFragmentByTag("FragmentImages");
            fragment720 = manager.findFragmentByTag("Fragment720") == null ? new Fragment720()
                    : (Fragment720) manager.findFragmentByTag("Fragment720");
            fragments.add(fragmentImages);
            fragments.add(fragment720);
            fragmentImages.setImagesEntities(imagesEntities);
            fragmentImages.setImagesList(imagesList);
            fragment720.setStrUrl(url720);
            pager.setAdapter(new MyFragmentPagerAdapter(manager, fragments));
            pager.addOnPageChangeListener(this);
            pager.setCurrentItem(0);

            textViews.add(textviewImages);
            textViews.add(textview720);

            // The first page starts selected with white text; onPageSelected later resets the
            // other labels to the main colour.
            textViews.get(0).setSelected(true);
            textViews.get(0).setTextColor(getResources().getColor(R.color.white));

            textviewImages.setOnClickListener(this);
            textview720.setOnClickListener(this);
            image_share.setOnClickListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears every label, then marks the one at position; this needs one label per page, which
        // only the two-page layout provides.
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setSelected(false);
            textViews.get(i).setTextColor(getResources().getColor(R.color.main));
        }
        textViews.get(position).setSelected(true);
        textViews.get(position).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.e(" g");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_images:
                pager.setCurrentItem(0);
                break;
            case R.id.textview_720:
                pager.setCurrentItem(1);
                break;
            case R.id.image_share:
                // Forwards the extras read in onCreate to ShareActivity through goToOtherClass.
                Intent intent = new Intent(Activity_Images.this,
                        ShareActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", strName);
                intent.putExtra("imageUrl", strImageUrl);
                intent.putExtra("type", strType);
                intent.putExtra("content", strContent);
                goToOtherClass(intent);
                break;
            default:
                break;
        }

    }
}
