/*
 * Instance-method wrapper that hands the connectivity check to HttpUtil.
 */
package com.zenvania.app.uitls;

import android.content.Context;

public class Network {

    public boolean isNetworkConnected(Context context) {
        return HttpUtil.isNetworkConnected(context);
    }
}
