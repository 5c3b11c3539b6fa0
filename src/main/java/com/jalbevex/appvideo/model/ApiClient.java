/*
 * Starts HTTP requests through xUtils and reports progress and results as Messages on the supplied
 * Handler: message.what is a status code or result action, arg1 carries the caller's request id
 * what, and obj carries the payload. Every fetch overload ends in a GET through sendSignedRequest,
 * which appends the access key and uses ResponseCallback, while send uses the URL as given with
 * ListCallback. With no network, no request is made and code 105 is posted unless sign is set, and
 * sign also silences the callbacks' status messages.
 */
package com.jalbevex.appvideo.model;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalbevex.appvideo.util.AppUtils;

public class ApiClient {

    /**
     * Null; used as the empty obj of status messages and as the default jsonData, which means the
     * response body is parsed.
     */
    public static final String NONE = null;

    private Context context;
    private HttpUtils http;
    /**
     * Package-visible so the callbacks can post their messages on it.
     */
    Handler handler;

    public ApiClient(Context context, HttpUtils http, Handler handler) {
        this.context = context;
        this.http = http;
        this.handler = handler;
    }

    public HttpHandler fetch(int what, String url) {
        return fetch(what, url, NONE);
    }

    public HttpHandler fetch(int what, String url, String jsonData) {
        return fetch(what, url, false, 0, jsonData, null);
    }

    public HttpHandler fetch(int what, String url, String jsonData, Class clazz) {
        return fetch(what, url, false, 0, jsonData, clazz);
    }

    public HttpHandler fetch(int what, String url, boolean sign, int action, String jsonData, Class clazz) {
        return sendSignedRequest(HttpRequest.HttpMethod.GET, what, url, sign, action, jsonData, clazz);
    }

    public HttpHandler send(HttpRequest.HttpMethod method, int what, String url, boolean sign, int action, String
            jsonData, Class clazz) {
        HttpHandler handler = null;
        if (AppUtils.isNetworkAvailable(context)) {
            handler = http.send(method, url, new ListCallback(this, jsonData, action, sign, what, clazz));
        } else {
            if (!sign) {
                // 105: no network connection
                this.handler.sendMessage(this.handler.obtainMessage(105, what, 0, NONE));
            }
        }
        return handler;
    }

    public HttpHandler fetch(String url) {
        return fetch(0, url);
    }

    public HttpHandler fetch(String url, String jsonData, Class clazz) {
        return fetch(0, url, false, 0, jsonData, clazz);
    }

    public HttpHandler sendSignedRequest(HttpRequest.HttpMethod method, int what, String url, boolean sign, int
            action, String jsonData, Class clazz) {
        HttpHandler handler = null;
        // Requests to any other host stop here: null is returned and no message is posted, not
        // even 105.
        if (url.indexOf("http://data.videoapp.example") < 0) {//不是自己的数据，不提交key
            return handler;
        }
        String signed = url + "&accesskey=" + AppUtils.getAccessKey(context);
        AppUtils.log(signed);
        if (AppUtils.isNetworkAvailable(context)) {
            handler = http.send(method, signed, new ResponseCallback
                    (this, jsonData, action, sign, what, clazz));
        } else {
            if (!sign) {
                // 105: no network connection
                this.handler.sendMessage(this.handler.obtainMessage(105, what, 0, NONE));
            }
        }
        return handler;
    }

}
