// Stand-in for the OkHttpUtils HTTP library (com.zhy.http.okhttp): base of the callbacks, turns a response into T.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /**
     * Takes no request id here, unlike OkHttpUtils, whose parseNetworkResponse also receives the
     * id.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
