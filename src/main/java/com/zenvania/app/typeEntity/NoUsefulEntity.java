/*
 * A concrete element whose preview and label drawing both do nothing.
 */
package com.zenvania.app.typeEntity;

import android.graphics.Canvas;

public class NoUsefulEntity extends BaseTypeEntity{

	@Override
	public void drawPreView(Canvas canvas, String data) {
	}

	@Override
	public void drawLabel(Canvas canvas, String data) {
	}

}
