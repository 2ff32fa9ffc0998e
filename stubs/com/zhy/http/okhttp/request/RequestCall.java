// Stand-in for the OkHttpUtils HTTP library (com.zhy.http.okhttp): sends a built request and reports on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Sends the request; a cancelled call reports nothing. */
    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    OkHttpUtils.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The id is always 0 in this stub, unlike OkHttpUtils, which passes
                            // the request's own id and also calls onBefore and onAfter.
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Call call, final Exception e, final Callback<?> callback) {
        if (call.isCanceled()) {
            return;
        }
        OkHttpUtils.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
