/*
 * Creates a WeChat API handle for APP_ID and registers the app with it. The handle is not kept, so
 * registration is the only lasting effect.
 */
package com.zenvania.app.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app with WeChat, so that WeChat accepts what the app shares with it.
 */
public class WechatShareManager {

    /** The app's WeChat open-platform id; empty until the app has one. */
    public static final String APP_ID = "";

    public static void registerWeChat(Context context) {
        // The third argument asks the SDK to check the app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }
}
