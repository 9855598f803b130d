// Stand-in for okhttputils' OkHttpUtils (no registry serves okhttputils): builds GET, form POST and
// file POST requests for the served okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Unlike okhttputils, whose GET builder appends params to the URL, this stub always turns them
 * into a form body, which okhttp3's Request.Builder rejects for GET.
 */
public class OkHttpUtils {
    public static Builder get() {
        return new Builder("GET");
    }

    public static Builder post() {
        return new Builder("POST");
    }

    public static Builder postFile() {
        return new Builder("POST");
    }

    public static class Builder {
        private final String method;
        private String url;
        private RequestBody body;

        Builder(String method) {
            this.method = method;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) form.add(p.getKey(), p.getValue());
            body = form.build();
            return this;
        }

        public Builder file(File file) {
            body = RequestBody.create(MediaType.get("application/octet-stream"), file);
            return this;
        }

        public RequestCall build() {
            if (body == null && method.equals("POST")) body = new FormBody.Builder().build();
            return new RequestCall(new Request.Builder().url(url).method(method, body).build());
        }
    }
}
