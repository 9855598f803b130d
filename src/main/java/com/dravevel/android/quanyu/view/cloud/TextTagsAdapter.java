package com.dravevel.android.quanyu.view.cloud;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.entity.MinTagClass;
import com.dravevel.android.quanyu.ui.RobotActivity;

import java.util.List;

/**
 * Makes one tappable text per tag for a TagCloudView. Tapping a tag asks its name as a question
 * in the robot chat (RobotActivity.commitQuestion, public static for this).
 */
public class TextTagsAdapter {

    private final List<MinTagClass> tags;

    public TextTagsAdapter(List<MinTagClass> tags) {
        this.tags = tags;
    }

    public int getCount() {
        return tags.size();
    }

    /**
     * Each call makes a new TextView, so views are not reused between calls.
     */
    public View getView(Context context, int position) {
        final String name = tags.get(position).getTagName();
        TextView tv = new TextView(context);
        tv.setText(name);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(context.getResources().getColor(R.color.main));
        // Padding is in px, not dp.
        tv.setPadding(16, 8, 16, 8);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag's own name is sent as the question, unchanged.
                RobotActivity.commitQuestion(name, false);
            }
        });
        return tv;
    }
}
