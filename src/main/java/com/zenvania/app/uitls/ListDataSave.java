/*
 * Saves a list as one JSON string in a private SharedPreferences file and reads it back with Gson,
 * using the caller's element class.
 */
package com.zenvania.app.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 该方法用于保存List集合
 */
public class ListDataSave {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	public ListDataSave(Context mContext, String preferenceName) {
		preferences = mContext.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public <T> void setDataList(String tag, List<T> datalist) {
		Gson gson = new Gson();
		//转换成json数据，再保存
		String strJson = gson.toJson(datalist);
		// `clear()` removes every key in this preferences file before writing, so only the most
		// recently saved tag survives.
		editor.clear();
		editor.putString(tag, strJson);
		editor.commit();

	}

	public <T> List<T> getDataList(String tag, Class<T> type) {
		List<T> datalist=new ArrayList<T>();
        // A tag that was never saved gives an empty list rather than null.
        String strJson = preferences.getString(tag, null);
		if (null == strJson){
			return datalist;
		}
		Gson gson = new Gson();
		// The elements are read as the caller's class.
		datalist = gson.fromJson(strJson, TypeToken.getParameterized(List.class, type).getType());

		return datalist;
	}
}
