/*
 * Touch view that reads its frame, scale, rotation, handle and editability settings from styled
 * attributes and loads default handle drawables. While editable, it draws an outline through four
 * corner points plus handle drawables centred on two control points. The one- and two-argument
 * constructors chain into the three-argument one, which reads attributes before init, so a
 * drawable given in XML is kept and only missing ones come from resources. The corner points start
 * null, so they must be assigned before any draw while isEditable is true.
 */
package com.zenvania.app.view.stv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.zenvania.app.R;
import com.zenvania.app.attributes.BaseAttributes;

public class BaseTouchView extends BaseTouch {

	//标签控件类型
	public int elementType = 1;

	protected Paint mPaint;
	protected Path mPath = new Path();
	/**
	 * Only mControlPoint and mControlPoint2 are created here; the other points are null until
	 * assigned.
	 */
	protected Point mLTPoint, mRTPoint, mRBPoint, mLBPoint, mControlPoint = new Point(),mControlPoint2 = new Point(),mRMPoint,mBMPoint;
	protected Drawable controlDrawable,controlDrawable2,controlDrawable3;

	public BaseAttributes attributes ;
	public Object elementContent;
	public String elementID = "";

	/**
	 * When true, onDraw also draws controlDrawable3 at mControlPoint2, on top of controlDrawable2.
	 */
	protected boolean isSet3 ;

	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * 是否可编辑，在移动和编辑模式切换
	 * @param isEditable true 可编辑（即可移动、缩放）
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
		invalidate();
	}

	public void setCenterPointX(float x) {
		mCenterPoint.x = x;
		invalidate();
	}

	public void setCenterPointY(float y) {
		mCenterPoint.y = y;
		invalidate();
	}

	/**
	 * Sets mScale, which is separate from the Scale field used by the Reel getters.
	 */
	public void setScale(float scale) {
		mScale = scale;
		invalidate();
	}

	public void setTransDegree(float degree) {
		mDegree = degree;
		invalidate();
	}

	public BaseTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		obtainStyledAttributes(attrs);
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		init();
	}
	
	public BaseTouchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		this.setWillNotDraw(false);
	}

	public BaseTouchView(Context context) {
		this(context, null);
		
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		this.setWillNotDraw(false);
	}

	/**
	 * 获取属性:获取自定义属性值
	 */
	private void obtainStyledAttributes(AttributeSet attrs) {

		metrics =  getContext().getResources().getDisplayMetrics();
		// Converts the 2 dp default to pixels to serve as the fallback below; at a density of 3 it
		// becomes 6 pixels.
		framePadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
		frameWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
		// Values are read by position in the SingleTouchView styleable: index 9 feeds mBitmap, and
		// 5 to 8 the frame colour, padding, width and scale. Index 3 gives the degree, 0 to 2 the
		// control drawable and two locations, and 4 editability.
		TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.SingleTouchView);
		Drawable drawable = array.getDrawable(9);
		// Only a BitmapDrawable yields a bitmap; any other drawable, or none, leaves mBitmap
		// unchanged.
		if (drawable instanceof BitmapDrawable) {
			mBitmap = ((BitmapDrawable) drawable).getBitmap();
		}

		framePadding = (int)array.getDimensionPixelSize(6, framePadding);
		frameWidth = (int)array.getDimensionPixelSize(7, frameWidth);
		frameColor = (int)array.getColor(5, 0xFF000000);
		mScale = array.getFloat(8, DEFAULT_SCALE);
		mDegree = array.getFloat(3, DEFAULT_DEGREE);
		controlDrawable = array.getDrawable(0);
		controlLocation = array.getInt(1, DEFAULT_CONTROL_LOCATION);
		controlLocation2 = array.getInt(2,DEFAULT_CONTROL_LOCATION2);
		isEditable = array.getBoolean(4, DEFAULT_EDITABLE);

		// Returns the TypedArray to the framework, so it must follow the last read.
		array.recycle();
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		this.setWillNotDraw(false);
	}
	
	private void init(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(1f);
		mPaint.setStyle(Paint.Style.STROKE);
		// The packaged drawable is used only when none was set, so a value read from XML is kept.
		if (null == controlDrawable) {
			controlDrawable = this.getContext().getResources()
					.getDrawable(R.mipmap.left_and_right_expansion_button);
		}
		if (null == controlDrawable2) {
			controlDrawable2 = this.getContext().getResources()
					.getDrawable(R.mipmap.up_and_down_expansion_button);
		}
		if (null == controlDrawable3) {
			controlDrawable3 =this.getContext().getResources()
					.getDrawable(R.drawable.diagonal_expansion_button);
		}
		// All three handles are sized from controlDrawable's intrinsic size, so controlDrawable2
		// and controlDrawable3 are scaled to it.
		mDrawableWidth = controlDrawable.getIntrinsicWidth();
		mDrawableHeight = controlDrawable.getIntrinsicHeight();
	}

	/**
	 * Does not invalidate, so the new bitmap appears only after some other redraw request.
	 */
	public void setImageBitamp(Bitmap mImageBitamp) {
		this.mBitmap = mImageBitamp;
	}


	@Override
	protected void onDraw(Canvas canvas)
	{
		if(isEditable==true){
			// Traces LT, RT, RB, LB and back to LT, then RT again, so mPaint's 1-pixel black line
			// strokes the top edge twice.
			mPath.reset();
			mPath.moveTo(mLTPoint.x, mLTPoint.y);
			mPath.lineTo(mRTPoint.x, mRTPoint.y);
			mPath.lineTo(mRBPoint.x, mRBPoint.y);
			mPath.lineTo(mLBPoint.x, mLBPoint.y);
			mPath.lineTo(mLTPoint.x, mLTPoint.y);
			mPath.lineTo(mRTPoint.x, mRTPoint.y);
			canvas.drawPath(mPath, mPaint);

			// The bounds centre the drawable on the point: a point at (100, 50) with a 40 by 40
			// drawable gives bounds 80, 30, 120, 70.
			controlDrawable2.setBounds(mControlPoint2.x - mDrawableWidth / 2,
					mControlPoint2.y - mDrawableHeight / 2, mControlPoint2.x
							+ mDrawableWidth / 2, mControlPoint2.y
							+ mDrawableHeight / 2);
			controlDrawable2.draw(canvas);


			controlDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2, mControlPoint.y
					- mDrawableHeight / 2, mControlPoint.x + mDrawableWidth / 2, mControlPoint.y
					+ mDrawableHeight / 2);
			controlDrawable.draw(canvas);
			// Drawn after controlDrawable2 with identical bounds, so it covers it.
			if(isSet3==true){
				controlDrawable3.setBounds(mControlPoint2.x - mDrawableWidth / 2,
						mControlPoint2.y - mDrawableHeight / 2, mControlPoint2.x
								+ mDrawableWidth / 2, mControlPoint2.y
								+ mDrawableHeight / 2);
				controlDrawable3.draw(canvas);
			}
		}


	}
	
}
