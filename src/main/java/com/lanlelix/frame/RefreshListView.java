/*
 * ListView with a pull-down refresh header, a load-more footer, a no-more-data footer, an
 * empty-state header and horizontal swipe forwarding to SlideView rows. Each extra view is hidden
 * by setting its top padding to minus its measured height and shown by resetting it to 0.
 * onTouchEvent moves the header through DOWN_PULL_REFRESH, RELEASE_REFRESH and REFRESHING and
 * calls onDownPullRefresh on release; scroll callbacks call onLoadingMore at the bottom. The
 * caller ends a cycle with hideHeaderView, setFailHeaderView or hideFooterView, and the static
 * hasmore and isrefresh flags are shared by every instance.
 */
package com.lanlelix.frame;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Static, so setting it through one list affects every RefreshListView; it gates load-more in
	 * onScrollStateChanged.
	 */
	public static boolean hasmore = true;
	/**
	 * Static switch: when false, onTouchEvent skips all pull and swipe handling and simply defers
	 * to ListView.
	 */
	public static boolean isrefresh = true;
	private static final String TAG = "RefreshListView";
	private final int DOWN_PULL_REFRESH = 0;
	private final int RELEASE_REFRESH = 1;
	private final int REFRESHING = 2;
	private View headerView;
	private int headerViewHeight;
	private ImageView ivArrow;
	private Animation upAnimation;
	private Animation downAnimation;
	private ProgressBar mProgressBar;
	private OnRefreshListener mOnRefershListener;
	private int downY;

	private int currentState = DOWN_PULL_REFRESH;
	private View footerView;
	private int footerViewHeight;
	private boolean isScrollToBottom;
	private TextView tvState;
	private int firstVisibleItemPosition;
	/**
	 * Given in dp and converted to pixels in the constructor, e.g. 120 dp at density 2 becomes 240
	 * px.
	 */
	private int mHolderWidth = 120;
	private SlideView slideview;
	private boolean isscroll = true;
	/**
	 * isnodata is true while the empty-state view is hidden, that is, in normal list mode;
	 * pull-refresh and load-more run only while it is true. isdown is true while the current
	 * gesture is more vertical than horizontal.
	 */
	private boolean isnodata = true, isdown = true;
	private NodataclickListener lisenter;
	TextView txt;
	ImageView image;
	TextView view;
	/**
	 * Measured height of the no-more-data view, used by hideNoMore to push it out of sight.
	 */
	int vheight = 0;
	/**
	 * Height used to hide the empty-state layout; it is the list's measured height when that
	 * layout was built.
	 */
	private int nodataheight = 0;
	/**
	 * Touch position at ACTION_DOWN, the reference point for every later move.
	 */
	private float lastx = 0, lasty = 0;
	/**
	 * Holder width of the SlideView under the finger, the scroll distance that keeps a released
	 * row open.
	 */
	private int swidth = 0;

	/**
	 * Horizontal displacement from the down point, positive when the finger moves left.
	 */
	private int xwidth = 0;

	public boolean isIsscroll() {
		return isscroll;
	}

	public void setIsscroll(boolean isscroll) {
		this.isscroll = isscroll;
	}

	public NodataclickListener getLisenter() {

		return lisenter;
	}

	public void setLisenter(NodataclickListener lisenter) {
		this.lisenter = lisenter;
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView();
		initFooterView();
		setBackgroundColor(Color.WHITE);
		setOnScrollListener(this);
		mHolderWidth = Math
				.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						mHolderWidth, getResources().getDisplayMetrics()));
		// Resets the static flag, so creating any list re-enables load-more for all of them.
		hasmore = true;
	}

	public void setHasMore() {
		hasmore = true;
	}

	public interface NodataclickListener {
		void retry(View v);
	}

	private void initFooterView() {
		footerView = View.inflate(getContext(), Mresource.getIdByName(
				getContext(), "layout", "listview_footer"), null);
		// measure(0, 0) is UNSPECIFIED in both directions, giving the natural height used to hide
		// the footer with negative padding.
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		addFooterView(footerView);
	}

	/**
	 * Reuses the no-more view if it exists; otherwise hides the load-more footer and, only when
	 * the list is at the bottom, creates and measures the view once. If not at the bottom, nothing
	 * is shown.
	 */
	public void setNoMoreData() {
		hasmore = false;
		if (view != null) {
			view.setPadding(0, 0, 0, 0);
		} else {
			Log.i(TAG, "tdown无");
			footerView.setPadding(0, -footerViewHeight, 0, 0);
			if (isScrollToBottom) {
				view = new TextView(getContext());
				view.setText("");
				view.setTextColor(Color.parseColor(""));
				view.setPadding(0, 10, 0, 0);
				view.setGravity(Gravity.CENTER);
				view.setTextSize(15);

				addFooterView(view);
				int intw = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				int inth = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				view.measure(intw, inth);
				vheight = view.getMeasuredHeight();
			}
		}
	}

	private void hideNoMore() {
		if (view != null) {
			// Pushes the view up past its measured height plus 30 px; e.g. vheight 40 gives
			// padding -70.
			view.setPadding(0, -(vheight + 30), 0, 0);
		}
	}

	public void intitNoData() {

	}

	private LinearLayout lay;

	/**
	 * Puts the list into empty state: isnodata false disables pull and load-more, header and
	 * footer are hidden, and the empty layout is built once and later reshown by resetting its
	 * padding. On first build the inner layout takes the list's current measured height, so a call
	 * before layout gives it height 0; resid is applied only on that first build.
	 */
	public void shownodata(int resid) {
		Log.i(TAG, "");
		isnodata = false;
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		if (lay != null) {
			setHeaderDividersEnabled(false);
			lay.setPadding(0, 0, 0, 0);
		} else {
			lay = new LinearLayout(getContext());
			lay.setBackgroundColor(Color.parseColor(""));
			lay.setGravity(Gravity.CENTER);
			lay.setVerticalGravity(Gravity.CENTER);
			lay.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			addHeaderView(lay);
			final LinearLayout lay1 = new LinearLayout(getContext());
			lay1.setGravity(Gravity.CENTER);
			lay1.setVerticalGravity(Gravity.CENTER);
			lay1.setOrientation(LinearLayout.VERTICAL);

			param.height = getMeasuredHeight();
			lay1.setLayoutParams(param);
			lay1.setPadding(0, -50, 0, 0);
			lay.addView(lay1, param);
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			image = new ImageView(getContext());
			image.setImageResource(Mresource.getIdByName(getContext(),
					"drawable", "ic_launcher"));
			lay1.addView(image, param1);
			lay.measure(0, 0);
			nodataheight = getMeasuredHeight();
			// Tapping the image calls the retry listener, if one is set.
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (lisenter != null) {
						lisenter.retry(v);
					}
				}
			});
			if (resid != 0) {
				image.setImageResource(resid);
			}
		}
	}

	/**
	 * Returns to normal mode and hides the empty layout by the height recorded when it was built.
	 */
	public void hideNoDataView() {
		setHeaderDividersEnabled(false);
		isnodata = true;
		if (lay != null) {
			lay.setPadding(0, -nodataheight, 0, 0);
		}

	}

	private void initHeaderView() {

		headerView = View.inflate(getContext(), Mresource.getIdByName(
				getContext(), "layout", "listview_header"), null);
		ivArrow = (ImageView) headerView.findViewById(Mresource.getIdByName(
				getContext(), "", "iv_listview_header_arrow"));
		mProgressBar = (ProgressBar) headerView.findViewById(Mresource
				.getIdByName(getContext(), "", "pb_listview_header"));
		tvState = (TextView) headerView.findViewById(Mresource.getIdByName(
				getContext(), "", "tv_listview_header_state"));
		// Measured before hiding so the negative padding equals the natural header height.
		headerView.measure(0, 0);
		headerViewHeight = headerView.getMeasuredHeight();
		// 设置padding属性为负高，就能把控件隐藏到界面的上方
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		addHeaderView(headerView);
		initAnimation();
	}

	public void setnodata(int bg, String msg) {
	}

	/**
	 * 返回当前时间的格式化文本
	 */
	private String getLastUpdateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(System.currentTimeMillis());
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// The arrow turns 0 to -180 when release becomes possible and -180 to -360 going back;
		// fillAfter keeps each end angle so the two rotations chain.
		upAnimation = new RotateAnimation(0f, -180f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setDuration(500);
		upAnimation.setFillAfter(true);
		downAnimation = new RotateAnimation(-180f, -360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setDuration(500);
		downAnimation.setFillAfter(true);
	}

	/**
	 * Every event still reaches ListView at the end, except an ACTION_UP that finishes a
	 * horizontal swipe, so scrolling and clicks keep working.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isrefresh) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 获取下来的y轴坐标值
				if (slideview != null) {
					// A row left open by a previous swipe is closed before a new gesture starts.
					slideview.shrink();
					slideview = null;
					swidth = 0;
				}
				xwidth = 0;
				downY = (int) ev.getY();
				lastx = ev.getX();
				lasty = ev.getY();
				isdown = true;
				// 按下时获取手指触摸的item在view中的位置
				int pos = super.pointToPosition((int) lastx, (int) lasty);
				if (pos != AdapterView.INVALID_POSITION) {
					// pos对应的view
					// pos 对应的位置是总的位置 getchildat中的index 是当前窗口中显示的item位置
					View v = getChildAt(pos - getFirstVisiblePosition());
					// Only a SlideView under the finger becomes the swipe target.
					if (v instanceof SlideView) {
						slideview = (SlideView) v;
						swidth = slideview.getmHolderWidth();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isnodata) {
					// A horizontal gesture over a swipe row is consumed here: scrolled less than
					// its holder width it snaps shut, otherwise it stays open, and ListView never
					// sees this UP.
					if (!isdown && slideview != null) {
						if (slideview.getScrollX() < swidth) {
							slideview.shrink();

							slideview.setBackgroundColor(Color.WHITE);
						}
						return true;
					}
					Log.i(TAG, "");
					// Release past the threshold starts refreshing and calls the listener; release
					// short of it hides the header again.
					if (currentState == RELEASE_REFRESH) {
						Log.i(TAG, "");
						headerView.setPadding(0, 0, 0, 0); // 显示头布局
						 hideNoMore();
						currentState = REFRESHING; // 更改当前为刷新状态
						refreshHeaderView();

						if (mOnRefershListener != null) {
							mOnRefershListener.onDownPullRefresh();
						}
					} else if (currentState == DOWN_PULL_REFRESH) {
						headerView.setPadding(0, -headerViewHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isnodata) {
					int moveY = (int) ev.getY();
					int moveX = (int) ev.getX();
					// Halving the finger travel gives the header drag resistance: a 200 px pull
					// moves the padding by 100.
					int diff = (moveY - downY) / 2;
					// 解析手指在x,y轴上方向的位移的差
					xwidth = (int) lastx - moveX;
					int ydiff = (int) lasty - moveY;
					// Direction is judged against the down point on every move, so one gesture can
					// switch between swipe and pull.
					if (Math.abs(xwidth) > Math.abs(ydiff)) {
						isdown = false;
					} else {
						isdown = true;
					}
					if (slideview != null && !isdown) {
						Log.i(TAG, slideview.getmHolderWidth() + "");
						slideview.onRequireTouchEvent(ev);
					}
					// A horizontal move on a swipe row stops here, leaving the header untouched.
					if (!isdown && slideview != null) {

						break;
					}
					// With a 120 px header, a 300 px pull gives diff 150 and padding 30; that is
					// above 0, so DOWN_PULL_REFRESH becomes RELEASE_REFRESH. The header follows
					// only while the first item is at the top and the pull is downward.
					int paddingTop = -headerViewHeight + diff;
					if (firstVisibleItemPosition == 0
							&& -headerViewHeight < paddingTop) {
						if (paddingTop > 0
								&& currentState == DOWN_PULL_REFRESH) {
							Log.i(TAG, "");
							currentState = RELEASE_REFRESH;
							refreshHeaderView();
						} else if (paddingTop < 0
								&& currentState == RELEASE_REFRESH) {
							Log.i(TAG, "");
							currentState = DOWN_PULL_REFRESH;
							refreshHeaderView();
						}
						headerView.setPadding(0, paddingTop, 0, 0);

					}
				}
			}
		}
		return super.onTouchEvent(ev); 
	}

	/**
	 * Called only when currentState changes, so each arrow rotation runs once per transition.
	 */
	private void refreshHeaderView() {
		switch (currentState) {
		case DOWN_PULL_REFRESH:
			tvState.setText(""); // 修改文字描述
			ivArrow.startAnimation(downAnimation); // 修改箭头方向
			break;
		case RELEASE_REFRESH:
			tvState.setText(""); // 修改文字描述
			ivArrow.startAnimation(upAnimation); // 修改箭头方向
			break;
		case REFRESHING:
			ivArrow.clearAnimation(); // 必须先清除动画效果才能隐藏控件或者切换图片
			ivArrow.setVisibility(View.GONE);

			mProgressBar.setVisibility(View.VISIBLE);
			tvState.setText("");
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the header in its refreshing look without a pull and without calling the listener.
	 * isnodata ends false and currentState is unchanged, so drag and load-more stay off until
	 * hideHeaderView resets both.
	 */
	public void setrefresh() {
		hideNoDataView();
		hideNoMore();
		isnodata = false;
		hasmore = true;
		headerView.setPadding(0, 0, 0, 0);
		ivArrow.clearAnimation(); // 必须先清除动画效果才能隐藏控件或者切换图片
		ivArrow.setVisibility(View.GONE);

		mProgressBar.setVisibility(View.VISIBLE);
		tvState.setText("");
	}

	/**
	 * Load-more fires when scrolling goes idle or flings at the bottom, in normal mode with
	 * hasmore set: the footer is revealed and the list jumps to its end so it shows. It can fire
	 * again on each such event until the caller sets no more data or hides the footer.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("", isnodata + "+++");
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING)
				&& isnodata && isScrollToBottom && RefreshListView.hasmore) {
			Log.i(TAG, "加载更多数据");
			footerView.setPadding(0, 0, 0, 0);
			setSelection(getCount());

			if (mOnRefershListener != null) {
				mOnRefershListener.onLoadingMore();
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstVisibleItemPosition = firstVisibleItem;
		// totalItemCount includes header and footer views; lists of 5 items or fewer never count
		// as at the bottom, so they never load more.
		if (getLastVisiblePosition() == totalItemCount - 1 && totalItemCount > 5) {
			isScrollToBottom = true;
		} else {
			isScrollToBottom = false;
		}
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mOnRefershListener = l;
	}

	/**
	 * Ends a refresh cycle: hides the header, restores the arrow and normal mode, and resets the
	 * state so the next pull works.
	 */
	public void hideHeaderView() {
		isnodata = true;
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		ivArrow.setVisibility(View.VISIBLE);

		mProgressBar.setVisibility(View.GONE);
		tvState.setText("");
		currentState = DOWN_PULL_REFRESH;
	}

	/**
	 * The header stays visible with no progress bar for 2.5 s; currentState stays REFRESHING until
	 * the delayed reset, so a pull in that window cannot start another refresh.
	 */
	public void setFailHeaderView() {
		tvState.postInvalidate();
		headerView.setPadding(0, 0, 0, 0);
		mProgressBar.setVisibility(View.GONE);
		tvState.setText("");
		// 失败头部停留2.5秒后收起，不阻塞界面线程
		postDelayed(new Runnable() {
			@Override
			public void run() {
				headerView.setPadding(0, -headerViewHeight, 0, 0);
				currentState = DOWN_PULL_REFRESH;
			}
		}, 2500);
	}

	/**
	 * Hides the load-more footer again once loading has finished.
	 */
	public void hideFooterView() {
		footerView.setPadding(0, -footerViewHeight, 0, 0);
	}
}
