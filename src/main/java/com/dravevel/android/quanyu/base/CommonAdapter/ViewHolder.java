/*
 * Row holder for the common adapters. It inflates one layout, stores itself as the row's tag, and
 * caches each child it looks up by id in a SparseArray, so later binds skip findViewById. get()
 * reuses a convertView only when its holder was made for the same layout id. The setters fetch a
 * child through getView and bind text, HTML, Glide images, visibility, ratings, star bars, height,
 * padding or click listeners.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.view.starbar.StarLayoutParams;
import com.dravevel.android.quanyu.view.starbar.StarLinearLayout;

/**
 * 通用适配器的item，缓存查找过的控件
 */
public class ViewHolder {

    private Context mContext;
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    private int mLayoutId;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        // Inflated with the parent for its layout params but not attached; the list attaches the
        // row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row to its holder, which get() relies on when the row comes back as a
        // convertView.
        mConvertView.setTag(this);
    }

    /**
     * 复用同一布局的item，没有时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // The layout check stops a recycled row of one layout being bound as another in
        // multi-layout lists. The tag must be a ViewHolder, so convertViews must come from this
        // class.
        if (convertView == null || ((ViewHolder) convertView.getTag()).mLayoutId != layoutId) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * item使用的布局
     */
    public int getLayoutId() {
        return mLayoutId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // An id with no matching view is stored as null. Since null reads back as a cache miss,
        // the lookup is simply repeated next time.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked. A wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (V) view;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setHtmlText(int viewId, String text) {
        TextView tv = getView(viewId);
        // Tags in the string become styled spans in the TextView.
        tv.setText(Html.fromHtml(text));
    }

    /**
     * 加载网络图片，加载前显示默认图；传""时清掉复用item留下的图片
     *
     * @param radius 圆角(dp)，0为直角
     */
    public void setImageByUrl(int viewId, String url, int radius) {
        setImageByUrl(viewId, url, radius, R.mipmap.default_list);
    }

    /**
     * @param placeholder 加载前显示的图片，0为不显示
     */
    public void setImageByUrl(int viewId, String url, int radius, int placeholder) {
        ImageView iv = getView(viewId);
        // The radius is in dp and is turned into pixels by GlideRoundTransform. Zero or a negative
        // value loads the image without a transform.
        if (radius > 0) {
            // A new transform is made on each call, but instances with the same radius share a
            // cache key, so cached results are reused.
            Glide.with(mContext).load(url).placeholder(placeholder)
                    .transform(new GlideRoundTransform(mContext, radius)).into(iv);
        } else {
            Glide.with(mContext).load(url).placeholder(placeholder).into(iv);
        }
    }

    /**
     * 圆形头像
     */
    public void setCircleImage(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Uses the portrait placeholder and the circle crop.
        Glide.with(mContext).load(url).placeholder(R.mipmap.default_my_portrait)
                .transform(new GlideCircleTransform(mContext)).into(iv);
    }

    /**
     * 固定控件高度(px)
     */
    public void setLayoutparam(int viewId, int height) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Needs the view to already have layout params, which inflation with a parent provides.
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setVisible(int viewId, boolean visible) {
        // GONE also gives up the view's space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏时保留占位
     */
    public void setVisibleOrInvisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setGone(int viewId, boolean gone) {
        // The inverse of setVisible: true hides the view and frees its space.
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setRating(int viewId, float rating) {
        RatingBar bar = getView(viewId);
        bar.setRating(rating);
    }

    /**
     * 星级(StarLinearLayout)，只显示不可选
     */
    public void setStarBar(int viewId, float star, Context context) {
        StarLinearLayout starBar = getView(viewId);
        StarLayoutParams params = new StarLayoutParams();
        // The (int) cast drops the fraction, so 3.7 shows three selected stars out of five. The 2
        // dp spacing is converted to pixels with the passed context.
        params.setNormalStar(context.getResources().getDrawable(R.mipmap.ratingbar_nor))
                .setSelectedStar(context.getResources().getDrawable(R.mipmap.ratingbar))
                .setSelectable(false).setSelectedStarNum((int) star)
                .setTotalStarNum(5)
                .setStarHorizontalSpace(Utils.dip2px(context, 2));
        starBar.setStarParams(params);
    }

    public void setPaddingLeft(int viewId, int left) {
        View view = getView(viewId);
        // Changes only the left padding and keeps the other three sides.
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
