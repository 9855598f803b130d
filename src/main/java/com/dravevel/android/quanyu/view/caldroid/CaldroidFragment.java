package com.dravevel.android.quanyu.view.caldroid;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dravevel.android.quanyu.R;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The served caldroid calendar with a 确定 button under it. The button sends the handler given to
 * setHandler a message whose data holds "msg" = "32156520"; the host answers it with the chosen
 * dates.
 */
public class CaldroidFragment extends com.roomorama.caldroid.CaldroidFragment {

    private Handler handler;
    /**
     * Backgrounds set before the fragment is attached, when no Resources are at hand yet; kept in
     * call order, so a later style of the same day wins.
     */
    private final Map<Date, Integer> pendingBackgrounds = new LinkedHashMap<>();

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Like setBackgroundDrawableForDate, with a drawable or colour resource.
     */
    public void setBackgroundResourceForDate(int resId, Date date) {
        if (getActivity() == null) {
            // Removing the date before putting it moves it to the end. A plain put would keep its
            // first position in the order.
            pendingBackgrounds.remove(date);
            pendingBackgrounds.put(date, resId);
        } else {
            setBackgroundDrawableForDate(getResources().getDrawable(resId), date);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Entries are applied in call order, then dropped, so each one is applied only once.
        for (Map.Entry<Date, Integer> entry : pendingBackgrounds.entrySet()) {
            setBackgroundDrawableForDate(activity.getResources().getDrawable(entry.getValue()), entry.getKey());
        }
        pendingBackgrounds.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(super.onCreateView(inflater, container, savedInstanceState));
        Button btnOk = new Button(getActivity());
        btnOk.setText(R.string.views_confirm);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no handler set, the button does nothing.
                if (handler != null) {
                    // The message's what field is left at 0; the host tells this message apart by
                    // the "msg" string.
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("msg", "32156520");
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
        });
        root.addView(btnOk);
        return root;
    }
}
