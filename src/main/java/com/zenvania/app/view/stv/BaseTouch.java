/*
 * Base view holding the shared geometry and editing state for elements that can be moved, scaled
 * and rotated. This state covers control location codes, status codes, scale bounds, and position,
 * size and handle size in view pixels. The padding getters return newPaddingLeft and newPaddingTop
 * instead of the View's own padding. The Reel getters convert these values to label units by
 * dividing by Scale.
 */
package com.zenvania.app.view.stv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 控件基类，实现此类的View可以进行移动、缩放、旋转
 */
public class BaseTouch extends View {

	protected static final boolean DEFAULT_EDITABLE = true;
	protected static final int DEFAULT_FRAME_PADDING = 2;

	protected static final float DEFAULT_SCALE = 1;

	protected static final float DEFAULT_DEGREE = 0;

	protected static final int DEFAULT_CONTROL_LOCATION = 1;
	
	protected static final int DEFAULT_CONTROL_LOCATION2 = 4;
	
	protected static final int LEFT_TOP = 0;

	protected static final int RIGHT_TOP = 1;

	protected static final int RIGHT_BOTTOM = 2;

	protected static final int LEFT_BOTTOM = 3;
	
	protected static final int BOTTOM_MIDDLE = 5;
	
	protected static final int RIGHT_MIDDLE = 4;

	protected static final int STATUS_INIT = 0;

	protected static final int STATUS_DRAG = 1;
	protected static final int STATUS_ROTATE_ZOOM = 2;
	protected static final int STATUS_ROTATE_ZOOM2 = 20;

	protected static final float MIN_SCALE = 0.3f;
	protected static final float MAX_SCALE = 10.0f;
	/**
	 * Ratio of view pixels to label units used by the Reel getters; a value of 0 makes them return
	 * infinity or NaN rather than throw.
	 */
	public float Scale  =1f;
	protected int offsetX;
	protected int offsetY;
	protected int mStatus = STATUS_INIT;

	protected int mViewPaddingLeft;
	protected int mViewPaddingTop;
	protected int mViewWidth;
	protected int mViewHeight;
	protected int mDrawableWidth;
	protected int mDrawableHeight;

	protected int newPaddingLeft;
	protected int newPaddingTop;



	protected int framePadding = DEFAULT_FRAME_PADDING;

	protected int frameWidth = DEFAULT_FRAME_PADDING;
	protected int frameColor = 0x00000000;

	protected float mScale = DEFAULT_SCALE;

	protected float mDegree = DEFAULT_DEGREE;

	protected int controlLocation = DEFAULT_CONTROL_LOCATION;
	protected int controlLocation2 = DEFAULT_CONTROL_LOCATION2;

	protected boolean isEditable = DEFAULT_EDITABLE;

	protected PointF mCenterPoint = new PointF();

	
	protected PointF mPreMovePointF = new PointF();

	protected PointF mCurMovePointF = new PointF();

	protected Matrix matrix = new Matrix();
	protected  Bitmap mBitmap;

	protected int code = -1 ;

	
	/**
	 * Any caller of getPaddingLeft gets newPaddingLeft rather than the padding set on the view.
	 */
	@Override
	public int getPaddingLeft() {

		return newPaddingLeft;
	}

	public float getReelPaddingLeft() {

		// Adds half the handle width using integer division, then divides by Scale: newPaddingLeft
		// 40, mDrawableWidth 31 and Scale 2 give (40 + 15) / 2 = 27.5.
		return (newPaddingLeft+mDrawableWidth/2)/Scale ;
	}

	@Override
	public int getPaddingTop() {
		
		return newPaddingTop;
	}
	
	public float getReelPaddingTop() {

		// Same as getReelPaddingLeft on the vertical axis, using half of mDrawableHeight.
		return (newPaddingTop+mDrawableHeight/2)/Scale ;
	}

	public int getViewWidth() {

		return mViewWidth;
	}

	public float getReelViewWidth() {

		// Width in label units: mViewWidth 300 at Scale 1.5 gives 200.
		return mViewWidth/Scale;
	}
	
	public int getViewHeight() {
		return mViewHeight;
	}
	
	public float getReelViewHeight() {
		return mViewHeight/Scale;
	}


	protected DisplayMetrics metrics;
	/**
	 * The constructors are protected, so only subclasses can create this view.
	 */
	protected BaseTouch(Context context) {
		super(context);
	}
	
	protected BaseTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	protected BaseTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
