/*
 * Shows one order in a centred dialog whose layout depends on an integer type. Types 1, 2, 3 and 6
 * fill fixed fields from an Order. Type 101 fetches courier tracking data and lists it. The
 * data-taking constructors store the context, order, type and tracking keys, and onCreate then
 * calls initView. initView inflates the chosen layout, wires clicks to dismiss and sizes the
 * window. For type 101, getData runs asynchronously, parses the response's Traces array into
 * ExpressInfoEntity objects and attaches a list adapter once the reply arrives.
 */
package com.dravevel.android.quanyu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.Adapters;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.entity.ExpressInfoEntity;
import com.dravevel.android.quanyu.entity.Order;
import com.dravevel.android.quanyu.http.RequestData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class OrderDetailDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the constructors that take an Order. initView reads these fields during
     * onCreate.
     */
    private Order mOrder;
    private Context mContext;
    private ImageView img;
    private TextView name, startTime, endTime, num, contact, phone;
    private Button btn;
    private ListView listView;
    /**
     * Chooses the layout in initView: 1, 2, 3, 6 or 101.
     */
    private int mType;


    private LayoutInflater inflater;
    private View view;
    private Window dialogWindow;

    /**
     * Courier type and tracking number for the express request. Only the five-argument constructor
     * sets them.
     */
    private String code, stype;
    /**
     * Tracking entries added in the order they appear in the response.
     */
    private ArrayList<ExpressInfoEntity> list = new ArrayList<>();


    public OrderDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Used for the order-detail types. It leaves code and stype null.
     */
    public OrderDetailDialog(Context context, Order data, int type) {
        super(context);
        mContext = context;
        mOrder = data;
        mType = type;

    }

    /**
     * Needed for type 101, whose request uses code and stype.
     */
    public OrderDetailDialog(Context context, Order data, int type, String code, String stype) {
        super(context);
        mContext = context;
        mOrder = data;
        mType = type;
        this.code = code;
        this.stype = stype;
    }

    protected OrderDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is built here, so the constructor fields must be in place before the dialog
        // is shown.
        initView();
    }

    public void initView() {
        inflater = LayoutInflater.from(mContext);
        // Type 1 is the hotel layout with start and end times. Types 2, 3 and 6 share the ticket
        // layout, and 3 and 6 show the post time under a changed date label.
        if (mType == 1) {
            // The hotel layout adds an end-time field that the ticket layouts lack.
            view = inflater.inflate(R.layout.activity_order_detail_hotel, null);
            setContentView(view);
            img = (ImageView) view.findViewById(R.id.iv_order_detail);
            name = (TextView) view.findViewById(R.id.tv_order_detail_name);
            startTime = (TextView) view.findViewById(R.id.tv_order_detail_starttime);
            endTime = (TextView) view.findViewById(R.id.tv_order_detail_endtime);
            num = (TextView) view.findViewById(R.id.tv_order_detail_num);
            contact = (TextView) view.findViewById(R.id.tv_order_detail_contact);
            phone = (TextView) view.findViewById(R.id.tv_order_detail_phone);
            btn = (Button) view.findViewById(R.id.btn_order_detail);
            btn.setOnClickListener(this);


            Glide.with(mContext).load(mOrder.getImg()).into(img);
            name.setText(mOrder.getProductsName());
            startTime.setText(mOrder.getStartDate());
            endTime.setText(mOrder.getEndTime());
            num.setText(mOrder.getPayCount());
            contact.setText(mOrder.getContactsName());
            phone.setText(mOrder.getMobileCodes());
        } else if (mType == 2) {
            view = inflater.inflate(R.layout.activity_order_detail_ticket, null);
            setContentView(view);
            img = (ImageView) view.findViewById(R.id.iv_order_detail);
            name = (TextView) view.findViewById(R.id.tv_order_detail_name);
            startTime = (TextView) view.findViewById(R.id.tv_order_detail_starttime);
            num = (TextView) view.findViewById(R.id.tv_order_detail_num);
            contact = (TextView) view.findViewById(R.id.tv_order_detail_contact);
            phone = (TextView) view.findViewById(R.id.tv_order_detail_phone);
            btn = (Button) view.findViewById(R.id.btn_order_detail);
            btn.setOnClickListener(this);

            Glide.with(mContext).load(mOrder.getImg()).into(img);
            name.setText(mOrder.getProductsName());
            startTime.setText(mOrder.getStartDate());
            num.setText(mOrder.getPayCount());
            contact.setText(mOrder.getContactsName());
            phone.setText(mOrder.getMobileCodes());
        } else if (mType == 3 || mType == 6) {
            view = inflater.inflate(R.layout.activity_order_detail_ticket, null);
            setContentView(view);
            img = (ImageView) view.findViewById(R.id.iv_order_detail);
            name = (TextView) view.findViewById(R.id.tv_order_detail_name);
            startTime = (TextView) view.findViewById(R.id.tv_order_detail_starttime);
            num = (TextView) view.findViewById(R.id.tv_order_detail_num);
            contact = (TextView) view.findViewById(R.id.tv_order_detail_contact);
            phone = (TextView) view.findViewById(R.id.tv_order_detail_phone);
            btn = (Button) view.findViewById(R.id.btn_order_detail);
            btn.setOnClickListener(this);

            TextView tvOrderDate = (TextView) view.findViewById(R.id.tv_order_date);
            tvOrderDate.setText("预定日期:");

            Glide.with(mContext).load(mOrder.getImg()).into(img);
            name.setText(mOrder.getProductsName());
            startTime.setText(mOrder.getPostTime());
            num.setText(mOrder.getPayCount());
            contact.setText(mOrder.getContactsName());
            phone.setText(mOrder.getMobileCodes());
        } else if (mType == 101) {
            // Type 101 replaces the order fields with a courier tracking list.
            view = inflater.inflate(R.layout.dialog_item_expressinfo, null);
            setContentView(view);
            listView = (ListView) view.findViewById(R.id.listview);
            // The request is asynchronous. The list view gets its adapter later, in onSuccess.
            getData();

            // A tap on the root view or on any list row closes the dialog.
            view.setOnClickListener(this);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    dismiss();
                }
            });

        }


        // Window sizing runs for every type, including values that match no branch and so set no
        // content view.
        dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // Width is 80% of the screen width, truncated to an int. For example, 1080 px gives 864
        // px.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕的0.8
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        // A transparent window background lets the inflated layout's own background form the
        // dialog's visible shape.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);


    }


    /**
     * Shared by the detail button for types 1, 2, 3 and 6 and by the root view for type 101.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface ClickListenerInterface {

        public void doCancle();
    }

    /**
     * Requests tracking data for stype and code. On success it fills list from Traces and attaches
     * the adapter.
     */
    public void getData() {
        RequestData.getExpressinfo(stype, code, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                // Returning false does not accept the cached string, so the network reply still
                // reaches onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                // Traces is read as an array. If the key is missing or the array is empty, a toast
                // appears instead of entries.
                JSONObject json = JSONObject.parseObject(s);

                JSONArray array = json.getJSONArray("Traces");
                if (array == null || array.size() == 0) {
                    ShowToast.showText("暂无数据");
                } else {
                    int size = array.size();
                    Log.e(size+"");
                    for (int i = 0; i < size; i++) {

                        // Each element is taken as a JSON string by fastjson, then mapped by Gson
                        // into an ExpressInfoEntity.
                        Gson gson = new Gson();
                        ExpressInfoEntity entry = gson.fromJson(array.getString(i), ExpressInfoEntity.class);
                        list.add(entry);
                    }
                }
                // The adapter is attached even when nothing was added, so an empty list is then
                // shown.
                listView.setAdapter(Adapters.getExpressInfoAdapter(mContext, list));
            }

            // Errors, cancellation and completion are ignored, so a failed request leaves the list
            // with no adapter.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
