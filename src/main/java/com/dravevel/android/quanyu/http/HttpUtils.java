package com.dravevel.android.quanyu.http;

import android.content.Context;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

/**
 * 封装所有网络访问请求
 */

public class HttpUtils {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static HttpUtils httpUtils = null;

    /**
     * 初始化
     * @return
     */
    public static HttpUtils getInstance(){
        if(httpUtils == null)
             httpUtils = new HttpUtils();
        return httpUtils;
    }

    /**
     * 发起一个get请求
     * @param serviceUrl 请求连接
     * @param callback 返回
     * @return RequestCall
     */
    public RequestCall getString(String serviceUrl ,StringCallback callback) {
        // The request is already executing when the call is returned, so callers only keep the
        // returned call to track or cancel it.
        RequestCall call = OkHttpUtils.get().url(serviceUrl).build();
        call.execute(callback);
        return call;
    }


    /**
     * 发起一个上传动作
     * @param context
     * @param url
     * @param file
     * @param callback 返回
     * @return RequestCall
     */
    public RequestCall postUpLoadFile(Context context , String url , File file, final StringCallback callback){

        // A missing file shows a toast and returns null without ever invoking the callback, so
        // callers must handle null.
        if(!file.exists()) {
            Toast.makeText(context, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
        }
        else {
            RequestCall call = OkHttpUtils.postFile().url(url).file(file).build();
            call.execute(callback);
            return call;
        }
        return null;
    }

    /**
     * 发起一个post请求
     * @param map
     * @param url
     * @param callback 返回
     * @return RequestCall
     */
    public RequestCall postParameter(Map<String,String> map , String url ,StringCallback callback) {
        RequestCall call = OkHttpUtils.post().url(url).params(map).build();
        call.execute(callback);
        return call;
    }

    /**
     * 发起一个下载文件的请求
     * @param url
     * @param fileCallBack 返回
     * @return RequestCall
     */
    public RequestCall downLoadFile(String url ,FileCallBack fileCallBack){
        // The download is a plain GET. The FileCallBack decides where the response bytes are
        // written.
        RequestCall call =  OkHttpUtils.get()
                .url(url)
                .build();
        call.execute(fileCallBack);
        return call;
    }

}
