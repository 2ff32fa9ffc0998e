/*
 * Flat record of a saved label (name, content, size, base64 picture) stored through SqliteHelper;
 * find and save only forward to it.
 */
package com.zenvania.app.view.stv.core;

import com.zenvania.app.global.SqliteHelper;

import java.util.Date;

public class LabelModel {
	public String lid;
	public String name;
	public String content;
	public long addtime;
	public float width;
	public float height;
	public String base64;

	public LabelModel() {
	}

	public LabelModel(String id, String name, String content, float w, float h,
			String pic) {
		this.lid = id;
		this.name = name;
		this.content = content;
		// addtime is the creation time in epoch milliseconds, set only by this constructor.
		this.addtime = new Date().getTime();
		this.width = w;
		this.height = h;
		this.base64 = pic;
	}

	public static LabelModel find(String id) {
		return SqliteHelper.GetLabelInfoById(id);
	}

	public static void save(LabelModel labelModel) {
		SqliteHelper.Save(labelModel.lid, labelModel.name, labelModel.width,
				labelModel.height, 0, labelModel.content, labelModel.base64);
	}

}
