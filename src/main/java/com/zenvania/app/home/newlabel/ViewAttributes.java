/*
 * Creates and holds one attribute editor per element kind, all built on the same NewActivity, and
 * lets callers clear the element bound to eight of them.
 */
package com.zenvania.app.home.newlabel;

import com.zenvania.app.home.NewActivity;

/**
 * View属性修改
 */
public class ViewAttributes {

	/**
	 * Nulls each listed editor's bound element; for RectAttr this makes the next bindElement do a
	 * full refresh, even for the same element.
	 */
	public void clearElement() {
		qrCodeAttr._element = null;
		imageAttr._element = null;
		logoAttr._element = null;
		textAttributes._element = null;
		b1DAttr._element = null;
		lineAttr._element = null;
		rectAttr._element = null;
		tableAttr._element = null;
	}

	NewActivity _context;
	public LabelAttr labelAttr;
	public QRCodeAttr qrCodeAttr;
	public ImageAttr imageAttr;
	public LogoAttr logoAttr;
	public TextAttributes textAttributes;
	public B1DAttr b1DAttr;
	public LineAttr lineAttr;
	public RectAttr rectAttr;
	public TableAttr tableAttr;
	public TimeAttr timeAttr;

	public ViewAttributes(NewActivity act) {
		_context = act;
		labelAttr = new LabelAttr(act);
		qrCodeAttr = new QRCodeAttr(act);
		imageAttr = new ImageAttr(act);
		logoAttr = new LogoAttr(act);
		textAttributes = new TextAttributes(act);
		b1DAttr = new B1DAttr(act);
		lineAttr = new LineAttr(act);
		rectAttr = new RectAttr(act);
		tableAttr = new TableAttr(act);
		timeAttr = new TimeAttr(act);
	}

}
