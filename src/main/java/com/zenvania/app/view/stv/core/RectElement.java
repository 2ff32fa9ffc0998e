/*
 * Renders a shape element (rectangle, rounded rectangle, ellipse or circle) into an offscreen
 * bitmap and paints that bitmap stretched into the element's bounds. init draws the unrotated
 * shape into tempimg and then calls rate, which builds the rotated img from it, so init must run
 * before rate or draw and again after any size or style change. isscale records which resize
 * handle was touched in zoomdirect, and zoom then grows or shrinks only that dimension. draw also
 * paints the two handles while the element is selected and unlocked.
 */
package com.zenvania.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.attributes.RectAttributes;
import com.zenvania.app.uitls.DetaultLabelInfo;

public class RectElement extends Element {
    public int lineType = 0;//图形类型：矩形0， 圆角矩形1， 椭圆2， 圆形3
    /**
     * Overwritten by init from lineType (10 for rounded, 0 otherwise), so setting it directly does
     * not last.
     */
    public float rectRound = 0f;//矩形的圆角大小
    public float lineStrokeWidth = 0.2f;//矩形边线的宽度
    public int fillRect = 0;//矩形是否需要填充黑色0不填1填充

    /**
     * Rotated bitmap that draw paints; rebuilt by rate from tempimg.
     */
    Bitmap img;
    /**
     * Unrotated render from init, kept so each rotation starts from the upright image instead of
     * rotating an already rotated one.
     */
    Bitmap tempimg;

    public RectElement(Context context, float width, float height) {
        super(context);
        this.Title = "框属性";
        this.type = 7;
        this.width = width;
        this.height = height;

        // Saved rect defaults, when present, replace stroke width and shape mode before the first
        // render.
        BaseAttributes baseattr = DetaultLabelInfo.load(this._context, "attrs_rect");
        if (baseattr != null) {
            RectAttributes rattr = (RectAttributes) baseattr;
            this.lineStrokeWidth = rattr.lineWidth;
            this.lineType = rattr.rectMode;
        }
        init();
    }

    @Override
    public void init() {

        float width = this.width;
        float height = this.height;
        // At 90 or 270 the stored size is already swapped, so it is swapped back for the upright
        // render; a 200x100 box rotated to 90 is stored as 100x200 and drawn here at 200x100.
        if (rate == 90 || rate == 270) {
            width = this.height;
            height = this.width;
        }
        // Sizes are truncated to whole pixels and must be at least 1; zoom keeps them at 50 or
        // more.
        Bitmap bitmap = Bitmap.createBitmap((int) width,
                (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // Stroke width in pixels is lineStrokeWidth*8*scale; 0.2 at scale 1 gives 1.6.
        paint.setStrokeWidth(lineStrokeWidth * 8 * scale);

        if (fillRect == 1) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }

        // Radius is half the smaller side minus the stroke, keeping the outline inside the bitmap:
        // 200x100 with stroke 1.6 gives (100-1.6)/2 = 49.2.
        if (lineType == 3) {//圆形
            canvas.drawCircle(0 + width / 2f, 0 + height / 2f, (width > height ? height
                    - lineStrokeWidth * 8 * scale : width - lineStrokeWidth * 8 * scale) / 2f, paint);
        } else if (lineType == 2) {//椭圆
            // Bounds are inset by half the stroke so the outline is not clipped at the bitmap
            // edges.
            canvas.drawOval(new RectF(lineStrokeWidth * 8 * scale / 2f, lineStrokeWidth * 8 * scale / 2f, width - lineStrokeWidth * 8 * scale / 2f, height - lineStrokeWidth * 8 * scale / 2f), paint);
        } else {//矩形
            if (lineType == 1) {//圆角矩形
                rectRound = 10f;
            } else {
                rectRound = 0f;
            }
            canvas.drawRoundRect(new RectF(lineStrokeWidth * 8 * scale / 2f, lineStrokeWidth * 8 * scale / 2f, width - lineStrokeWidth * 8 * scale / 2f, height - lineStrokeWidth * 8 * scale / 2f), rectRound, rectRound, paint);
        }

        tempimg = bitmap;
        // Passing the current rate gives a difference of 0 in rate, so only the bitmap is rotated
        // and the stored size is not swapped again.
        rate(rate);
    }

    @Override
    public void rate(int rateval) {
        this.img = tempimg;
        // 旋转
        Matrix matrix = new Matrix();
        // Rotation is about the bitmap centre; at 90 or 270 the resulting bitmap has swapped
        // dimensions.
        matrix.setRotate(rateval, this.img.getWidth() / 2, this.img.getHeight() / 2);
        // 旋转bitmap
        this.img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // 如果翻转的角度是90或270,那么其宽高要翻转
        int dval = Math.abs(rateval - this.rate);
        // Only quarter-turn changes swap the size: 0 to 90 gives 90 and 270 to 0 gives 270, both
        // swapping, while 90 to 270 gives 180 and keeps the size.
        if (dval != 0 && (dval == 90 || dval == 270)) {
            // The centre is kept fixed: left 10, top 20, size 200x100 has centre (110,70) and
            // becomes 100x200 at left 60, top -30.
            PointF cpt = new PointF(this.left + this.width / 2f, this.top + this.height / 2f);
            float width = this.width;
            this.width = this.height;
            this.height = width;
            this.left = cpt.x - this.width / 2f;
            this.top = cpt.y - this.height / 2f;
        }

        this.rate = rateval;
        rateOtherSelected(this.rate);
    }

    @Override
    public void zoom(float dis_x, float dis_y, float screenwidth,
                     float screenheight) {
        // Base handling runs first, then this class applies its own limits.
        super.zoom(dis_x, dis_y, screenwidth, screenheight);

        int maxTop = 10;
        int maxLeft = 10;

        float newwidth = this.width;
        float newheight = this.height;
        // A width that would reach 50 or less is clamped to 50 without the edge check. Otherwise,
        // reaching within 10 of the screen's right edge abandons the whole change.
        if (zoomdirect == 0) {//水平方向
            newwidth += dis_x;
            if (newwidth <= 50)
                newwidth = 50;
            else {
                if (this.left + newwidth + maxLeft >= screenwidth) {
                    return;
                }
            }

        } else {
            // Height is checked against the bottom edge both before and after adding dis_y, so a
            // box already touching the margin cannot even shrink.
            if (this.top + newheight + maxTop >= screenheight) {
                return;
            }
            newheight += dis_y;
            if (newheight <= 50)
                newheight = 50;
            else {
                if (this.top + newheight + maxTop >= screenheight) {
                    return;
                }
            }
        }
        this.width = newwidth;
        this.height = newheight;
        // Re-renders at the new size, which also re-applies the current rotation.
        this.init();
        zoomOtherSelected(dis_x, dis_y);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The whole bitmap is stretched into the current bounds, so it lines up with width and
        // height after a swap.
        Rect src = new Rect(0, 0, this.img.getWidth(), this.img.getHeight());
        // 根据控件大小进行draw
        RectF dst = new RectF(this.left, this.top, this.left + this.width, this.top + this.height);
        canvas.drawBitmap(this.img, src, dst, null);

        if (this.isselected == true && this.isLock == 0) {
            // Horizontal handle is centred on the midpoint of the right edge.
            float puvLeft = this.left + this.width - this.puhBitmap.getWidth() / 2;
            float puvTop = this.top + this.height / 2f - this.puhBitmap.getHeight() / 2;
            float puvRight = this.left + this.width + this.puhBitmap.getWidth() / 2;
            float puvBottom = this.top + this.height / 2f + this.puhBitmap.getHeight() / 2;
            Rect srcuv = new Rect(0, 0, this.puhBitmap.getWidth(), this.puhBitmap.getHeight());
            // 根据控件大小进行draw
            RectF dstuv = new RectF(puvLeft, puvTop, puvRight, puvBottom);
            canvas.drawBitmap(this.puhBitmap, srcuv, dstuv, null);

            // Vertical handle is centred on the midpoint of the bottom edge.
            puvLeft = this.left + this.width / 2f - this.puvBitmap.getWidth() / 2;
            puvTop = this.top + this.height - this.puvBitmap.getHeight() / 2;
            puvRight = this.left + this.width / 2f + this.puvBitmap.getWidth() / 2;
            puvBottom = this.top + this.height + this.puvBitmap.getHeight() / 2;
            srcuv = new Rect(0, 0, this.puvBitmap.getWidth(), this.puvBitmap.getHeight());
            // 根据控件大小进行draw
            dstuv = new RectF(puvLeft, puvTop, puvRight, puvBottom);
            canvas.drawBitmap(this.puvBitmap, srcuv, dstuv, null);
        }
    }

    @Override
    public Element isscale(float dis_x, float dis_y) {
        // Hit box reaches 2*scaleImageWidth each way around the right-edge midpoint; it is tested
        // first, so a touch where both boxes overlap picks horizontal.
        float puvLeft = this.left + this.width - this.scaleImageWidth * 2;
        float puvTop = this.top + this.height / 2f - this.scaleImageWidth * 2;
        float puvRight = this.left + this.width + this.scaleImageWidth * 2;
        float puvBottom = this.top + this.height / 2f + this.scaleImageWidth * 2;

        // 水平拉伸手柄的触摸区域
        RectF dstuv = new RectF(puvLeft, puvTop, puvRight, puvBottom);
        if (dis_x >= dstuv.left && dis_x <= dstuv.right) {
            if (dis_y >= dstuv.top && dis_y <= dstuv.bottom) {
                zoomdirect = 0;// 水平
                return this;
            }
        }

        // Same-sized hit box around the bottom-edge midpoint for vertical resizing.
        puvLeft = this.left + this.width / 2f - this.scaleImageWidth * 2;
        puvTop = this.top + this.height - this.scaleImageWidth * 2;
        puvRight = this.left + this.width / 2f + this.scaleImageWidth * 2;
        puvBottom = this.top + this.height + this.scaleImageWidth * 2;
        dstuv = new RectF(puvLeft, puvTop, puvRight, puvBottom);
        if (dis_x >= dstuv.left && dis_x <= dstuv.right) {
            if (dis_y >= dstuv.top && dis_y <= dstuv.bottom) {
                zoomdirect = 1;// 垂直
                return this;
            }
        }

        // No handle was hit, so zoomdirect is left unchanged.
        return null;
    }

    @Override
    public String toString() {
        return "RectElement{" +
                "lineType=" + lineType +
                ", rectRound=" + rectRound +
                ", lineStrokeWidth=" + lineStrokeWidth +
                ", fillRect=" + fillRect +
                ", img=" + img +
                ", tempimg=" + tempimg +
                '}';
    }
}
