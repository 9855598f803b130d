/*
 * Shows one reported event and lets the user withdraw it. onCreate reads the event id and address
 * from the launching intent, requests the detail for that id, parses the first entry of the
 * reply's "rows" array with Gson into a PoliceDetail and fills the labels from it. The id stays in
 * a field so the cancel button can send it in a second request, after which the screen closes.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.PoliceDetail;
import com.dravevel.android.quanyu.http.RequestData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 事件详情-已上报
 */
@ContentView(R.layout.activity_police_detail_accept)
public class PoliceDetailAcceptActivity extends BaseActivity {

    @ViewInject(R.id.include_title_tv)
    private TextView tvTitle;

    @ViewInject(R.id.tv_police_detail_id)
    private TextView tvId;
    @ViewInject(R.id.tv_police_detail_state)
    private TextView tvState;
    @ViewInject(R.id.tv_police_detail_descript)
    private TextView tvDescript;
    @ViewInject(R.id.tv_police_detail_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_police_detail_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_police_detail_report)
    private TextView tvReport;
    @ViewInject(R.id.tv_police_detail_phone)
    private TextView tvPhone;

    @ViewInject(R.id.tv_track_report)
    private TextView tvTrackReport;

    private Bundle bundle;
    /**
     * Event id from the "id" extra, set in onCreate and sent again by the cancel request.
     */
    private String id = "";
    private String address = "";
    private List<PoliceDetail> list = new ArrayList<>();

    @Event({R.id.include_title_ib_left, R.id.btn_police_detail_cancel})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_title_ib_left://关闭
                finish();
                break;
            case R.id.btn_police_detail_cancel://取消上报
                Log.e("取消上报");
                // The reply's "result" field is read as text and only the text "true" counts as
                // success; a missing field or any other value shows the failure toast.
                RequestData.getCancelReportPolice(id, new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.e(result);
                        String res = JSONObject.parseObject(result).getString("result");
                        if ("true".equals(res)) {
                            ShowToast.showText("事件取消上报成功");
                        } else {
                            ShowToast.showText("事件取消上报失败");
                        }
                        // Sits after both branches, so the screen closes after success and after a
                        // reported failure alike.
                        finish();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tvTitle is used right after this call, so the injected view fields must already be
        // filled by the time it returns.
        super.onCreate(savedInstanceState);
        tvTitle.setText("事件详情");

        // The extras must carry "id" and "address"; the address shown comes from here, not from
        // the server reply.
        bundle = getIntent().getExtras();
        id = bundle.getString("id");
        address = bundle.getString("address");
        Log.e(id);
        RequestData.getPoliceDetailData(id, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e(result);
                // Only element 0 of "rows" is read, so the reply is expected to hold at least one
                // row; any extra rows are ignored.
                JSONArray array = JSONObject.parseObject(result).getJSONArray("rows");
                Gson gson = new Gson();
                PoliceDetail policeDetail = gson.fromJson(array.getString(0), PoliceDetail.class);
                // Each label falls back to the placeholder 暂无数据 when its value fails
                // Utils.isnotNull, so empty server fields never show as blank.
                tvId.setText(Utils.isnotNull(policeDetail.getId()) ? policeDetail.getId() : "暂无数据");
                // Only status "1" sets a label (未接收); any other value leaves tvState with the text
                // the layout gives it.
                if ("1".equals(policeDetail.getNowstatus())) {
                    tvState.setText("未接收");
                }
                tvDescript.setText(Utils.isnotNull(policeDetail.getContent()) ? policeDetail.getContent() : "暂无数据");
                tvTime.setText(Utils.isnotNull(policeDetail.getHappentime()) ? policeDetail.getHappentime() : "暂无数据");
                tvAddress.setText(Utils.isnotNull(address) ? address : "暂无数据");
                tvReport.setText(Utils.isnotNull(policeDetail.getReporttime()) ? policeDetail.getReporttime() : "暂无数据");
                tvPhone.setText(Utils.isnotNull(policeDetail.getPhone()) ? policeDetail.getPhone() : "暂无数据");
                // The track's report step repeats the same reporttime shown in tvReport.
                tvTrackReport.setText(Utils.isnotNull(policeDetail.getReporttime()) ? policeDetail.getReporttime() : "暂无数据");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
