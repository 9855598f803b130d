/*
 * Starts a payment through PayStandIn. On a paid answer it tells the server using payCode, then
 * shows a toast and calls back; an unpaid answer only shows a toast.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;

import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.standin.PayStandIn;

/**
 * 支付宝支付
 */
public class AlipayHelper {
    public interface OnChargeSuccess {
        void onSuccess();
    }

    /**
     * 支付订单，payType 3普通订单、4团购订单；支付成功后通知服务器再回调
     */
    public static void goPay(final int payType, String name, String allPrice, final String payCode, Activity activity, final OnChargeSuccess callback) {
        PayStandIn.pay(activity, payCode, name, allPrice, new PayStandIn.Answer() {
            @Override
            public void onAnswer(boolean paid) {
                if (!paid) {
                    ShowToast.showText("支付未完成");
                    return;
                }
                // Only payType 4 goes to the bulk endpoint; 3 and any other value use
                // commitPaySuccess.
                if (payType == 4) {
                    RequestData.commitPaySuccessBluk(payCode);
                } else {
                    RequestData.commitPaySuccess(payCode);
                }
                ShowToast.showText("支付成功");
                // Reached only after a paid answer, and callback must be non-null here.
                callback.onSuccess();
            }
        });
    }
}
