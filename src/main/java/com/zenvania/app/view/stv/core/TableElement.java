/*
 * Draws and edits a table element on the label drawing area, keeping a row count and a column
 * count together with per-row heights and per-column widths from which the bitmap size is summed.
 * Each structural or size change calls init() or initZoom(). Those redraw the grid, cell
 * highlights and content into tempimg through DrawtableUtil, then call rate() to build the rotated
 * img that draw() stretches into the element rectangle. Cell selection is held in the string
 * callarray as "|"-prefixed cell tokens, which taps in selecting(float, float) grow or shrink and
 * initView() paints. Row, column and size edits repaint the shared DrawArea.dragView, and the size
 * listeners get every row height and column width after each rate() call.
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
import android.util.ArrayMap;
import android.util.Log;

import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.uitls.DrawtableUtil;
import com.zenvania.app.view.stv.tool.Global;

import java.util.ArrayList;
import java.util.List;

public class TableElement extends Element {

    /**
     * The default grid is 3 by 3; addRow and addColum cap each count at 20, and the remove methods
     * keep it at least 1.
     */
    public int rowcount = 3;
    public int cellcount = 3;
    /**
     * Base line thickness: initView multiplies it by 16·scale for the selection highlight and by
     * 8·scale for the inner grid lines, and insets the outer border rectangle by half of it.
     */
    public float strokeWidth = 0.4f;
    /**
     * img is the rotated bitmap shown on screen; tempimg is the unrotated grid last rendered by
     * initView.
     */
    Bitmap img, tempimg;
    /**
     * Even split of the constructor's size (a height of 90 over 3 rows gives 30), later used as
     * the size of every row or column added.
     */
    public float mRowHeight = 0;
    public float mColumWidth = 0;
    public List<Float> rowHeights, columWidths;
    private String TAG = "TableElement";
    // 是否正在选中状态添加表格区域
    public boolean selecting = false;
    //呼叫信息
    public String callarray = "";
    private Context context;
    /**
     * Only rowmap and colummap (passed to the line drawing and merge lookups), and contentmap and
     * textModemap (passed to drawcontent), are read in this class; all start empty.
     */
    public ArrayMap<String, String> rowmap, colummap, contentmap, textRowmap, textlinemap, textsizemap, textModemap, textBmap, textImap, textUmap, textDmap, texttypemap;

    /**
     * Splits the given size evenly into the default rows and columns and fills the lists before
     * init(), because initView sums those lists to size the bitmap; for example, 300 by 90 gives
     * three 100-wide columns and three 30-high rows.
     */
    public TableElement(Context context, float width, float height) {
        super(context);
        callarray = "";
        this.context = context;
        Title = "表格属性";
        type = 5;
        callarray = "";
        rowmap = new ArrayMap<String, String>();
        colummap = new ArrayMap<String, String>();
        contentmap = new ArrayMap<String, String>();
        textRowmap = new ArrayMap<String, String>();
        textlinemap = new ArrayMap<String, String>();
        textsizemap = new ArrayMap<String, String>();
        textModemap = new ArrayMap<String, String>();
        textBmap = new ArrayMap<String, String>();
        textImap = new ArrayMap<String, String>();
        textUmap = new ArrayMap<String, String>();
        textDmap = new ArrayMap<String, String>();
        texttypemap = new ArrayMap<String, String>();
        downcallarray = new StringBuilder();
        this.width = width;
        this.height = height;
        mRowHeight = height / rowcount;
        mColumWidth = width / cellcount;

        rowHeights = new ArrayList<>();
        columWidths = new ArrayList<>();
        for (int i = 0; i < rowcount; i++) {
            rowHeights.add(mRowHeight);
        }
        for (int i = 0; i < cellcount; i++) {
            columWidths.add(mColumWidth);
        }
        init();
    }

    /**
     * Receives each row's index and height, once per row, after every rate() and after each
     * vertical zoom.
     */
    public interface ZoomHChangedListener {
        void zoomRowH(int position, float rowh);
    }

    public interface ZoomWChangedListener {
        void zoomColumW(int position, float columnw);
    }

    public ZoomHChangedListener mZoomHChangedListener;
    public ZoomWChangedListener mZoomWChangedListener;

    public void setZoomHChangedListener(ZoomHChangedListener l) {
        mZoomHChangedListener = l;
    }

    public void setZoomWChangedListener(ZoomWChangedListener l) {
        mZoomWChangedListener = l;
    }

    /**
     * Passed per call to setRowHeight or setColumWidth, and told the new size of the one row or
     * column that changed.
     */
    public interface RowHColumWChangedListener {
        void rowHChanged(Float rowH);

        void columWChanged(Float columW);
    }

    // 设置表格在边框编辑状态
    @Override
    public void selecting() {
        // Selection editing follows the element's selected flag, and losing selection also drops
        // the chosen cells.
        if (isselected) {
            selecting = true;
        } else {
            selecting = false;
            callarray = "";
        }
    }

    @Override
    public void selecting(boolean selecting) {
        this.selecting = selecting;
    }

    /**
     * Copy of callarray taken before each tap and used to test whether the tapped cell was already
     * chosen.
     */
    public String lastcallarray = "";
    public int textRowMode = 0;
    public float textRowSpace = 0;
    public int autoBreak = 1;
    public int textMode = 0;

    /**
     * 选中表内各单元格，进行合并
     */
    @Override
    public void selecting(float startX, float startY) {
        // Taps only act while selecting is set; callString is the token of the tapped cell.
        if (selecting) {
            String callString = callcontext(startX, startY);
            lastcallarray = callarray;
            // 之前未选中该单元格
            if (lastcallarray.indexOf(callString) == -1) {
                // With isMunSelect at 0 (single select), the previous cells are dropped so that
                // only the new group remains.
                if (DrawArea.dragView.lb.isMunSelect == 0) {
                    callarray = "";
                }
                // 选中拼接字符
                while (DrawtableUtil.getmergecall(callarray, callString, rowmap, colummap, 1).length() > 0) {
                    String temp = DrawtableUtil.getmergecall(callarray, callString, rowmap, colummap, 1);
                    callString = temp;
                    callarray = callarray + callString;
                }
            } else {
                // Mode 2 runs the same loop for removal. Each returned piece is split on "|", and
                // every part longer than two characters yields a "|first,second" token that is cut
                // from callarray.
                while (DrawtableUtil.getmergecall(callarray, callString, rowmap, colummap, 2).length() > 0) {
                    String temp = DrawtableUtil.getmergecall(callarray, callString, rowmap, colummap, 2);
                    callString = temp;
                    if (callString != null && callString != "") {
                        String[] cells = callString.split("\\|");
                        for (int i = 0; i < cells.length; i++) {
                            // 当前存在于原来的选中的拼接
                            if (cells[i].length() > 2) {
                                String[] array = cells[i].split(",");
                                if (array.length >= 2) {
                                    String tep = "|" + array[0] + "," + array[1];
                                    callarray = callarray.replace(tep, "");
                                }
                            }
                        }
                    }
                }
                // In single-select mode, a tap on an already chosen cell clears the whole
                // selection.
                if (DrawArea.dragView.lb.isMunSelect == 0) {
                    callarray = "";
                }

            }
            // 初始化
            init();
            // init() redraws the highlights first. In single-select mode, editing then ends after
            // one tap, while multi-select stays active for further taps.
            if (DrawArea.dragView.lb.isMunSelect == 0) {
                selecting = false;
            }
        }
    }

    /**
     * Maps a point to a cell token from the table's top and left and its current row heights and
     * column widths.
     */
    public String callcontext(float startX, float startY) {
        return DrawtableUtil.callcontext(startX, startY, top, left, rowcount, rowHeights, cellcount, columWidths);
    }

    /**
     * A new row takes mRowHeight rather than the current average, and height grows by that amount;
     * rows of 30 in a 90-high table give a height of 120 after adding one.
     */
    public void addRow() {
        if (rowcount + 1 <= 20) {
            rowcount++;
            rowHeights.add(mRowHeight);
            height += mRowHeight;
            init();
            DrawArea.dragView.invalidate();
        }
    }

    /**
     * Drops the last row and subtracts its actual height; the count must stay above zero.
     */
    public void removeRow() {
        if (rowcount - 1 > 0) {
            height -= rowHeights.get(rowcount - 1);
            rowcount--;
            rowHeights.remove(rowcount);
            init();
            DrawArea.dragView.invalidate();
        }

    }

    public void removeColum() {
        if (cellcount - 1 > 0) {
            width -= columWidths.get(cellcount - 1);
            cellcount--;
            columWidths.remove(cellcount);
            init();
            DrawArea.dragView.invalidate();
        }
    }

    /**
     * Mirrors addRow for columns: up to 20, and each new column is mColumWidth wide.
     */
    public void addColum() {
        if (cellcount + 1 <= 20) {
            cellcount++;
            columWidths.add(mColumWidth);
            width += mColumWidth;
            init();
            DrawArea.dragView.invalidate();
        }
    }

    /**
     * Rebuilds height as the sum of all rows, with the given row set to h; an index outside the
     * list changes nothing but the sum. initZoom then redraws with rate reset to 0.
     */
    public void setRowHeight(int row, int h, RowHColumWChangedListener l) {
        height = 0;
        for (int i = 0; i < rowHeights.size(); i++) {
            if (i == row) {
                rowHeights.set(i, (float) h);
                height = height + rowHeights.get(i);
                if (l != null) {
                    l.rowHChanged(rowHeights.get(i));
                }
            } else {
                height = height + rowHeights.get(i);
            }
        }
        initZoom();
        DrawArea.dragView.invalidate();
    }

    /**
     * Same as setRowHeight for one column's width, rebuilding width from all the column widths.
     */
    public void setColumWidth(int colum, int w, RowHColumWChangedListener l) {
        width = 0;
        for (int i = 0; i < columWidths.size(); i++) {
            if (i == colum) {
                columWidths.set(i, (float) w);
                width = width + columWidths.get(i);
                if (l != null) {
                    l.columWChanged(columWidths.get(i));
                }
            } else {
                width = width + columWidths.get(i);
            }
        }
        initZoom();
        DrawArea.dragView.invalidate();
    }

    public int texttype = 0;

    /**
     * 根据dpi大小调整字体大小
     */
    @Override
    public void setFontSize() {
        // With a dpihscale of 0 the factor is skipped rather than zeroing the size; otherwise it
        // multiplies 8 times the Global.fontSize entry at fontIndex.
        if (DrawArea.dragView.lb.dpihscale == 0) {
            fontSize = 8 * Global.fontSize[fontIndex];
        } else {
            fontSize = 8 * Global.fontSize[fontIndex] * DrawArea.dragView.lb.dpihscale;
        }
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        super.init();
        initView();
        // At 90 and 270 rate() has already swapped the sizes, so the grid just drawn is in the
        // turned layout and rate is cleared, as in initZoom; at 180 the turn is applied again.
        if (rate == 90 || rate == 270) {
            rate = 0;
        }
        rate(rate);
    }

    /**
     * Redraws and re-applies rate 0, so rate() swaps nothing and the grid appears unrotated. Used
     * after size edits, where the lists already hold the displayed layout.
     */
    public void initZoom() {
        initView();
        rate = 0;
        rate(rate);
    }

    private void initView() {
        // These fallbacks of at least 1 stand in when the lists sum to zero; both sizes are
        // truncated to whole pixels for the bitmap.
        float baseWidth = width > 0 ? width : 1;
        float baseHeight = height > 0 ? height : 1;
        float bitmapWidth = 0;
        float bitmapHeight = 0;
        for (int i = 0; i < columWidths.size(); i++) {
            bitmapWidth = bitmapWidth + columWidths.get(i);
        }
        if (bitmapWidth == 0) {
            bitmapWidth = baseWidth;
        }
        for (int i = 0; i < rowHeights.size(); i++) {
            bitmapHeight = bitmapHeight + rowHeights.get(i);
        }
        if (bitmapHeight == 0) {
            bitmapHeight = baseHeight;
        }
        Bitmap bmp = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth * 16 * scale);
        // Highlights for selected cells go down first, so the border, content and grid lines lie
        // on top of them.
        DrawtableUtil.drawselectcall(callarray, strokeWidth, columWidths, rowHeights, paint, canvas);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new RectF(strokeWidth / 2, strokeWidth / 2,
                        bitmapWidth - strokeWidth / 2, bitmapHeight - strokeWidth / 2),
                paint);
        DrawtableUtil.drawcontent(this, context, rowcount, cellcount, contentmap,
                textModemap, rowHeights, columWidths, canvas, paint);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Inner lines are half the highlight thickness: 8 against 16 times strokeWidth·scale.
        paint.setStrokeWidth(strokeWidth * 8 * scale);
        DrawtableUtil.drawrow(rowcount, rowmap, rowHeights, 0, bitmapWidth, cellcount,
                canvas, columWidths, paint);
        DrawtableUtil.drawcolum(cellcount, colummap, columWidths, 0, 0, bitmapHeight,
                rowcount, canvas, rowHeights, paint);
        tempimg = bmp;
    }

    @Override
    public void rate(int degree) {
        img = tempimg;
        Log.d(TAG, "------------rate" + rate + "degree" + degree);
        Matrix matrix = new Matrix();
        // Rotates about the bitmap center, and createBitmap sizes the result to the rotated
        // bounds, so a 90° turn of a 300 by 120 image yields 120 by 300.
        matrix.setRotate(degree, img.getWidth() / 2, img.getHeight() / 2);
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
                matrix, true);
        // Only a change of 90 or 270 from the stored rate turns the layout sideways; a change of 0
        // or 180 keeps width, height and the lists as they are.
        int changed = Math.abs(degree - rate); // 偏移量
        if (changed != 0) {
            if (changed == 90) { // 需要改变
                // Swaps the size about a fixed center. At left 10 and top 20, a 300 by 120 table
                // has its center at (160, 80) and becomes 120 by 300 at left 100, top -70.
                PointF pf = new PointF(left + width / 2, top + height / 2);
                float tempw = 0;
                tempw = width;
                width = height;
                height = tempw;

                left = pf.x - width / 2;
                top = pf.y - height / 2;

                int tepc = 0;
                // Row heights and column widths trade places along with their counts, so each list
                // keeps matching rowcount and cellcount.
                List<Float> tep = new ArrayList<>();
                tepc = rowcount;
                rowcount = cellcount;
                cellcount = tepc;

                for (int i = 0; i < rowHeights.size(); i++) {
                    tep.add(rowHeights.get(i));
                }
                rowHeights.clear();
                rowHeights.addAll(columWidths);
                columWidths.clear();
                columWidths.addAll(tep);
            } else if (changed == 270) {
                PointF pf = new PointF(left + width / 2, top + height / 2);
                float tempw = 0;
                tempw = width;
                width = height;
                height = tempw;
                left = pf.x - width / 2;
                top = pf.y - height / 2;
                int tepc = 0;
                List<Float> tep = new ArrayList<>();
                tepc = rowcount;
                rowcount = cellcount;
                cellcount = tepc;
                for (int i = 0; i < rowHeights.size(); i++) {
                    tep.add(rowHeights.get(i));
                }
                rowHeights.clear();
                rowHeights.addAll(columWidths);
                columWidths.clear();
                columWidths.addAll(tep);
            }
        }
        // Stores the applied angle, then reports every size to the listeners and passes the angle
        // on to rateOtherSelected.
        rate = degree;
        if (mZoomHChangedListener != null) {
            for (int i = 0; i < rowHeights.size(); i++) {
                mZoomHChangedListener.zoomRowH(i, rowHeights.get(i));
            }
        }
        if (mZoomWChangedListener != null) {
            for (int i = 0; i < columWidths.size(); i++) {
                mZoomWChangedListener.zoomColumW(i, columWidths.get(i));
            }
        }
        rateOtherSelected(degree);
    }

    /**
     * 缩放
     */
    @Override
    public void zoom(float x, float y, float mw, float mh) {
        // zoomdirect, set by isscale, picks the edge being dragged: 0 means the right handle and
        // changes width; any other value means the bottom handle and changes height.
        super.zoom(x, y, mw, mh);
        if (zoomdirect == 0) {
            width += x;
            // Width is kept at least 10 per column. A drag that would bring the right edge within
            // 10 of mw is undone, and nothing else changes.
            if (width <= cellcount * 10) {
                width = cellcount * 10;
            } else if (left + width + 10 >= mw) {
                width = width - x;
                return;
            }
            for (int i = 0; i < columWidths.size(); i++) {
                // The drag is shared evenly: three columns of 100 with x = 30 each become 110, and
                // no column goes below 10.
                Float f = columWidths.get(i) + x / columWidths.size();
                if (f < 10) {
                    f = 10f;
                }
                columWidths.set(i, f);
                if (mZoomWChangedListener != null) {
                    mZoomWChangedListener.zoomColumW(i, f);
                }
            }
        } else {
            // The same limits apply vertically, with 10 per row and mh as the bound.
            height += y;
            if (height <= rowcount * 10) {
                height = rowcount * 10;
            } else if (top + height + 10 >= mh) {
                height = height - y;
                return;
            }
            for (int i = 0; i < rowHeights.size(); i++) {
                Float f = rowHeights.get(i) + y / rowHeights.size();
                if (f < 10) {
                    f = 10f;
                }
                rowHeights.set(i, f);
                if (mZoomHChangedListener != null) {
                    mZoomHChangedListener.zoomRowH(i, f);
                }
            }
        }
        // initZoom redraws at rate 0, and zoomOtherSelected then passes the drag on.
        initZoom();
        zoomOtherSelected(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The whole bitmap is stretched into the current rectangle, so rate() must have built img
        // before the first draw.
        Rect rect = new Rect(0, 0, img.getWidth(), img.getHeight());
        canvas.drawBitmap(img, rect, new RectF(left, top, left + width, top
                + height), null);
        // 右侧和底部的缩放手柄
        if (isselected && isLock == 0) {
            // When the table is selected and isLock is 0, the handle images are centered on the
            // middle of the right edge and the middle of the bottom edge.
            float lt, tt, rt, dt;
            lt = left + width - puhBitmap.getWidth() / 2;
            tt = top + height / 2 - puhBitmap.getHeight() / 2;
            rt = left + width + puhBitmap.getWidth() / 2;
            dt = top + height / 2 + puhBitmap.getHeight() / 2;
            Rect rectp = new Rect(0, 0, puhBitmap.getWidth(),
                    puhBitmap.getHeight());
            RectF nrec = new RectF(lt, tt, rt, dt);
            canvas.drawBitmap(puhBitmap, rectp, nrec, null);
            lt = left + width / 2 - puvBitmap.getWidth() / 2;
            tt = top + height - puvBitmap.getHeight() / 2;
            rt = left + width / 2 + puvBitmap.getWidth() / 2;
            dt = top + height + puvBitmap.getHeight() / 2;
            Rect rectv = new Rect(0, 0, puvBitmap.getWidth(),
                    puvBitmap.getHeight());
            RectF nrecv = new RectF(lt, tt, rt, dt);
            canvas.drawBitmap(puvBitmap, rectv, nrecv, null);
        }
    }

    /**
     * 判断点击位置是否在缩放手柄上，并记录缩放方向
     */
    @Override
    public Element isscale(float x, float y) {
        float puhlt, puhtt, puhrt, puhdt;
        // The hit box is a square reaching scaleImageWidth·2 each way around the right-edge
        // midpoint. It is tested first, so it wins where the two boxes overlap.
        puhlt = left + width - scaleImageWidth * 2;
        puhtt = top + height / 2 - scaleImageWidth * 2;
        puhrt = left + width + scaleImageWidth * 2;
        puhdt = top + height / 2 + scaleImageWidth * 2;
        RectF nrec = new RectF(puhlt, puhtt, puhrt, puhdt);
        if (x >= nrec.left && x <= nrec.right && y >= nrec.top && y <= nrec.bottom) {
            zoomdirect = 0;
            return this;
        }
        float puvlt, puvtt, puvrt, puvdt;
        // The bottom-edge box has the same size; a hit sets zoomdirect to 1, and a point in
        // neither box returns null.
        puvlt = left + width / 2 - scaleImageWidth * 2;
        puvtt = top + height - scaleImageWidth * 2;
        puvrt = left + width / 2 + scaleImageWidth * 2;
        puvdt = top + height + scaleImageWidth * 2;
        RectF nrecv = new RectF(puvlt, puvtt, puvrt, puvdt);
        if (x >= nrecv.left && x <= nrecv.right && y >= nrecv.top
                && y <= nrecv.bottom) {
            zoomdirect = 1;
            return this;
        }
        return null;
    }

    public StringBuilder downcallarray;

    @Override
    public String toString() {
        // Lists the counts, sizes, bitmaps and listeners; the selection and the cell maps are left
        // out.
        return "TableElement{" +
                "rowcount=" + rowcount +
                ", cellcount=" + cellcount +
                ", strokeWidth=" + strokeWidth +
                ", img=" + img +
                ", tempimg=" + tempimg +
                ", mRowHeight=" + mRowHeight +
                ", mColumWidth=" + mColumWidth +
                ", rowHeights=" + rowHeights +
                ", columWidths=" + columWidths +
                ", TAG='" + TAG + '\'' +
                ", mZoomHChangedListener=" + mZoomHChangedListener +
                ", mZoomWChangedListener=" + mZoomWChangedListener +
                '}';
    }
}
