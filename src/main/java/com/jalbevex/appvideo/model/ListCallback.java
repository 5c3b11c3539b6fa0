/*
 * Parses a request's JSON reply and posts the outcome to the ApiClient's Handler, with the
 * caller's request id in arg1. A reply whose status is 0 yields code 103 with the data string.
 * Otherwise data is either decoded into a list of clazz objects or passed on as a raw string, and
 * the paging fields may add a last-page message. The sign flag silences every status message but
 * not the list message.
 */
package com.jalbevex.appvideo.model;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ListCallback extends RequestCallBack<String> {

    final ApiClient client;
    private final String jsonData;
    private final int action;
    private final boolean sign;
    private final int what;
    private final Class clazz;

    ListCallback(ApiClient client,  String jsonData, int action, boolean sign, int what, Class clazz) {
        this.client = client;
        this.jsonData = jsonData;
        this.action = action;
        this.sign = sign;
        this.what = what;
        this.clazz = clazz;
    }

    @Override public void onStart() {
        if (!sign) {
            // 100: request started
            client.handler.sendMessage(client.handler.obtainMessage(100, what, 0, ApiClient.NONE));
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        // A non-null jsonData is parsed instead of the response body.
        String result = jsonData != null ? jsonData : response.result;
        // An action of 0 means the default result code 101.
        int action = this.action == 0 ? 101 : this.action;
        try {
            JSONObject json = new JSONObject(result);
            // status is read as a string and converted, so a non-numeric value throws and ends in
            // code 104.
            int status = Integer.valueOf(json.getString("status"));
            if (status == 0) {
                String data = json.getString("data");
                if (!sign) {
                    client.handler.sendMessage(client.handler.obtainMessage(103, what, 0, data));
                }
                return;
            }
            if (clazz != null) {
                JSONArray jsonData = json.getJSONArray("data");
                List datas = new ArrayList();
                Gson gson = new Gson();
                // Elements that Gson cannot map to clazz are skipped, so the list may be shorter
                // than the array; for example, 5 elements with 2 failing yield 3 items.
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject obj = jsonData.getJSONObject(i);
                    try {
                        Object item = gson.fromJson(obj.toString(), clazz);
                        datas.add(item);
                    } catch (IllegalStateException e) {
                        continue;
                    } catch (Exception e) {
                        continue;
                    }
                }
                // This message is sent even when sign is true.
                if (datas.size() >= 1) {
                    client.handler.sendMessage(client.handler.obtainMessage(action, what, 0, datas));
                } else {
                    if (!sign) {
                        // 107: empty result list
                        client.handler.sendMessage(client.handler.obtainMessage(107, what, 0, ApiClient.NONE));
                    }
                }
                int totalPage = json.optInt("totalPage", 0);
                int currentPage = json.optInt("currentPage", 0);
                // Missing or zero paging fields skip the last-page check; for example, totalPage 3
                // with currentPage 3 posts 106, while currentPage 2 posts nothing.
                if (totalPage == 0 || currentPage == 0) return;
                if (totalPage <= currentPage) {
                    if (!sign) {
                        // 106: last page reached
                        client.handler.sendMessage(client.handler.obtainMessage(106, what, 0, ApiClient.NONE));
                    }
                }
            } else {
                if (!sign) {
                    client.handler.sendMessage(client.handler.obtainMessage(action, what, 0, json.getString("data")));
                }
            }
        } catch (Exception e) {
            if (!sign) {
                // 104: request or parse failure
                client.handler.sendMessage(client.handler.obtainMessage(104, what, 0, ApiClient.NONE));
            }
        }
    }

    /**
     * Transport failures report the same code 104 as parse failures.
     */
    @Override public void onFailure(HttpException e, String s) {
        if (!sign) {
            client.handler.sendMessage(client.handler.obtainMessage(104, what, 0, ApiClient.NONE));
        }
    }

}
