package com.dravevel.android.quanyu.common;

import android.app.Activity;

public class AlipayHelper {
    public interface OnChargeSuccess {
        void onSuccess();
    }

    public static void goPay(int payType, String name, String allPrice, String payCode, Activity activity, OnChargeSuccess callback) {
    }
}
