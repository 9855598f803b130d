/*
 * A splash screen that stores default map coordinates, fetches a launch banner and runs a
 * countdown ring before opening TabMainActivity. A Handler loop on message 1 raises the ring's
 * progress every 50 ms while isRound is true. onResume starts the loop and onPause stops it by
 * clearing isRound. Tapping the ring skips ahead. Tapping "more" opens the banner's URL in
 * WebActivity2 with request 100, and returning from it also goes to the main screen. setData
 * parses the banner, and setDataUI loads its image over the default.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity2;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.widget.RoundProgressBar;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @ViewInject(R.id.iv_splash)
    private ImageView iv_splash;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;
    @ViewInject(R.id.roundProgressBar)
    private RoundProgressBar roundProgressBar;
    private Gson gson;
    Handler handler;
    int progress = 0;
    boolean isRound = true;
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpMaps.setlntlat("", null);
        // Defaults are written only when nothing is stored yet, so saved coordinates are kept.
        // ShareCollActivity parses these strings as doubles.
        if (!Utils.isnotNull(SpFile.getString("lastLat"))) {//地图纬度
            SpFile.putString("lastLat", "26.608158");
        }
        if (!Utils.isnotNull(SpFile.getString("lastLng"))) {//地图经度
            SpFile.putString("lastLng", "101.724102");
        }

        setData();
        isRound = true;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message queues the next one. Once isRound is false, nothing is queued again
                // and the loop stops.
                if (msg.what == 1 && isRound) {
                    // Progress goes from 0 to 101 in 101 steps of 50 ms. The next message then
                    // sees 101 and navigates, so the countdown lasts about 5 seconds.
                    if (progress <= 100) {
                        progress++;
                        roundProgressBar.setProgress(progress);
                        handler.sendEmptyMessageDelayed(1, 50);
                    } else {
                        goToOtherClass(TabMainActivity.class);
                        finish();
                        // Clears the flag so no later message can navigate a second time.
                        isRound = false;
                    }
                }
            }
        };
    }
    @Event(value = {R.id.roundProgressBar, R.id.tv_more, R.id.iv_splash})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.roundProgressBar:
                // Clears the flag so the running loop stops and cannot open the main screen again.
                isRound = false;
                goToOtherClass(TabMainActivity.class);
                finish();
                break;
            case R.id.tv_more:
                if (Utils.isnotNull(banner)) {
                    // A URL of "#" means the banner has no link.
                    if (Utils.isnotNull(banner.getUrl()) && !banner.getUrl().equals("#")) {
                        Intent intent = new Intent();
                        intent.putExtra("htmlUrl", banner.getUrl());
                        intent.setClass(IApplication.mActivity, WebActivity2.class);
                        // Request code 100 is the one onActivityResult waits for.
                        hrefToOtherWithCode(intent, 100);
                        // Stops the countdown while the web page is open.
                        isRound = false;
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, even a cancel, moves on to the main screen.
        if (requestCode == 100) {
            goToOtherClass(TabMainActivity.class);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRound = true;
        // The loop starts again from the current progress, so a paused countdown carries on
        // instead of starting over.
        handler.sendEmptyMessageDelayed(1, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRound = false;
    }

    public void setData() {
        // Asks for the "lead" banner data. Only success is handled, and errors leave the default
        // image.
        RequestData.getSplashAndBanner("lead", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj != null) {
                        if (obj.get("data") != null) {
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray array = data.getJSONArray("add");
                            if (array != null) {
                                int count = array.length();
                                if (count >= 1) {
                                    // Each pass overwrites banner, so the last entry in "add" is
                                    // the one kept.
                                    for (int i = 0; i < count; i++) {
                                        gson = new Gson();
                                        banner = gson.fromJson(array.getString(i), Banner.class);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error. banner may then still be null, which setDataUI
                // handles.
                setDataUI();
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
    }

    public void setDataUI() {
        // 没有取到广告数据时保留默认启动图
        if (banner == null) {
            return;
        }
        // The default launcher background is both the placeholder and the error image, so a failed
        // load looks the same as no banner.
        glideManager.load(banner.getImg())
                .error(R.mipmap.luncher_bg)
                .crossFade().placeholder(R.mipmap.luncher_bg).into(iv_splash);
    }
}
