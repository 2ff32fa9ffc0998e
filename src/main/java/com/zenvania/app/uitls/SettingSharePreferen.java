/*
 * Stores string settings in the app-private "localSetting" preferences file; reads go through the
 * public sharedPreferences field.
 */
package com.zenvania.app.uitls;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSharePreferen {
    Context mContext;
    public SharedPreferences sharedPreferences;
    public SettingSharePreferen(Context context) {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences("localSetting", Context.MODE_PRIVATE);// 本地存储，获取sharedPreferences对象

    }

    public void Put(String Key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
        editor.putString(Key, value);
        // commit writes to storage synchronously before returning, unlike apply.
        editor.commit();// 提交修改
    }

}
