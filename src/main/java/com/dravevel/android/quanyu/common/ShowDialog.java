/*
 * Builds the app's dialogs. Loading dialogs made through getDialog add themselves to a weak set on
 * create, so hideLoadingDialog can dismiss whichever are showing without keeping them alive.
 * needsNew decides when a shared loading dialog must be rebuilt for an activity. showDialog
 * reports the chosen button as a string to a CompleteFuncData, and showWaitDialog shows a plain
 * notice.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dravevel.android.helps_gdmap.CompleteFuncData;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 弹框：加载框、确认框和敬请期待
 */
public class ShowDialog {

    /** getDialog建出的加载框，hideLoadingDialog时一并关闭；不再用的随页面释放 */
    private static Set<AlertDialog> loadingDialogs = Collections.newSetFromMap(new WeakHashMap<AlertDialog, Boolean>());

    /**
     * 加载框，调用方create()后show()
     */
    public static AlertDialog.Builder getDialog(final Context context, String msg) {
        return new AlertDialog.Builder(context) {
            @Override
            public AlertDialog create() {
                // Registering in create rather than in getDialog catches every dialog the builder
                // makes, including repeated create calls.
                AlertDialog dialog = super.create();
                // needsNew compares against this owner; a non-activity context leaves it null.
                if (context instanceof Activity) dialog.setOwnerActivity((Activity) context);
                loadingDialogs.add(dialog);
                return dialog;
            }
        }.setMessage(msg);
    }

    /**
     * 共用加载框是否要在activity上新建：还没有，或它不在显示、又不是建在activity上（那个页面已关闭、重建或换了页面）
     */
    public static boolean needsNew(AlertDialog dialog, Activity activity) {
        // A showing dialog is kept even if it belongs to another activity; a hidden one on the
        // same activity is reused.
        return dialog == null || (!dialog.isShowing() && dialog.getOwnerActivity() != activity);
    }

    public static android.support.v7.app.AlertDialog.Builder getV7Dialog(Activity activity, String msg) {
        // Not added to loadingDialogs, so hideLoadingDialog does not close it.
        return new android.support.v7.app.AlertDialog.Builder(activity).setMessage(msg);
    }

    /**
     * 关闭正在显示的加载框
     */
    public static void hideLoadingDialog() {
        for (AlertDialog dialog : loadingDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 确认框：确定回调"1"，取消回调"0"
     */
    public static void showDialog(Activity activity, String title, String msg, final CompleteFuncData callback) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.success("1");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling with back or an outside tap calls neither listener.
                        callback.success("0");
                    }
                })
                .show();
    }

    /**
     * 功能暂未开放
     */
    public static void showWaitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("敬请期待")
                .setPositiveButton("确定", null)
                .show();
    }
}
