/*
 * Order detail screen whose creation only runs the base activity's onCreate and sets no layout or
 * data of its own.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;

import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.entity.Order;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    private Bundle bundle;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
