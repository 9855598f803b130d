/*
 * Rebuilds a RadioGroup from "name|value" items, keeping each value in the button's tag.
 */
package com.dravevel.android.quanyu.common;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 界面工具
 */
public class UIUtils {

    /**
     * 用筛选项重建RadioGroup。每项为"名称|值"：按钮显示名称，tag存提交给服务器的值，
     * 值等于current的一项选中。按钮在加入前选中，重建时的回调找不到按钮，不会触发筛选。
     * 不用clearCheck：它会以上一组选中的按钮回调，把旧值当作新一组的筛选提交。
     */
    public static void addFilters(Context context, RadioGroup group, String[] items, String current) {
        group.removeAllViews();
        for (String item : items) {
            // Limit -1 keeps a trailing empty part: "All|" gives the value "", while "Hotel" with
            // no bar uses "Hotel" as both name and value.
            String[] parts = item.split("\\|", -1);
            String value = parts.length > 1 ? parts[1] : parts[0];
            RadioButton rb = new RadioButton(context);
            // Fresh ids let the group track which button is checked.
            rb.setId(View.generateViewId());
            rb.setText(parts[0]);
            rb.setTag(value);
            rb.setChecked(value.equals(current));
            group.addView(rb);
        }
    }
}
