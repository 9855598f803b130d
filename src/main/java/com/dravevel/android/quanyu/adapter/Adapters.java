/*
 * Builds the list and grid adapters for the app's screens as static factory methods, each
 * returning a CommonAdapter subclass whose convert fills one recycled row from one entity. The
 * order adapter turns the numeric pay state and the caller's order type into status text and
 * button visibility. It routes pay taps to one of three charge screens, and a cancel tap sends a
 * close request and then marks the order cancelled in place. The numbered police adapters
 * reverse-geocode each row's coordinates asynchronously and use the address view's tag to drop
 * replies meant for a row that has since been reused. Most factories also keep the adapter they
 * build in a static field, which the next call to that factory replaces.
 */
package com.dravevel.android.quanyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import basic.amaputil.AMapCommentUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ExpressInfoEntity;
import com.dravevel.android.quanyu.entity.Order;
import com.dravevel.android.quanyu.entity.PlayItem;
import com.dravevel.android.quanyu.entity.Police;
import com.dravevel.android.quanyu.entity.PoliceLabel;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.Activity_BulkCharge;
import com.dravevel.android.quanyu.ui.Activity_Charge;
import com.dravevel.android.quanyu.ui.Activity_OrderComment;
import com.dravevel.android.quanyu.view.OrderDetailDialog;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 自定义适配器
 * ListView、GridView适配器封装产生
 */
public class Adapters {
    //订单适配器
    private static int size = 0;
    /**
     * Replaced by every call to getOrderItemAdapter, so it refers only to the most recently built
     * order adapter.
     */
    private static CommonAdapter<Order> commonAdapter = null;
    //投诉适配器
    private static CommonAdapter<Police> policeCommonAdapter = null;
    private static String address = "";
    /**
     * state, title and content are overwritten by each row that getPoliceItemAdapter binds, so
     * they only ever hold the last bound row's text; the adapter reads them straight back into
     * that row's views.
     */
    private static String state = "";
    private static String title = "";
    private static String content = "";

    /**
     * Scratch fields for getPoliceItemAdapter1. address1 is written from the geocode callback,
     * whose replies can arrive in any order, so after scrolling it holds whichever reply came
     * last, not necessarily the visible row's.
     */
    private static CommonAdapter<Police> policeCommonAdapter1 = null;
    private static String address1 = "";
    private static String state1 = "";
    private static String title1 = "";
    private static String content1 = "";

    /**
     * Same role as the fields suffixed 1, but written only by getPoliceItemAdapter2.
     */
    private static CommonAdapter<Police> policeCommonAdapter2 = null;
    private static String address2 = "";
    private static String state2 = "";
    private static String title2 = "";
    private static String content2 = "";

    /**
     * Same role again, written only by getPoliceItemAdapter3.
     */
    private static CommonAdapter<Police> policeCommonAdapter3 = null;
    private static String address3 = "";
    private static String state3 = "";
    private static String title3 = "";
    private static String content3 = "";

    /**
     * 标签选择适配器
     */
    private static CommonAdapter<PoliceLabel> labelCommonAdapter = null;

    /**
     * Each row shows the item's image, title and subtitle. Tapping the row either opens the item's
     * url in WebActivity or, for a placeholder url, shows a wait dialog instead.
     */
    public static CommonAdapter getPlayItemAdapter(final Activity mActivity, final List<PlayItem> mList) {
        CommonAdapter<PlayItem> commonAdapter = new CommonAdapter<PlayItem>(mActivity, mList, R.layout.item_play) {
            @Override
            public void convert(ViewHolder holder, final PlayItem item) {
                holder.setImageByUrl(R.id.item_play_iv, item.getImg(), 0);
                holder.setText(R.id.item_play_tv_name, item.getTitle());
                holder.setText(R.id.item_play_tv_desc, item.getStitle());
                holder.setOnClickListener(R.id.item_play_ll, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty url or one containing "javascript" (for example "javascript:;")
                        // counts as having no page, so the wait dialog is shown; any other url is
                        // passed on under the "htmlUrl" key.
                        if (item.getUrl().equals("") || item.getUrl().contains("javascript")) {
                            ShowDialog.showWaitDialog(mActivity);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("htmlUrl", item.getUrl());
                            Utils.href2Page(WebActivity.class, bundle);
                        }
                    }
                });
            }
        };
        return commonAdapter;
    }

    /**
     * type is the order category the caller lists: 1 hotel, 2 ticket and 3 specialty each get
     * their own description line, and 6 shares the shipped-goods status wording with 3. The result
     * is also kept in the static commonAdapter.
     */
    public static CommonAdapter<Order> getOrderItemAdapter(final Activity mActivity, final List<Order> mList,
                                                           final int type) {
        Log.e(type + "");
        commonAdapter = new CommonAdapter<Order>(mActivity, mList, R.layout.item_mine_order) {
            @Override
            public void convert(ViewHolder holder, final Order order) {
                Log.e(order.toString());
                holder.setText(R.id.tv_order_code, order.getPayCode());
                String mState = "";
                // payState arrives as a numeric string. 0, 1 and 2 have their own text, and every
                // other value reads as consumed, so "3" and "5" both show 已消费.
                int state = Integer.parseInt(order.getPayState());
                if (state == 0) {
                    mState = "待付款";
                } else if (state == 1) {
                    mState = "未消费";
                } else if (state == 2) {
                    mState = "已取消";
                } else {
                    mState = "已消费";
                }
                // Specialty and gift orders (types 3 and 6) are shipped goods, so states 1 and 3 read
                // as paid and shipped instead of unused and used; states 0 and 2 keep the same text.
                if (type == 3 || type == 6) {
                    if (state == 0) {
                        mState = "待付款";
                    } else if (state == 1) {
                        mState = "已付款";
                    } else if (state == 2) {
                        mState = "已取消";
                    } else {
                        mState = "已发货";
                    }
                }

                // 物流只在已发货的特产订单上显示，复用的行先隐藏
                holder.setVisible(R.id.layout_order_ExpressInfo, false);
                //未付款
                if (state == 0) {
                    // Unpaid is the only state in which the cancel and pay buttons are shown. The
                    // comment button is set to GONE in all four branches, so in this adapter it
                    // never appears.
                    holder.getView(R.id.btn_order_cancel).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_order_pay).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_order_comment).setVisibility(View.GONE);
                    holder.setVisible(R.id.layout_order_number, false);
                } else if (state == 3) {
                    //已消费，未评论
                    holder.getView(R.id.btn_order_cancel).setVisibility(View.GONE);
                    holder.getView(R.id.btn_order_pay).setVisibility(View.GONE);
                    holder.getView(R.id.btn_order_comment).setVisibility(View.GONE);
                    holder.setVisible(R.id.layout_order_number, false);
                    // Only type 3 gets the logistics link; type 6 shows shipped text for state 3
                    // but no logistics row.
                    if (type == 3) {
                        holder.setVisible(R.id.layout_order_ExpressInfo, true);
                        holder.setText(R.id.item_tv_ExpressInfo, order.getExpressInfo() + " 查看物流");
                        holder.setOnClickListener(R.id.layout_order_ExpressInfo, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String temp = order.getExpressInfo();
                                String code = "";
                                String stype = "";
                                // ExpressInfo is read as "code,type". For example "AB123,xyz"
                                // gives code "AB123" and stype "xyz". Without a comma, both stay
                                // empty strings and the dialog is still opened with them.
                                if (temp.contains(",")) {
                                    code = temp.split(",")[0];
                                    stype = temp.split(",")[1];
                                }
                                OrderDetailDialog detailDialog = new OrderDetailDialog(mActivity, order, 101, code, stype);
                                detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                detailDialog.show();
                            }
                        });
                    } else {
                        holder.setVisible(R.id.layout_order_ExpressInfo, false);
                    }
                    //已取消
                } else if (state == 2) {
                    holder.getView(R.id.btn_order_cancel).setVisibility(View.GONE);
                    holder.getView(R.id.btn_order_pay).setVisibility(View.GONE);
                    holder.getView(R.id.btn_order_comment).setVisibility(View.GONE);
                    holder.setVisible(R.id.layout_order_number, false);
                    //待消费
                } else if (state == 1) {
                    holder.getView(R.id.btn_order_cancel).setVisibility(View.GONE);
                    holder.getView(R.id.btn_order_pay).setVisibility(View.GONE);
                    holder.getView(R.id.btn_order_comment).setVisibility(View.GONE);
                    // Only the unconsumed state shows the verification code row, filled from the
                    // order's verify code.
                    holder.setVisible(R.id.layout_order_number, true);
                    holder.setText(R.id.item_tv_order_num, order.getVerifyCode());
                }

                holder.setText(R.id.tv_order_state, mState);
                Glide.with(mActivity).load(order.getImg()).into((ImageView) holder.getView(R.id.iv_order_img));

                holder.setText(R.id.tv_order_name, order.getProductsName());

                //酒店
                if (type == 1) {
                    // Nights are counted as the number of comma-separated entries in the price
                    // list. For example "100,120,120" splits into 3 parts, so the line reads 共3晚
                    // between the start and end dates.
                    String[] arr = order.getPricesList().split(",");
                    if (Utils.isnotNull(arr)) {
                        size = 0;
                        size = arr.length;
                    } else {
                        size = 0;
                    }
                    holder.setText(R.id.tv_order_descript, "入住" + order.getStartDate() + "至" + order.getEndTime() + "共" + size + "晚");
                } else if (type == 2) {
                    //门票
                    holder.setText(R.id.tv_order_descript, "游玩日期：" + order.getStartDate());
                } else if (type == 3) {
                    //特产
                    holder.setText(R.id.tv_order_descript, "收货地址：" + order.getAddress());
                }
                holder.setText(R.id.tv_order_price, Constant.MONEY + order.getPrices());
                holder.setText(R.id.tv_order_num, "X " + order.getPayCount());
                holder.setText(R.id.tv_order_price_num, Constant.MONEY + order.getPayPrices());
                // This runs after the state branches, so for specialty orders it hides the cancel
                // button even in the unpaid state, which leaves only pay visible. The unit price
                // and quantity are hidden as well.
                if (type == 3) {
                    holder.setVisible(R.id.btn_order_cancel, false);
                    holder.setVisible(R.id.tv_order_price, false);
                    holder.setVisible(R.id.tv_order_num, false);
                }
                // On success the server's "data" field is toasted, payState is set to "2" locally
                // and the list is refreshed, so the row redraws as cancelled without reloading
                // from the server. The error, cancel and finish callbacks are empty, so a failed
                // request leaves the row unchanged.
                holder.getView(R.id.btn_order_cancel).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestData.getColseOrderData(order.getPayCode(), new Callback.CacheCallback<String>() {
                            @Override
                            public boolean onCache(String result) {
                                return false;
                            }

                            @Override
                            public void onSuccess(String result) {
                                String data = JSONObject.parseObject(result).getString("data");
                                ShowToast.showText(data);
                                order.setPayState("2");
                                notifyDataSetChanged();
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
                });
                // A non-empty address wins over the class id and sends the order to bulk payment.
                // Otherwise ClassID "1" goes to hotel payment and "2" to scenic payment, and any
                // other id does nothing.
                holder.setOnClickListener(R.id.btn_order_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isnotNull(order.getAddress())) {
                            chargeBulk(order);
                        } else if (order.getClassID().equals("1")) {
                            chargeHotel(order);
                        } else if (order.getClassID().equals("2")) {
                            charge(order);
                        }
                    }
                });
                holder.setOnClickListener(R.id.btn_order_comment, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //进跳转评论界面,判断订单是评论酒店还是景区
                        Bundle bundle = new Bundle();
                        // ClassID "1" marks the comment as a hotel comment; every other class id
                        // is sent as scenery.
                        bundle.putString("type", order.getClassID().equals("1") ? Constant.HOTEL : Constant.SCENERY);
                        bundle.putString("id", order.getId());
                        Utils.href2Page(Activity_OrderComment.class, bundle);
                    }
                });
                //显示订单详情
                holder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the logistics dialog, this dialog gets the adapter's own type.
                        // The no-title feature must be requested before show, because window
                        // features can no longer be requested once the dialog's content has been
                        // added.
                        OrderDetailDialog detailDialog = new OrderDetailDialog(mActivity, order, type);
                        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        detailDialog.show();
                    }
                });

            }

            /**
             * 景区订单支付
             * @param order
             */
            public void charge(Order order) {
                // Bundle keys read by Activity_Charge. Here "time" carries only the start date,
                // and no chargeType is put, unlike chargeHotel. Request code 100 is shared by all
                // three payment paths, so the result comes back to the hosting activity under the
                // same code.
                Bundle bundle = new Bundle();
                bundle.putString("root", order.getPayCode());
                bundle.putString("name", order.getProductsName());
                bundle.putString("price", order.getPrices());
                bundle.putString("count", order.getPayCount());
                bundle.putString("time", order.getStartDate());
                bundle.putString("people", order.getContactsName());
                bundle.putString("phone", order.getMobileCodes());
                bundle.putString("allPrice", order.getPayPrices());
                Utils.href2Page(Activity_Charge.class, bundle, 100);
            }

            /**
             * 酒店订单支付
             * @param order
             */

            public void chargeHotel(Order order) {
                Bundle bundle = new Bundle();
                bundle.putString("root", order.getPayCode());
                bundle.putString("name", order.getProductsName());
                bundle.putString("price", order.getPrices());
                bundle.putString("count", order.getPayCount());
                // Hotel time is the range "start至end", and chargeType tells Activity_Charge to
                // treat the order as a hotel booking.
                bundle.putString("time", order.getStartDate() + "至" + order.getEndTime());
                bundle.putString("people", order.getContactsName());
                bundle.putString("phone", order.getMobileCodes());
                bundle.putString("allPrice", order.getPayPrices());
                bundle.putInt("chargeType", Constant.ChargeHotel);
                Utils.href2Page(Activity_Charge.class, bundle, 100);
            }

            /**
             * 大宗特产订单支付
             * @param order
             */
            public void chargeBulk(Order order) {
                Log.e("点击立即支付带过去的数据-->" + order.toString());
                Bundle bundle = new Bundle();
                // The contact name, phone number and address are sent already prefixed with their
                // labels. "price" holds the total pay price rather than a unit price, and
                // "countPrice" is always "0".
                bundle.putString("people", "联系人:" + order.getContactsName() + "(" + order.getMobileCodes() + ")");
                bundle.putString("address", "收货地址:" + order.getAddress());
                bundle.putString("allPrice", order.getPayPrices());
                bundle.putString("countPrice", "0");
                bundle.putString("root", order.getPayCode());
                bundle.putString("name", order.getProductsName());
                bundle.putString("price", order.getPayPrices());
                bundle.putString("count", order.getPayCount());
                Utils.href2Page(Activity_BulkCharge.class, bundle, 100);
            }
        };
        return commonAdapter;
    }

    //    投诉列表
    public static CommonAdapter<Police> getPoliceItemAdapter(final Activity mActivity, final List<Police> mList) {
        // This variant shows the stored address, or 无 when it is missing, and does no geocoding.
        policeCommonAdapter = new CommonAdapter<Police>(mActivity, mList, R.layout.item_mine_police) {
            @Override
            public void convert(ViewHolder holder, final Police police) {

                //地址

                holder.setText(R.id.tv_item_police_add, (Utils.isnotNull(police.getAddress()) ? police.getAddress() : "无"));

                //标题
                if (Utils.isnotNull(police.getTitle())) {
                    title = police.getTitle();
                } else {
                    title = "暂无信息";
                }
                holder.setText(R.id.tv_item_police_code, title);
                //状态
                int type = Integer.parseInt(police.getType());
                // 99 maps to 处理完成, 1 to 未接收 and 2 to 已审核, and anything else maps to 已接收. For
                // example, type "3" shows 已接收.
                state = (type == 99 ? "处理完成" : (type == 1 ? "未接收" : (type == 2 ? "已审核" : "已接收")));
                holder.setText(R.id.tv_item_police_state, state);
                //内容
                if (Utils.isnotNull(police.getContent())) {
                    content = police.getContent();
                } else {
                    content = "暂无信息";
                }
                // Only this police adapter passes the content through Utils.tr; the numbered
                // variants show it raw.
                holder.setText(R.id.tv_item_police_descript, Utils.tr(content));
                //时间
                holder.setText(R.id.tv_item_police_time, police.getTime());
            }
        };
        return policeCommonAdapter;
    }


    /**
     * Same layout as getPoliceItemAdapter, but the address comes from reverse geocoding the row's
     * latitude and longitude each time the row is bound, rather than from the stored field.
     */
    public static CommonAdapter<Police> getPoliceItemAdapter1(final Activity mActivity, final List<Police> mList) {
        policeCommonAdapter1 = new CommonAdapter<Police>(mActivity, mList, R.layout.item_mine_police) {
            @Override
            public void convert(ViewHolder holder, final Police police) {

                // Both coordinates are parsed from strings, with latitude first, as LatLonPoint's
                // constructor expects.
                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(police.getLatitude()),
                        Double.parseDouble(police.getLongitude()));
                holder.getView(R.id.tv_item_police_add).setTag(police);// 行被复用后，迟到的地址不再写入
                // A new search object and listener are made on every bind. The listener captures
                // this holder and this police item, which is why the tag check below is needed.
                GeocodeSearch geocodeSearch = new GeocodeSearch(mActivity);
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        try {
                            // The first POI's toString becomes the address. Any exception on this
                            // chain, such as a null result or an empty POI list, falls back to
                            // 未搜索到.
                            address1 = regeocodeResult.getRegeocodeAddress().getPois().get(0).toString();
                        } catch (Exception e) {
                            address1 = "未搜索到";
                        }
                        Log.e("address---->" + address);
                        Log.e(String.valueOf(regeocodeResult));
                        // The result is stored on the Police object whether or not the row still
                        // shows it.
                        police.setAddress(address1);

                        // This runs when the search reply arrives, after convert has returned, and
                        // writes only while the holder still shows this item.
                        if (holder.getView(R.id.tv_item_police_add).getTag() == police)
                            holder.setText(R.id.tv_item_police_add, address1);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                        Log.e(geocodeResult.toString());
                    }
                });
                // Hands the point and the listening search object to AMapCommentUtils; the address
                // text reaches the row only through onRegeocodeSearched above.
                AMapCommentUtils.getAddress(latLonPoint, geocodeSearch);

                //标题
                if (Utils.isnotNull(police.getTitle())) {
                    title1 = police.getTitle();
                } else {
                    title1 = "暂无信息";
                }
                holder.setText(R.id.tv_item_police_code, title1);

                //状态
                int type = Integer.parseInt(police.getType());
                // Status mapping for the numbered variants: 99 shows 已处理, 1 shows 未接收, and every
                // other value shows 处理中. Unlike getPoliceItemAdapter, there is no separate text
                // for 2.
                state1 = (type == 99 ? "已处理" : (type == 1 ? "未接收" : "处理中"));
                holder.setText(R.id.tv_item_police_state, state1);
                //内容
                if (Utils.isnotNull(police.getContent())) {
                    content1 = police.getContent();
                } else {
                    content1 = "暂无信息";
                }
                holder.setText(R.id.tv_item_police_descript, content1);
                //时间
                holder.setText(R.id.tv_item_police_time, police.getTime());
            }
        };
        return policeCommonAdapter1;
    }

    /**
     * Same behaviour as getPoliceItemAdapter1, but it writes its scratch values to the fields
     * suffixed 2.
     */
    public static CommonAdapter<Police> getPoliceItemAdapter2(final Activity mActivity, final List<Police> mList) {
        policeCommonAdapter2 = new CommonAdapter<Police>(mActivity, mList, R.layout.item_mine_police) {
            @Override
            public void convert(ViewHolder holder, final Police police) {

                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(police.getLatitude()),
                        Double.parseDouble(police.getLongitude()));
                holder.getView(R.id.tv_item_police_add).setTag(police);// 行被复用后，迟到的地址不再写入
                GeocodeSearch geocodeSearch = new GeocodeSearch(mActivity);
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        try {
                            address2 = regeocodeResult.getRegeocodeAddress().getPois().get(0).toString();
                        } catch (Exception e) {
                            address2 = "未搜索到";
                        }
                        Log.e("address---->" + address);
                        Log.e(String.valueOf(regeocodeResult));
                        police.setAddress(address2);

                        // The reply may arrive after the holder has been rebound to another item;
                        // the identity check on the tag keeps it from overwriting that item's
                        // address.
                        if (holder.getView(R.id.tv_item_police_add).getTag() == police)
                            holder.setText(R.id.tv_item_police_add, address2);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                        Log.e(geocodeResult.toString());
                    }
                });
                AMapCommentUtils.getAddress(latLonPoint, geocodeSearch);

                //标题
                if (Utils.isnotNull(police.getTitle())) {
                    title2 = police.getTitle();
                } else {
                    title2 = "暂无信息";
                }
                holder.setText(R.id.tv_item_police_code, title2);

                //状态
                int type = Integer.parseInt(police.getType());
                state2 = (type == 99 ? "已处理" : (type == 1 ? "未接收" : "处理中"));
                holder.setText(R.id.tv_item_police_state, state2);
                //内容
                if (Utils.isnotNull(police.getContent())) {
                    content2 = police.getContent();
                } else {
                    content2 = "暂无信息";
                }
                holder.setText(R.id.tv_item_police_descript, content2);
                //时间
                holder.setText(R.id.tv_item_police_time, police.getTime());
            }
        };
        return policeCommonAdapter2;
    }

    /**
     * Same behaviour as getPoliceItemAdapter1, but it writes its scratch values to the fields
     * suffixed 3.
     */
    public static CommonAdapter<Police> getPoliceItemAdapter3(final Activity mActivity, final List<Police> mList) {
        policeCommonAdapter3 = new CommonAdapter<Police>(mActivity, mList, R.layout.item_mine_police) {
            @Override
            public void convert(ViewHolder holder, final Police police) {

                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(police.getLatitude()),
                        Double.parseDouble(police.getLongitude()));
                holder.getView(R.id.tv_item_police_add).setTag(police);// 行被复用后，迟到的地址不再写入
                GeocodeSearch geocodeSearch = new GeocodeSearch(mActivity);
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        try {
                            address3 = regeocodeResult.getRegeocodeAddress().getPois().get(0).toString();
                        } catch (Exception e) {
                            address3 = "未搜索到";
                        }
                        Log.e("address---->" + address);
                        Log.e(String.valueOf(regeocodeResult));
                        police.setAddress(address3);

                        // Same stale-reply guard as in the other numbered adapters: the text is
                        // written only while the tag is still this police object.
                        if (holder.getView(R.id.tv_item_police_add).getTag() == police)
                            holder.setText(R.id.tv_item_police_add, address3);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                        Log.e(geocodeResult.toString());
                    }
                });
                AMapCommentUtils.getAddress(latLonPoint, geocodeSearch);

                //标题
                if (Utils.isnotNull(police.getTitle())) {
                    title3 = police.getTitle();
                } else {
                    title3 = "暂无信息";
                }
                holder.setText(R.id.tv_item_police_code, title3);

                //状态
                int type = Integer.parseInt(police.getType());
                state3 = (type == 99 ? "已处理" : (type == 1 ? "未接收" : "处理中"));
                holder.setText(R.id.tv_item_police_state, state3);
                //内容
                if (Utils.isnotNull(police.getContent())) {
                    content3 = police.getContent();
                } else {
                    content3 = "暂无信息";
                }
                holder.setText(R.id.tv_item_police_descript, content3);
                //时间
                holder.setText(R.id.tv_item_police_time, police.getTime());
            }
        };
        return policeCommonAdapter3;
    }


    /**
     * 标签选择适配器
     *
     * @param mActivity
     * @param mList
     * @return
     */
    public static CommonAdapter<PoliceLabel> getPoliceLabelAdapter(Activity mActivity, List<PoliceLabel> mList) {
        // Each grid cell only shows the label's name on its button; selection is not handled here.
        // The adapter is kept in labelCommonAdapter.
        labelCommonAdapter = new CommonAdapter<PoliceLabel>(mActivity, mList, R.layout.item_police_label_gridview) {
            @Override
            public void convert(ViewHolder holder, PoliceLabel label) {
                holder.setText(R.id.rbtn_item_label, label.getName());
            }
        };
        return labelCommonAdapter;
    }

    /**
     * 查询快递信息显示适配器
     */
    public static CommonAdapter getExpressInfoAdapter(final Context context, final List<ExpressInfoEntity> items) {
        // Each row pairs a tracking entry's accept time with its station text, in list order; this
        // adapter is not stored in any static field.
        CommonAdapter<ExpressInfoEntity> commonAdapter = new CommonAdapter<ExpressInfoEntity>(context, items, R.layout.item_expressinfo) {
            @Override
            public void convert(ViewHolder holder, final ExpressInfoEntity item) {
                holder.setText(R.id.tv_expressinfo_time, item.getAcceptTime());
                holder.setText(R.id.tv_expressinfo_content, item.getAcceptStation());
            }
        };
        return commonAdapter;
    }


}
