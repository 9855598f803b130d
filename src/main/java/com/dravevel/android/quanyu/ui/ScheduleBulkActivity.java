/*
 * Builds an order form for a group-buy product and submits it. onCreate reads the product id and
 * price index from the launching Intent, then starts two requests: one for the product details and
 * one for the saved contact name and phone. Their callbacks fill the views when they return. The
 * chosen price depends on the index and on how many price tiers the product has, and the total
 * adds the express fee. Clicks open a calendar screen, a detail popup, a city picker or the order
 * upload. A successful upload starts a payment screen for result 1000, and an OK result from that
 * screen opens the order list and closes this form.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.GroupOrderProductEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.WeelDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_schedule_bulk)
public class ScheduleBulkActivity extends BaseActivity implements WeelDialog.OnSelectedListener {
    //团购id
    private String id;
    /**
     * Which price tier was picked: 1 selects the second price when the product has more than one
     * tier, and any other value falls back to the first price. The upload also sends it as text.
     */
    private int index;//第几个一口价格
    //名称
    private String name;
    //图片
    @ViewInject(R.id.iv_schedule_img)
    private ImageView ivImage;
    //套餐名称
    @ViewInject(R.id.tv_schedule_name)
    private TextView tvName;
    //价格
    @ViewInject(R.id.tv_schedule_price)
    private TextView tvPrice;
    /**
     * Bound to the same view id as tvPrice, so both fields refer to one view; setBaseData writes
     * the price through this one.
     */
    @ViewInject(R.id.tv_schedule_price)
    TextView tv_schedule_price;
    //总价
    @ViewInject(R.id.tv_schedule_total)
    private TextView tvTotal;
    //数量
    @ViewInject(R.id.et_schedule_count)
    private EditText etCount;
    //星级
    @ViewInject(R.id.rating_schedule)
    private RatingBar ratingBar;
    //联系人
    @ViewInject(R.id.et_schedule_contact)
    private EditText etContact;
    //联系电话
    @ViewInject(R.id.et_schedule_phone)
    private EditText etPhone;
    //详细地址
    @ViewInject(R.id.et_hotel_daynum)
    private EditText et_hotel_daynum;
    /**
     * Detail popup and its view; showPopupWindow creates them on first use and reuses them
     * afterwards.
     */
    private PopupWindow popupWindow;
    /**
     * Hotel popup; showPopwindoeHotel creates it on first use and reuses it afterwards.
     */
    private PopupWindow hotelPopupWindow;//酒店
    private View popView;
    private View hotelPopView;//酒店
    /**
     * The four popup text views are looked up inside popView only when the popup is first built,
     * so they are null before the first showPopupWindow call.
     */
    private TextView tvPopName;
    private TextView tvPopPrice;
    private TextView tvPopExPrice;
    private TextView tvPopExName;
    private String img;
    //星级
    private String star;
    //是否是酒店类型
    private int chargeType;
    @ViewInject(R.id.layout_hotel_time)
    private LinearLayout layout_hotel_time;//酒店时间选择
    @ViewInject(R.id.layout_ticket_time)
    private LinearLayout layout_ticket_time;//套票票日期选择
    @ViewInject(R.id.layout_hotel_num)
    private LinearLayout layout_hotel_num;//酒店数量选择
    @ViewInject(R.id.layout_ticket_num)
    private LinearLayout layout_ticket_num;//套票数量选择
    //价格
    private float price;
    /**
     * Room quantity multiplied into the hotel totals; it starts at 1.
     */
    private int count = 1;
    /**
     * Copied unchanged into every per-night row of the hotel popup.
     */
    private String roomNum = "";//剩余房间数
    /**
     * Number of nights from the calendar reply; it sets both the count of popup rows and the
     * multiplier of the hotel total.
     */
    private int dayNum = 1;//入住天数
    //入住和离店日期
    private long arrivalDate;
    /**
     * Epoch milliseconds from the calendar reply, formatted as yyyy-MM-dd for the hotel upload and
     * MM-dd for display; 0 until a hotel reply arrives.
     */
    private long departureDate;
    //选择城市的布局
    @ViewInject(R.id.textview_city)
    private TextView textview_city;
    @ViewInject(R.id.textview_daynum_hotel_date)
    private TextView textview_daynum_hotel_date;//快递价格
    @ViewInject(R.id.textview_details_hotel_date)
    private TextView textview_details_hotel_date;//转换日期
    @ViewInject(R.id.tv_schedule_time)
    private TextView tv_schedule_time;//门票时间
    @ViewInject(R.id.tv_schedule_time)
    private TextView tvTime;
   /**
    * Null until initBaseInfo parses the details; setBaseData, the detail popup and the upload
    * success callback all read it.
    */
   private GroupOrderProductEntity entity;
    //原来的价格
    @ViewInject(R.id.tv_schedule_oldPrice)
    TextView tv_schedule_oldPrice;
    //横线
    @ViewInject(R.id.tv_schedule_line)
    TextView tv_schedule_line;
    /**
     * Container of the original price, made visible only when the second price tier is in use.
     */
    @ViewInject(R.id.layout_oldPrice)
    RelativeLayout layout_oldPrice;
    //结束时间
    @ViewInject(R.id.tv_schedule_endtime)
    private TextView tv_schedule_endtime;
    /**
     * The details request and the contact request run at the same time and may finish in either
     * order; each writes to separate views.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState);
        initBaseData();
        //返回键
        ibLeft.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                finish();
            }

        });
        //获取用户名和电话
        getUsername();
    }

    /**
     * Stores this instance in the static IApplication.mActivity each time the screen returns to
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IApplication.mActivity = ScheduleBulkActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化基础数据
     */
    private void initBaseData(){
        //获取传递过来的数据
        Intent intent = getIntent();
        // Product id sent both to the details request and to the order upload; it is null if the
        // extra is absent.
        id = intent.getStringExtra("uid");
        // A missing extra gives 0, which selects the first price tier.
        index = intent.getIntExtra("index",0);
        //设置标题
        initTitle(true,"生成订单",false);
        //获取团购详情
        initBaseInfo();
    }
    /**
     * 获取用户名和电话
     */
    public void getUsername(){
        RequestData.getUsername( new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache( String s) {
                // Returning false tells xUtils not to trust a cached reply, so the network request
                // always goes ahead.
                return false;
            }

            @Override
            public void onSuccess( String s) {
                LogUtil.e("hhj");
                // name and phone are read from the top level of the reply, not from a data
                // wrapper.
                JSONObject jsonObject = JSONObject.parseObject( s);
                String name = jsonObject.getString( "name");
                String phone = jsonObject.getString( "phone");
                //名称初始化
                if(Utils.isnotNull(name)){
                    etContact.setText( name);
                }
                //电话号码初始化
                if(phone != null && phone.matches( "^(1(([34578][0-9])))\\d{8}$")){
                    // The phone is prefilled only when it is 11 digits: 1, then one of 3, 4, 5, 7
                    // or 8, then nine more digits. For example 13800000000 matches and 12800000000
                    // does not.
                    etPhone.setText( phone);
                }

            }

            @Override
            public void onError( Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled( CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The loading dialog is hidden here because onFinished runs after success, error
                // or cancel alike.
                RequestData.hideDialog();
            }
        });
    }
    /**
     *   获取团购详情
     */
    public void initBaseInfo(){
        RequestData.getBlukOrderDetails( id, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache( String s) {
                return false;
            }

            @Override
            public void onSuccess( String s) {
                // The data field holds a JSON array; Gson turns only its first element into the
                // entity.
                try {
                    JSONObject jsonObject = JSONObject.parseObject( s);
                    Gson gson = new Gson();
                    entity = gson.fromJson(JSONArray.parseArray(jsonObject.getString("data")).get(0).toString(),GroupOrderProductEntity.class);

                    //数据初始化
                    setBaseData();
                    
                }catch ( Exception e){
                   // Any failure lands here and shows the data-error toast, leaving the views
                   // partly filled: an empty array, a missing field, or a price string that
                   // Float.valueOf cannot parse inside setBaseData.
                   ShowToast.showText("数据异常");
                }
            }

            @Override
            public void onError( Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled( CancelledException e) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
            }
        });
    }

    /**
     * 基础数据
     */
    public void setBaseData(){
        // The image URL is the order image prefix plus the first name in the comma-separated
        // picture list. For example "a.jpg,b.jpg" yields prefix + "a.jpg". The total is the chosen
        // tier price plus the express fee and does not use the quantity: price 99.5 with express
        // "10" gives 109.5 before formatting.
        String imageurl =Constant.IMAGEORDERURL;
        //图片
        if (entity.getGroupPicList().contains( ",")){
            imageurl = imageurl+entity.getGroupPicList().split( ",")[0];
        }else {
            imageurl = imageurl+entity.getGroupPicList();
        }
        glideManager.load( imageurl).into( ivImage);
        //名称
        tvName.setText( "["+entity.getGroupTags() +"]"+entity.getGroupTitle());
        //结束时间
        tv_schedule_endtime.setText( entity.getGroupEndTime()+"时间截止");
         //根据不同的下标，设置选择的价格
        if (index==1&&Integer.valueOf(entity.getGroupCountNum())>1){
            //选项为第二个价格
            price = Float.valueOf(entity.getGroupPricesB());
            // Tier B is used only when index is 1 and groupCountNum parses above 1. Index 1 with a
            // count of "1" falls to the else branch and uses tier A.
            tv_schedule_price.setText(Constant.MONEY+Utils.keep2Float(Float.valueOf(entity.getGroupPricesB())));
            tv_schedule_line.setVisibility(View.VISIBLE);//线
            layout_oldPrice.setVisibility( View.VISIBLE);//原来价格
            // The base price is shown as the original price beside the discounted tier B.
            tv_schedule_oldPrice.setText(Constant.MONEY+Utils.keep2Float(Float.valueOf(entity.getGroupPrices()))+"原价");
        }else {
            // Tier A is the default for index 0, any other index, or a single-tier product; the
            // old-price row is hidden but keeps its space.
            price = Float.valueOf(entity.getGroupPricesA());
            tv_schedule_price.setText(Constant.MONEY+Utils.keep2Float(Float.valueOf(entity.getGroupPricesA())));
            tv_schedule_line.setVisibility(View.INVISIBLE);//线
            layout_oldPrice.setVisibility( View.INVISIBLE);//原来数据
        }
        //设置快递价格
        textview_daynum_hotel_date.setText(Constant.MONEY+Utils.keep2Float(Float.valueOf(entity.getExpressPrices())));

        //总金额
        tvTotal.setText(Constant.MONEY+Utils.keep2Float(price+Float.valueOf(entity.getExpressPrices())));

    }

    /**
     * Joins the arrival MM-dd with the check-in label and the departure MM-dd with the check-out
     * label, with no separator between them.
     */
    public String getCurrentDateShown( long adate,  long bdate){
        String  result = "";
        result = result+ DateUtil.getDateLongToString(adate,"MM-dd") +"日入住";
        result = result+ DateUtil.getDateLongToString(bdate,"MM-dd")+"日退房";
        return result;
    }

    /**
     * Full yyyy-MM-dd range with the "to" character between the two dates.
     */
    public  String getChargeDate(long adate, long bdate){
        String  result = "";
        result = result+ DateUtil.getDateLongToString(adate,"yyyy-MM-dd") +"至";
        result = result+DateUtil.getDateLongToString(bdate,"yyyy-MM-dd");
        return result;
    }

    /**
     * xUtils binds this method as the click listener for the view ids listed in the annotation.
     * The switch dispatches on the clicked view's id, and ids without a case do nothing.
     */
    @Event(value = {2131558752, 2131558746, 2131558753, 2131558742, 2131558744, 2131558758},
            type = View.OnClickListener.class)
    private void onClick(View v){
        switch (v.getId()){
            // Opens the calendar in hotel mode; the chosen dates come back through
            // onActivityResult.
            case R.id.layout_hotel_time:{
                Bundle bundle_hotel = new Bundle();
                bundle_hotel.putInt( "state",CaldroidActivity.HOTEL);
                Utils.href2Page(CaldroidActivity.class,bundle_hotel,0);
                break;
                }
            case R.id.tv_schedule_time:{
                //选择门票日期
                Bundle bundle = new Bundle();
                // Calendar in ticket mode; the reply fills the ticket date text.
                bundle.putInt( "state",CaldroidActivity.TICKET);
                Utils.href2Page(CaldroidActivity.class,bundle,0);
                break;
                }
            case R.id.cb_schedule_detail:
                //套餐详情，详情未加载时无可显示
                if (entity != null) showPopupWindow();
                break;
            case R.id.tv_schedule_commit:
                // Submission requires a non-empty stored WeChat openid; otherwise only the login
                // toast appears and nothing is sent.
                if (!Utils.isnotNull( SpFile.getString(Constant.WECHAT_OPENID))){
                    ShowToast.showText("请先登陆");
                }else {
                    //提交订单
                    uploadCharge();
                }
                break;
            case R.id.textview_city:
                // This activity is the dialog's listener, so the chosen city arrives in onSelected
                // and becomes the text that uploadCharge validates.
                WeelDialog dialog = new WeelDialog(ScheduleBulkActivity.this,this);
                dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data);
        //日历返回结果
        if(resultCode == 552140){
            // The branch follows chargeType; a value that is neither ticket nor hotel ignores the
            // calendar reply.
            if(chargeType == Constant.ChargeTicket){
                tv_schedule_time.setText( data.getStringExtra( "startDate"));
            }else if (chargeType==Constant.ChargeHotel){
                //获取开始和结束日期
                arrivalDate = data.getLongExtra( "arrivalDate",0);
                departureDate = data.getLongExtra( "departureDate",0);
                // A missing dayNum extra gives 0 and so a total of 0. The total is built by string
                // concatenation of a float: price 200, count 1 and dayNum 2 show the money sign
                // followed by 400.0.
                dayNum = data.getIntExtra( "dayNum",0);
                //设置数据
                textview_details_hotel_date.setText( getCurrentDateShown(arrivalDate,departureDate));
                //总价
                tvTotal.setText(Constant.MONEY+price*count*dayNum);
            }
        }else if(resultCode == RESULT_OK&&requestCode==1000){
            // Returning OK from the payment screen opens the order list with type 3 and finishes
            // this form so Back does not return to it.
            Bundle bundle = new Bundle();
            bundle.putInt( "type",3);
            Utils.href2Page(MineOrderActivity.class,bundle);
            finish();
        }

    }
    /**
     * 其他订单预定
     */
    public void uploadCharge(){
        // The checks run in order and only the first failing one shows its toast; the request is
        // sent only when all pass. The city placeholder text counts as an empty city.
        String count = ""+this.count;
        String phone = etPhone.getText().toString();
        String people = etContact.getText().toString();
        String  city=textview_city.getText().toString();
        String  address=et_hotel_daynum.getText().toString();//详细地址
        if(city.equals("请选择城市") || city.equals("")){
            ShowToast.showText("请选择城市");
        } else if (address.equals("")){
            ShowToast.showText( "请输入详细地址");
        } else if(people.equals("")||people==null){
            ShowToast.showText("请输入联系人");
        }else if(phone.equals("")||phone==null){
            ShowToast.showText("请输入联系电话");
        }else if(!phone.matches("^(1(([34578][0-9])))\\d{8}$")){
            ShowToast.showText("请输入正确电话号码");
        }else {
            //上传其它类型团购
            RequestData.uploadBulkOrderCharge( ""+index ,id, city+","+address,phone, people, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache( String s) {
                    return false;
                }

                @Override
                public void onSuccess( String s) {
                    // The dialog is hidden here and in onError because onFinished is empty for
                    // this request.
                    RequestData.hideDialog();
                    JSONObject jsonObject = JSONObject.parseObject( s);
                    // errcode "00000" means accepted, and data then holds the value passed on as
                    // root. allPrice is the price plus the express fee. For example 99.5 and "10"
                    // give "109.5". The screen is started for request 1000 so its result reaches
                    // onActivityResult.
                    if(jsonObject.getString("errcode").equals( "00000")){
                        String root = jsonObject.getString( "data");
                        Bundle bundle = new Bundle();
                        bundle.putString("root",root);
                        bundle.putString("name", entity.getGroupTitle());
                        bundle.putString("price",""+price);
                        bundle.putString("people","联系人:"+people+"("+phone+")");
                        // The upload joins city and address with a comma, but this display text
                        // concatenates them with no separator.
                        bundle.putString("address", "收货地址:"+city+address);
                        bundle.putString("allPrice", ""+(price+Float.valueOf(entity.getExpressPrices())));
                        bundle.putString("countPrice", entity.getExpressPrices());
                        Utils.href2Page(Activity_BulkCharge.class, bundle, 1000);

                    }else {
                        // On rejection the server's data text is shown as the toast message.
                        ShowToast.showText( jsonObject.getString( "data"));
                    }
                }

                @Override
                public void onError( Throwable throwable, boolean b) {
                    ShowToast.showText("提交失败");
                    RequestData.hideDialog();
                }

                @Override
                public void onCancelled( CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
            //上传联系人和电话
            RequestData.setUsername(phone, people, new Callback.CacheCallback<String>() {
                // The contact name and phone are saved by a second request sent at the same moment
                // as the order, not after it succeeds, and its reply is ignored.
                @Override
                public boolean onCache( String s) {
                    return false;
                }

                @Override
                public void onSuccess( String s) {

                }

                @Override
                public void onError( Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled( CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    /**
     * 酒店订单预定
     */
    public void uploadChargeHotel(){
        // Hotel booking checks only the contact and phone, sends the stay dates as yyyy-MM-dd, and
        // on success passes the details to the payment screen without a request code.
        String count = ""+this.count;
        String startDate = DateUtil.getDateLongToString(arrivalDate, "yyyy-MM-dd");
        String endDate = DateUtil.getDateLongToString(departureDate,"yyyy-MM-dd");
        String phone = etPhone.getText().toString();
        String people = etContact.getText().toString();
        String productId = id;
        if(people.equals("")||people==null){
            ShowToast.showText("请输入联系人");
        }else if(phone.equals("")||phone==null){
            ShowToast.showText("请输入联系电话");
        }else {
            RequestData.uploadHotelCharge(count, startDate, endDate, phone, people, productId, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache( String s) {
                    return false;
                }

                @Override
                public void onSuccess( String s) {
                    RequestData.hideDialog();
                    JSONObject jsonObject = JSONObject.parseObject( s);
                    if(jsonObject.getString("errcode").equals( "00000")){
                        ShowToast.showText( jsonObject.getString( "data"));
                        // Unlike the group-buy upload, root is read from a top-level root field
                        // and data is only shown as a toast.
                        String root = jsonObject.getString( "root");
                        Bundle bundle = new Bundle();
                        bundle.putString("root",root);
                        bundle.putString("name",name);
                        bundle.putString("price",""+price);
                        bundle.putString("count", count);
                        bundle.putString("time",  getCurrentDateShown(arrivalDate,departureDate));
                        bundle.putString("people",people);
                        bundle.putString("phone",phone);
                        bundle.putInt("chargeType",chargeType);
                        // The total is price times quantity times nights: 150, 1 and 2 give
                        // "300.0".
                        bundle.putString("allPrice", ""+price*ScheduleBulkActivity.this.count*dayNum);
                        Utils.href2Page(Activity_Charge.class,bundle);

                    }else {
                        ShowToast.showText( "提交失败");
                    }
                }

                @Override
                public void onError( Throwable throwable, boolean b) {
                    ShowToast.showText("提交失败");
                    RequestData.hideDialog();
                }

                @Override
                public void onCancelled( CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    /**
     * 套餐详情弹窗
     */
    private void showPopupWindow(){
        // The popup is built once; the texts below are refreshed from the entity and the current
        // price on every call.
        if(popView==null||popupWindow==null){
            popView = getLayoutInflater().inflate(R.layout.pop_schedulebulk,null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tvPopName = (TextView) popView.findViewById(R.id.pop_schedule_tv_name);
            tvPopPrice = (TextView) popView.findViewById(R.id.pop_schedule_tv_price);
            tvPopExName = (TextView) popView.findViewById(R.id.pop_schedule_tv_exprice);
            tvPopExPrice = (TextView)  popView.findViewById(R.id.pop_schedule_tv_exprice_price);
            //设置触摸可以获取焦点  点击返回键可以收起
            popupWindow.setFocusable(true);
            //设置点击弹窗外边窗口可以收起
            popupWindow.setOutsideTouchable(true);
            // The popup fills the screen, so a tap anywhere on its content dismisses it.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }
            });
        }
        //设置数据
        tvPopName.setText("["+entity.getGroupTags()+"]"+entity.getGroupTitle());
        tvPopPrice.setText(Constant.MONEY+Utils.keep2Float(price));
        tvPopExPrice.setText(Constant.MONEY+Utils.keep2Float(Float.valueOf(entity.getExpressPrices())));
            // showAtLocation uses tvTotal only for its window; the popup is placed at the top with
            // no offset.
            popupWindow.showAtLocation( tvTotal, Gravity.TOP,0,0);
    }
    /**
     * Rows for the hotel popup, written by createMyPopHotelListData and read directly by the
     * adapter; row 0 is the header.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();//酒店价格剩余的集合数据

    private void showPopwindoeHotel(){

        // Cleared before rebuilding so that rows do not pile up across repeated opens.
        list.clear();

        createMyPopHotelListData();
        // The adapter is attached only when the popup is first built; later opens refill the same
        // list that it reads.
        if(hotelPopView==null||hotelPopupWindow==null){
            hotelPopView = getLayoutInflater().inflate(R.layout.pop_schedule_hotel,null);
            hotelPopupWindow = new PopupWindow(hotelPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ListView listView= (ListView) hotelPopView.findViewById( R.id.listview);
            MyPopwindowAdapter adapter = new MyPopwindowAdapter();
            listView.setAdapter( adapter);
            //设置触摸可以获取焦点  点击返回键可以收起
            hotelPopupWindow.setFocusable(true);
            //设置点击弹窗外边窗口可以收起
            hotelPopupWindow.setOutsideTouchable(true);
            hotelPopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(hotelPopupWindow.isShowing()){
                        hotelPopupWindow.dismiss();
                    }
                }
            });
        }
        hotelPopupWindow.showAtLocation( tvTotal, Gravity.TOP,0,0);

    }

    /**
     * 创建Popwindow的ListView的数据
     */
    private void createMyPopHotelListData(){
        //添加数据
        HashMap<String,String> header = new HashMap<String,String>();
        // The header is stored as an ordinary row so that the adapter draws it with the same item
        // layout as the data rows.
        header.put("date", "入住日期");
        header.put("price", "价格");
        header.put("roomNum", "剩余量");
        list.add(header);
        // One row per night after the header; for example dayNum 3 gives four rows in all.
        for(int i =0;i < dayNum;i++){
            HashMap<String,String> map = new HashMap<String,String>();
            // Row i shows arrivalDate plus i days of 86400000 ms each, so the rows list the
            // consecutive nights from check-in.
            map.put( "date", DateUtil.getDateLongToString(arrivalDate+86400000*i,"yyyy-MM-dd"));
            map.put("price", ""+price);
            map.put( "roomNum", roomNum);
            list.add(map);
        }
    }

    /**
     * popwindow的适配器
     */
    class MyPopwindowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count includes the header row.
            return list.size();
        }

        @Override
        public Object getItem( int i) {
            // getView reads the list directly, so item lookup and ids are not used.
            return null;
        }

        @Override
        public long getItemId( int i) {
            return 0;
        }

        @Override
        public View getView( int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the three lookups run
            // only for newly inflated rows.
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_popwindow_hotel, null);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                holder.tv_roomNum = (TextView) view.findViewById(R.id.tv_roomNum);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_date.setText(list.get(i).get("date"));
            holder.tv_price.setText(list.get(i).get("price"));
            holder.tv_roomNum.setText(list.get(i).get("roomNum"));
            return view;
        }

        class ViewHolder {
            TextView tv_date;//日期
            TextView tv_price;//价格
            TextView tv_roomNum;//剩余房间数
        }
    }

    @Override
    public void onSelected( String city) {
        // The selected city replaces the placeholder, which lets the city check in uploadCharge
        // pass.
        textview_city.setText( city);
    }
}
