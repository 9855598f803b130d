/*
 * A plain Dialog subclass whose constructors pass the context, and an optional theme, straight to
 * Dialog.
 */
package com.dravevel.android.quanyu.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 没有标题栏及边框的自定义Dialog
 *
 */
public class NoBGDialog extends Dialog {

    public NoBGDialog(Context context, int theme) {
        super(context, theme);
    }

    public NoBGDialog(Context context) {
        super(context);
    }

}
