/*
 * Builds a dialog with two NumberPicker wheels from a string-array resource. The province wheel
 * picks which city list the second wheel shows. The confirm button reads both wheel indexes, joins
 * the names and passes them to the listener. The parsed arrays live in two parallel fields indexed
 * by province position.
 */
package com.dravevel.android.quanyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dravevel.android.quanyu.R;

/**
 * City picker: a province wheel and a city wheel. 确定 hands the choice to the listener, e.g.
 * "四川省攀枝花市" (a municipality gives its name once, e.g. "北京市").
 */
public class WeelDialog extends Dialog {

    public interface OnSelectedListener {
        void onSelected(String city);
    }

    private final String[] provinces;
    private final String[][] cities;

    public WeelDialog(Activity activity, final OnSelectedListener listener) {
        super(activity);
        setTitle(R.string.views_weel_title);
        // Each item is "省|市,市,…".
        String[] items = activity.getResources().getStringArray(R.array.views_cities);
        provinces = new String[items.length];
        cities = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            // Each item must contain "|" followed by at least one city, or parts[1] does not
            // exist.
            String[] parts = items[i].split("\\|");
            provinces[i] = parts[0];
            cities[i] = parts[1].split(",");
        }
        final NumberPicker provincePicker = new NumberPicker(activity);
        final NumberPicker cityPicker = new NumberPicker(activity);
        setValues(provincePicker, provinces);
        setValues(cityPicker, cities[0]);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Swapping in the new province's cities resets the city wheel to its first entry.
                setValues(cityPicker, cities[newVal]);
            }
        });

        Button btnOk = new Button(activity);
        btnOk.setText(R.string.views_confirm);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String province = provinces[provincePicker.getValue()];
                String city = cities[provincePicker.getValue()][cityPicker.getValue()];
                // A city that equals its province is passed alone, so the name is not doubled.
                // Otherwise the two names are joined with no separator.
                listener.onSelected(province.equals(city) ? city : province + city);
                dismiss();
            }
        });

        LinearLayout wheels = new LinearLayout(activity);
        // Both wheels share these params, so with weight 1 each they split the width equally.
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(provincePicker, wheelParams);
        wheels.addView(cityPicker, wheelParams);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheels);
        root.addView(btnOk);
        setContentView(root);
    }

    private static void setValues(NumberPicker picker, String[] values) {
        // The old labels go first, so a shorter list never meets a larger maximum.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The maximum is set to the last index of the new list, so getValue always indexes into
        // values.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        // Blocking descendant focus keeps the picker's edit field from taking focus, so values can
        // only be scrolled, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }
}
