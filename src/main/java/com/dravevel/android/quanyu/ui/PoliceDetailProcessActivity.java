/*
 * Shows the details and progress track of an event still being handled, read-only. onCreate takes
 * the event id and address from the intent, fetches the detail for that id, converts the first
 * entry of the reply's "rows" array into a PoliceDetail with Gson and fills the summary labels and
 * four track steps. It matches the finished-event screen except for the status mapping and the
 * missing complete step.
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
 * 事件详情-处理中
 */
@ContentView(R.layout.activity_police_detail_process)
public class PoliceDetailProcessActivity extends BaseActivity {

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

    private String id = "";
    private String address = "";
    private Bundle bundle;
    private List<PoliceDetail> list = new ArrayList<>();

    /**
     * Bound by xUtils to the header back button only; closing is the one action here.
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
        // The injected views are used right after this call, so injection must be done by the time
        // it returns.
        super.onCreate(savedInstanceState);
        tvTitle.setText("事件详情");
        // The extras must hold "id" and "address"; the address label shows the passed-in value
        // rather than one from the reply.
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
                // Only element 0 of "rows" is read; the reply is expected to hold at least one
                // row.
                JSONArray array = JSONObject.parseObject(result).getJSONArray("rows");
                Gson gson = new Gson();
                PoliceDetail policeDetail = gson.fromJson(array.getString(0), PoliceDetail.class);
                // A value that fails Utils.isnotNull is replaced by the placeholder 暂无数据 in every
                // label.
                tvId.setText(Utils.isnotNull(policeDetail.getId()) ? policeDetail.getId() : "暂无数据");
                // Two statuses are mapped, "98" to 已接收 and "2" to 已审核; any other value leaves
                // tvState with its layout text.
                if ("98".equals(policeDetail.getNowstatus())) {
                    tvState.setText("已接收");
                } else if ("2".equals(policeDetail.getNowstatus())) {
                    tvState.setText("已审核");
                }
                tvDescript.setText(Utils.isnotNull(policeDetail.getContent()) ? policeDetail.getContent() : "暂无数据");
                tvTime.setText(Utils.isnotNull(policeDetail.getHappentime()) ? policeDetail.getHappentime() : "暂无数据");
                tvAddress.setText(Utils.isnotNull(address) ? address : "暂无数据");
                tvReport.setText(Utils.isnotNull(policeDetail.getReporttime()) ? policeDetail.getReporttime() : "暂无数据");
                // The deal label shows updatetime, the same value as the track's continue step.
                tvDeal.setText(Utils.isnotNull(policeDetail.getUpdatetime()) ? policeDetail.getUpdatetime() : "暂无数据");
                tvPhone.setText(Utils.isnotNull(policeDetail.getPhone()) ? policeDetail.getPhone() : "暂无数据");
                // Report and report-success both show reporttime, continue shows updatetime and
                // accept shows addtime.
                tvTrackReport.setText(Utils.isnotNull(policeDetail.getReporttime()) ? policeDetail.getReporttime() : "暂无数据");
                tvTrackContinue.setText(Utils.isnotNull(policeDetail.getUpdatetime()) ? policeDetail.getUpdatetime() : "暂无数据");
                tvTrackAccept.setText(Utils.isnotNull(policeDetail.getAddtime()) ? policeDetail.getAddtime() : "暂无数据");
                tvTrackReportSuccess.setText(Utils.isnotNull(policeDetail.getReporttime()) ? policeDetail.getReporttime() : "暂无数据");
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
