/*
 * Lets the user rate an order item and write a comment about it, then submits both. onCreate keeps
 * the item id and type from the launching intent, and init sets up the title bar and shows the
 * item name. uploadComment sends the text, a whole-star rating and a category label built from the
 * type, closing the loading dialog when the request ends.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.http.RequestData;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ordercomment)
public class Activity_OrderComment extends BaseActivity {

    @ViewInject(R.id.exception_et)
    private EditText exception_et;

    @ViewInject(R.id.textview_name)
    private TextView textview_name;

    @ViewInject(R.id.rating_detail_resource_comment)
    private RatingBar rating_detail_resource_comment;

    /**
     * Set in onCreate and read by uploadComment; either is null if the intent lacks that extra.
     */
    private String id, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order row's comment button names the item and its type.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    public void init() {
        ibLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibRight.setVisibility(View.INVISIBLE);
        setTitle("在线点评");
        textview_name.setText(getIntent().getStringExtra("name"));

    }

    public void uploadComment() {

        // The rating is sent as a whole number of stars
        RequestData.updateComment(id, type, exception_et.getText().toString()
                , "" + (int) rating_detail_resource_comment.getRating(), getTitleComment(type), new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        // Returning false declines any cached result for this request.
                        return false;
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ShowToast.showText("提交失败");
                    }

                    @Override
                    public void onFinished() {
                        // Runs after both success and error, so the loading dialog closes either
                        // way.
                        ShowDialog.hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String result) {

                    }
                });

    }

    /**
     * Maps a known type to its bracketed label and any other type to an empty string; type must
     * not be null, since equals is called on it.
     */
    public String getTitleComment(String type) {
        String title = "";
        if (type.equals(Constant.SCENERY)) {
            title = "[景区]";
        } else if (type.equals(Constant.HOTEL)) {
            title = "[酒店]";
        } else if (type.equals(Constant.DINING)) {
            title = "[美食]";
        }

        return title;
    }
}
