/*
 * Requests the "play" page data once in onCreate and fills the page from the response's data
 * object. Images from data.play show in a single ImageView when there is one entry. With several
 * entries the ViewAnimator switches to its second child and the images are passed to the Kanner
 * carousel. Items from data.columns fill the grid. Every parsing error is caught and printed,
 * which can leave the views only partly filled.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.Adapters;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.PlayItem;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.Kanner;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tab_play)
public class TabPlayActivity extends BaseActivity {

    @ViewInject(R.id.va_play)   private ViewAnimator viewAnimator;
    @ViewInject(R.id.iv_play)      private ImageView mImageView;
    @ViewInject(R.id.kanner_play)  private Kanner mKanner;
    @ViewInject(R.id.gv_play)      private GridView mGridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("-进入超好玩页面-");
        RequestData.getFunnyData(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("超好玩请求Json数据=>"+s);
                setData(s);
            }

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

    /**
     * Each image URL is Constant.IMAGEROOTURL followed by the entry's "img". For example, three
     * play entries produce three URLs and show child 1.
     */
    private void setData(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject!=null){
                JSONObject jsonData = jsonObject.getJSONObject("data");
                if(jsonData != null ){
                    // getJSONArray throws when "play" is missing, which jumps to the catch, so the
                    // columns grid is not filled either.
                    JSONArray jsonPlay = jsonData.getJSONArray("play");
                    if(Utils.isnotNull(jsonPlay)){
                        int size = jsonPlay.length();
                        // One entry stays on the first child with a plain image. An empty array
                        // shows image_default.
                        if(size >= 1){
                            if(size==1){
                                glideManager.load(Constant.IMAGEROOTURL + jsonPlay.getJSONObject(0).getString("img")).into(mImageView);
                            }else{
                                String images[] = new String[size];
                                for (int i = 0; i < size ; i++) {
                                    images[i] = Constant.IMAGEROOTURL + jsonPlay.getJSONObject(i).getString("img");
                                }
                                viewAnimator.setDisplayedChild(1);
                                mKanner.setImagesUrl(images,true);
                            }
                        }else{
                            mImageView.setImageResource(R.mipmap.image_default);
                        }
                    }else{
                        mImageView.setImageResource(R.mipmap.image_default);
                    }

                    // Each column entry is mapped to a PlayItem with Gson. An empty array leaves
                    // the grid without an adapter.
                    JSONArray jsonColumns = jsonData.getJSONArray("columns");
                    if(Utils.isnotNull(jsonColumns)){
                        int size = jsonColumns.length();
                        if(size >= 1){
                            List<PlayItem> playItems = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                Gson mgson = new Gson();
                                PlayItem item = mgson.fromJson(jsonColumns.getString(i), PlayItem.class);
                                playItems.add(item);
                            }

                            mGridView.setAdapter(Adapters.getPlayItemAdapter(this,playItems));
                        }
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mKanner.removeCallbacksAndMessages();
    }
}
