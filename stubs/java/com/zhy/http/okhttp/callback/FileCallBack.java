// Stand-in for okhttputils' FileCallBack: a callback that ends in a file. The app only names the type
// (HttpUtils.downLoadFile, which nothing calls), so it adds nothing to Callback.
package com.zhy.http.okhttp.callback;

import java.io.File;

public abstract class FileCallBack extends Callback<File> {
}
