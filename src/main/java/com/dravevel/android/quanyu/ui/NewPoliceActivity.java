/*
 * Screen for filing a new incident report: onCreate shows the current time, the last location and
 * the stored phone, and initData fetches the label choices into the grid. Tapping a grid item
 * picks a label, whose skey becomes type and whose name becomes title. The phone, date and address
 * rows open other screens, and their results come back through onActivityResult. The commit button
 * checks phone, description and label in that order, sends them with the address text and the
 * stored coordinates, and closes the screen when the request succeeds.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.Adapters;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.PoliceLabel;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.MyGridview;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新建报警页面
 */
@ContentView(R.layout.activity_new_police)
public class NewPoliceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.tv_police_phone)
    private TextView tvPhone;

    @ViewInject(R.id.et_police_descript)
    private EditText etDescript;

    @ViewInject(R.id.tv_police_date)
    private TextView tvDate;

    @ViewInject(R.id.tv_police_addr)
    private TextView tvLocation;

    @ViewInject(R.id.include_title_tv)
    private TextView tvTitle;

    @ViewInject(R.id.gv_police_label)
    private MyGridview gridView;

    /**
     * Turns each row of the label response into a PoliceLabel; initData makes a new one for every
     * row.
     */
    private Gson mGson;

    private String phone = "";
    private String content = "";
    /**
     * Empty until a label is tapped, and the commit path refuses to submit while it stays empty.
     */
    private String type = "";
    /**
     * Reused for every screen this activity launches.
     */
    private Intent intent = null;
    private String longitude = "";
    private String latitude = "";
    private String pos = "";
    /**
     * Label name sent as the report title; it is set together with type in onItemClick.
     */
    private String title = "";
    private String currentTime = "";

    /**
     * Filled in the order of the response rows; onItemClick reads it by grid position, so it must
     * keep the same order as the adapter's items.
     */
    private List<PoliceLabel> labelList = new ArrayList<>();

    private CommonAdapter<PoliceLabel> labelCommonAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("事件编辑");
        initData();
        gridView.setOnItemClickListener(NewPoliceActivity.this);
        // Shows the current time to the minute; this value is only displayed and is not among the
        // fields passed on commit.
        currentTime = DateUtil.getNowDate("yyyy-MM-dd HH:mm");
        tvDate.setText(currentTime);
        // Location name and phone come from values saved earlier in SpFile, so the form opens
        // prefilled; an empty phone later blocks the commit.
        pos = SpFile.getString("lastLocName");
        tvLocation.setText(pos);
        phone = SpFile.getString("phone");
        tvPhone.setText(phone);
    }

    /**
     * 加载网络数据
     */
    public void initData() {
        RequestData.getPoliceLabelData(new Callback.CacheCallback<String>() {
            /**
             * 判断时候有缓存 一般返回false
             */
            @Override
            public boolean onCache(String s) {
                Log.e("报警标签的GridView设置数据-->" + s);
                // Returning false leaves the cached text unused, so the network response still
                // reaches onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e(s);
                // Labels sit under the response's rows array; each element is read as a JSON
                // string, parsed separately into a PoliceLabel and appended to labelList.
                JSONArray rowsArray = JSONObject.parseObject(s).getJSONArray("rows");
                // When Utils.isnotNull rejects rows, the grid gets no adapter and a toast says
                // there are no labels.
                if (Utils.isnotNull(rowsArray)) {
                    for (int i = 0; i < rowsArray.size(); i++) {
                        mGson = new Gson();
                        PoliceLabel bean = mGson.fromJson(rowsArray.getString(i), PoliceLabel.class);
                        labelList.add(bean);
                    }
                    Log.e(labelList.toString());
                    // The adapter is built once, over the whole filled list.
                    labelCommonAdapter = Adapters.getPoliceLabelAdapter(NewPoliceActivity.this, labelList);
                    gridView.setAdapter(labelCommonAdapter);
                } else {
                    ShowToast.showText("标签为空");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ShowToast.showText("网络有问题 请检查");
                LogUtil.e("v ");
            }

            @Override
            public void onCancelled(CancelledException e) {
                LogUtil.e("v ");
            }

            @Override
            public void onFinished() {
                LogUtil.e("v ");
            }
        });
    }

    /**
     * 控件的点击事件
     */
    @Event(value = {R.id.btn_police_commit, R.id.ll_police_phone, R.id.ll_police_date, R.id.ll_police_addr, R.id.include_title_ib_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_police_commit:
                // Coordinates are read from SpFile at commit time; the address picker changes only
                // the pos text, not these values.
                latitude = SpFile.getString("lastLat");
                longitude = SpFile.getString("lastLng");
                content = etDescript.getText().toString();
                // The address sent is whatever the address row shows, whether it came from
                // onCreate or from the picker.
                pos = tvLocation.getText().toString();

                // Checks run phone, then description, then label, and only the first missing one
                // is shown; for example, with no phone and no text only the phone prompt appears.
                if (Utils.isnotNull(phone)) {
                    if (Utils.isnotNull(content)) {
                        if (Utils.isnotNull(type)) {
                            RequestData.getCommitPolice(content, title, phone, type, pos, longitude, latitude, new Callback.CacheCallback<String>() {
                                /**
                                 * 判断时候有缓存 一般返回false
                                 */
                                @Override
                                public boolean onCache(String s) {
                                    return false;
                                }

                                @Override
                                public void onSuccess(String s) {
                                    Log.e(s);
                                    // The server's result field is shown as is and the screen
                                    // closes; the error, cancel and finish callbacks do nothing,
                                    // so a failed send leaves the form open without a message.
                                    String result = JSONObject.parseObject(s).getString("result");
                                    ShowToast.showText(result);
                                    finish();
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                }

                                @Override
                                public void onCancelled(CancelledException e) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        } else {
                            ShowToast.showText("请选择标签");
                        }
                    } else {
                        ShowToast.showText("请输入事件简述");
                    }
                } else {
                    ShowToast.showText("请输入联系电话");
                }

                break;
            case R.id.ll_police_date:
                // The date picker is told its mode through the state extra. It shares request code
                // 1001 with the phone screen, and onActivityResult tells the two apart by result
                // code.
                Bundle bundle = new Bundle();
                bundle.putInt("state", CaldroidActivity.EMERGENCY);
                intent = new Intent(NewPoliceActivity.this, CaldroidActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_police_addr:
                intent = new Intent(NewPoliceActivity.this, Activity_InputLocation.class);
                // The address picker uses its own request code, 10023, which is checked together
                // with RESULT_OK.
                startActivityForResult(intent, 10023);
                break;
            case R.id.include_title_ib_left:
                finish();
                break;
            case R.id.ll_police_phone:
                intent = new Intent(NewPoliceActivity.this, PolicePhoneActivity.class);
                startActivityForResult(intent, 1001);

                break;
        }
    }

    /**
     * 条目的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clears the selected look on every child the grid currently holds, then marks the tapped
        // one, so only one label appears selected.
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).findViewById(R.id.rbtn_item_label).setSelected(false);
        }
        //将选中的type记录下来
        type = labelList.get(position).getSkey();
        // The title comes from the same label as type, so the two always match.
        title = labelList.get(position).getName();
        view.findViewById(R.id.rbtn_item_label).setSelected(true);
    }

    /**
     * 接收Activity传递过来的变量
     *
     * @param requestCode 请求码
     * @param resultCode  放回码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 serves both the phone and the date screens; result code 1002 carries a
        // phone, 552140 carries a start date, and any other code is ignored.
        if (requestCode == 1001) {
            if (resultCode == 1002) {
                phone = data.getStringExtra("phone");
                Log.e("电话号码设置为：" + phone);
                // The phone is saved to SpFile so the next onCreate shows it again.
                SpFile.putString("phone", phone);
                tvPhone.setText(phone);
            } else if (resultCode == 552140) {
                String startDate = data.getStringExtra("startDate");
                // Only the date label changes; the commit does not send a date.
                tvDate.setText(startDate);
            }
        }

        /**
         * 返回传回来的地址
         */
        if (requestCode == 10023 && resultCode == RESULT_OK) {
            // Runs only on RESULT_OK, so a cancelled pick leaves the address unchanged.
            pos = data.getStringExtra("location");
            tvLocation.setText(pos);
        }
    }
}
