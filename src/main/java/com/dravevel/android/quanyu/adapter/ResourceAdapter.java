/*
 * Builds the list adapters used by the app's scrolling screens. Each static factory wraps the
 * caller's list in a CommonAdapter with one fixed row layout, or in a MultiItemCommonAdapter that
 * chooses between a banner row and an item row for each element, and returns it for the caller to
 * attach. Each adapter's convert callback copies one entity's fields into views reached through
 * ViewHolder. Most rows also get click listeners that fill a Bundle or Intent and open a detail,
 * schedule, picture, web or video screen. Adapters share no state: each closure sees only its
 * factory's parameters, and the two nested interfaces let the host screen take over hotel
 * navigation and hotel booking.
 */
package com.dravevel.android.quanyu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemTypeSupport;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Advertising;
import com.dravevel.android.quanyu.entity.ArticleEntity;
import com.dravevel.android.quanyu.entity.Comment;
import com.dravevel.android.quanyu.entity.GoodsEntity;
import com.dravevel.android.quanyu.entity.ImagesEntity;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.entity.Scenery;
import com.dravevel.android.quanyu.entity.SceneryTicket;
import com.dravevel.android.quanyu.entity.Scenerys;
import com.dravevel.android.quanyu.entity.ShareCol;
import com.dravevel.android.quanyu.entity.StrategyEntity;
import com.dravevel.android.quanyu.entity.VideoPlayEntity;
import com.dravevel.android.quanyu.ui.Activity_detailsGongLue;
import com.dravevel.android.quanyu.ui.PictureActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.ScenerySearchActivity;
import com.dravevel.android.quanyu.ui.ScheduleActivity;
import com.dravevel.android.quanyu.ui.Video.VtaminActivity;
import com.dravevel.android.quanyu.ui.WebActivityForData;
import com.dravevel.android.quanyu.view.MyItemKanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一管理资源管理列表的adapter管理类
 */
public class ResourceAdapter {

    /***
     * 获取景区的adapter
     *
     * @param mlocation
     * @param type
     * @param mActivity
     * @param scenerys
     * @return
     */
    public static MultiItemCommonAdapter getSceneryAdapter(final LatLng mlocation, final String type, final Activity mActivity, List<Scenerys> scenerys) {
        // Each Scenerys element is either a banner entry or a resource entry, and isBanner()
        // decides both the layout and the view type. The two answers must stay consistent: banner
        // gets item_myitemkanner and type 0, anything else gets item_scenery and type 1.
        MultiItemCommonAdapter<Scenerys> adapter = new MultiItemCommonAdapter<Scenerys>(mActivity, scenerys, new MultiItemTypeSupport<Scenerys>() {
            @Override
            public int getLayoutId(int position, Scenerys scenerys) {
                return scenerys.isBanner() ? R.layout.item_myitemkanner : R.layout.item_scenery;
            }

            // Android list views need every getItemViewType result to lie in 0 to
            // getViewTypeCount()-1, so this 2 must grow if a third row kind is added.
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int postion, Scenerys scenerys) {
                return scenerys.isBanner() ? 0 : 1;
            }
        }) {
            // The branch tests the holder's inflated layout instead of calling isBanner() again,
            // so fields are only written to views that exist in that layout.
            @Override
            public void convert(ViewHolder holder, Scenerys scenerys) {
                if (holder.getLayoutId() == R.layout.item_scenery) {
                    final Scenery scenery = scenerys.getScenery();
                    holder.setText(R.id.item_scenery_tv_addr, scenery.getAddress());
                    holder.setText(R.id.item_scenery_tv_name, scenery.getName());
                    // The rating is computed once from the exponent and used twice, for the text
                    // label and for the rating bar a few lines below, so the two always agree.
                    float score = Utils.getRating(scenery.getExponent());
                    holder.setText(R.id.item_scenery_tv_score, score + "分");

                    String sdistance;
                    // With no resource location the row shows "-km". Otherwise the straight-line
                    // distance in metres is divided by 1000 and shortened by Utils.get2FloatNum;
                    // for example 12345 m becomes 12.345 before shortening. mlocation is the same
                    // caller-supplied point for every row.
                    if (!Utils.isnotNull(scenery.getCurrrentLocation())) {
                        sdistance = "-km";
                    } else {
                        float distance = Utils.get2FloatNum(AMapUtils.calculateLineDistance(mlocation, scenery.getCurrrentLocation()) / 1000);
                        sdistance = distance + "km";
                    }
                    holder.setText(R.id.item_scenery_tv_distance, sdistance);

                    holder.setRating(R.id.item_scenery_ratingbar, score);
                    holder.setText(R.id.item_scenery_tv_level, scenery.getResourcelevelName());
                    holder.setImageByUrl(R.id.item_scenery_iv_logo, scenery.getLogosmall(), 8);
                    // The price text falls back to "0" so the view never receives null, while
                    // visibility of the whole price block is decided separately below.
                    holder.setText(R.id.item_scenery_iv_price, Utils.isnotNull(scenery.getPrice()) ? scenery.getPrice() : "0");
                    holder.setVisible(R.id.item_scenery_iv_recommend, scenerys.isRecommend());
                    holder.setVisible(R.id.item_scenery_iv_720, Utils.isnotNull(scenery.getAddress720()));

                    // type is dereferenced here and again in the click handler, so the caller must
                    // pass a non-null type. For these two kinds the price block stays visible but
                    // shows the phone number, with the price and its sign hidden.
                    if (type.equals(Constant.RECREATION) || type.equals(Constant.RURALTOURISM)) {
                        holder.setVisibleOrInvisible(R.id.layout_price, true);
                        holder.setVisible(R.id.item_scenery_tv_price_sign, false);
                        holder.setVisible(R.id.item_scenery_iv_price, false);
                        holder.setText(R.id.item_scenery_tv_price_sign2, scenery.getPhone());
                        // Tapping the repurposed price block dials the resource's phone through
                        // Utils.justCall, and the listener is rebound on every bind because row
                        // views are recycled.
                        holder.setOnClickListener(R.id.layout_price, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.justCall(scenery.getPhone());
                            }
                        });
                    } else {
                        // For all other types the price block is shown only when the resource has
                        // a price.
                        holder.setVisibleOrInvisible(R.id.layout_price, Utils.isnotNull(scenery.getPrice()));
                    }

                    // The buy icon appears only when existproduct is exactly "1"; a missing value
                    // or any other value hides it.
                    if (Utils.isnotNull(scenery.getExistproduct())) {
                        holder.setVisible(R.id.item_scenery_iv_buy, scenery.getExistproduct().equals("1") ? true : false);
                    } else {
                        holder.setVisible(R.id.item_scenery_iv_buy, false);
                    }
                    holder.setVisibleOrInvisible(R.id.item_scenery_tv_level, Utils.isnotNull(scenery.getResourcelevelName()));
                    // Row click opens SceneryDetailActivity with the adapter's type and the
                    // resource id, except for recreation and rural-tourism rows, which only get a
                    // "no details" toast.
                    holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type.equals(Constant.RECREATION) || type.equals(Constant.RURALTOURISM)) {
                                ShowToast.showText("暂无详情");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putString("id", scenery.getId());
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        }
                    });
                } else {
                    // Banner rows pass their banner list to the MyItemKanner view with a null
                    // listener, unlike the hotel adapter, which passes its callback.
                    final MyItemKanner kanner = holder.getView(R.id.item_resource_banner);
                    kanner.setImagesUrl(scenerys.getBanners(), true, null);
                }

            }
        };
        return adapter;
    }


    /***
     * 获取酒店的Adapter
     * @param mlocation
     * @param mActivity
     * @param scenerys
     * @param startActivityforHotel
     * @return
     */
    public static MultiItemCommonAdapter getHotelAdapter(final LatLng mlocation, final Activity mActivity, List<Scenerys> scenerys, final StartActivityforHotel startActivityforHotel) {
        // Uses the same banner/item scheme as getSceneryAdapter, with the same layouts and
        // view-type numbers, so the same consistency rule applies.
        MultiItemCommonAdapter<Scenerys> adapter = new MultiItemCommonAdapter<Scenerys>(mActivity, scenerys, new MultiItemTypeSupport<Scenerys>() {
            @Override
            public int getLayoutId(int position, Scenerys scenerys) {
                return scenerys.isBanner() ? R.layout.item_myitemkanner : R.layout.item_scenery;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int postion, Scenerys scenerys) {
                return scenerys.isBanner() ? 0 : 1;
            }
        }) {
            // Hotel rows differ from scenery rows in three places: the level label shows
            // getGradeName(), the 720 icon is driven by getFull360(), and clicks are delegated to
            // the caller.
            @Override
            public void convert(ViewHolder holder, Scenerys scenerys) {
                if (holder.getLayoutId() == R.layout.item_scenery) {
                    final Scenery scenery = scenerys.getScenery();
                    holder.setText(R.id.item_scenery_tv_addr, scenery.getAddress());
                    holder.setText(R.id.item_scenery_tv_name, scenery.getName());
                    float score = Utils.getRating(scenery.getExponent());
                    holder.setText(R.id.item_scenery_tv_score, score + "分");
                    holder.setRating(R.id.item_scenery_ratingbar, score);

                    String sdistance;
                    // The distance is computed exactly as in the scenery adapter: "-km" when the
                    // location is missing, otherwise metres divided by 1000.
                    if (!Utils.isnotNull(scenery.getCurrrentLocation())) {
                        sdistance = "-km";
                    } else {
                        float distance = Utils.get2FloatNum(AMapUtils.calculateLineDistance(mlocation, scenery.getCurrrentLocation()) / 1000);
                        sdistance = distance + "km";
                    }

                    holder.setText(R.id.item_scenery_tv_distance, sdistance);
                    holder.setText(R.id.item_scenery_tv_level, scenery.getGradeName());
                    holder.setVisibleOrInvisible(R.id.item_scenery_tv_level, Utils.isnotNull(scenery.getGradeName()));
                    holder.setImageByUrl(R.id.item_scenery_iv_logo, scenery.getLogosmall(), 8);
                    // The price text falls back to "0", and the price block is shown only when a
                    // price exists.
                    holder.setText(R.id.item_scenery_iv_price, Utils.isnotNull(scenery.getPrice()) ? scenery.getPrice() : "0");
                    holder.setVisibleOrInvisible(R.id.layout_price, Utils.isnotNull(scenery.getPrice()));
                    holder.setVisible(R.id.item_scenery_iv_recommend, scenerys.isRecommend());
                    holder.setVisible(R.id.item_scenery_iv_720, Utils.isnotNull(scenery.getFull360()));
                    // A missing existproduct is written back into the entity as "0". This changes
                    // the shared list item, and it guarantees that the equals call below never
                    // runs on null.
                    if (!Utils.isnotNull(scenery.getExistproduct())) {
                        scenery.setExistproduct("0");
                    }
                    holder.setVisible(R.id.item_scenery_iv_buy, scenery.getExistproduct().equals("1") ? true : false);

                    // The adapter opens no screen itself: it reports Constant.HOTEL and the id
                    // through startActivityforHotel, which must be non-null or the click throws.
                    holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityforHotel.onActivityStart(Constant.HOTEL, scenery.getId());
                        }
                    });
                } else {
                    final MyItemKanner kanner = holder.getView(R.id.item_resource_banner);
                    // Banner rows get the same callback, so the host screen receives banner taps
                    // as well.
                    kanner.setImagesUrl(scenerys.getBanners(), true, startActivityforHotel);
                }

            }
        };
        return adapter;
    }


    /***
     * 获取收集的景区的adapter
     * @param mActivity
     * @param mlocation
     * @param items
     * @return
     */
    public static CommonAdapter getShareColAdapter(final Activity mActivity, final LatLng mlocation, List<ShareCol> items) {
        // Bookmarked resources reuse the scenery row layout with a single view type; no banner
        // rows exist here.
        CommonAdapter<ShareCol> commonAdapter = new CommonAdapter<ShareCol>(mActivity, items, R.layout.item_scenery) {
            @Override
            public void convert(ViewHolder holder, final ShareCol item) {
                holder.setText(R.id.item_scenery_tv_name, item.getName());
                holder.setText(R.id.item_scenery_tv_addr, item.getAddress());
                // The level label is shown and filled only when a level name exists, and is hidden
                // otherwise.
                if (Utils.isnotNull(item.getResourcelevelName())) {
                    holder.setVisible(R.id.item_scenery_tv_level, true);
                    holder.setText(R.id.item_scenery_tv_level, item.getResourcelevelName());
                } else {
                    holder.setVisible(R.id.item_scenery_tv_level, false);
                }
                String sdistance;
                // The distance uses the same "-km" fallback and metres-to-kilometres conversion as
                // the scenery adapter.
                if (!Utils.isnotNull(item.getLocation())) {
                    sdistance = "-km";
                } else {
                    float distance = Utils.get2FloatNum(AMapUtils.calculateLineDistance(mlocation, item.getLocation()) / 1000);
                    sdistance = distance + "km";
                }

                holder.setText(R.id.item_scenery_tv_distance, sdistance);
                holder.setImageByUrl(R.id.item_scenery_iv_logo, item.getLogosmall(), 8);
                // The recommend badge is always hidden for bookmarked items.
                holder.setVisible(R.id.item_scenery_iv_recommend, false);
                holder.setVisible(R.id.item_scenery_iv_720, Utils.isnotNull(item.getAddress720()));

                if (Utils.isnotNull(item.getExistProduct())) {
                    holder.setVisible(R.id.item_scenery_iv_buy, item.getExistProduct().equals("1") ? true : false);
                } else {
                    holder.setVisible(R.id.item_scenery_iv_buy, false);
                }
                // Visibility uses isnotNullForPrice rather than isnotNull, and a null price is
                // shown as "" instead of "0".
                holder.setVisibleOrInvisible(R.id.layout_price, Utils.isnotNullForPrice(item.getPrice()));
                holder.setText(R.id.item_scenery_iv_price, item.getPrice() == null ? "" : item.getPrice());

                // The detail screen gets each item's own type, so one list can mix resource kinds
                // and each row still opens the right detail view.
                holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", item.getType());
                        bundle.putString("id", item.getId());
                        Utils.href2Page(SceneryDetailActivity.class, bundle);
                    }
                });
            }
        };
        return commonAdapter;
    }


    /***
     * 获取评论的Adapter
     * @param mActivity
     * @param items
     * @return
     */
    public static CommonAdapter getCommentAdapter(final Activity mActivity, List<Comment> items) {
        // Each comment row shows name, text, time and a star bar, and its click routes to whatever
        // the comment is attached to.
        CommonAdapter<Comment> commonAdapter = new CommonAdapter<Comment>(mActivity, items, R.layout.item_comment) {
            @Override
            public void convert(ViewHolder holder, final Comment item) {
                holder.setText(R.id.item_comment_tv_name, item.getName());
                holder.setText(R.id.item_comment_tv_content, item.getInfo());
                holder.setText(R.id.item_comment_tv_time, item.getTime());
                // The rating bar is removed for strategy and video comments. getType() is
                // dereferenced here, so each Comment must carry a non-null type.
                holder.setGone(R.id.item_comment_ratingbar, item.getType().equals(Constant.MainGongLue) || item.getType().equals(Constant.VIDEO) ? true : false);

                // Star stays 0 when absent. A non-numeric value makes Integer.parseInt throw
                // NumberFormatException, and a value such as "4" becomes 4.0f.
                float star = 0;
                if (Utils.isnotNull(item.getStar())) {
                    star = Integer.parseInt(item.getStar());
                }
                holder.setStarBar(R.id.item_comment_ratingbar, star, mContext);
                holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Video comments open the search screen. Strategy comments open the
                        // strategy detail page with getDid(). Every other type opens the resource
                        // detail page with both type and getDid().
                        if (item.getType().equals("video")) {
                            Utils.href2Page(ScenerySearchActivity.class);
                        } else if (item.getType().equals(Constant.MainGongLue)) {
                            bundle.putString("id", item.getDid());
                            Utils.href2Page(Activity_detailsGongLue.class, bundle);
                        } else {
                            bundle.putString("type", item.getType());
                            bundle.putString("id", item.getDid());
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        }
                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 获取广告位的Adapter
     *
     * @param mActivity
     * @param items
     * @return
     */
    public static CommonAdapter getAdvertisingAdapter(final Activity mActivity, List<Advertising> items, final int height) {
        // The factory's height parameter is applied to each image on every bind, so all banner
        // images share one height.
        CommonAdapter<Advertising> commonAdapter = new CommonAdapter<Advertising>(mActivity, items, R.layout.item_adversiting_image) {
            @Override
            public void convert(ViewHolder holder, final Advertising item) {
                holder.setLayoutparam(R.id.image_adversiting, height);
                holder.setImageByUrl(R.id.image_adversiting, item.getImg(), 0, 0);
                holder.setOnClickListener(R.id.image_adversiting, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // getDirect() chooses the target and must be non-null. "web" opens
                        // WebActivity with the URL. Scenery extracts the "id" query parameter from
                        // the URL. Hotel uses getId(). Any other value makes the tap do nothing.
                        if (item.getDirect().equals("web")) {
                            bundle.putString("htmlUrl", item.getUrl());
                            Utils.href2Page(WebActivity.class, bundle);
                        } else if (item.getDirect().equals(Constant.SCENERY)) {
                            bundle.putString("type", Constant.SCENERY);
                            bundle.putString("id", Utils.getURLval(item.getUrl(), "id"));
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        } else if (item.getDirect().equals(Constant.MainHotel)) {
                            bundle.putString("type", Constant.MainHotel);
                            long arrivalDate = DateUtil.getNowTimeStamp();
                            // The departure date is one day after the current timestamp.
                            // 24*60*60*1000 is 86,400,000 ms; it fits in an int and is widened to
                            // long by the addition.
                            long departureDate = arrivalDate + 24 * 60 * 60 * 1000;
                            bundle.putLong("arrivalDate", arrivalDate);
                            bundle.putLong("departureDate", departureDate);
                            bundle.putString("id", item.getId());
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        }
                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 获取购物列表的Adapter
     *
     * @param mActivity
     * @param items
     * @return
     */
    public static CommonAdapter getGoodsListAdapter(final Activity mActivity, List<GoodsEntity> items) {
        // Goods rows have no click handling. The logo is a relative path prefixed with
        // Constant.IMAGEMSGURL before loading.
        CommonAdapter<GoodsEntity> commonAdapter = new CommonAdapter<GoodsEntity>(mActivity, items, R.layout.item_goodslist_image) {
            @Override
            public void convert(ViewHolder holder, GoodsEntity item) {
                holder.setImageByUrl(R.id.image_adversiting, Constant.IMAGEMSGURL + item.getLogo(), 0);
                holder.setText(R.id.textview_goodslist_title, item.getName());
                holder.setText(R.id.textview_goodslist_content, item.getInfo());
            }
        };
        return commonAdapter;
    }


    /***
     * 获取关于周围的资源
     * @param mActivity
     * @param items
     * @param mlocation
     * @return
     */
    public static CommonAdapter getNearSourceAdapter(final Activity mActivity, final LatLng mlocation, List<NearResource> items) {
        // Nearby resources reuse the scenery row but hide the level, recommend, 720 and buy
        // markers. Only name, address, distance, score and price are shown.
        CommonAdapter<NearResource> commonAdapter = new CommonAdapter<NearResource>(mActivity, items, R.layout.item_scenery) {
            @Override
            public void convert(ViewHolder holder, final NearResource item) {
                holder.setText(R.id.item_scenery_tv_name, item.getName());
                holder.setText(R.id.item_scenery_tv_addr, item.getAddress());
                String sdistance;
                // The distance is computed as in the other adapters: "-km" without a location,
                // otherwise metres divided by 1000.
                if (!Utils.isnotNull(item.getLocation())) {
                    sdistance = "-km";
                } else {
                    float distance = Utils.get2FloatNum(AMapUtils.calculateLineDistance(mlocation, item.getLocation()) / 1000);
                    sdistance = distance + "km";
                }

                holder.setText(R.id.item_scenery_tv_distance, sdistance);
                holder.setVisibleOrInvisible(R.id.item_scenery_tv_level, false);
                holder.setImageByUrl(R.id.item_scenery_iv_logo, item.getLogosmall(), 8);
                float score = Utils.getRating(item.getExponent());
                holder.setText(R.id.item_scenery_tv_score, score + "分");
                holder.setRating(R.id.item_scenery_ratingbar, score);
                holder.setVisible(R.id.item_scenery_iv_recommend, false);
                holder.setVisible(R.id.item_scenery_iv_720, false);
                holder.setVisible(R.id.item_scenery_iv_buy, false);
                // As in the bookmark adapter, price visibility uses isnotNullForPrice, and a null
                // price is shown as "".
                holder.setVisibleOrInvisible(R.id.layout_price, Utils.isnotNullForPrice(item.getPrice()));
                holder.setText(R.id.item_scenery_iv_price, item.getPrice() == null ? "" : item.getPrice());

                holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getType() here is not read from item. It resolves to the enclosing
                        // CommonAdapter's method, so every row in one adapter takes the same
                        // branch. Only scenery, dining and hotel open the detail page; other types
                        // get a "no details" toast through mActivity.
                        if (getType().equals("scenery") || getType().equals("dining") || getType().equals("hotel")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", getType());
                            bundle.putString("id", item.getId());
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        } else {
                            Toast.makeText(mActivity, "暂无详情", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        return commonAdapter;
    }

    /***
     * 日程中门票或房型的adapter
     * @param mActivity
     * @param items
     * @param type
     * @param arrivalDate
     * @param departureDate
     * @return
     */
    public static CommonAdapter getTicketAdapter(final Activity mActivity, List<SceneryTicket> items, final String type, final long arrivalDate, final long departureDate, final StartScheduleforHotel hotel) {
        // Ticket and room-type rows share one layout. The factory's type decides whether a tap
        // goes to the hotel callback or to ScheduleActivity.
        CommonAdapter<SceneryTicket> commonAdapter = new CommonAdapter<SceneryTicket>(mActivity, items, R.layout.item_ticket_price) {
            @Override
            public void convert(ViewHolder holder, final SceneryTicket item) {
                holder.setText(R.id.item_ticket_tv_name, item.getProductsName());
                // The price is prefixed with "¥" after Utils.keep2Float formats the float from
                // getPrices().
                holder.setText(R.id.item_ticket_tv_price, "¥" + Utils.keep2Float(item.getPrices()));
                holder.setImageByUrl(R.id.item_ticket_iv_logo, item.getImg(), 8);
                holder.setOnClickListener(R.id.item_ticket_tv_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are refused with a "please log in" toast while the stored
                        // WECHAT_OPENID value is blank, so no booking flow starts for a logged-out
                        // user.
                        if (SpFile.getString(Constant.WECHAT_OPENID).equals("")) {
                            ShowToast.showText("请先登录");
                            return;
                        }

                        // Hotel rows hand the whole ticket to the StartScheduleforHotel callback,
                        // and nothing happens if the caller passed null. Every other type builds
                        // the schedule Bundle itself.
                        if (type.equals(Constant.HOTEL)) {
                            if (hotel != null) {
                                hotel.onScheduleStart(item);
                            }

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", item.getId());
                            bundle.putString("img", item.getImg());
                            bundle.putString("name", item.getProductsName());
                            bundle.putString("star", item.getStarCode());
                            bundle.putFloat("price", item.getPrices());
                            // The arrival and departure dates come from the factory call rather
                            // than the item, so every row in one adapter books the same date
                            // range.
                            bundle.putLong("arrivalDate", arrivalDate);
                            bundle.putLong("departureDate", departureDate);
                            bundle.putString("roomNum", item.getRoomNum());
                            //门票还是酒店
                            bundle.putInt("chargeType", type.equals(Constant.SCENERY) ? Constant.ChargeTicket : Constant.ChargeHotel);
                            Utils.href2Page(ScheduleActivity.class, bundle);
                        }


                    }
                });
            }
        };
        return commonAdapter;
    }

    /***
     * 攻略Adapter
     * @param mActivity
     * @param items
     * @param height logo图片高度
     * @return
     */
    public static CommonAdapter getStrategyAdapter(final Activity mActivity, List<StrategyEntity> items, final int height) {
        // Strategy rows set the logo height from the factory parameter before loading, which keeps
        // image rows a uniform height.
        CommonAdapter<StrategyEntity> commonAdapter = new CommonAdapter<StrategyEntity>(mActivity, items, R.layout.item_strategy_list) {
            @Override
            public void convert(ViewHolder holder, final StrategyEntity item) {
                holder.setText(R.id.tv_strategy_1, item.getColumn());
                holder.setText(R.id.tv_strategy_2, item.getStitle());
                holder.setText(R.id.tv_strategy_3, item.getTitle());
                holder.setText(R.id.tv_strategy_like, item.getZan());
                holder.setText(R.id.tv_strategy_collection, item.getCol());
                holder.setText(R.id.tv_strategy_xiaoxi, item.getVal());
                holder.setText(R.id.tv_strategy_time, item.getTime());
                holder.setLayoutparam(R.id.iv_strategy_logo, height);
                // The image path is relative and is joined to Constant.IMAGEROOTURL; the same full
                // URL is forwarded to the detail page on click.
                holder.setImageByUrl(R.id.iv_strategy_logo, Constant.IMAGEROOTURL + item.getImg(), 3, 0);
                holder.setOnClickListener(R.id.iv_strategy_logo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This login check goes through Utils.isnotNull, so a null open id as well
                        // as a blank one blocks opening the strategy.
                        if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
                            ShowToast.showText("请先登录");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getId());
                        bundle.putString("imageUrl", Constant.IMAGEROOTURL + item.getImg());
                        Utils.href2Page(Activity_detailsGongLue.class, bundle);
                    }
                });
            }
        };
        return commonAdapter;
    }

    /***
     * 资源评论
     *
     * @param mActivity
     * @param items
     * @return
     */
    public static CommonAdapter getResComment(final Activity mActivity, List<ResourceComment> items) {

        // Resource comments show nick, time, text and a round avatar, and the star value goes
        // through Utils.getRating into the star bar.
        CommonAdapter<ResourceComment> commonAdapter = new CommonAdapter<ResourceComment>(mActivity, items, R.layout.item_resource_comment) {
            @Override
            public void convert(ViewHolder holder, final ResourceComment item) {
                holder.setText(R.id.item_res_comment_tv_name, item.getNick());
                holder.setText(R.id.item_res_comment_tv_time, item.getTime());
                holder.setText(R.id.item_res_comment_tv_content, item.getInfo());
                holder.setCircleImage(R.id.item_res_comment_iv_logo, item.getImg());

                holder.setStarBar(R.id.item_res_comment_ratingbar, Utils.getRating(item.getStar()), mContext);
            }
        };
        return commonAdapter;
    }

    /***
     * 资源评论
     *
     * @param mActivity
     * @param items
     * @return
     */
    public static CommonAdapter getResCommentSearch(final Activity mActivity, List<ResourceComment> items) {

        // Uses the same layout as getResComment, but hides the rating bar and sets the time
        // label's left padding to 0. No star value is read here.
        CommonAdapter<ResourceComment> commonAdapter = new CommonAdapter<ResourceComment>(mActivity, items, R.layout.item_resource_comment) {
            @Override
            public void convert(ViewHolder holder, final ResourceComment item) {
                holder.setText(R.id.item_res_comment_tv_name, item.getNick());
                holder.setText(R.id.item_res_comment_tv_time, item.getTime());
                holder.setText(R.id.item_res_comment_tv_content, item.getInfo());
                holder.setCircleImage(R.id.item_res_comment_iv_logo, item.getImg());
                holder.setVisible(R.id.item_res_comment_ratingbar, false);
                holder.setPaddingLeft(R.id.item_res_comment_tv_time, 0);
            }
        };
        return commonAdapter;
    }

    /***
     * 评论图片adapter
     *
     * @param mActivity
     * @param items
     * @return
     */
    public static CommonAdapter getImagesListComment(final Activity mActivity, List<ImagesEntity> items, final ArrayList<String> imageList) {

        // Each ImagesEntity fills one row with a left and a right image. imageList is the full
        // picture list, and a tap passes it with the tapped image's position to PictureActivity,
        // so the viewer can page through all images.
        CommonAdapter<ImagesEntity> commonAdapter = new CommonAdapter<ImagesEntity>(mActivity, items, R.layout.item_resource_images) {
            @Override
            public void convert(ViewHolder holder, final ImagesEntity item) {

                holder.setImageByUrl(R.id.imageview_left, item.getImageUrlLeft(), 8);

                // The left slot is always filled and clickable; getPostionLeft() must index into
                // imageList.
                holder.setOnClickListener(R.id.imageview_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, PictureActivity.class);
                        intent.putExtra("position", item.getPostionLeft());
                        intent.putStringArrayListExtra("imgList", imageList);
                        mActivity.startActivity(intent);
                    }
                });

                // The right slot is optional, which covers an odd picture count. When it is
                // absent, the view gets an empty URL and is made invisible, so a recycled row does
                // not show the previous picture or leave a stale click target.
                if (Utils.isnotNull(item.getImageUrlRight())) {
                    holder.setImageByUrl(R.id.imageview_right, item.getImageUrlRight(), 8);
                    holder.setVisibleOrInvisible(R.id.imageview_right, true);

                    holder.setOnClickListener(R.id.imageview_right, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, PictureActivity.class);
                            intent.putExtra("position", item.getPostionRight());
                            intent.putStringArrayListExtra("imgList", imageList);
                            mActivity.startActivity(intent);
                        }
                    });

                } else {
                    holder.setImageByUrl(R.id.imageview_right, "", 8);
                    holder.setVisibleOrInvisible(R.id.imageview_right, false);
                }

            }
        };
        return commonAdapter;
    }

    /***
     * 文章列表的adapter
     *
     * @param mActivity
     * @param items
     * @return
     */
    public static CommonAdapter getArticleListAdapter(final Activity mActivity, List<ArticleEntity> items) {
        // The article image comes from getImgs() first, then getCover(), and is hidden when
        // neither is present. The first comma-separated entry is used; for example "a.jpg,b.jpg"
        // loads "a.jpg".
        CommonAdapter<ArticleEntity> commonAdapter = new CommonAdapter<ArticleEntity>(mActivity, items, R.layout.layout_item_articlelist) {
            @Override
            public void convert(ViewHolder holder, final ArticleEntity item) {

                if (Utils.isnotNull(item.getImgs())) {
                    String url;
                    if (item.getImgs().contains(",")) {
                        url = item.getImgs().split(",")[0];
                    } else {
                        url = item.getImgs();
                    }
                    holder.setVisible(R.id.iv_article_photo, true);
                    holder.setImageByUrl(R.id.iv_article_photo, Utils.getImageUrl(url), 8);
                } else if (Utils.isnotNull(item.getCover())) {
                    String url;
                    if (item.getCover().contains(",")) {
                        url = item.getCover().split(",")[0];
                    } else {
                        url = item.getCover();
                    }
                    holder.setVisible(R.id.iv_article_photo, true);
                    holder.setImageByUrl(R.id.iv_article_photo, Utils.getImageUrl(url), 8);
                } else {
                    holder.setVisible(R.id.iv_article_photo, false);
                }

                holder.setText(R.id.tv_article_name, item.getTitle());
                holder.setText(R.id.tv_article_time, item.getTime());
                holder.setText(R.id.tv_article_content, item.getContent());

                // Only the details label is clickable. It opens WebActivityForData with the
                // article id, and that screen loads the content itself.
                holder.setOnClickListener(R.id.tv_details, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, WebActivityForData.class);
                        intent.putExtra("id", item.getId());
                        mActivity.startActivity(intent);
                    }
                });
            }
        };
        return commonAdapter;
    }


    /***
     * 视频列表的Adapter
     *
     * @param mActivity
     * @param items
     * @return
     */

    public static CommonAdapter getVideoAdapter(final Activity mActivity, List<VideoPlayEntity> items) {
        // Video rows show the category wrapped in hashes, so "food" becomes "#food#", with the
        // title below and a thumbnail.
        CommonAdapter<VideoPlayEntity> commonAdapter = new CommonAdapter<VideoPlayEntity>(mActivity, items, R.layout.item_video_list) {
            @Override
            public void convert(ViewHolder holder, final VideoPlayEntity item) {
                holder.setText(R.id.tv_Title, "#" + item.getTypename() + "#");
                holder.setText(R.id.tv_Content, item.getTitle());
                holder.setImageByUrl(R.id.iv_video_logo, item.getImg(), 8, 0);
                holder.setOnClickListener(R.id.iv_icon_openvideo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the play icon responds. Without an MP4 URL it shows a "no video"
                        // toast; otherwise it passes the title and URL to VtaminActivity.
                        if (!Utils.isnotNull(item.getMp4Url())) {
                            ShowToast.showText("暂无视频");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("title", item.getTitle());
                        bundle.putString("VideoUrl", item.getMp4Url());
                        Utils.href2Page(VtaminActivity.class, bundle);
                    }
                });

            }

        };

        return commonAdapter;
    }


    /**
     * Implemented by the host screen of the hotel list. getHotelAdapter calls it with
     * Constant.HOTEL and the row id on item taps, and also gives it to the banner view.
     */
    public interface StartActivityforHotel {
        void onActivityStart(String type, String id);
    }

    /**
     * getTicketAdapter calls this with the tapped SceneryTicket when its type is hotel, letting
     * the host build the room booking itself; it is skipped when the caller passes null.
     */
    public interface StartScheduleforHotel {
        void onScheduleStart(SceneryTicket item);
    }

}
