/*
 * Shows a loading dialog with an animated image and a label that counts down once per second. At
 * zero it closes the dialog, then either finishes the activity and toasts the error text, or calls
 * a listener. Every method shares the static second, handler, runnable and mLoadingResId. Each
 * start first removes the pending tick, so a new countdown replaces the old one. The overloads
 * with loadingResId only store the image before delegating. hideDialog and hideWaitVideoDialog
 * stop the tick and dismiss their dialog.
 */
package com.dravevel.android.quanyu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;

public class ShowCountdownDialog {

    /**
     * Holds only the AlertDialog from showWaitVideoDialog; the other show methods use nobg_dialog.
     */
    static AlertDialog dialog;

    /**
     * Invoked by showDialogWithInterface when its count reaches zero, after the dialog is
     * dismissed if it was still showing.
     */
    public interface OnOverTimeListener{
        public void onOverTime();
    }

    /**
     * 设置动画图片
     *
     * @param loadingResId 动画图片
     */
    public static void showDialogNoBg(Activity context, String text, String errorText,
                                      int time, int loadingResId) {
        // Stored first because the four-argument method reads mLoadingResId when it sets up the
        // image.
        mLoadingResId = loadingResId;
        showDialogNoBg(context, text, errorText, time);

    }

    /**
     * A value of 0 selects R.drawable.loading. It is reset to 0 when a countdown ends with its
     * dialog showing, or when a hide method closes a showing dialog.
     */
    static int mLoadingResId;

    /**
     * 设置动画图片
     */
    public static void showDialog(Activity context, String text, String errorText,
                                  int time, int loadingResId) {
        mLoadingResId = loadingResId;
        showDialog(context, text, errorText, time);
    }

    /**
     * 显示一个带倒计时的dialog，超时后回调listener
     *
     * @param loadingResId 动画图片
     */
    public static void showDialogWithInterface(Activity context, String text,
                                               OnOverTimeListener listener, int time, int loadingResId) {

        // Unlike the other overloads, this one returns before storing loadingResId if the activity
        // is finishing.
        if (context.isFinishing()) return;
        mLoadingResId = loadingResId;
        showDialogWithInterface(context, text, listener, time);

    }

    /**
     * Seconds left in the current countdown. Each tick decrements it first, then reposts only
     * while it is above zero.
     */
    static int second = 25;
    static NoBGDialog nobg_dialog = null;//无图片背景的Dialog
    /**
     * One Handler and one runnable are shared by all methods, so starting any dialog cancels the
     * previous countdown's pending tick.
     */
    static Handler handler = new Handler();
    static Runnable runnable = null;

    //显示一个自定义讯飞 风格的Dialog
    public static void showDialog(final Activity context, String text, final String errorText, int time) {

        if (context.isFinishing()) return;


        try {
            // A time of 0 means 25 seconds; any other value is used as given, and with -1 the
            // dialog closes at the first tick.
            second = time == 0 ? 25 : time;

            //如果已经存在计时则先取消
            if (handler != null && runnable != null)
                handler.removeCallbacks(runnable);

            // A dialog still showing is kept, and its countdown starts again from the new time.
            if (nobg_dialog == null || context.isFinishing() || !nobg_dialog.isShowing()) {
                // 创建自定义样式dialog
                nobg_dialog = new NoBGDialog(context, R.style.nobg_dialog);
                Window window = nobg_dialog.getWindow();
                window.setGravity(Gravity.CENTER);

                window.setContentView(R.layout.countdown_dialog);

                nobg_dialog.setCanceledOnTouchOutside(false);// 点击dialog外部区域不关闭dialog
                // Back still cancels the dialog, but that does not stop the tick, which keeps
                // running until hideDialog or zero.
                nobg_dialog.setCancelable(true);
                // Checked again right before show, so no dialog is shown for an activity that
                // started finishing meanwhile.
                if (context.isFinishing()) return;
                nobg_dialog.show();
                final ImageView imageview = (ImageView) window.findViewById(R.id.iv_countdown_dialog);
                imageview.setBackgroundResource(mLoadingResId == 0 ? R.drawable.loading : mLoadingResId);
                // The cast needs an animation-list resource; any other drawable throws
                // ClassCastException, which the outer catch prints.
                final AnimationDrawable animationDrawable = (AnimationDrawable) imageview.getBackground();
                // Starts the frame animation only when the image is about to draw, after the
                // dialog window is laid out. Returning true lets drawing proceed, and because the
                // listener stays registered, start() runs on every draw pass.
                imageview.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            public boolean onPreDraw() {
                                animationDrawable.start();
                                return true;
                            }
                        });

                final TextView tvDescription = (TextView) window.findViewById(R.id.tv_countdown_dialog);

                tvDescription.setText(text);

                runnable = new Runnable() {

                    @Override
                    public void run() {

                        second--;
                        if (second > 0) {
                            // Reposts whatever the runnable field holds at that moment, so
                            // hideDialog's removeCallbacks(runnable) can cancel it.
                            handler.postDelayed(runnable, 1000);
                            tvDescription.setText(text + "   " + second);

                        } else {
                            // If back already closed the dialog, nothing is dismissed or finished,
                            // but the toast below still shows.
                            if (!context.isFinishing() && nobg_dialog.isShowing()) {
                                mLoadingResId = 0;
                                nobg_dialog.dismiss();
                                context.finish();
                            }

                            if (Utils.isnotNull(errorText))
                                ShowToast.showTextLong(errorText);
                        }
                    }
                };

                // post runs the first tick at once, so with time 3 the label reads "text   2"
                // immediately, then "text   1", and the dialog closes after about 2 s.
                handler.post(runnable);
            } else {
                // The kept dialog reuses the runnable built with it, including the text view and
                // text captured then, now counting from the new second.
                handler.post(runnable);
            }
        } catch (Exception e) {
            // Any setup failure is printed, and the method returns without rethrowing.
            e.printStackTrace();
        }
    }

    // 显示一个自定义讯飞 风格的Dialog
    public static void showDialogWithInterface(final Activity context, String text, final OnOverTimeListener overtimeListner, int time) {

        if (context.isFinishing()) return;
        try {

            second = time == 0 ? 25 : time;

            //如果已经存在计时则先取消
            if (handler != null && runnable != null)
                handler.removeCallbacks(runnable);

            if (nobg_dialog == null || context.isFinishing() || !nobg_dialog.isShowing()) {
                // 创建自定义样式dialog
                nobg_dialog = new NoBGDialog(context, R.style.nobg_dialog);
                Window window = nobg_dialog.getWindow();
                window.setGravity(Gravity.CENTER);

                window.setContentView(R.layout.countdown_dialog);

                nobg_dialog.setCanceledOnTouchOutside(false);// 点击dialog外部区域不关闭dialog
                nobg_dialog.setCancelable(true);

                if (context.isFinishing()) return;

                nobg_dialog.show();

                final ImageView imageview = (ImageView) window.findViewById(R.id.iv_countdown_dialog);
                imageview.setBackgroundResource(mLoadingResId == 0 ? R.drawable.loading : mLoadingResId);
                final AnimationDrawable animationDrawable = (AnimationDrawable) imageview.getBackground();
                imageview.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            public boolean onPreDraw() {
                                animationDrawable.start();
                                return true;
                            }
                        });

                final TextView tvDescription = (TextView) window.findViewById(R.id.tv_countdown_dialog);

                tvDescription.setText(text);
                // Replaces the shared handler. The earlier pending tick was already removed from
                // the old handler, and later hide calls remove from this one.
                handler = new Handler();
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        second--;
                        if (second > 0) {
                            handler.postDelayed(this, 1000);
                            tvDescription.setText(text + "   " + second);

                        } else {
                            // Unlike showDialog, the activity is not finished; the listener
                            // decides what follows.
                            if (!context.isFinishing() && nobg_dialog.isShowing()) {
                                mLoadingResId = 0;
                                nobg_dialog.dismiss();
                            }


                            // Runs at zero even when back had already closed the dialog.
                            if (Utils.isnotNull(overtimeListner)) {
                                overtimeListner.onOverTime();
                            }
                        }
                    }
                };
                // The first tick comes after one second: with time 3 the label shows only text for
                // 1 s, then "text   2" and "text   1", and the dialog closes at about 3 s.
                handler.postDelayed(runnable, 1000);
            } else {
                handler.postDelayed(runnable, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 显示一个自定义讯飞 风格的Dialog （无背景）
    public static void showDialogNoBg(final Activity context, final String text, final String errorText, int time) {

        if (context.isFinishing()) return;

        try {

            second = time == 0 ? 25 : time;

            //如果已经存在计时则先取消
            if (handler != null && runnable != null)
                handler.removeCallbacks(runnable);

            if (nobg_dialog == null || context.isFinishing() || !nobg_dialog.isShowing()) {

                // 创建自定义样式dialog
                nobg_dialog = new NoBGDialog(context, R.style.nobg_dialog);
                Window window = nobg_dialog.getWindow();
                window.setGravity(Gravity.CENTER);

                window.setContentView(R.layout.countdown_dialog);

                nobg_dialog.setCanceledOnTouchOutside(false);// 点击dialog外部区域不关闭dialog
                nobg_dialog.setCancelable(true);


                // Replacing the layout background with z_transparent is what distinguishes this
                // variant from showDialog.
                LinearLayout ll = (LinearLayout) window.findViewById(R.id.ll_countdown_dialog);
                ll.setBackgroundResource(R.drawable.z_transparent);

                final ImageView imageview = (ImageView) window.findViewById(R.id.iv_countdown_dialog);
                imageview.setBackgroundResource(mLoadingResId == 0 ? R.drawable.loading : mLoadingResId);
                final AnimationDrawable animationDrawable = (AnimationDrawable) imageview.getBackground();
                imageview.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            public boolean onPreDraw() {
                                animationDrawable.start();
                                return true;
                            }
                        });

                final TextView tvDescription = (TextView) window.findViewById(R.id.tv_countdown_dialog);

                tvDescription.setText(text);

                // Shown after the image and text are set up, whereas showDialog shows before
                // looking them up.
                nobg_dialog.show();
                runnable = new Runnable() {

                    @Override
                    public void run() {

                        second--;

                        if (second > 0) {
                            handler.postDelayed(this, 1000);
                            // If text fails the check, the label keeps its first value and the
                            // count never appears.
                            if (Utils.isnotNull(text))
                                tvDescription.setText(text + "   " + second);

                        } else {
                            // The error toast below shows whether or not this branch ran.
                            if (!context.isFinishing() && nobg_dialog.isShowing()) {
                                nobg_dialog.dismiss();
                                mLoadingResId = 0;
                                context.finish();
                            }


                            if (Utils.isnotNull(errorText))
                                ShowToast.showTextLong(errorText);
                        }
                    }
                };

                handler.postDelayed(runnable, 1000);
            } else {
                handler.postDelayed(runnable, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels the timer, also after the user closed the dialog with back, and closes the
     * NoBGDialog if it is showing.
     */
    public static void hideDialog() {
        // Removes the shared pending tick, whichever show method posted it, including
        // showWaitVideoDialog.
        handler.removeCallbacks(runnable);
        if (nobg_dialog != null && nobg_dialog.isShowing()) {
            mLoadingResId = 0;
            // An exception from dismiss is printed and otherwise ignored.
            try {
                nobg_dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Uses a plain AlertDialog kept in dialog, separate from nobg_dialog, but shares second,
     * handler and runnable with the other methods, so starting it cancels their timer first.
     */
    public static void showWaitVideoDialog(final Activity context, final String errorText) {

        // Fixed at 35 seconds; this method takes no time argument.
        second = 35;

        //如果已经存在计时则先取消
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);


        // A cancelable AlertDialog with countdown_dialog as its view. Back closes it but leaves
        // the tick running.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.countdown_dialog, null);
        builder.setView(layout);
        dialog = builder.create();
        dialog.show();


        final ImageView imageview = (ImageView) layout.findViewById(R.id.iv_countdown_dialog);
        // The animation is set as the image content rather than its background, so it is read back
        // with getDrawable.
        imageview.setImageResource(mLoadingResId == 0 ? R.drawable.loading : mLoadingResId);
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageview.getDrawable();
        imageview.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {
                        animationDrawable.start();
                        return true;
                    }
                });
        final TextView tvDescription = (TextView) layout.findViewById(R.id.tv_countdown_dialog);
        // The label starts as the bare number, for example "35".
        tvDescription.setText(second + "");
        runnable = new Runnable() {

            @Override
            public void run() {
                second--;
                if (second > 0) {
                    handler.postDelayed(this, 1000);
                    // Later labels pair errorText with the count, for example "errorText   34"
                    // after 1 s. If errorText fails the check, the label stays "35".
                    if (Utils.isnotNull(errorText)) {
                        tvDescription.setText(errorText + "   " + second);
                    }

                } else {
                    if (!context.isFinishing() && dialog.isShowing()) {
                        dialog.dismiss();
                        mLoadingResId = 0;
                        context.finish();

                    }
                    if (Utils.isnotNull(errorText))
                        ShowToast.showTextLong(errorText);
                }
            }
        };
        // The first tick comes after 1 s, so the dialog closes about 35 s after the call.
        handler.postDelayed(runnable, 1000);

    }

    /**
     * Removes the shared tick even if another show method started it later, then closes this
     * AlertDialog if it is showing.
     */
    public static void hideWaitVideoDialog() {
        handler.removeCallbacks(runnable);
        if (dialog != null && dialog.isShowing()) {
            mLoadingResId = 0;
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
