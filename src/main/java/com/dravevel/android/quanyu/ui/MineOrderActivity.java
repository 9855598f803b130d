/*
 * Shows the user's orders of one kind as four swipeable tabs, each a MineOrderFragment with its
 * own int "type" argument. The kind arrives as the int extra "type" and is kept in the public
 * static field type, so it is shared across the process. It picks the title and, for 3 or 6,
 * relabels the four filter buttons. initPager hands the buttons, in list order, to
 * MineViewpagerAdapter together with the four tabs. onActivityResult asks the attached fragments
 * to reload when request 100 returns RESULT_OK.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.MineViewpagerAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.ui.fragment.MineOrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单页面
 * 
 */
@ContentView(R.layout.activity_mine_order)
public class MineOrderActivity extends BaseActivity {
	@ViewInject(R.id.vp_order)
	private ViewPager viewPager;
	@ViewInject(R.id.rg_order_filter)
	private RadioGroup rgFilter;
	@ViewInject(R.id.order_filter_all)
	private RadioButton rbAll;
	@ViewInject(R.id.order_filter_consume)
	private RadioButton rbConsume;
	@ViewInject(R.id.order_filter_no_consume)
	private RadioButton rbNoConsume;
	@ViewInject(R.id.order_filter_no_pay)
	private RadioButton rbNoPay;
	private List<RadioButton> rbtnList = new ArrayList<>();
	private Bundle bundle;
	private List<MineOrderFragment> list = new ArrayList<>();
	private int page = 1;
	private boolean isRefresh = true; // 刷新标志（true：非加载更多状态；反之为加载更多状态）
	public static int type = 0; // 订单类型 （1-酒店，2-门票，6-礼品，其他-拼团）
	private MineOrderFragment mAll, mConsume, mNoPay,
			mNoConsume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initData has to run first, because it sets type and the button labels that initPager's
		// branch and adapter rely on.
		initData();
		initPager();
		// 针对ViewPager的缓存
		viewPager.setOffscreenPageLimit(0);
	}

	/**
	 * 数据的初始化
	 */
	public void initData() {
		// 获取传递的数据
		bundle = getIntent().getExtras();
		// Bundle.getInt yields 0 when the key is missing, and 0 falls through to the pintuan title
		// and to the else branch of initPager.
		type = bundle.getInt("type");
		// 页头初始化
		initTitle(true,
				type == 1 ? R.string.mine_item_hotel
						: type == 2 ? R.string.mine_item_ticket
								: type == 6 ? R.string.mine_item_gift
										: R.string.mine_item_pintuan, false);
		if (type == 3 || type == 6) {
			rbAll.setText("全部");
			rbNoPay.setText("待付款");
			rbConsume.setText("已付款");
			rbNoConsume.setText("已发货");
		}
	}

	/**
	 * 页面初始化
	 */
	public void initPager() {
		rbtnList.add(rbAll);
		rbtnList.add(rbNoPay);
		rbtnList.add(rbConsume);
		rbtnList.add(rbNoConsume);
		MineViewpagerAdapter adapter = new MineViewpagerAdapter(this, viewPager,
				rbtnList);

		// Both branches add the same four arguments but swap the last two, -1, 0, 1, 3 here
		// against -1, 0, 3, 1 below, so the third and fourth tabs get different arguments per
		// kind.
		if (type == 3 || type == 6) {

			bundle = new Bundle();
			bundle.putInt("type", -1);
			adapter.addTab(MineOrderFragment.class, bundle);

			bundle = new Bundle();
			bundle.putInt("type", 0);
			adapter.addTab(MineOrderFragment.class, bundle);

			bundle = new Bundle();
			bundle.putInt("type", 1);
			adapter.addTab(MineOrderFragment.class, bundle);

			bundle = new Bundle();
			bundle.putInt("type", 3);
			adapter.addTab(MineOrderFragment.class, bundle);

		} else {

			bundle = new Bundle();
			bundle.putInt("type", -1);
			adapter.addTab(MineOrderFragment.class, bundle);

			bundle = new Bundle();
			bundle.putInt("type", 0);
			adapter.addTab(MineOrderFragment.class, bundle);

			bundle = new Bundle();
			bundle.putInt("type", 3);
			adapter.addTab(MineOrderFragment.class, bundle);

			bundle = new Bundle();
			bundle.putInt("type", 1);
			adapter.addTab(MineOrderFragment.class, bundle);
		}
	}

	@Event(value = { R.id.include_title_ib_left })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_ib_left:
			// 返回
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 100) {
			// 通知当前Fragment里的数据刷新
			List<Fragment> fragments = getSupportFragmentManager()
					.getFragments();
			for (int i = 0; i < fragments.size(); i++) {
				// Only fragments attached to the activity are told to reload; one that is not a
				// MineOrderFragment throws ClassCastException in the cast, which the empty catch
				// swallows, so it is skipped.
				if (fragments.get(i).isAdded()) {
					try {
						((MineOrderFragment) fragments.get(i)).onChargeData();
					} catch (Exception e) {
					}

				}
			}
		}
	}
}
