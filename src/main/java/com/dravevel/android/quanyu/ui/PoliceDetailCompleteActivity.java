/*
 * Shows the details and progress track of a finished event, read-only. onCreate takes the event id
 * and address from the launching intent, fetches the detail for that id, converts the first entry
 * of the reply's "rows" array into a PoliceDetail with Gson and writes its fields into the summary
 * labels and the five track steps. The only action is closing the screen from the header button.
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
 * 事件详情-已完成
 */
@ContentView(R.layout.activity_police_detail_complete)
public class PoliceDetailCompleteActivity extends BaseActivity {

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
    @ViewInject(R.id.tv_police_detail_deal)
    private TextView tvDeal;
    @ViewInject(R.id.tv_police_detail_phone)
    private TextView tvPhone;

    @ViewInject(R.id.tv_track_report)
    private TextView tvTrackReport;
    @ViewInject(R.id.tv_track_continue)
    private TextView tvTrackContinue;
    @ViewInject(R.id.tv_track_accept)
    private TextView tvTrackAccept;
    @ViewInject(R.id.tv_track_report_success)
    private TextView tvTrackReportSuccess;
    @ViewInject(R.id.tv_track_complete)
    private TextView tvTrackComplete;

    private String id = "";
    private String address = "";
    private Bundle bundle;
    private List<PoliceDetail> list = new ArrayList<>();

    /**
     * Bound by xUtils to the header back button only, so the single case just closes the screen.
     */
    @Event({R.id.include_title_ib_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_title_ib_left://关闭
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected views are used straight after this call, so they must be filled before it
        // returns.
        super.onCreate(savedInstanceState);
        tvTitle.setText("事件详情");
        // The extras must carry "id" and "address"; address is displayed as passed in and is not
        // read from the reply.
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
                // Only element 0 of "rows" is used, so the reply needs at least one row for the
                // screen to fill.
                JSONArray array = JSONObject.parseObject(result).getJSONArray("rows");
                Gson gson = new Gson();
                PoliceDetail policeDetail = gson.fromJson(array.getString(0), PoliceDetail.class);
                // Every label falls back to 暂无数据 when its value fails Utils.isnotNull.
                tvId.setText(Utils.isnotNull(policeDetail.getId()) ? policeDetail.getId() : "暂无数据");
                // Only status "99" writes a label (处理完成); for any other value tvState keeps the
                // layout's text.
                if ("99".equals(policeDetail.getNowstatus())) {
                    tvState.setText("处理完成");
                }
                tvDescript.setText(Utils.isnotNull(policeDetail.getContent()) ? policeDetail.getContent() : "暂无数据");
                tvTime.setText(Utils.isnotNull(policeDetail.getHappentime()) ? policeDetail.getHappentime() : "暂无数据");
                tvAddress.setText(Utils.isnotNull(address) ? address : "暂无数据");
                tvReport.setText(Utils.isnotNull(policeDetail.getReporttime()) ? policeDetail.getReporttime() : "暂无数据");
                // The deal label shows updatetime, while the track's final complete step shows
                // dealtime, so the two can differ.
                tvDeal.setText(Utils.isnotNull(policeDetail.getUpdatetime()) ? policeDetail.getUpdatetime() : "暂无数据");
                tvPhone.setText(Utils.isnotNull(policeDetail.getPhone()) ? policeDetail.getPhone() : "暂无数据");
                // The track maps report and report-success to reporttime, continue to updatetime,
                // accept to addtime and complete to dealtime; reporttime therefore appears three
                // times on screen.
                tvTrackReport.setText(Utils.isnotNull(policeDetail.getReporttime()) ? policeDetail.getReporttime() : "暂无数据");
                tvTrackContinue.setText(Utils.isnotNull(policeDetail.getUpdatetime()) ? policeDetail.getUpdatetime() : "暂无数据");
                tvTrackAccept.setText(Utils.isnotNull(policeDetail.getAddtime()) ? policeDetail.getAddtime() : "暂无数据");
                tvTrackReportSuccess.setText(Utils.isnotNull(policeDetail.getReporttime()) ? policeDetail.getReporttime() : "暂无数据");
                tvTrackComplete.setText(Utils.isnotNull(policeDetail.getDealtime()) ? policeDetail.getDealtime() : "暂无数据");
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
