/*
 * Handles the replies of requests started by ApiClient.sendSignedRequest, parsing the JSON and
 * posting results on the ApiClient's Handler with the request id in arg1. It follows the same
 * steps as ListCallback: status 0 gives 103, data is decoded into clazz objects or passed as a
 * string, 107 marks an empty list, 106 the last page and 104 any failure. It then also posts the
 * parsed JSONObject as code 108. sign silences the status messages but neither the list message
 * nor 108.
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

class ResponseCallback extends RequestCallBack<String> {
    final ApiClient client;
    private final String jsonData;
    private final int action;
    private final boolean sign;
    private final int what;
    private final Class clazz;

    ResponseCallback(ApiClient client,  String jsonData, int action, boolean sign, int what, Class clazz) {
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
        // A non-null jsonData is parsed in place of the response body.
        String result = jsonData != null ? jsonData : response.result;
        // An action of 0 selects the default result code 101.
        int action = this.action == 0 ? 101 : this.action;
        try {
            JSONObject json = new JSONObject(result);
            // A non-numeric status throws NumberFormatException and is reported as 104.
            int status = Integer.valueOf(json.getString("status"));
            // A status of 0 returns early, so no 108 follows it.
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
                // Elements Gson cannot map to clazz are dropped one by one; for example, an array
                // of 4 with 1 bad element posts a list of 3.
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
                // All three conditions must hold: totalPage 5 with currentPage 5 or 6 posts 106,
                // while a missing field (read as 0) or currentPage 4 posts nothing.
                if (totalPage != 0 && currentPage != 0 && totalPage <= currentPage) {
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
            // 108: the whole parsed response object
            client.handler.sendMessage(client.handler.obtainMessage(108, what, 0, json));
        } catch (Exception e) {
            if (!sign) {
                // 104: request or parse failure
                client.handler.sendMessage(client.handler.obtainMessage(104, what, 0, ApiClient.NONE));
            }
        }
    }

    /**
     * Network failures report the same 104 as parse errors and never post 108.
     */
    @Override public void onFailure(HttpException e, String s) {
        if (!sign) {
            client.handler.sendMessage(client.handler.obtainMessage(104, what, 0, ApiClient.NONE));
        }
    }
}
