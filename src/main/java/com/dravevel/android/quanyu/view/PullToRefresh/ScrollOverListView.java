package com.dravevel.android.quanyu.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;

/**
 * ListView with a pull-down header and a "more" footer. Pulling the header past its height and
 * letting go calls onRefresh; tapping the footer, or with auto fetch reaching the end of the
 * list, calls onMore. Each stays busy until refreshComplete / moreComplete.
 */
public class ScrollOverListView extends ListView implements AbsListView.OnScrollListener {

    private final TextView header;
    private final TextView footer;
    private final int refreshHeight;
    private final int footerHeight;
    private PullDownView.OnPullDownListener listener;
    private boolean headerEnabled = true;
    private boolean footerVisible = true;
    private boolean moreEnabled = true;
    private boolean autoFetchMore = false;
    private int autoFetchIndex;
    private boolean refreshing = false;
    private boolean fetchingMore = false;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private int pull;

    public ScrollOverListView(Context context) {
        this(context, null);
    }

    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Pull distance needed to refresh: 60dp, which is 120 px at density 2.
        refreshHeight = (int) (60 * density);
        footerHeight = (int) (48 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Each sits in a wrapper, since a list row of height 0 would be measured as wrap_content.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Not selectable, so the header never fires a row click.
        addHeaderView(wrap(header, 0), null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText(R.string.views_more);
        addFooterView(wrap(footer, footerHeight), null, false);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchMore();
            }
        });
        setOnScrollListener(this);
    }

    public void setOnPullDownListener(PullDownView.OnPullDownListener listener) {
        this.listener = listener;
    }

    /**
     * Whether pulling down refreshes.
     */
    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    /**
     * Shows the header as refreshing, without calling onRefresh.
     */
    public void showRefreshing() {
        refreshing = true;
        header.setText(R.string.views_refreshing);
        setHeaderHeight(refreshHeight);
    }

    /**
     * Also ends a pending "more", since a refresh starts the list again.
     */
    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        moreComplete();
    }

    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
        setHeight(footer, visible ? footerHeight : 0);
    }

    public void setFooterNoData() {
        footer.setText(R.string.views_no_more);
    }

    public void setMoreEnabled(boolean enabled) {
        moreEnabled = enabled;
    }

    public void moreComplete() {
        fetchingMore = false;
        if (moreEnabled) {
            footer.setText(R.string.views_more);
        }
    }

    /**
     * With enable, onMore also comes once the last visible row is within index rows of the end.
     */
    public void setAutoFetchMore(boolean enable, int index) {
        autoFetchMore = enable;
        autoFetchIndex = index;
    }

    private void fetchMore() {
        // fetchingMore drops the repeated calls from onScroll until moreComplete. No "more" starts
        // during a refresh.
        if (listener != null && footerVisible && moreEnabled && !fetchingMore && !refreshing) {
            fetchingMore = true;
            footer.setText(R.string.views_loading_more);
            listener.onMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount also counts the header and footer rows. With 22 items in all and index 3,
        // the call comes once the last visible row reaches 19.
        if (autoFetchMore && firstVisibleItem + visibleItemCount >= totalItemCount - autoFetchIndex) {
            fetchMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While refreshing, the header stays at refreshHeight and touches go straight to the list.
        if (headerEnabled && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getY();
                    // A pull starts only at the top of the list and past the touch slop, so taps
                    // and upward scrolls go to the list.
                    if (pull == 0 && (y - downY < touchSlop || !isAtTop())) {
                        lastY = y;
                        break;
                    }
                    // The header follows half the finger's travel.
                    setHeaderHeight(Math.max(0, pull + (int) ((y - lastY) / 2)));
                    lastY = y;
                    header.setText(pull >= refreshHeight ? R.string.views_release_to_refresh : R.string.views_pull_to_refresh);
                    if (pull > 0) {
                        // The move is consumed here so the list does not scroll under the header.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pull > 0) {
                        // Without a listener, a full pull just closes again.
                        if (pull >= refreshHeight && listener != null) {
                            showRefreshing();
                            listener.onRefresh();
                        } else {
                            setHeaderHeight(0);
                        }
                        // The pull must not end as a tap on the row under the finger.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void setHeaderHeight(int height) {
        // pull always equals the header's height; dispatchTouchEvent reads it to know whether a
        // pull is under way.
        pull = height;
        setHeight(header, height);
    }

    private static LinearLayout wrap(View view, int height) {
        LinearLayout wrapper = new LinearLayout(view.getContext());
        wrapper.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        return wrapper;
    }

    private static void setHeight(View view, int height) {
        // This is never null, because wrap adds each view with LayoutParams.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
