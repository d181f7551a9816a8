/*
 * Sends form POSTs on one shared OkHttpClient and turns every outcome into a RequestMsg, which
 * goes to the callback on the main thread. Failures and unparsable bodies both become code -1 with
 * the network error text and a null result.
 */
package com.lormevio.nets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lormevio.data.RequestMsg;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zfdk.credit.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class NetManager {

    /**
     * One client serves all requests, so they share its connection pool.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    // posts the form; the {code, desc, results} reply, or an error code where the call fails, comes back on the main thread
    public static void request(final Context context, String url, FormEncodingBuilder params, final RequestCallback callback) {
        Request request = new Request.Builder().url(url).post(params.build()).build();
        // enqueue returns at once; OkHttp runs the call and these callbacks on a background
        // thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(callback, new RequestMsg(-1, context.getString(R.string.gjj_network_error), null));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    // A reply without code counts as -1, and the whole parsed object is kept as
                    // the result; for example, {"code":1,"desc":"ok"} gives code 1 and desc ok.
                    deliver(callback, new RequestMsg(reply.optInt("code", -1), reply.optString("desc"), reply));
                } catch (JSONException e) {
                    deliver(callback, new RequestMsg(-1, context.getString(R.string.gjj_network_error), null));
                }
            }
        });
    }

    private static void deliver(final RequestCallback callback, final RequestMsg msg) {
        // Posting to a main-looper Handler lets callbacks touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(msg);
            }
        });
    }
}
