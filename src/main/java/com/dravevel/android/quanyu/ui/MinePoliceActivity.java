/*
 * Shows events as five swipeable tabs of MinePoliceFragment, each given its own string "type"
 * argument, plus a button that opens NewPoliceActivity. initData sets the title and the five
 * filter button labels. initPager then passes the buttons, in list order, to MineViewpagerAdapter
 * and adds the five tabs.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.MineViewpagerAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.ui.fragment.MineOrderFragment;
import com.dravevel.android.quanyu.ui.fragment.MinePoliceFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_police)
public class MinePoliceActivity extends BaseActivity {

	@ViewInject(R.id.vp_order)
	private ViewPager viewPager;
	@ViewInject(R.id.rg_order_filter)
	private RadioGroup rgFilter;
	@ViewInject(R.id.order_filter_all)
	private RadioButton rbAll;
	@ViewInject(R.id.order_filter_no_pay)
	private RadioButton rbNotReceived;
	@ViewInject(R.id.order_filter_consume)
	private RadioButton rbReceived;
	@ViewInject(R.id.order_filter_no_consume)
	private RadioButton rbReviewed;
	@ViewInject(R.id.order_filter_no)
	private RadioButton rbDone;

	private List<RadioButton> rbtnList = new ArrayList<>();
	private Bundle bundle;
	private List<MineOrderFragment> list = new ArrayList<>();
	private int page = 1;
	private boolean isRefresh = true; // 刷新标志（true：非加载更多状态；反之为加载更多状态）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs first so the buttons already carry their labels when the adapter receives
		// them.
		initData();
		initPager();
	}

	public void initData() {

		initTitle(true, "事件查询", false);

		rbAll.setText("全部事件");
		rbNotReceived.setText("未接收");
		rbReceived.setText("已接收");
		rbReviewed.setText("已审核");
		rbDone.setText("处理完成");

	}

	public void initPager() {
		// Buttons are listed in the same order as the tabs added below: all, not received,
		// received, reviewed and done, beside the arguments "", "1", "98", "2" and "99".
		rbtnList.add(rbAll);
		rbtnList.add(rbNotReceived);
		rbtnList.add(rbReceived);
		rbtnList.add(rbReviewed);
		rbtnList.add(rbDone);

		MineViewpagerAdapter adapter = new MineViewpagerAdapter(this, viewPager,
				rbtnList);
		bundle = new Bundle();
		bundle.putString("type", "");
		adapter.addTab(MinePoliceFragment.class, bundle);

		bundle = new Bundle();
		bundle.putString("type", "1");
		adapter.addTab(MinePoliceFragment.class, bundle);

		bundle = new Bundle();
		bundle.putString("type", "98");
		adapter.addTab(MinePoliceFragment.class, bundle);

		bundle = new Bundle();
		bundle.putString("type", "2");
		adapter.addTab(MinePoliceFragment.class, bundle);

		bundle = new Bundle();
		bundle.putString("type", "99");
		adapter.addTab(MinePoliceFragment.class, bundle);
	}

	@Event(value = { R.id.include_title_ib_left, R.id.btn_police_new })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_ib_left:
			// 返回
			finish();
			break;
		case R.id.btn_police_new:
			Log.e("新建事件");
			// goToOtherClass is inherited from BaseActivity; this is the last case, so leaving out
			// break changes nothing.
			goToOtherClass(NewPoliceActivity.class);
		}
	}

}
