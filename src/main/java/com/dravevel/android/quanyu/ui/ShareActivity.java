/*
 * Shows one item to share and sends it to a chosen social target. The intent supplies the item's
 * title, id, image URL, type and description, which are kept in static fields. The share link is
 * built from a base domain plus a page and query that depend on the type. onCreate reads the
 * intent before it sets up the views, so the views show values that are already stored. On a share
 * click, the displayed image becomes a bitmap and goes to ShareCommon with the text and link.
 * Three seconds later the share is reported to the server with the id and type. If no image is
 * showing, only a toast appears.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.BitmapHelper;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShareCommon;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.http.RequestData;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;

/**
 * 三方分享界面
 *
 */
@ContentView(R.layout.share_activity)
public class ShareActivity extends BaseActivity {

    /**
     * These fields are static, so they are shared by every instance and each onCreate overwrites
     * them.
     */
    private static String strName = "";
    private static String strContent = "";
    /**
     * getintentData replaces this value with IApplication.DOMAIN before any share, so every shared
     * link starts from that domain.
     */
    private static String strLinkUrl = "http://app.sample-portal.example/downapp.aspx?apptype=1&AppCode=YOUR_APP_CODE";
    private static String id = "";
    private static String strImageUrl = "";
    private static String strType = "";

    /**
     * The share target code passed to ShareCommon: 1 Sina, 2 Qzone, 4 Moments, 5 WeChat. It is
     * static, so a click on a view that no case matches reuses the last chosen target, or 1 if
     * none was chosen.
     */
    private static int currentShareType = 1;
    private ImageView image;
    private TextView tvName;
    private TextView tvContent;
    /**
     * Filled from the ImageView at click time, not at load time.
     */
    private Bitmap bmp = null;

    /**
     * 需要传入 title、id、imageUrl、type、content，分享链接由 type 和 id 拼出，id 和 type 在分享后上报时使用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before doInit, because doInit shows strName, strContent and strImageUrl.
        getintentData();
        doInit();
        saveBaseInfo();
        bmp = null;
        setTitle("告诉小伙伴");
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });
    }

    /**
     * Fills the static fields from the intent and builds strLinkUrl from the type and id.
     */
    private void getintentData() {
        // The link is reset to the bare domain on every call, so a path from an earlier item is
        // never appended twice.
        strLinkUrl = IApplication.DOMAIN;
        Intent intent = getIntent();
        strName = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        strImageUrl = intent.getStringExtra("imageUrl");
        strType = intent.getStringExtra("type");
        // Every literal "null" in the text becomes a no-introduction placeholder.
        strContent = intent.getStringExtra("content").replace("null", "暂无简介");
        // The non-greedy pattern removes each img tag, whether self-closing or paired.
        // Html.fromHtml then drops the other markup, and all line breaks are stripped so the text
        // is one line. For example, "<p>A<img src='x'/>B</p>" becomes "AB".
        String regEx = "<img.+?/>|<img.+?</img>";
        strContent = Html.fromHtml(strContent.replaceAll(regEx, "")).toString().replaceAll("\n\r", "")
                .replaceAll("\n", "").replaceAll("\r", "");
        // A type that matches no branch leaves the link as the bare domain.
        if (strType.equals(Constant.SCENERY)) {
            strLinkUrl += "ticket-desc.html?id=" + id;
        } else if (strType.equals(Constant.HOTEL)) {
            // 86400000 ms is 24 hours, so the end date is one day after the start date, both as
            // MM-dd. Because it comes from the timestamp, the end date rolls into the next month
            // correctly.
            long time = DateUtil.getNowTimeStamp() + 86400000;
            strLinkUrl += "hotel-desc.html?id=" + id + "&stime=" + DateUtil.getNowDateTime
                    ("MM-dd") + "&etime=" + DateUtil.getDateLongToString(time, "MM-dd");
        } else if (strType.equals(Constant.MainFood)) {
            strLinkUrl += "food-desc.html?id=" + id;
        } else if (strType.equals(Constant.MainGongLue)) {
            strLinkUrl += "activity-desc.html?id=" + id;
        } else if (strType.equals(Constant.VIDEO)) {
            // Video links use the bbid parameter instead of id.
            strLinkUrl += "video.html?bbid=" + id;
        }
    }

    /**
     * 保存基础信息
     */
    private void saveBaseInfo() {
        // The setting is comma-separated, and only its first item is stored under "wechatAPPID".
        String lnktxt = IApplication.getValbyKey("wechat_share");
        String[] shareTxt = lnktxt.split(",");
        if (Utils.isnotNull(shareTxt)) {//微信分享id
            SpFile.putString("wechatAPPID", shareTxt[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void doInit() {
        image = (ImageView) findViewById(R.id.wiv_share_image);
        tvName = (TextView) findViewById(R.id.tv_share_title);
        tvContent = (TextView) findViewById(R.id.tv_share_content);
        // The image is loaded only when the URL contains "http". Otherwise the view keeps whatever
        // drawable the layout gives it.
        if (Utils.isnotNull(strImageUrl) && strImageUrl.contains("http")) {
            // The image is loaded as a bitmap so onClick can turn the displayed drawable back into
            // a Bitmap.
            glideManager.load(strImageUrl).asBitmap().into(image);
        }
        tvName.setText(strName);
        tvContent.setText(strContent);
    }

    /**
     * 分享内容
     *
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_wechat:
                currentShareType = 5;// 微信
                break;
            case R.id.btn_share_wechatmoments:
                currentShareType = 4;// 朋友圈
                break;
            case R.id.btn_share_sina:
                currentShareType = 1;// 新浪
                break;
            case R.id.btn_share_qzone:
                currentShareType = 2;// QQ空间
                break;
        }
        // The image is read when the button is clicked, so sharing works only after Glide has set
        // it.
        bmp = BitmapHelper.drawableToBitmap(image.getDrawable());
        if (bmp != null) {
            Bitmap bitmap = bmp;
            // The two WeChat targets get a 300x200 scaled copy. The other targets get the full
            // bitmap.
            if (currentShareType == 4 || currentShareType == 5) {
                bitmap = BitmapHelper.scaleImageTo(bmp, 300, 200);
            }

            ShareCommon.onlyTextImage(this, currentShareType, IApplication.getProperties(),
                    strName, strContent, strLinkUrl, strImageUrl, bitmap);

            // The report does not wait for any share result. It runs on a fixed 3000 ms delay on a
            // Handler made on the click thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reports the "share" action with the item's id and type.
                    RequestData.uploadCollection(ShareActivity.this, id,
                            "share", strType,
                            new Callback.CacheCallback<String>() {
                                @Override
                                public boolean onCache(String result) {
                                    // Returning false ignores cached data for this report.
                                    return false;
                                }

                                @Override
                                public void onSuccess(String result) {
                                    LogUtil.e("   dsdsd");
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    LogUtil.e("   dsdsd");
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    LogUtil.e("   dsdsd");
                                }

                                @Override
                                public void onFinished() {
                                    // The loading dialog is hidden whatever the outcome.
                                    RequestData.hideDialog();
                                }
                            });
                }
            }, 3000);
        } else {
            // Shown when the image view has no drawable yet.
            ShowToast.showText("图片暂未加载出来，请稍后再试！");
        }
    }
}
