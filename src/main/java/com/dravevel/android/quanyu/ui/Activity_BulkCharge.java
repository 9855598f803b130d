/*
 * Shows the summary of a bulk order and pays for it through Alipay. All order details arrive as
 * string extras and are shown, with the amounts formatted through Utils.keep2Float. The pay button
 * passes the name, the total and the root extra to AlipayHelper.goPay. When the helper reports
 * success through OnChargeSuccess, the screen returns RESULT_OK to its caller and closes.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.AlipayHelper;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bulkcharge)
public class Activity_BulkCharge extends BaseActivity implements View.OnClickListener, AlipayHelper.OnChargeSuccess {

	@ViewInject(R.id.order_upload)
	private TextView order_upload;
	@ViewInject(R.id.charge_alipay_select)
	private TextView charge_alipay_select;
	@ViewInject(R.id.iv_left_back)
	private ImageView iv_left_back;
	@ViewInject(R.id.charge_product_name)
	private TextView charge_product_name;
	@ViewInject(R.id.charge_product_price)
	private TextView charge_product_price;
	@ViewInject(R.id.charge_produce_time)
	private TextView charge_produce_time;
	@ViewInject(R.id.charge_product_people)
	private TextView charge_product_people;
	@ViewInject(R.id.charge_product_address)
	private TextView charge_product_address;
	@ViewInject(R.id.charge_product_allprice)
	private TextView charge_product_allprice;
	
	private String root;
	private String name;
	private String price;
	private String allPrice;
	private String time;
	private String people;
	private String address;
	private String countPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The price, allPrice and countPrice extras must hold numbers. Float.valueOf throws
		// NumberFormatException on text and NullPointerException on a missing extra, which would
		// end onCreate.
		Bundle bundle=getIntent().getExtras();
		root=bundle.getString("root");
		name=bundle.getString("name");
		price=bundle.getString("price");
		people=bundle.getString("people");
		address=bundle.getString("address");
		allPrice=bundle.getString("allPrice");
		countPrice=bundle.getString("countPrice");
		
		initView();
		// The button label shows the same formatted total as charge_product_allprice, after the
		// currency sign.
		order_upload.setText("确认支付" + Constant.MONEY
				+ Utils.keep2Float(Float.valueOf(allPrice)));
		
	
		iv_left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	 
     public void initView() {
    	 charge_product_people.setText(people);
    	 charge_product_address.setText(address);
    	 charge_product_name.setText(name);
    	 charge_product_price.setText(Constant.MONEY
					+ Utils.keep2Float(Float.valueOf(price)));
    	 // This view shows countPrice as an amount of money.
    	 charge_produce_time.setText(Constant.MONEY
					+ Utils.keep2Float(Float.valueOf(countPrice)));
    	 charge_product_allprice.setText(Constant.MONEY
					+ Utils.keep2Float(Float.valueOf(allPrice)));
    	// Alipay is the only payment option on this screen, so it is marked selected from the
    	// start.
    	charge_alipay_select.setSelected(true);
    	 
		order_upload.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_upload:
			alipayCharge();
			break;

		}
	}

	public void alipayCharge() {
		// The activity is passed as both the context and the OnChargeSuccess listener, so
		// onSuccess below receives the result.
		AlipayHelper.goPay(4,name,allPrice,root,this,this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This activity is stored in the shared static IApplication.mActivity each time it comes
		// back to the foreground.
		IApplication.mActivity = this;

	}

	@Override
	public void onSuccess() {
		// RESULT_OK tells an activity that started this one for a result that the payment went
		// through.
		setResult(RESULT_OK);
		finish();
	}
}
