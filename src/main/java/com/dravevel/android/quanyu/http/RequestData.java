/*
 * Builds and sends the app's HTTP GET requests through xUtils. Most builders call content() to
 * start a fresh RequestParams for Constant.ROOTURL with the common fields, add an interfaceId and
 * their own fields, then pass it to x.http().get with the caller's callback. The police builders
 * do the same against Constant.POLICEURL, and checkVersion uses its own endpoint. Values that
 * SpFile stores (shop id, seccode, openid) are read into each request. The openid is written only
 * by loginWithWechat, at the end of the chain getWechatCode → getWechatUserInfo → loginWithWechat.
 * Many builders show the shared alertDialog, and hideDialog is the one method here that dismisses
 * it.
 */
package com.dravevel.android.quanyu.http;

import android.app.Activity;
import android.app.AlertDialog;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.WechatInfo;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @类功能 对需要的所有数据进行请求和上传
 */

public class RequestData {
    /**
     * Each builder assigns a new RequestParams here before adding its fields and hands it to
     * x.http().get at its end. The chained login steps do the same from inside their callbacks, so
     * the field holds only the request most recently built.
     */
    private static RequestParams params;
    /**
     * One dialog is shared by the requests. It is made anew on the calling screen when there is
     * none, or when it is not showing and was made on another screen (closed, recreated or left);
     * otherwise later calls reuse it, with its first message, and only show it again.
     */
    public static AlertDialog alertDialog = null;

    /**
     * 以给定地址创建请求并加入公共参数
     */
    private static void content(String roorurl) {
        // Every ROOTURL request starts here, so these common fields come before the interfaceId
        // each caller adds next. Calling it drops whatever params held.
        params = new RequestParams(roorurl);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        // The timestamp is taken when the request is built, as System.currentTimeMillis() written
        // in decimal.
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Shows the shared loading dialog on IApplication.mActivity without building or sending any
     * request.
     */
    public static void showWaitDialog() {
        // This screen's existing dialog is shown again with its first message, not this one.
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        // alertDialog cannot be null here, because the check above creates one whenever needsNew
        // asks for it.
        alertDialog.show();
    }

    /**
     * 用微信登录返回的code获取access_token和openid，再去获取用户信息
     */
    public static void getWechatCode(String code) {
        // The dialog shown here stays up across all three chained requests. It is dismissed by
        // hideDialog on a failure path of any step, or when loginWithWechat's reply arrives.
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        // Built directly rather than through content(), so none of the server's common fields are
        // sent. appid, secret, code and grant_type make up the authorization-code exchange.
        params = new RequestParams(Constant.WECHAT_CODE_URL);
        params.addBodyParameter("appid", Constant.WECHAT_APPID);
        params.addBodyParameter("secret", Constant.WECHAT_SECRET);
        params.addBodyParameter("code", code);
        params.addBodyParameter("grant_type", "authorization_code");
        // This reply is handled here, not by a caller. Success continues the chain; a reply
        // without both keys, a parse error or a network error dismisses the dialog instead.
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // JSONObject.get throws when a key is absent, so a reply carrying only an
                    // error field goes to the catch below, where the dialog is hidden. The
                    // isnotNull checks apply only to keys that are present.
                    if (Utils.isnotNull(obj) && Utils.isnotNull(obj.get("openid")) && Utils.isnotNull(obj.get("access_token"))) {
                        // The access token is saved before the user-info request, so it is kept
                        // even if that request fails.
                        SpFile.putString(Constant.WECHAT_ACCESS_TOKEN, obj.getString("access_token"));
                        getWechatUserInfo(obj.getString("openid"), obj.getString("access_token"));
                    } else {
                        hideDialog();
                    }
                } catch (Exception e) {
                    hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust a cached copy, so the network reply
                // reaches onSuccess.
                return false;
            }
        });
    }

    /**
     * 通过access_token和openid 获取用户信息 保存到SP内存中
     */
    public static void getWechatUserInfo(String openid, String accessToken) {
        // Shows no dialog of its own; it relies on the one getWechatCode left showing, and hides
        // it on a network error.
        params = new RequestParams(Constant.WECHAT_INFO_URL);
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("access_token", accessToken);
        params.addBodyParameter("lang", "zh_CN");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(result);
                try {
                    // A null result ends the chain here and sends no login request.
                    if (Utils.isnotNull(result)) {
                        Gson mgson = new Gson();
                        // Gson maps the reply onto WechatInfo. Malformed JSON makes fromJson
                        // throw, which the catch below swallows.
                        WechatInfo wechatInfo = mgson.fromJson(result, WechatInfo.class);
                        // The whole reply is stored as text, and the head image URL separately,
                        // before the login call uses the parsed fields.
                        SpFile.putString(Constant.WECHAT_USERINFO, result);
                        SpFile.putString(Constant.WECHAT_HEADIMGURL, wechatInfo.getHeadimgurl());
                        loginWithWechat(wechatInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * 获取用户信息后用本地用户信息登陆到自己创建的服务器
     */
    public static void loginWithWechat(WechatInfo info) {
        // Sends the parsed profile to interface 131 together with the stored shop id. privilege is
        // always sent as "[]", whatever the profile holds.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "131");
        params.addBodyParameter("shopid", SpFile.getString("appshopid"));
        params.addBodyParameter("headimgurl", info.getHeadimgurl());
        params.addBodyParameter("city", info.getCity());
        params.addBodyParameter("country", info.getCountry());
        params.addBodyParameter("language", info.getLanguage());
        params.addBodyParameter("nickname", info.getNickname());
        params.addBodyParameter("openid", info.getOpenid());
        params.addBodyParameter("privilege", "[]");
        params.addBodyParameter("province", info.getProvince());
        params.addBodyParameter("sex", info.getSex());
        params.addBodyParameter("unionid", info.getUnionid());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // As in the other callbacks, false keeps xUtils from serving a cached reply
                // instead of the network one.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e(result);
                // Dismissed before parsing, so the dialog closes whether the login succeeds, the
                // server refuses it or the reply cannot be parsed.
                hideDialog();
                if (Utils.isnotNull(result)) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(result);
                        // getBoolean throws on a missing or non-boolean success field. That case
                        // reaches the catch and shows the same error toast as a refusal.
                        if (obj.getBoolean("success")) {
                            // The server's data value becomes the stored openid that later
                            // builders send as openid, SourceOpenId or OpenId.
                            SpFile.putString(Constant.WECHAT_OPENID, obj.getString("data"));
                            Utils.href2Page(TabMainActivity.class);
                            // The screen that started the login is finished after TabMainActivity
                            // is launched, so it is removed from the back stack.
                            IApplication.mActivity.finish();
                        } else {
                            ShowToast.showText("登录出错");
                        }
                    } catch (Exception e) {
                        ShowToast.showText("登录出错");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void getRobotConfig(Activity mActivity, Callback.CacheCallback<String> callback) {
        // A finishing activity gets no new dialog; only one made on it, or already showing, is
        // shown.
        if (!mActivity.isFinishing() && ShowDialog.needsNew(alertDialog, mActivity))
            alertDialog = ShowDialog.getDialog(mActivity, "数据加载中~").create();
        if (!ShowDialog.needsNew(alertDialog, mActivity)) alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "129");
        params.addBodyParameter("Method", "robotConfig");
        params.addBodyParameter("appid", SpFile.getString("appwechat_id"));
        Log.e(params.toString());
        x.http().get(params, callback);
    }

    /**
     * Shows no dialog. The three given values are sent with the stored shop id as id and the
     * stored openid.
     */
    public static void uploadCollection(Activity mActivity, String dataid, String type, String stype, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "126");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("dataid", dataid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("stype", stype);
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        Log.e(params.toString());
        x.http().get(params, callback);
    }

    public static void getResourceList(Activity mActivity, int page, String type, String key, final String lat, final String lon, String distance, String ztype, String theme, String grade, String time, String sprice, String eprice, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "133");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("method", Constant.RESOURCELIST);
        // The page number is sent as decimal text; for example, 3 is sent as "3". The page size
        // comes from Constant.ROWS.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("rows", Constant.ROWS);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lon", lon);
        params.addBodyParameter("key", key);      //搜索关键字
        params.addBodyParameter("type", type);    //一级目录
        params.addBodyParameter("ztype", ztype);  //二级目录
        params.addBodyParameter("theme", theme);  //主题
        params.addBodyParameter("distance", distance);
        params.addBodyParameter("grade", grade);  //评分
        params.addBodyParameter("time", time);    //开始时间
        // sprice and eprice must not be null, since equals is called on them. An empty string
        // leaves that price bound out of the request entirely.
        if (!sprice.equals("")) params.addBodyParameter("sprice", sprice);//价格区间小
        if (!eprice.equals("")) params.addBodyParameter("eprice", eprice);//价格区间大
        Log.e("地址-->" + params);
        x.http().get(params, callback);
    }

    public static void getGonglueList(Activity mActivity, String key, final String type, String isnew, String tui, int page, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "137");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("method", Constant.RESOURCELIST);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("id", SpFile.getString("appshopid"));

        // key, type, isnew and tui must all be non-null; each one that is empty is left out rather
        // than sent blank.
        if (!key.equals("")) params.addBodyParameter("key", key);//搜索关键字
        if (!type.equals("")) params.addBodyParameter("type", type);
        if (!isnew.equals("")) params.addBodyParameter("isnew", isnew);
        if (!tui.equals("")) params.addBodyParameter("tui", tui);
        // Only the first page carries me=1. For example, page 2 sends page "2" and no me field.
        if (page == 1) params.addBodyParameter("me", "1");

        Log.e("攻略列表请求地址==>" + params);
        x.http().get(params, callback);
    }

    public static void getGonglueDetails(Activity mActivity, String id, Callback.CacheCallback<String> callback) {
        // Same guard as getRobotConfig, but a newly made dialog gets the upload message text
        // instead of the loading one.
        if (!mActivity.isFinishing() && ShowDialog.needsNew(alertDialog, mActivity))
            alertDialog = ShowDialog.getDialog(mActivity, "数据上传中~").create();
        if (!ShowDialog.needsNew(alertDialog, mActivity)) alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "138");
        // The given id goes in id and the stored shop id in dataid, which is the reverse of
        // updateComment's use of these two keys.
        params.addBodyParameter("id", id);
        params.addBodyParameter("dataid", SpFile.getString("appshopid"));
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        LogUtil.e(params.toString());
        x.http().get(params, callback);
    }

    public static void getSplashAndBanner(String type, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "122");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        // type is always sent as "add"; the caller's type argument is sent as stype.
        params.addBodyParameter("type", "add");
        params.addBodyParameter("stype", type);
        x.http().get(params, callback);
    }

    public static void getResourceDetail(String type, String id, Callback.CacheCallback<String> callback) {
        // Like the other builders that call show() directly, this method never dismisses the
        // dialog. The callback's paths must end in hideDialog, or the dialog stays on screen.
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "135");
        params.addBodyParameter("id", id);
        params.addBodyParameter("method", Constant.RESOURCEDETAIL);//请求数据的方法
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("type", type);
        x.http().get(params, callback);
    }

    public static void getSceneryProducts(String id, Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "147");
        params.addBodyParameter("Method", Constant.SCENERYLIST);
        params.addBodyParameter("DataId", id);
        // ResourcesClassId is fixed for this query; only the DataId varies between calls.
        params.addBodyParameter("ResourcesClassId", "2");
        Log.e("获取景区门票列表地址-->" + params);
        x.http().get(params, callback);
    }

    public static void getHotelProducts(String id, long arrivalDate, long departtureDate, Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "120");
        params.addBodyParameter("Method", "RoomQuery");
        params.addBodyParameter("DataId", id);/**商户的ID**/
        // Both dates arrive as epoch milliseconds and are formatted by DateUtil with the
        // yyyy-MM-dd pattern before sending.
        params.addBodyParameter("ArrivalDate", DateUtil.getDateLongToString(arrivalDate, "yyyy-MM-dd"));
        params.addBodyParameter("DepartureDate", DateUtil.getDateLongToString(departtureDate, "yyyy-MM-dd"));
        // OrderNum is always 1 here, while getRoomBuyQuery takes the quantity from its caller.
        params.addBodyParameter("OrderNum", "1");/**购买数量 默认1**/
        x.http().get(params, callback);
    }

    public static void getCommentList(String list, String id, String type, int page, Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "124");
        // The same id is sent as both dataid and id, and list goes as allid.
        params.addBodyParameter("dataid", id);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", String.valueOf(page));
        // The page size is Constant.CommentSize as text, the same size getArticleList uses.
        params.addBodyParameter("rows", String.valueOf(Constant.CommentSize));
        params.addBodyParameter("shopid", SpFile.getString("appshopid"));//景点id  必填
        params.addBodyParameter("allid", list);
        Log.e("详情数据-->" + params.toString());
        x.http().get(params, callback);
    }

    public static void updateComment(String id, String type, String info, String star, String title, Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "评论上传中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "125");
        // The given id goes in dataid, while id carries the stored shop id.
        params.addBodyParameter("dataid", id);
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("type", type);
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        params.addBodyParameter("info", info);
        params.addBodyParameter("star", star);//评论星级
        params.addBodyParameter("name", title);//评论标题
        x.http().get(params, callback);
    }

    public static void getFunnyData(Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        // No dialog is shown; type is fixed to "play", and the stored shop id is the only variable
        // value.
        params.addBodyParameter("interfaceId", "123");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("type", "play");
        Log.e("超好玩模块请求地址=>" + params);
        x.http().get(params, callback);
    }

    public static void getShareAndCollData(final int type, int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        // The dialog is shown only when isShowLoading is true; with false the request goes out
        // silently and nothing needs dismissing.
        if (isShowLoading) {
            if (ShowDialog.needsNew(alertDialog, IApplication.mActivity))
                alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
            alertDialog.show();
        }
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "127");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        // Only type 1 maps to "share"; any other value, such as 0 or 2, sends "col".
        params.addBodyParameter("type", type == 1 ? "share" : "col");
        Log.e("获取分享和收藏的数据的地址==>" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 获取评论的网络请求
     */
    public static void getCommentData(int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        // Same optional-dialog rule as getShareAndCollData; the request itself always carries the
        // shop id, the page and the openid.
        if (isShowLoading) {
            if (ShowDialog.needsNew(alertDialog, IApplication.mActivity))
                alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
            alertDialog.show();
        }
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "128");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        x.http().get(params, callback);
    }

    public static void getTagConfig(Activity mActivity, Callback.CacheCallback<String> callback) {
        // Same finishing-activity guard as getRobotConfig. Note that the key is AppId here but
        // appid in robotConfig, and each interface gets its own spelling.
        if (!mActivity.isFinishing() && ShowDialog.needsNew(alertDialog, mActivity))
            alertDialog = ShowDialog.getDialog(mActivity, "数据加载中~").create();
        if (!ShowDialog.needsNew(alertDialog, mActivity)) alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "130");
        params.addBodyParameter("Method", "TagConfig");
        params.addBodyParameter("AppId", SpFile.getString("appwechat_id"));
        Log.e(params.toString());
        x.http().get(params, callback);
    }

    /***
     * 语音问答的请求
     *
     * @param question 问题内容
     * @param callback 回调
     */
    public static void getAnswer(final String question, Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        // The question text is sent unchanged as QueryKey, with the stored app id as AppId.
        params.addBodyParameter("interfaceId", "132");
        params.addBodyParameter("Method", "AudioQuery");
        params.addBodyParameter("QueryKey", question);
        params.addBodyParameter("AppId", SpFile.getString("appwechat_id"));
        x.http().get(params, callback);
    }

    public static void uploadFile(String name, String type, String code, List<String> files, Callback.CacheCallback<String> callback) {
    }

    /***
     * 门票购买请求
     *
     * @param payNameStr 支付人名字
     * @param phone      付款人电话
     * @param startDate  出游使用日期
     * @param ticketNum  门票数量(例：1,2)
     * @param paypid     你所选择的票的pid
     * @param callback
     */
    public static void uploadNotHotelCharge(String ticketNum, String startDate, String phone, String payNameStr,
                                            String paypid, Callback.CacheCallback<String> callback) {
        // Sends interface 148 with Method ItemBuy. source is always "3", and the stored openid is
        // sent as SourceOpenId.
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "148");
        params.addBodyParameter("Method", "ItemBuy");
        params.addBodyParameter("pid", paypid);/**商品的PID**/
        params.addBodyParameter("puynum", ticketNum);/**商品的数量**/
        params.addBodyParameter("mobilecode", phone);/**手机号**/
        params.addBodyParameter("truename", payNameStr);/**姓名**/
        params.addBodyParameter("startDate", startDate);/**出游使用日期  门票等除酒店类型商品是选填**/
        params.addBodyParameter("source", "3");//固定写死
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));/**接口用户唯一ID值**/
        x.http().get(params, callback);
    }

    /**
     * Sends only the shop id and openid to interface 145. setUsername sends those two plus phone
     * and name to interface 144.
     */
    public static void getUsername(Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "145");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        x.http().get(params, callback);
    }

    public static void setUsername(String phone, String name, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "144");
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("name", name);
        params.addBodyParameter("openid", SpFile.getString(Constant.WECHAT_OPENID));
        x.http().get(params, callback);
    }

    /**
     * @param groupClassId 多人套餐类别ID
     * @param productId   所购买的id
     * @param address     购买人地址
     * @param phone       购买人手机号码
     * @param contactName 购买人名字
     * @param callback
     */
    public static void uploadBulkOrderCharge(String groupClassId, String productId, String address,
                                             String phone, String contactName, Callback.CacheCallback<String> callback) {
        // productId is sent as GroupId, not as pid. UID and CouponsCode are always "0".
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "154");
        params.addBodyParameter("Method", "ToolsTeamOrder");
        params.addBodyParameter("GroupId", productId);//商品ID
        params.addBodyParameter("UID", "0");//默认写死
        params.addBodyParameter("MobileCode", phone);//手机号码
        params.addBodyParameter("ContactsName", contactName);//联系人
        params.addBodyParameter("Address", address);//联系地址
        params.addBodyParameter("GroupClassId", groupClassId);
        params.addBodyParameter("CouponsCode", "0");//默认写死
        params.addBodyParameter("OpenId", SpFile.getString(Constant.WECHAT_OPENID));//微信唯一标识
        x.http().get(params, callback);
    }

    /**
     * @param buyNum      酒店购买数量
     * @param strat       酒店入住时间
     * @param end         酒店出店时间
     * @param phone       购买人手机号码
     * @param contactName 购买人名字
     * @param productId   服务器返回的PID
     * @param callback
     */
    public static void uploadHotelCharge(String buyNum, String strat, String end, String phone,
                                         String contactName, String productId, Callback.CacheCallback<String> callback) {
        // Same fields as uploadNotHotelCharge plus endDate, but sent to interface 149 with Method
        // SaveRoomBuy.
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "149");
        params.addBodyParameter("Method", "SaveRoomBuy");
        params.addBodyParameter("pid", productId);/**保存房间登记的ID**/
        params.addBodyParameter("puynum", buyNum);/**商品的数量**/
        params.addBodyParameter("mobilecode", phone);/**手机号码**/
        params.addBodyParameter("truename", contactName);/** 联系人姓名 **/
        params.addBodyParameter("startDate", strat);/**入住时间**/
        params.addBodyParameter("endDate", end);/**出住时间**/
        params.addBodyParameter("source", "3");//固定写死
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));/**接口用户唯一ID值**/
        x.http().get(params, callback);
    }

    /**
     * The null check is needed because alertDialog stays null until one of the showing methods has
     * run. dismiss keeps the object, so a later call on the same screen can show it again.
     */
    public static void hideDialog() {
        if (alertDialog != null) {
            Log.e("dismiss dialog");
            alertDialog.dismiss();
        }
    }

    /**
     * classid and state are turned into decimal text by string concatenation; for example, state
     * -1 is sent as "-1". This interface expects Page with a capital P.
     */
    public static void getMineOrderData(long classid, long state, int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "151");
        params.addBodyParameter("ClassId", classid + "");//商品所在的挂靠的目录ID
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Page", String.valueOf(page));
        params.addBodyParameter("State", state + "");//-1：全部     3:付款成功   0:等待付款
        params.addBodyParameter("Method", "OrderList");
        params.addBodyParameter("rows", "10");//每行的条数、默认10
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));//唯一标识
        Log.e("获取订单的地址-->" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * Same openid-based order query as getMineOrderData but for interface 155, with a lowercase
     * page key and no ClassId.
     */
    public static void getMineOrderData2(long classid, long state, int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "155");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("page", page + "");//当前第几页
        params.addBodyParameter("State", state + "");//-1：全部  0:等待付款 3:已付款  10:已经退款 ：
        params.addBodyParameter("Method", "Teamorder");
        params.addBodyParameter("rows", "10");//每行的条数、默认10
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        Log.e("获取订单--》" + params.toString());
        x.http().get(params, callback);
    }

    /**
     * 关闭订单的接口
     */
    public static void getColseOrderData(String payCode, Callback.CacheCallback<String> callback) {
        // Sends the order's PayCode with the stored openid; no dialog is shown.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "152");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("PayCode", payCode);//商品交易号
        params.addBodyParameter("Method", "CloseOrder");
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));//唯一标识
        Log.e("取消订单--》" + params.toString());
        x.http().get(params, callback);
    }

    public static void getPoliceData(String type, String phone, final int page, boolean isShowLoading, Callback.CacheCallback<String> callback) {
        // Repeats the four common fields that content() adds, but against Constant.POLICEURL. The
        // police requests all build their params this way.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "139");
        params.addBodyParameter("format", "json");

        params.addBodyParameter("type", type);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("method", "emerAll");//方法名称
        // pageNo is the page number as text, for example 2 as "2". pageSize is always "10".
        params.addBodyParameter("pageNo", page + "");//第几页
        params.addBodyParameter("pageSize", "10");//读取的条数
        params.addBodyParameter("universe", "012");
        Log.e("一键报警请求地址-->" + params.toString());
        x.http().get(params, callback);
    }

    public static void getPoliceLabelData(final Callback.CacheCallback<String> callback) {
        // No paging or user fields are sent; only the common fields, the interfaceId and the
        // method name.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "140");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "reportType");//方法名称
        Log.e("获取报警标签--》" + params.toString());
        x.http().get(params, callback);
    }

    public static void getCommitPolice(String content, String title, String phone, String type, String pos, String longitude, String latitude, final Callback.CacheCallback<String> callback) {
        // pos is sent under the key address. The coordinates pass through as the strings the
        // caller gave.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "141");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "appEmergency");
        params.addBodyParameter("content", content);//事件内容
        params.addBodyParameter("title", title);//事件标题
        params.addBodyParameter("phone", phone);//手机号码
        params.addBodyParameter("type", type);//事件标签
        params.addBodyParameter("address", pos);//地址
        params.addBodyParameter("longitude", longitude);//经度
        params.addBodyParameter("latitude", latitude);//纬度
        Log.e("新建事件上报--》" + params.toString());
        x.http().get(params, callback);
    }

    public static void getPoliceDetailData(final String id, Callback.CacheCallback<String> callback) {
        // Fetches a single record by id from the police server.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "142");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "getDetail");
        params.addBodyParameter("id", id);
        Log.e(params.toString());
        x.http().get(params, callback);
    }

    public static void getCancelReportPolice(String id, Callback.CacheCallback<String> callback) {
        // Same shape as getPoliceDetailData but for interface 143 with method cancelReport.
        params = new RequestParams(Constant.POLICEURL);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply", "app");
        params.addBodyParameter("TimeStamp", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("interfaceId", "143");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "cancelReport");
        params.addBodyParameter("id", id);
        Log.e(params.toString());
        x.http().get(params, callback);
    }

    public static void getResourceNearByLatLng(String type, String ztype, String theme, String distance, String lat, String lon, Callback.CacheCallback<String> callback) {
        // Unlike getResourceList, this request sends no page, rows, key or price fields, only the
        // filters and coordinates.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "134");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "resoureNearbyLatLng");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("type", type);//一级目录
        params.addBodyParameter("ztype", ztype);//二级目录
        params.addBodyParameter("theme", theme);//主题
        params.addBodyParameter("distance", distance);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lon", lon);
        Log.e("身边游请求地址=>" + params);
        x.http().get(params, callback);
    }

    public static void getScenerySearchList(Callback.CacheCallback<String> callback) {
        // Always asks for page 1 with 11 rows. The tag comes from the static
        // IApplication.clustertag at the time of the call.
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "146");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "sceneryRealMonitor");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("rows", "11");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("clustertag", IApplication.clustertag);//景区标签
        Log.e("探风景列表请求地址=>" + params);
        x.http().get(params, callback);
    }

    /**
     * Shows the dialog and fetches a single group item by id from interface 153.
     */
    public static void getBlukOrderDetails(String id, Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "153");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Method", "ToolsTeamList");
        params.addBodyParameter("id", id);
        x.http().get(params, callback);
    }

    public static void getRoomBuyQuery(String id, long arrivadate, long departuredate, String num,
                                       Callback.CacheCallback<String> callback) {
        // No dialog is shown. Both dates are formatted to yyyy-MM-dd, and num passes through
        // unchanged as OrderNum.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "150");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Method", "RoomBuyQuery");
        params.addBodyParameter("ArrivalDate", DateUtil.getDateLongToString(arrivadate, "yyyy-MM-dd"));
        params.addBodyParameter("DepartureDate", DateUtil.getDateLongToString(departuredate, "yyyy-MM-dd"));
        params.addBodyParameter("OrderNum", num);
        params.addBodyParameter("pid", id);
        LogUtil.e(params.toString());
        x.http().get(params, callback);
    }

    /**
     * The code argument is sent as type, together with the stored shop id.
     */
    public static void getMoreProduct(String code, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "161");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("type", code);
        params.addBodyParameter("id", SpFile.getString("appshopid"));
        LogUtil.e(params.toString());
        x.http().get(params, callback);
    }

    /**
     * Reports a payment code and handles the reply itself. Both callbacks only log, so the result
     * never reaches a caller, and no dialog is involved.
     */
    public static void commitPaySuccess(String code) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "163");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Method", "UpdateOrder");
        params.addBodyParameter("PayCode", code);
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        LogUtil.e(params.toString());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e("ddd");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.e("ddd");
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
     * Identical to commitPaySuccess except that it goes to interface 165.
     */
    public static void commitPaySuccessBluk(String code) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "165");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("Method", "UpdateOrder");
        params.addBodyParameter("PayCode", code);
        params.addBodyParameter("SourceOpenId", SpFile.getString(Constant.WECHAT_OPENID));
        LogUtil.e(params.toString());
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e("ddd");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.e("ddd");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void getChannelList(String code, Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        // channelList is looked up by code, with the stored seccode.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "156");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "channelList");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("code", code);
        Log.e("获取活动咨询栏目的地址==>" + params);
        x.http().get(params, callback);
    }

    public static void getArticleList(String channel, int page, String name, Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "157");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "articleList");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("channel", channel);
        params.addBodyParameter("page", page + "");
        // page and rows are turned into text by concatenation; rows uses the same
        // Constant.CommentSize as getCommentList.
        params.addBodyParameter("rows", Constant.CommentSize + "");
        params.addBodyParameter("name", name);
        Log.e("获取活动资讯列表地址==>" + params.toString());
        x.http().get(params, callback);
    }

    public static void getArticleDetails(String id, Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        // Fetches one article by id under interface 158.
        params.addBodyParameter("interfaceId", "158");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "articleDetail");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("id", id);
        Log.e("获取活动资讯详情地址==>" + params.toString());
        x.http().get(params, callback);
    }

    public static void getGoodsList(Callback.CacheCallback<String> callback) {
        if (ShowDialog.needsNew(alertDialog, IApplication.mActivity)) alertDialog = ShowDialog.getDialog(IApplication.mActivity, "数据加载中~").create();
        alertDialog.show();
        content(Constant.ROOTURL);
        // Takes no arguments: the request carries only the common fields, the method name and the
        // stored seccode.
        params.addBodyParameter("interfaceId", "164");
        params.addBodyParameter("format", "json");
        params.addBodyParameter("method", "goodList");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        Log.e("获取活动资讯详情地址==>" + params.toString());
        x.http().get(params, callback);
    }

    public static void getVideo(Activity mActivity, String page, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "162");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("method", "videoList");
        // tag is always sent empty; page is passed as the caller's string, and rows comes from
        // Constant.pageSize.
        params.addBodyParameter("tag", "");
        params.addBodyParameter("page", page);
        params.addBodyParameter("rows", Constant.pageSize + "");
        Log.e("获取视屏体验列表地址==>" + params);
        x.http().get(params, callback);
    }

    public static void getExpressinfo(String LogisticCode, String ShipperCode, Callback.CacheCallback<String> callback) {
        content(Constant.ROOTURL);
        // Sends both codes unchanged, with the stored seccode, to interface 166.
        params.addBodyParameter("interfaceId", "166");
        params.addBodyParameter("seccode", SpFile.getString("appseccode"));
        params.addBodyParameter("Method", "LogisticsQuery");
        params.addBodyParameter("LogisticCode", LogisticCode);
        params.addBodyParameter("ShipperCode", ShipperCode);
        x.http().get(params, callback);
    }

    public static void checkVersion(String code, Callback.CacheCallback<String> callback) {
        // Uses its own endpoint without content(), so none of the common fields are sent. The
        // installed version code goes as VersionCode.
        params = new RequestParams("http://app.vendor.example/appserives/Services.aspx");
        params.addBodyParameter("AppId", Constant.APPIDUPDATA);
        params.addBodyParameter("Method", "AppVersion");
        params.addBodyParameter("token", "YOUR_TOKEN");
        params.addBodyParameter("AppType", "1");/**固定传1**/
        params.addBodyParameter("VersionCode", code);
        x.http().get(params, callback);
    }

    /**
     * 首页数据
     *
     * @param callback
     */
    public static void getIndexData(Callback.CacheCallback<String> callback) {
        // The home page data depends only on the shop id: the stored one, or the app's own before
        // the first reply stores it.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId", "119");
        params.addBodyParameter("id", Utils.isnotNull(SpFile.getString("appshopid")) ? SpFile.getString("appshopid") : Constant.SHOPID);
        x.http().get(params, callback);
    }
}
