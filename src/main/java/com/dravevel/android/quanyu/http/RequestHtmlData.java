/*
 * Bridges a WebView page and native screens: methods marked for JavaScript fetch the home-page
 * data, turn page-supplied method strings into activity launches, and pass titles and one stored
 * text back to the page. getIndexData builds the shared static params through content(), requests
 * them with xUtils, copies keys of the response's data object into static fields of IApplication
 * and Constant (two of them also into SpFile), then calls the page's index() function and
 * dismisses the shared progress dialog. href2Page and href2Pageapp hand a method string to
 * matchIntent or matchIntentapp, which split it into a route key, an optional specialUrl and an
 * underscore-joined newsType, choose the target activity and extras, and otherwise open the string
 * itself in WebActivity. Every intent is built against, and started from, IApplication.mActivity.
 */
package com.dravevel.android.quanyu.http;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.ui.Actiity_goods;
import com.dravevel.android.quanyu.ui.Activity_Gonglue;
import com.dravevel.android.quanyu.ui.Activity_Hotel;
import com.dravevel.android.quanyu.ui.Activity_Ticket;
import com.dravevel.android.quanyu.ui.Activity_Video;
import com.dravevel.android.quanyu.ui.Activity_detailsGongLue;
import com.dravevel.android.quanyu.ui.Activity_food;
import com.dravevel.android.quanyu.ui.Activity_mains;
import com.dravevel.android.quanyu.ui.Activity_news;
import com.dravevel.android.quanyu.ui.LoginActivity;
import com.dravevel.android.quanyu.ui.RobotActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.ScheduleBulkActivity;
import com.dravevel.android.quanyu.ui.TopicActivity2;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通过js调取本地 获取html数据
 */
public class RequestHtmlData {

    public static WebView currentWebView = null;
    /**
     * Single progress dialog shared by getIndexData calls; it is rebuilt only when
     * ShowDialog.needsNew says the current one can't be reused for IApplication.mActivity, and
     * hideDialog dismisses it.
     */
    public static AlertDialog alertDialog = null;
    /**
     * Fallback payload passed to the page's index() function when the home request fails, so the
     * page still gets a result with zero total and no rows.
     */
    private static String errorData = "{\"total\":0,\"rows\":[]}";
    /**
     * Built by content() and then extended by the caller; content() replaces it each time, so
     * fields must be added after content() and before the request is sent.
     */
    private static RequestParams params;

    /**
     * Set through setOnGetWebTitle and called by setWebTitle; while it is null, titles sent by the
     * page are dropped.
     */
    OnGetWebTitle onGetWebTitle ;


    public interface OnGetWebTitle{
        void setTitle(String title);
    }


    /**
     * 传入请求地址，初始化一个请求链接
     * @param callUrl
     */
    private static void content(String callUrl){
        // A fresh parameter set is made on each call, so parameters from an earlier request never
        // carry over; the four fields added here go with every request built through content().
        params = new RequestParams(callUrl);
        params.addBodyParameter("AppId_Csw", Constant.APPID);
        params.addBodyParameter("AppKey", Constant.APPKEY);
        params.addBodyParameter("apply","app");
        // The timestamp is the current time in milliseconds, written as a decimal string.
        params.addBodyParameter("TimeStamp",System.currentTimeMillis()+"");

    }

    /**
     * 设置头的回调
     * @param onGetWebTitle
     * @return
     */
    public RequestHtmlData setOnGetWebTitle(OnGetWebTitle onGetWebTitle) {
        // Returns this so the setter can be chained.
        this.onGetWebTitle = onGetWebTitle;
        return this;
    }

    /**
     * 主界面的数据请求
     */
    @JavascriptInterface
    public static void getIndexData(final WebView webView){
        // The dialog is shown before the request is sent; both onSuccess and onError dismiss it
        // through hideDialog.
        if(ShowDialog.needsNew(alertDialog, IApplication.mActivity))
            alertDialog = ShowDialog.getDialog(IApplication.mActivity, "正在初始化，请稍候").create();
        alertDialog.show();
        // content() must run before the interface id and shop id are added, because it replaces
        // params and would drop them.
        content(Constant.ROOTURL);
        params.addBodyParameter("interfaceId","119");
        params.addBodyParameter("id", Constant.SHOPID);
        Log.e("首页请求地址=>"+params);
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e( "首页的JSON数据=>"+result);
                // Each assignment below parses the response's data member again and reads one key
                // from it.
                JSONObject jsonObject = JSONObject.parseObject(result);
                IApplication.clustertag = JSONObject.parseObject( jsonObject.getString("data")).getString("clustertag");
                IApplication.DOMAIN = JSONObject.parseObject( jsonObject.getString("data")).getString("domain");
                Constant.SECCODE = JSONObject.parseObject( jsonObject.getString("data")).getString("secode");
                // The security code and the app id are also saved to SpFile, under appseccode and
                // appwechat_id; the other values live only in static fields.
                SpFile.putString("appseccode",Constant.SECCODE);
                IApplication.lat = JSONObject.parseObject( jsonObject.getString("data")).getString("lat");
                IApplication.lng = JSONObject.parseObject( jsonObject.getString("data")).getString("lng");
                Constant.POLICEURL = JSONObject.parseObject( jsonObject.getString("data")).getString("emergency");
                Constant.WECHAT_ID = JSONObject.parseObject( jsonObject.getString("data")).getString("appid");
                Constant.CITY = JSONObject.parseObject( jsonObject.getString("data")).getString("city");
                Constant.IMAGEMSGURL = JSONObject.parseObject( jsonObject.getString("data")).getString("img_url");
                SpFile.putString("appwechat_id",Constant.WECHAT_ID);
                // The raw response string goes unchanged into the call to the page's index()
                // function, so the page receives the full JSON, not only the keys copied above.
                webView.loadUrl("javascript:index(" + result + ")");
                hideDialog();

            }
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On any error the page still gets an index() call, with errorData, so it is never
                // left without a result.
                webView.loadUrl("javascript:index(" + errorData + ")");
                hideDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * The null check covers the case where no dialog has been built yet, since only getIndexData
     * creates it.
     */
    private static void hideDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * 具体的跳转动作
     *  method： 跳转的参数method，用_下划线隔开，这样可以传递一些参数，用作跳转。
     * @param method
     */
    @JavascriptInterface
    public static void href2Page(String method){
        Log.e("跳转method==>"+method);

        // matchIntent sets a target class on every branch, so the only choice left here is whether
        // to start the intent.
        Intent intent = matchIntent(method);

        String htmlurl = intent.getStringExtra("htmlUrl");
        // Starts the activity unless Utils.isnotNull accepts htmlUrl and htmlUrl equals "#"; a "#"
        // url opens nothing, and intents with no htmlUrl extra start as usual.
        if(!Utils.isnotNull(htmlurl) || !intent.getStringExtra("htmlUrl").equals("#")){
            IApplication.mActivity.startActivity(intent);
            // The slide animation is applied right after startActivity so it takes effect for this
            // transition.
            IApplication.mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    /**
     * 判断传递过来的标识是哪一个，然后返回相应的数据
     * @param method
     * @return
     */
    public static Intent matchIntent(String method){
        String specialUrl = "";
        String newsType = "";
        if(method.contains("file:///") && method.length() > 26){
            String[] strs = (method.substring(26)).split("%C3%9A");
            method = strs[0];
            // Pieces after the second are ignored.
            specialUrl = strs.length > 1 ? strs[1] : "";
            if(method.contains("_")){
                String[] temp = method.split("_");
                method = temp[0];
                for(int i=1; i<temp.length; i++){
                    if(i!=1)
                        newsType += "_";
                    newsType +=temp[i];
                }
            }
        }


        Log.e("处理后的method==>"+method);
        Intent intent = new Intent();
        // Branches are tried in order and the first match wins; several keys set type to the key
        // itself, so one activity such as Activity_food can serve more than one category.
        if (method.equals(Constant.MainTicket)) {
            Log.e("-->");
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_Ticket.class);
        } else if(method.equals(Constant.MainHotel)){
            Log.e("-->");
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_Hotel.class);
        } else if(method.equals(Constant.MainFood)){
            Log.e("-->");
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_food.class);
        } else if(method.equals(Constant.MainGongLue)){
            Log.e("-->");
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_Gonglue.class);
        } else if(method.equals(Constant.MainSpecial)){
            Log.e("-->");
            intent.putExtra("htmlUrl", specialUrl);
            intent.setClass(IApplication.mActivity , WebActivity.class);
        } else if(method.equals(Constant.RECREATION)){ // 休闲娱乐
            Log.e("-->");
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_food.class);
        } else if(method.equals(Constant.RURALTOURISM)){ // 乡村旅游
            Log.e("-->");
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity , Activity_food.class);
        } else if(method.equals(Constant.GOODS)){ // 旅游购物
            Log.e("-->");
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity , Actiity_goods.class);
        }  else if(method.equals("robot")){ // 进入聊天
            Log.e("-->");
            // When Utils.isnotNull rejects the value stored under Constant.WECHAT_OPENID, the chat
            // key opens LoginActivity instead of RobotActivity.
            if(!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))){
                intent.setClass(IApplication.mActivity, LoginActivity.class);
            } else {
                intent.setClass(IApplication.mActivity , RobotActivity.class);
            }
        }  else if(method.equals("code")){ // 推荐选择项列表
            Log.e("-->");
            intent.putExtra("code", specialUrl);
            intent.setClass(IApplication.mActivity , TopicActivity2.class);
        }  else if(method.equals("directweb")){ // 直接进入对应的网页
            Log.e("-->");
            intent.putExtra("htmlUrl",specialUrl);
            intent.setClass(IApplication.mActivity , WebActivity.class);
        }  else if(method.equals("direct"+Constant.SCENERY)){ // 直接进入到景点的详情页
            Log.e("-->");
            intent.putExtra("type",Constant.SCENERY);
            // The id comes from the id parameter of specialUrl, read with Utils.getURLval.
            intent.putExtra("id", Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity , SceneryDetailActivity.class);
        } else if(method.equals("direct"+Constant.MainHotel)){ // 直接进入到酒店的详情
            Log.e("-->");
            intent.putExtra("type",Constant.MainHotel);
            long arrivalDate = DateUtil.getNowTimeStamp();
            // The stay is set to one day: 1000*60*60*24 = 86,400,000 is added to the arrival
            // timestamp, and that product still fits in an int.
            long departureDate = arrivalDate + 1000*60*60*24;
            intent.putExtra("arrivalDate",arrivalDate);
            intent.putExtra("departureDate",departureDate);
            intent.putExtra("id",Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity , SceneryDetailActivity.class);
        } else if(method.equals("direct"+Constant.MainFood)){ // 直接进入到美食的详情
            Log.e("-->");
            intent.putExtra("type",Constant.MainFood);
            intent.putExtra("id", Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity , SceneryDetailActivity.class);
        } else if(method.equals("directgone")){ // 直接进入到攻略的详情
            Log.e("-->");
            intent.putExtra("type",Constant.MainGongLue);
            intent.putExtra("id",Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity , Activity_detailsGongLue.class);
        } else  if(method.equals("direct"+Constant.VIDEO)){ // 视频
            Log.e("-->");
            intent.setClass(IApplication.mActivity , Activity_Video.class);
        }   else  if(method.equals("guide")){ // 导览
            Log.e("-->");
            intent.putExtra("htmlUrl", "http://tools.example/guide/guide.aspx");
            intent.setClass(IApplication.mActivity , WebActivity.class);
        } else if(method.equals("news")){ // 新闻资讯
            Log.e("-->");
            intent.putExtra("type",newsType);
            intent.setClass(IApplication.mActivity , Activity_news.class);
        }  else if(method.equals("main")){ // 栏目
            Log.e("-->");
            intent.putExtra("type",newsType);
            intent.setClass(IApplication.mActivity , Activity_mains.class);
        } else {
            Log.e("-->");
            intent.putExtra("htmlUrl", method);
            intent.setClass(IApplication.mActivity , WebActivity.class);
        }
        return intent;
    }

    /**
     * 输出SP对应的数据，只给本地页面要显示的正文，登录标识、安全码等不给页面
     * @param field
     * @return
     */
    @JavascriptInterface
    public String getSpField(String field) {
        // Only the gonglueContent key can be read by the page; any other field, null included,
        // yields an empty string without reading SpFile.
        if(!"gonglueContent".equals(field)) return "";
        return SpFile.getString(field);
    }


    /**
     * 设置标题的回调
     * @param title
     */
    @JavascriptInterface
    public void setWebTitle(String title){
        // A title is ignored when no listener has been registered.
        if(onGetWebTitle != null)
            onGetWebTitle.setTitle(title);
    }


    /**
     * 支付界面的跳转
     * @param uid
     * @param orderType
     */
    @JavascriptInterface
    public void goPayController(String uid , int orderType) {
        LogUtil.e("");
        // orderType travels as the index extra, uid under its own name.
        Intent intent = new Intent(IApplication.mActivity, ScheduleBulkActivity.class);
        intent.putExtra("uid",uid);
        intent.putExtra("index",orderType);
        IApplication.mActivity.startActivity(intent);
        IApplication.mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 具体的跳转动作
     * method： 跳转的参数method，用 Ú 隔开，这样可以传递一些参数，用作跳转。
     * @param method
     */
    @JavascriptInterface
    public static void  href2Pageapp(String method){
        // Same start rule as href2Page, but routing goes through matchIntentapp.
        Intent intent = matchIntentapp(method);

        String htmlurl = intent.getStringExtra("htmlUrl");
        if(!Utils.isnotNull(htmlurl) || !intent.getStringExtra("htmlUrl").equals("#")){
            IApplication.mActivity.startActivity(intent);
            IApplication.mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    /**
     * 判断传递过来的标识是哪一个，然后返回相应的数据
     * @param method
     * @return
     */
    public static Intent matchIntentapp(String method){
        String  specialUrl = "";
        String newsType = "";
        // Unlike matchIntent, every string is split, on the Ú character, with no prefix check or
        // trimming; for example main_a_bÚpage gives method main, newsType a_b and specialUrl page,
        // while a string without Ú stays whole with an empty specialUrl.
        String[] strs = method.split("Ú");
        method = strs[0];
        specialUrl = strs.length > 1 ? strs[1] : "";
        if(method.contains("_")){
            String[] temp = method.split("_");
            method = temp[0];
            for(int i=1; i<temp.length; i++){
                if(i!=1)
                    newsType += "_";
                newsType +=temp[i];
            }
        }
        // The branches below match matchIntent's key for key, without the logging.
        Intent intent = new Intent();
        if (method.equals(Constant.MainTicket)) {
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_Ticket.class);
        } else if(method.equals(Constant.MainHotel)){
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_Hotel.class);
        } else if(method.equals(Constant.MainFood)){
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_food.class);
        } else if(method.equals(Constant.MainGongLue)){
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_Gonglue.class);
        } else if(method.equals(Constant.MainSpecial)){
            intent.putExtra("htmlUrl", specialUrl);
            intent.setClass(IApplication.mActivity , WebActivity.class);
        } else if(method.equals(Constant.RECREATION)){ // 休闲娱乐
            intent.putExtra("type", method);
            intent.setClass(IApplication.mActivity , Activity_food.class);
        } else if(method.equals(Constant.RURALTOURISM)){ // 乡村旅游
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity , Activity_food.class);
        } else if(method.equals(Constant.GOODS)){ // 旅游购物
            intent.putExtra("type",method);
            intent.setClass(IApplication.mActivity , Actiity_goods.class);
        }  else if(method.equals("robot")){ // 进入聊天
            if(!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))){
                intent.setClass(IApplication.mActivity, LoginActivity.class);
            } else {
                intent.setClass(IApplication.mActivity , RobotActivity.class);
            }
        }  else if(method.equals("code")){ // 推荐选择项列表
            intent.putExtra("code", specialUrl);
            intent.setClass(IApplication.mActivity , TopicActivity2.class);
        }  else if(method.equals("directweb")){ // 直接进入对应的网页
            intent.putExtra("htmlUrl",specialUrl);
            intent.setClass(IApplication.mActivity , WebActivity.class);
        }  else if(method.equals("direct"+Constant.SCENERY)){ // 直接进入到景点的详情页
            intent.putExtra("type",Constant.SCENERY);
            intent.putExtra("id", Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity , SceneryDetailActivity.class);
        } else if(method.equals("direct"+Constant.MainHotel)){ // 直接进入到酒店的详情
            intent.putExtra("type",Constant.MainHotel);
            long arrivalDate = DateUtil.getNowTimeStamp();
            // Same one-day stay as in matchIntent: 86,400,000 is added to the arrival timestamp.
            long departureDate = arrivalDate + 1000*60*60*24;
            intent.putExtra("arrivalDate",arrivalDate);
            intent.putExtra("departureDate",departureDate);
            intent.putExtra("id",Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity , SceneryDetailActivity.class);
        } else if(method.equals("direct"+Constant.MainFood)){ // 直接进入到美食的详情
            intent.putExtra("type",Constant.MainFood);
            intent.putExtra("id", Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity , SceneryDetailActivity.class);
        } else if(method.equals("directgone")){ // 直接进入到攻略的详情
            intent.putExtra("type",Constant.MainGongLue);
            intent.putExtra("id",Utils.getURLval(specialUrl, "id"));
            intent.setClass(IApplication.mActivity , Activity_detailsGongLue.class);
        } else  if(method.equals("direct"+Constant.VIDEO)){ // 视频
            intent.setClass(IApplication.mActivity , Activity_Video.class);
        }   else  if(method.equals("guide")){ // 导览
            intent.putExtra("htmlUrl", "http://tools.example/guide/guide.aspx");
            intent.setClass(IApplication.mActivity , WebActivity.class);
        } else if(method.equals("news")){ // 新闻资讯
            intent.putExtra("type",newsType);
            intent.setClass(IApplication.mActivity , Activity_news.class);
        }  else if(method.equals("main")){ // 栏目
            intent.putExtra("type",newsType);
            intent.setClass(IApplication.mActivity , Activity_mains.class);
        } else {
            // An unmatched route part is opened in WebActivity as the page address.
            intent.putExtra("htmlUrl", method);
            intent.setClass(IApplication.mActivity , WebActivity.class);
        }
        return intent;
    }

}
