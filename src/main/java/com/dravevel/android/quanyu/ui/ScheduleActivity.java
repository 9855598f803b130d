/*
 * Fills in and submits an order for either a ticket or a hotel room, chosen by the chargeType
 * extra. onCreate reads the item's id, name, price, room count and stay dates from the extras, and
 * for hotels it derives the number of nights. The total shown is price × count × nights, with
 * nights fixed at 1 for tickets. A ticket date comes back from CaldroidActivity through
 * onActivityResult. Submitting validates the form, uploads the order and, on success, opens
 * Activity_Charge for payment; when payment returns RESULT_OK, the order list opens and this
 * screen closes.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.http.RequestData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 门票、酒店房间预定：门票选使用日期，房间用传过来的入住离店日期
 */
@ContentView(R.layout.activity_schedule)
public class ScheduleActivity extends BaseActivity {
    @ViewInject(R.id.iv_schedule_img)
    private ImageView ivImage;
    @ViewInject(R.id.tv_schedule_name)
    private TextView tvName;
    @ViewInject(R.id.rating_schedule)
    private RatingBar ratingBar;
    @ViewInject(R.id.tv_schedule_price)
    private TextView tvPrice;
    @ViewInject(R.id.layout_ticket_time)
    private LinearLayout layout_ticket_time;//门票日期选择
    @ViewInject(R.id.tv_schedule_time)
    private TextView tvTime;
    @ViewInject(R.id.layout_hotel_time)
    private LinearLayout layout_hotel_time;//酒店入住日期
    @ViewInject(R.id.textview_details_hotel_date)
    private TextView tvHotelDate;
    @ViewInject(R.id.textview_daynum_hotel_date)
    private TextView tvDayNum;
    @ViewInject(R.id.et_schedule_count)
    private EditText etCount;
    @ViewInject(R.id.et_schedule_contact)
    private EditText etContact;
    @ViewInject(R.id.et_schedule_phone)
    private EditText etPhone;
    @ViewInject(R.id.tv_schedule_total)
    private TextView tvTotal;
    //商品id、名称、剩余房间数
    private String id;
    private String name;
    private String roomNum;
    /**
     * The unit price from the extras, multiplied by count and dayNum for every total that is shown
     * or sent.
     */
    private float price;
    /**
     * Arrival and departure as long timestamps, used only for hotels: for the night count, the
     * stay text, the order upload and the nightly price query.
     */
    private long arrivalDate;
    private long departureDate;
    //门票还是酒店
    private int chargeType;
    /**
     * The number of items ordered, kept at 1 or more by the watcher on etCount.
     */
    private int count = 1;
    private int dayNum = 1;//入住天数，门票为1
    /**
     * It stays empty until a date comes back from the calendar, and an empty value blocks ticket
     * submission.
     */
    private String startDate = "";//门票使用日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        name = bundle.getString("name");
        roomNum = bundle.getString("roomNum");
        price = bundle.getFloat("price");
        arrivalDate = bundle.getLong("arrivalDate");
        departureDate = bundle.getLong("departureDate");
        chargeType = bundle.getInt("chargeType");
        initTitle(true, "填写订单", false);
        glideManager.load(bundle.getString("img")).placeholder(R.mipmap.default_list).into(ivImage);
        tvName.setText(name);
        ratingBar.setRating(Utils.getRating(bundle.getString("star")));
        tvPrice.setText(Constant.MONEY + Utils.keep2Float(price));
        // Only the hotel case swaps the date rows and sets dayNum; for tickets, dayNum keeps its
        // initial 1.
        if (chargeType == Constant.ChargeHotel) {
            dayNum = DateUtil.daysBetween(arrivalDate, departureDate);
            layout_ticket_time.setVisibility(View.GONE);
            layout_hotel_time.setVisibility(View.VISIBLE);
            tvHotelDate.setText(getStay());
            tvDayNum.setText("共" + dayNum + "晚");
        }
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 没填或填0按1份算
                try {
                    // Trace: "" and "12x" throw and give 1, "0" and "-3" are raised to 1 by
                    // Math.max, and "3" gives 3; a value too large for an int also throws and
                    // falls back to 1.
                    count = Math.max(1, Integer.parseInt(s.toString()));
                } catch (NumberFormatException e) {
                    count = 1;
                }
                showTotal();
            }
        });
        // Shows the starting total, with count 1, before anything is typed.
        showTotal();
    }

    private void showTotal() {
        // Example: price 120.5, count 2 and 3 nights pass 723.0 to keep2Float; a ticket with count
        // 2 passes 241.0.
        tvTotal.setText(Constant.MONEY + Utils.keep2Float(price * count * dayNum));
    }

    /**
     * 入住和离店日期，如"2024-05-01至2024-05-03"
     */
    private String getStay() {
        return DateUtil.getDateLongToString(arrivalDate, "yyyy-MM-dd") + "至"
                + DateUtil.getDateLongToString(departureDate, "yyyy-MM-dd");
    }

    @Event(value = {R.id.layout_ticket_time, R.id.layout_hotel_time, R.id.tv_schedule_commit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_ticket_time:
                //选择门票日期
                Bundle bundle = new Bundle();
                bundle.putInt("state", CaldroidActivity.TICKET);
                // The chosen date is picked up in onActivityResult by its result code.
                Utils.href2Page(CaldroidActivity.class, bundle, 0);
                break;
            case R.id.layout_hotel_time:
                //每晚价格
                getNightPrices();
                break;
            case R.id.tv_schedule_commit:
                uploadCharge();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //日历返回结果
        if (resultCode == 552140) {
            // This branch is matched by the result code alone, whatever the request code, and it
            // reads the "startDate" string extra.
            startDate = data.getStringExtra("startDate");
            tvTime.setText(startDate);
        } else if (resultCode == RESULT_OK && requestCode == 1000) {
            //支付成功后看订单
            Bundle bundle = new Bundle();
            // Type 1 is passed for hotel orders and 2 for any other charge type.
            bundle.putInt("type", chargeType == Constant.ChargeHotel ? 1 : 2);
            Utils.href2Page(MineOrderActivity.class, bundle);
            // finish() removes this form, so going back from the order list does not return to it.
            finish();
        }
    }

    /**
     * 提交订单，成功后去支付
     */
    private void uploadCharge() {
        final String phone = etPhone.getText().toString();
        final String people = etContact.getText().toString();
        // Checks run in this order and stop at the first failure with a toast: stored WeChat
        // openid, ticket date (tickets only), contact, phone present, then phone format.
        if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
            ShowToast.showText("请先登陆");
        } else if (chargeType == Constant.ChargeTicket && startDate.equals("")) {
            ShowToast.showText("请选择日期");
        } else if (people.equals("")) {
            ShowToast.showText("请输入联系人");
        } else if (phone.equals("")) {
            ShowToast.showText("请输入联系电话");
        } else if (!phone.matches("^(1(([34578][0-9])))\\d{8}$")) {
            ShowToast.showText("请输入正确电话号码");
        } else {
            // One callback serves both upload calls. The dialog is hidden in onSuccess and onError
            // because onFinished is empty.
            Callback.CacheCallback<String> callback = new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String s) {
                    RequestData.hideDialog();
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    // "00000" in errcode marks success; any other code, or a missing one, shows
                    // the failure toast.
                    if ("00000".equals(jsonObject.getString("errcode"))) {
                        ShowToast.showText(jsonObject.getString("data"));
                        Bundle bundle = new Bundle();
                        // Apart from chargeType, everything the payment screen needs travels as
                        // strings; "time" is the stay range for hotels and the ticket date
                        // otherwise.
                        bundle.putString("root", jsonObject.getString("root"));
                        bundle.putString("name", name);
                        bundle.putString("price", "" + price);
                        bundle.putString("count", "" + count);
                        bundle.putString("time", chargeType == Constant.ChargeHotel ? getStay() : startDate);
                        bundle.putString("people", people);
                        bundle.putString("phone", phone);
                        bundle.putInt("chargeType", chargeType);
                        // This uses the same formula as showTotal but is left unformatted, e.g.
                        // "723.0".
                        bundle.putString("allPrice", "" + price * count * dayNum);
                        // Request code 1000 is what onActivityResult checks before opening the
                        // order list after payment.
                        Utils.href2Page(Activity_Charge.class, bundle, 1000);
                    } else {
                        ShowToast.showText("提交失败");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ShowToast.showText("提交失败");
                    RequestData.hideDialog();
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            };
            // Hotel orders send arrival and departure as yyyy-MM-dd strings; other orders send the
            // ticket date instead.
            if (chargeType == Constant.ChargeHotel) {
                RequestData.uploadHotelCharge("" + count, DateUtil.getDateLongToString(arrivalDate, "yyyy-MM-dd"),
                        DateUtil.getDateLongToString(departureDate, "yyyy-MM-dd"), phone, people, id, callback);
            } else {
                RequestData.uploadNotHotelCharge("" + count, startDate, phone, people, id, callback);
            }
        }
    }

    /**
     * 查询入住期间每晚的价格
     */
    private void getNightPrices() {
        // count is sent as a string, and the dates go as the raw long values, unlike in the order
        // upload.
        RequestData.getRoomBuyQuery(id, arrivalDate, departureDate, "" + count, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                // On any other errcode nothing is shown.
                if ("00000".equals(jsonObject.getString("errcode"))) {
                    showNightPrices(jsonObject.getJSONArray("data"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ShowToast.showText("网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 每晚价格和剩余量的弹窗，点击收起
     */
    private void showNightPrices(JSONArray days) {
        // The first row reuses the data keys with column titles, so the same item layout draws the
        // header.
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONObject head = new JSONObject();
        head.put("date", "入住日期");
        head.put("price", "价格");
        head.put("roomNum", "剩余量");
        rows.add(head);
        for (int i = 0; i < days.size(); i++) {
            JSONObject day = days.getJSONObject(i);
            // Every day gets the roomNum from the extras, replacing any value in the reply, so
            // each row shows the same remaining count.
            day.put("roomNum", roomNum);
            rows.add(day);
        }
        View popView = getLayoutInflater().inflate(R.layout.pop_schedule_hotel, null);
        ListView listView = (ListView) popView.findViewById(R.id.listview);
        listView.setAdapter(new CommonAdapter<JSONObject>(this, rows, R.layout.item_popwindow_hotel) {
            @Override
            public void convert(ViewHolder holder, JSONObject item) {
                holder.setText(R.id.tv_date, item.getString("date"));
                holder.setText(R.id.tv_price, item.getString("price"));
                holder.setText(R.id.tv_roomNum, item.getString("roomNum"));
            }
        });
        // This is a full-screen, focusable window: focus lets the back key close it, and a tap
        // anywhere on its content view closes it too.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // tvTotal only supplies the window token; the popup is placed at the top of the screen.
        popupWindow.showAtLocation(tvTotal, Gravity.TOP, 0, 0);
    }
}
