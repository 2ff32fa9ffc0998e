/*
 * Holds one label template: page size, margins, print settings and a list of Element objects.
 * AddElement appends under a lock, refreshes ElementCount and notifies ElementHandler; clone
 * builds a separate copy whose elements are cloned and re-initialised.
 */
package com.zenvania.app.view.stv.core;

import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 标签对象
 * 
 */
public class Label extends BaseLabel implements Cloneable, Serializable {

	private static final long serialVersionUID = 1538244019260047733L;

	/**
	 * Each new Label gets a fresh random id, but clone copies the source's id over it.
	 */
	public String LabelId = UUID.randomUUID().toString();
	public String LabelName = "";
	public String rfidLabelName = "";
	public int isLock = 0;
	public int rfidisLock = 0;
	public int isMunSelect = 0;

	public String[] colNameStrings;

	public float scale = 1;
	public float dpih = 0;
	public float dpihscale = 0;
	public float share_againscale = 1;

	/// <summary>
	/// 页面宽度
	/// </summary>
	public float Width = 70;

	/// <summary>
	/// 页面高度
	/// </summary>
	public float Height = 50;

	/// <summary>
	/// 横向边距
	/// </summary>
	public float leftMargin = 0;

	/// <summary>
	/// 纵向边距
	/// </summary>
	public float topMargin = 0;
	/// <summary>
	/// 背景图路径
	/// </summary>
	public String backGroundImageUrl = "";

	public PrintInfo printInfo = new PrintInfo();

	public boolean isNotSave = false;

	/// <summary>
	/// 数据源路径
	/// </summary>
	public String DataSourcePath = "";

	/// <summary>
	/// 元素个数
	/// </summary>
	public int ElementCount = 0;

	/// <summary>
	/// 添加元素时接收通知
	/// </summary>
	public Handler ElementHandler;

	/// <summary>
	/// 图形元素
	/// </summary>
	public List<Element> Elements = new CopyOnWriteArrayList<Element>();

	Lock lock = new ReentrantLock();

	@Override
	public Label clone() throws CloneNotSupportedException {
		// Rebuilds the copy through the constructor rather than Object.clone.
		Label lb = new Label(this.LabelName, this.Width, this.Height);
		lb.backGroundImageUrl = this.backGroundImageUrl;
		lb.printInfo = this.printInfo.clone();
		// The column name array is shared by both labels, not copied.
		lb.colNameStrings = this.colNameStrings;
		lb.DataSourcePath = this.DataSourcePath;
		lb.leftMargin = this.leftMargin;
		lb.LabelId = this.LabelId;
		lb.scale = this.scale;
		lb.topMargin = this.topMargin;
		lb.isLock = this.isLock;
		lb.rfidisLock = this.rfidisLock;
		lb.isNotSave = this.isNotSave;
		lb.Width = this.Width;
		lb.Height = this.Height;
		lb.printInfo.printCopies = this.printInfo.printCopies;
		lb.isMunSelect = this.isMunSelect;
		// The copied isMunSelect is overwritten, so every clone starts with 1.
		lb.isMunSelect = 1;
		for (Element ee : this.Elements) {
			// scale is written onto the source element before cloning, so the original's elements
			// change too; each clone is then init'ed to rebuild its bitmaps.
			ee.scale = this.scale;
			Element e = ee.clone();
			e.init();
			lb.Elements.add(e);
		}
		return lb;
	}

	/// <summary>
	/// 构造函数
	/// </summary>
	/// <param name="name">模板名称</param>
	public Label(String name, float w, float h) {
		this.LabelName = name;
		Width = w;
		Height = h;
	}

	/// <summary>
	/// 添加图形元素
	/// </summary>
	public void AddElement(String type, Element e) {

		// The list is copy-on-write, so code iterating Elements is not disturbed; ElementCount is
		// set after the unlock.
		lock.lock();
		Elements.add(e);
		lock.unlock();

		ElementCount = Elements.size();

		if (ElementHandler == null)
			return;
		Message m = new Message();
		// dispatchMessage handles the empty message at once on the calling thread, not through the
		// message queue.
		ElementHandler.dispatchMessage(m);
	}

	/**
	 * Returns the first element whose id matches, or null.
	 */
	public Element getElement(String id) {
		for (Element e : Elements) {
			if (e.id.equals(id))
				return e;
		}
		return null;
	}

	public void RemoveAll() {
		Elements.clear();
		ElementCount = Elements.size();
	}

}
