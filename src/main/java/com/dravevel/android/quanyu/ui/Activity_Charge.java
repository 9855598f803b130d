/*
 * Shows the summary of a single booking and takes payment. The product name, price, count, time,
 * contact person, phone and total arrive as string extras, and the amounts are formatted with
 * Utils.keep2Float. The Alipay and WeChat rows toggle which of the two selection marks is lit, and
 * the pay button calls alipayCharge, which hands the name, the total and the root extra to
 * AlipayHelper.goPay. A success reported back through OnChargeSuccess sets RESULT_OK and closes
 * the screen, and onResume stores the activity in IApplication.mActivity.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.AlipayHelper;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_charge)
public class Activity_Charge extends BaseActivity implements View.OnClickListener, AlipayHelper.OnChargeSuccess {

	@ViewInject(R.id.order_upload)
	private TextView order_upload;
	@ViewInject(R.id.charge_alipay_select)
	private TextView charge_alipay_select;
	@ViewInject(R.id.charge_weixin_select)
	private TextView charge_weixin_select;
	@ViewInject(R.id.charge_alipay)
	private LinearLayout charge_alipay;
	@ViewInject(R.id.charge_weixin)
	private LinearLayout charge_weixin;
	@ViewInject(R.id.iv_left_back)
	private ImageView iv_left_back;
	@ViewInject(R.id.charge_product_name)
	private TextView charge_product_name;
	@ViewInject(R.id.charge_product_price)
	private TextView charge_product_price;
	@ViewInject(R.id.charge_product_count)
	private TextView charge_product_count;
	@ViewInject(R.id.charge_produce_time)
	private TextView charge_produce_time;
	@ViewInject(R.id.charge_product_people)
	private TextView charge_product_people;
	@ViewInject(R.id.charge_product_phone)
	private TextView charge_product_phone;
	@ViewInject(R.id.charge_product_allprice)
	private TextView charge_product_allprice;
	private String root;
	private String name;
	private String price;
	private String count;
	private String allPrice;
	private String time;
	private String people;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The price and allPrice extras must be numeric strings, because Float.valueOf throws on
		// text or a missing value.
		Bundle bundle=getIntent().getExtras();
		root=bundle.getString("root");
		name=bundle.getString("name");
		price=bundle.getString("price");
		count=bundle.getString("count");
		time=bundle.getString("time");
		people=bundle.getString("people");
		phone=bundle.getString("phone");
		allPrice=bundle.getString("allPrice");
		// initView shows the details and wires the clicks before the pay button gets its label.
		initView();
		order_upload.setText("确认支付" + Constant.MONEY
				+ Utils.keep2Float(Float.valueOf(allPrice)));
		
	
		iv_left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	 
     /**
      * Count, time, person and phone are shown as they came in. Only the two amounts are parsed
      * and formatted.
      */
     public void initView() {
    	 charge_product_name.setText(name);
    	 charge_product_price.setText(Constant.MONEY
					+ Utils.keep2Float(Float.valueOf(price)));
    	 charge_product_count.setText(count);
    	 charge_product_allprice.setText(Constant.MONEY
					+ Utils.keep2Float(Float.valueOf(allPrice)));
    	 charge_produce_time.setText(time);
    	 charge_product_people.setText(people);
    	 charge_product_phone.setText(phone);
		charge_alipay.setOnClickListener(this);
		charge_weixin.setOnClickListener(this);
		order_upload.setOnClickListener(this);
		
		 // Alipay starts as the selected option.
		 charge_alipay_select.setSelected(true);
		 charge_weixin_select.setSelected(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charge_alipay:
			// Each row lights its own mark and clears the other one, so exactly one mark is lit at
			// any time.
			charge_alipay_select.setSelected(true);
			 charge_weixin_select.setSelected(false);
			break;
		case R.id.charge_weixin:
			charge_alipay_select.setSelected(false);
			 charge_weixin_select.setSelected(true);
			break;
		// The pay button leads to alipayCharge whichever mark is lit.
		case R.id.order_upload:
			alipayCharge();
			break;

		}
	}

	public void alipayCharge() {
		// The activity is both the context and the success listener for the payment helper.
		AlipayHelper.goPay(3,name,allPrice,root,this,this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IApplication.mActivity = this;
		
	}
	@Override
	public void onSuccess() {
		// Tells the calling activity that the payment completed, then closes.
		setResult(RESULT_OK);
		finish();
	}
}
