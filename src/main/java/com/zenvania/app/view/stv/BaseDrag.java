/*
 * Holds a label's editable elements and draws the label background into an off-screen bitmap. Hit
 * testing picks the smallest element under a point and moves the hit elements to the end of the
 * list. Other methods select, deselect, delete and align elements by changing their flags and
 * coordinates in lb.Elements. Selection changes go to callBack as a message carrying the element
 * id; an empty id also clears every selection and the activity's attribute view. onDraw rebuilds
 * the buffer from currentLabelImage, or draws a placeholder frame whose style depends on the rfid
 * flag given at construction.
 */
package com.zenvania.app.view.stv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.widget.FrameLayout;

import com.zenvania.app.home.NewActivity;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.Label;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BaseDrag extends FrameLayout {

    protected int ACTION = 0;
    /**
     * Bound to mBufferBitmap by the constructor; onDraw writes its output here rather than to the
     * canvas it is handed.
     */
    Canvas mCanvas = new Canvas();
    /**
     * Receives the messages built by sendSelection; while it is null, sendSelection does nothing
     * at all, including the deselect in its else branch.
     */
    public Handler callBack;
    public Bitmap mBufferBitmap;
    protected NewActivity _context;
    public Element currentElement;
    /**
     * When set, onDraw stretches this image over the whole view instead of drawing the placeholder
     * frame.
     */
    public Bitmap currentLabelImage = null;
    public List<List<String>> excelDataSource = new ArrayList<List<String>>();
    protected PointF point = new PointF();
    /**
     * Holds the element list that every method here reads; getSelected and deleteSelected replace
     * it with a newly built list, so a reference to the old list goes stale.
     */
    public Label lb = new Label("", 100, 100);

    /**
     * Set once at construction; chooses the nested rounded frames in onDraw over the single dashed
     * border.
     */
    private boolean rfid;

    public BaseDrag(NewActivity context, int labelwidth, int labelheight,boolean isrfid) {
        super(context);
        // FrameLayout, like other ViewGroups, skips onDraw by default; clearing this flag makes
        // onDraw run.
        this.setWillNotDraw(false);
        _context = context;
        this.rfid = isrfid;
        // The buffer is sized in label units, but onDraw uses destinations sized to the view, so
        // drawing beyond the buffer's width or height is clipped.
        mBufferBitmap = Bitmap.createBitmap(labelwidth, labelheight, Bitmap.Config.ARGB_4444);
        mCanvas.setBitmap(mBufferBitmap);

    }

    /**
     * A selected element sends its id. Null or an unselected element sends an empty id, deselects
     * every element and clears the activity's attribute view. The message is posted with a 1 ms
     * delay, so the handler's looper processes it later rather than inline.
     */
    public void sendSelection(Element e) {
        if (callBack != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();

            if (e != null && e.isselected) {
                bundle.putString("ID", e.id);
            } else {
                bundle.putString("ID", "");
                this.setUnSelected();
                _context._viewAttributes.clearElement();
            }
            msg.setData(bundle);
            callBack.sendMessageDelayed(msg, 1L);
        }
    }

    // 获取元素
    protected Element getSelected(float x, float y) {
        // Returns the hit element with the smallest width times height whose box contains (x, y),
        // edges included. lb.Elements is rebuilt with the non-hit elements in their old order,
        // followed by the hit ones in their old order. For example, if boxes of area 200 and 50
        // both contain the point, both move to the end and the area-50 box is returned. On a tie
        // the earlier box wins, because only a strictly smaller area replaces the candidate. With
        // no hit the result is null and the order is unchanged.
        List<Element> elements = new ArrayList<Element>();
        List<Element> result = new ArrayList<Element>();
        // Starts above any real area, so the first hit becomes the candidate.
        float a = Float.MAX_VALUE;
        Element re = null;
        for (Element e : this.lb.Elements) {
            if (e.left <= x && (e.left + e.width) >= x) {
                if (e.top <= y && (e.top + e.height) >= y) {
                    result.add(e);
                    re = e;
                } else {
                    elements.add(e);
                }
            } else {
                elements.add(e);
            }
        }
        for (Element e : result) {
            float t = e.width * e.height;
            if (a > t) {
                a = t;
                re = e;
            }
            elements.add(e);
        }
        lb.Elements = elements;
        return re;
    }

    /**
     * Marks every element flagged backselected as selected and returns the last one in list order,
     * or null if none is flagged. It then clears backselected on all elements so the promotion
     * happens once; elements that were already selected stay selected.
     */
    protected Element setselectede() {
        Element re = null;
        for (Element e : lb.Elements) {
            if (e.backselected) {
                e.isselected = true;
                re = e;
            }
        }
        Iterator<Element> iterator = lb.Elements.iterator();
        while (iterator.hasNext()) {
            iterator.next().backselected = false;
        }
        return re;
    }

    // 获取点击位置处于缩放控制点的元素
    protected Element getScale(float x, float y) {
        for (Element e : lb.Elements) {
            if (e.isscale(x, y) != null) {
                return e;
            }
        }
        return null;
    }

    // 取消所有元素的选中状态
    public void setUnSelected() {
        // Also resets iszoom on each element.
        for (Element e : lb.Elements) {
            e.isselected = false;
            e.iszoom = false;
        }
    }

    // 删除元素
    public Element deleteSelected() {
        // Keeps every element that is unselected or locked (isLock equal to 1), marks the first
        // survivor selected and returns it. If nothing survives, lb.Elements becomes empty and
        // null is returned. Example: A selected, B unselected and C selected but locked leave the
        // list B, C, and B is selected and returned.
        Element t = null;
        List<Element> elements = new ArrayList<Element>();
        for (Element e : lb.Elements) {
            if (!e.isselected || e.isLock == 1) {
                elements.add(e);
            }
        }
        if (elements.size() > 0) {
            elements.get(0).isselected = true;
            t = elements.get(0);

        }
        lb.Elements = elements;
        return t;
    }

    // 对齐
    public void alignViews(int type) {
        // Moves the selected, unlocked elements according to type. Codes 0, 1, 8 and 9 snap to an
        // 8-unit margin from the left, top, right or bottom edge of this view, and 4 and 5 centre
        // them in the view. The other codes line them up against the anchor element flagged
        // isLastSelected. Example: case 4 with a view 400 wide and an element 100 wide sets left
        // to 150. Any other type changes nothing.
        Element selected = null;
        List<Element> elements = new ArrayList<Element>();
        switch (type) {
            // 左对齐
            case 0:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        e.left = 8;
                    }
                }
                break;
            // 上对齐
            case 1:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        e.top = 8;
                    }
                }
                break;
            // 垂直顶部分布
           case 2:
                Log.d("BaseDrag", "-----垂直顶分布");
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        if (e.isLastSelected) {
                            selected = e;
                        }
                        elements.add(e);
                    }
                }
                // Anchor alignment needs at least two unlocked selected elements and an anchor
                // among them; if several carry isLastSelected, the last one in list order is used.
                // Here the anchor is also given its own top, which leaves it unchanged.
                if (elements.size() >= 2 && selected != null) {
                    for (Element e : elements) {
                        e.top = selected.top;
                    }

                }
                break;
            // 水平左边分布
            case 3:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        if (e.isLastSelected) {
                            selected = e;
                        }
                        elements.add(e);
                    }
                }

                if (elements.size() >= 2 && selected != null) {
                    for (Element e : elements) {
                        if (!e.isLastSelected) {
                            e.left = selected.left;
                        }
                    }
                }
                break;
            // 水平居中
            case 4:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        e.left = (this.getWidth() - e.width) / 2.0F;
                    }
                }
                break;
            // 垂直居中
            case 5:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        e.top = (this.getHeight() - e.height) / 2.0F;
                    }
                }
                break;
            // 垂直居中分布
            case 6:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        if (e.isLastSelected) {
                            selected = e;
                        }
                        elements.add(e);
                    }
                }

                if (elements.size() >= 2 && selected != null) {
                    for (Element e : elements) {
                        if (!e.isLastSelected) {
                            // Aligns vertical centres: with the anchor at top 100 and height 40,
                            // an element 20 high gets top 100 + 20 - 10 = 110.
                            e.top = selected.top + selected.height / 2.0F - e.height / 2.0F;
                        }
                    }
                }

                break;
            // 水平居中分布
            case 7:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        if (e.isLastSelected) {
                            selected = e;
                        }
                        elements.add(e);
                    }
                }

                if (elements.size() >= 2 && selected != null) {
                    for (Element e : elements) {
                        if (!e.isLastSelected) {
                            // Aligns horizontal centres: with the anchor at left 50 and width 100,
                            // an element 30 wide gets left 50 + 50 - 15 = 85.
                            e.left = selected.left + selected.width / 2.0F - e.width / 2.0F;
                        }
                    }
                }
                break;
            // 水平右边
            case 8:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        // Leaves an 8-unit gap on the right: a view 400 wide and an element 100
                        // wide give left 292.
                        e.left = (this.getWidth() - e.width - 8);
                    }
                }
                break;
            // 垂直底部对齐
            case 9:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        e.top = (this.getHeight() - e.height - 8);
                    }
                }
                break;

            // 垂直底部分布
            case 10:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        if (e.isLastSelected) {
                            selected = e;
                        }
                        elements.add(e);
                    }
                }

                if (elements.size() >= 2 && selected != null) {
                    for (Element e : elements) {
                        if (!e.isLastSelected) {
                            // Aligns bottom edges: with the anchor at top 100 and height 40, an
                            // element 10 high gets top 130.
                            e.top = selected.top + selected.height - e.height;
                        }
                    }
                }
                break;
            // 水平右边分布
            case 11:
                for (Element e : lb.Elements) {
                    if (e.isselected && e.isLock != 1) {
                        if (e.isLastSelected) {
                            selected = e;
                        }
                        elements.add(e);
                    }

                }
                if (elements.size() >= 2 && selected != null) {
                    for (Element e : elements) {
                        if (!e.isLastSelected) {
                            // Aligns right edges: with the anchor at left 50 and width 100, an
                            // element 30 wide gets left 120.
                            e.left = selected.left + selected.width - e.width;
                        }
                    }
                }
                break;
        }

    }

    /**
     * Rebuilds mBufferBitmap on each pass: it is cleared to transparent and filled opaque white,
     * then gets either the stretched label image or a placeholder. The passed canvas is painted
     * only in the placeholder branches, and only with plain white.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(rfid){
            super.onDraw(canvas);
            // CLEAR mode wipes the previous pixels, alpha included, before the white fill.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawColor(Color.parseColor("#ffffffff"));
            if (currentLabelImage != null) {

                // The source is the whole image and the destination the whole view, so the image
                // is scaled to fit without keeping its aspect ratio.
                Rect rect = new Rect(0, 0, currentLabelImage.getWidth(), currentLabelImage.getHeight());
                RectF RectF = new RectF(0, 0, this.getWidth(), this.getHeight());
                mCanvas.drawBitmap(currentLabelImage, rect, RectF, null);
            } else {
                TextPaint paint = new TextPaint();
                paint.setAntiAlias(true);// 防锯齿
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
                mCanvas.drawRoundRect(rect, 10, 10, paint);
                Paint paint1 = new Paint();
                paint1.setAntiAlias(true);
                canvas.drawColor(Color.WHITE);
                paint1.setStrokeWidth(10);
                paint1.setStyle(Paint.Style.STROKE);
                paint1.setColor(Color.parseColor("#EFEFEF"));
                paint1.setAntiAlias(true);
                Paint paint2 = new Paint();
                paint2.setColor(Color.parseColor("#EFEFEF"));
                paint2.setTextSize(100);
                // Four rounded frames with stroke width 10 follow, inset 8, 48, 96 and 144 units
                // from every edge of the view.
                RectF rect1 = new RectF();
                rect1.left = 8;
                rect1.top = 8;
                rect1.right = this.getWidth() - 8;
                rect1.bottom = this.getHeight() - 8;
                mCanvas.drawRoundRect(rect1, 30, 30, paint1);
                RectF rect2 = new RectF();
                rect2.left = 48;
                rect2.top = 48;
                rect2.right = this.getWidth() - 48;
                rect2.bottom = this.getHeight() - 48;
                mCanvas.drawRoundRect(rect2, 30, 30, paint1);
                RectF rect3 = new RectF();
                rect3.left = 96;
                rect3.top = 96;
                rect3.right = this.getWidth() - 96;
                rect3.bottom = this.getHeight() - 96;
                mCanvas.drawRoundRect(rect3, 30, 30, paint1);
                RectF rect4 = new RectF();
                rect4.left = 144;
                rect4.top = 144;
                rect4.right = this.getWidth() - 144;
                rect4.bottom = this.getHeight() - 144;
                mCanvas.drawRoundRect(rect4, 30, 30, paint1);
                // Placed by fixed offsets from the view centre, 160 to the left and 30 down, at
                // text size 100.
                mCanvas.drawText("123456", this.getWidth() / 2 - 160, this.getHeight() / 2 + 30, paint2);
            }
        }else{
            super.onDraw(canvas);
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawColor(Color.parseColor("#ffffffff"));
            if (currentLabelImage != null) {
                Rect rect = new Rect(0, 0, currentLabelImage.getWidth(), currentLabelImage.getHeight());
                RectF RectF = new RectF(0, 0, this.getWidth(), this.getHeight());
                mCanvas.drawBitmap(currentLabelImage, rect, RectF, null);
            } else {
                TextPaint paint = new TextPaint();
                paint.setAntiAlias(true);// 防锯齿
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
                mCanvas.drawRoundRect(rect, 10, 10, paint);
                TextPaint paint1 = new TextPaint();
                paint1.setAntiAlias(true);
                paint1.setColor(Color.BLACK);
                canvas.drawColor(Color.WHITE);
                paint1.setStrokeWidth(1);
                paint1.setStyle(Paint.Style.STROKE);
                paint1.setColor(Color.parseColor("#0669c6"));
                // Dashes alternate 4 pixels drawn and 4 skipped from phase 0, giving a dashed
                // border inset 8 from each edge.
                paint1.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
                Rect rect1 = new Rect();
                rect1.left = 8;
                rect1.top = 8;
                rect1.right = this.getWidth() - 8;
                rect1.bottom = this.getHeight() - 8;
                mCanvas.drawRect(rect1, paint1);
            }
        }

    }

    /**
     * Orders by left edge for type 0 or top edge for type 1. It returns 1 when the first element
     * lies further right or lower and 0 in every other case; any other type treats every pair as
     * equal. As a raw Comparator it casts both arguments to Element, so any other object throws
     * ClassCastException.
     */
    class SortBy implements Comparator {
        int _type;

        public SortBy(int type) {
            this._type = type;
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            Element a1, a2;
            a1 = (Element) arg0;
            a2 = (Element) arg1;
            switch (_type) {
                case 0:
                    if (a1.left > a2.left) {
                        return 1;
                    }
                    break;
                case 1:
                    if (a1.top > a2.top) {
                        return 1;
                    }
                    break;
            }
            return 0;
        }
    }

}
