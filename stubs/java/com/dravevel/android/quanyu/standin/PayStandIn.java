/*
 * Stand-in for Alipay's payment service (billing), which can't be had: no money moves. Every
 * payment answers unpaid. Only a test's own call to answerPaid(true) makes the payments after it
 * answer paid.
 */
package com.dravevel.android.quanyu.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PayStandIn {

    public interface Answer {
        void onAnswer(boolean paid);
    }

    private static volatile boolean paid;

    private PayStandIn() {
    }

    /** For tests only: the payments after this call answer paid (true) or unpaid (false). */
    public static void answerPaid(boolean yes) {
        paid = yes;
    }

    /** Asks to pay amount for the order payCode; the answer comes later on the main looper. */
    public static void pay(Activity activity, String payCode, String subject, String amount, final Answer answer) {
        final boolean result = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(result);
            }
        });
    }
}
