/*
 * Base class for the items placed on a label canvas. It holds each item's box, rotation, font
 * flags and print flags. A numeric type code picks which subclass to rebuild when an item is
 * cloned, and the same code drives a lighter copy. When the drag view's multi-select flag is 1, a
 * resize or rotation made on one item is copied to every other selected item in the view's element
 * list, matched by instanceof. The class also gives subclasses helpers that draw text one
 * character at a time (left, centred, right and justified) and lay out the digit rows of 13-, 8-
 * and 12-digit barcodes over a white band.
 */
package com.zenvania.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.ArrayMap;

import com.zenvania.app.R;
import com.zenvania.app.attributes.FontName;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.uitls.AppUtil;
import com.zenvania.app.view.stv.tool.Global;

import java.util.ArrayList;
import java.util.UUID;

public class Element extends Property implements Cloneable {
    private static final long serialVersionUID = 8057296295458660158L;
    /**
     * Handle icons shared by every element. They are static, so each is decoded once, by the first
     * constructor call that gets a non-null context, and later elements reuse the same Bitmap
     * objects.
     */
    static Bitmap puBitmap, puhBitmap, puvBitmap;
    /**
     * left and top place the box on the canvas, and width and height size it. scale multiplies
     * left and top in reset(). textCellSpace is the extra gap added after each character by the
     * text helpers, and it also enters their spacing sums.
     */
    public float left, top, width, height, textCellSpace, scale;
    /**
     * rate is the rotation in degrees; the switches here handle 0, 90, 180 and 270. type selects
     * the branch in clone() and cloneElement(). scaleImageWidth sets the hit zone used by
     * isscale(). zoomdirect chooses the axis in zoomOtherSelected(): 0 changes width, any other
     * value changes height.
     */
    public int inputMode = 0, ddStep = 1,
            rate, fontIndex, scaleImageWidth = 25, type = -1,
            zoomdirect = 0, timedeviation;
    /**
     * id is a fresh random UUID for each instance, including every copy made by clone() or
     * cloneElement(), because those copies come from constructors. The multi-select loops compare
     * ids to skip the element that started the change.
     */
    public String Title = "", id = UUID.randomUUID().toString(), _content = "", familyName = "serif";
    public float fontSize;
    public Context _context;
    public Typeface typeface;
    /**
     * isselected does two jobs: it makes draw() paint the red frame, and it decides which other
     * elements the multi-select loops touch.
     */
    public boolean ismoving = false, isselected = false,
            isLastSelected = false, isclicked = false, iszoom = false, backselected = false, isNew;
    public FontName mFontName = new FontName();
    /**
     * These are int flags rather than booleans; the code here treats 1 as on. isLock is read in
     * rateOtherSelected(), and isPrinter is copied by every clone branch.
     */
    public int fontBlod = 0,
            fontItalic = 0, fontUnderline = 0, fontDelete = 0, isLock = 0, rfidisLock = 0,
            isPrinter = 1;

    /**
     * Sets the shared defaults: zero character spacing and time offset, and a scale of 1. When a
     * context is given, it also stores the context, loads the shared icons if needed and takes the
     * font family from AppUtil.
     */
    public Element(Context context) {
        fontSize = Global.fontSize[fontIndex];
        fontIndex = 17;
        textCellSpace = 0;
        timedeviation = 0;
        scale = 1;
        // With a null context the constructor stops here. _context stays null, familyName keeps
        // its "serif" default, and the static icons are not loaded by this call.
        if (context == null)
            return;
        this._context = context;
        // Each icon is decoded only while its static field is still null, so building many
        // elements does not decode the resources again.
        if (puBitmap == null)// 选择圆点指示标志
            puBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.diagonal_expansion_button);
        if (puvBitmap == null)// 选择圆点指示标志
            puvBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.up_and_down_expansion_button);
        if (puhBitmap == null)// 选择圆点指示标志
            puhBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.left_and_right_expansion_button);
        // This overrides the "serif" default given in the field initializer, but only when a
        // context was passed.
        familyName = AppUtil.fontName;
    }

    /**
     * Builds a new subclass instance through its constructor, chosen by type, and copies a fixed
     * list of fields for that type. Any field left off the list keeps the constructor's default,
     * so flags such as isselected start false on the copy. Each copy gets its own new id. For a
     * type outside 1 to 9 the method returns this, so the caller receives the same object and not
     * a copy.
     */
    public Element clone() throws CloneNotSupportedException {
        super.clone();
        Element tmp;
        switch (type) {
            case 1: {
                // Type 1 is cast to TextElement, so type must match the runtime class, or the cast
                // throws ClassCastException. The same holds for every numbered case below.
                TextElement tempText = (TextElement) this;
                // Width and height go to the constructor, and they are assigned again at the end
                // of this block, after the other fields have been set.
                TextElement element = new TextElement(_context, _content, width, height);
                element.textCellSpace = textCellSpace;
                element.dataSourceColIndex = this.dataSourceColIndex;
                element.dataSourceColName = tempText.dataSourceColName;
                element.textMode = tempText.textMode;
                element.top = tempText.top;
                element.left = tempText.left;
                element.scale = tempText.scale;
                element.autoBreak = tempText.autoBreak;
                element.textRowMode = tempText.textRowMode;
                element.textRowSpace = tempText.textRowSpace;
                element.familyName = tempText.familyName;
                element.typeface = tempText.typeface;
                element.fontBlod = tempText.fontBlod;
                element.fontDelete = tempText.fontDelete;
                element.fontIndex = tempText.fontIndex;
                element.rate = tempText.rate;
                element.fontItalic = tempText.fontItalic;
                element.fontUnderline = tempText.fontUnderline;
                element.isPrinter = tempText.isPrinter;
                element.ddStep = tempText.ddStep;
                element.width = this.width;
                element.height = this.height;
                tmp = element;
            }
            break;
            case 2: {
                Barcode1dElement tempBarcode1d = (Barcode1dElement) this;
                // The last constructor argument is 0 here, while cloneElement() passes 1 for the
                // same type.
                Barcode1dElement bar1d = new Barcode1dElement(_context, this._content, width, height, 0);
                bar1d.scale = tempBarcode1d.scale;
                bar1d.top = tempBarcode1d.top;
                bar1d.left = tempBarcode1d.left;
                bar1d.bformat = tempBarcode1d.bformat;
                bar1d.fontDelete = tempBarcode1d.fontDelete;
                bar1d.dataSourceColIndex = tempBarcode1d.dataSourceColIndex;
                bar1d.inputMode = tempBarcode1d.inputMode;
                bar1d.dataSourceColName = tempBarcode1d.dataSourceColName;
                bar1d.textPlace = tempBarcode1d.textPlace;
                bar1d.fontBlod = tempBarcode1d.fontBlod;
                bar1d.dataSourceRowIndex = tempBarcode1d.dataSourceRowIndex;
                bar1d.familyName = tempBarcode1d.familyName;
                bar1d.barcodeFormat = tempBarcode1d.barcodeFormat;
                bar1d.textMode = tempBarcode1d.textMode;
                bar1d.ddStep = tempBarcode1d.ddStep;
                bar1d.fontIndex = tempBarcode1d.fontIndex;
                bar1d.rate = tempBarcode1d.rate;
                bar1d.fontItalic = tempBarcode1d.fontItalic;
                bar1d.fontUnderline = tempBarcode1d.fontUnderline;
                bar1d.isPrinter = tempBarcode1d.isPrinter;
                bar1d.textCellSpace = tempBarcode1d.textCellSpace;
                bar1d.barcodeFormat = tempBarcode1d.barcodeFormat;
                tmp = bar1d;
            }
            break;
            case 3: {
                Barcode2dElement tempBarcode2d = (Barcode2dElement) this;
                // Unlike the other constructors, the 2D barcode constructor takes position as well
                // as size. left and top are then assigned again below.
                Barcode2dElement bar2d = new Barcode2dElement(_context, this._content, tempBarcode2d.left, tempBarcode2d.top, tempBarcode2d.width, tempBarcode2d.height);
                bar2d.scale = tempBarcode2d.scale;
                bar2d.dataSourceRowIndex = tempBarcode2d.dataSourceRowIndex;
                bar2d.ddStep = tempBarcode2d.ddStep;
                bar2d.dataSourceColName = tempBarcode2d.dataSourceColName;
                bar2d.dataSourceColIndex = tempBarcode2d.dataSourceColIndex;
                bar2d.inputMode = tempBarcode2d.inputMode;
                bar2d.isPrinter = tempBarcode2d.isPrinter;
                bar2d.rate = tempBarcode2d.rate;
                bar2d.barcodeType = tempBarcode2d.barcodeType;
                bar2d.encoding = tempBarcode2d.encoding;
                bar2d.left = tempBarcode2d.left;
                bar2d.top = tempBarcode2d.top;
                bar2d.errorCorrectionLevel = tempBarcode2d.errorCorrectionLevel;
                bar2d.datamode = tempBarcode2d.datamode;
                // init() is called only after every listed field has been copied, so it runs on
                // the copied type, encoding, error level and mode rather than on the constructor
                // defaults.
                bar2d.init();
                tmp = bar2d;
            }
            break;
            case 4: {
                ImageElement tempImage = (ImageElement) this;
                // The copy receives the same Bitmap reference as the source, both through the
                // constructor and by the assignment below, so both elements point at one bitmap
                // object.
                ImageElement imageElement = new ImageElement(_context, tempImage.tempBitmap, tempImage.width, tempImage.height);
                imageElement.scale = tempImage.scale;
                imageElement.isPrinter = tempImage.isPrinter;
                imageElement.imageUrlString = tempImage.imageUrlString;
                imageElement.tempBitmap = tempImage.tempBitmap;
                imageElement.left = tempImage.left;
                imageElement.top = tempImage.top;
                imageElement.rate = tempImage.rate;
                imageElement.isblack = tempImage.isblack;
                imageElement.grayYZ = tempImage.grayYZ;
                tmp = imageElement;
            }
            break;
            case 5: {
                TableElement tempTable = (TableElement) this;
                // The row and column lists and the per-cell maps are copied, so a later edit to
                // one table's cells or sizes does not show in the other.
                TableElement tableElement = new TableElement(_context, tempTable.width, tempTable.height);
                tableElement.scale = tempTable.scale;
                tableElement.rowcount = tempTable.rowcount;
                tableElement.rowHeights = new ArrayList<>(tempTable.rowHeights);
                tableElement.columWidths = new ArrayList<>(tempTable.columWidths);
                tableElement.isPrinter = tempTable.isPrinter;
                tableElement.left = tempTable.left;
                tableElement.top = tempTable.top;
                tableElement.strokeWidth = tempTable.strokeWidth;
                tableElement.cellcount = tempTable.cellcount;
                tableElement.rate = tempTable.rate;
                tableElement.callarray = tempTable.callarray;
                tableElement.rowmap = new ArrayMap<>(tempTable.rowmap);
                tableElement.colummap = new ArrayMap<>(tempTable.colummap);
                tableElement.contentmap = new ArrayMap<>(tempTable.contentmap);
                tableElement.textsizemap = new ArrayMap<>(tempTable.textsizemap);
                tableElement.textRowmap = new ArrayMap<>(tempTable.textRowmap);
                tableElement.textlinemap = new ArrayMap<>(tempTable.textlinemap);
                tableElement.textModemap = new ArrayMap<>(tempTable.textModemap);
                tableElement.textBmap = new ArrayMap<>(tempTable.textBmap);
                tableElement.textImap = new ArrayMap<>(tempTable.textImap);
                tableElement.textUmap = new ArrayMap<>(tempTable.textUmap);
                tableElement.textDmap = new ArrayMap<>(tempTable.textDmap);
                tableElement.texttypemap = new ArrayMap<>(tempTable.texttypemap);
                tableElement.textMode = tempTable.textMode;
                tableElement.fontBlod = tempTable.fontBlod;
                tableElement.fontItalic = tempTable.fontItalic;
                tableElement.fontDelete = tempTable.fontDelete;
                tableElement.fontUnderline = tempTable.fontUnderline;
                tmp = tableElement;
            }
            break;
            case 6: {
                LineElement tempLine = (LineElement) this;
                // The constructor gets half the source height; cloneElement() does the same. For
                // example, a source height of 8 is passed in as 4.
                LineElement line = new LineElement(_context, tempLine.width, tempLine.height / 2);
                line.scale = tempLine.scale;
                line.lineSpace = tempLine.lineSpace;
                line.left = tempLine.left;
                line.top = tempLine.top;
                line.rate = tempLine.rate;
                line.isPrinter = tempLine.isPrinter;
                line.lineType = tempLine.lineType;
                tmp = line;
            }
            break;
            case 7: {
                RectElement tempRect = (RectElement) this;
                RectElement rect = new RectElement(_context, tempRect.width, tempRect.height);
                rect.scale = tempRect.scale;
                rect.lineStrokeWidth = tempRect.lineStrokeWidth;
                rect.isPrinter = tempRect.isPrinter;
                rect.left = tempRect.left;
                rect.top = tempRect.top;
                rect.lineType = tempRect.lineType;
                rect.rectRound = tempRect.rectRound;
                rect.fillRect = tempRect.fillRect;
                tmp = rect;
            }
            break;
            case 8: {
                LogoElement tempLogo = (LogoElement) this;
                // The logo constructor gets only the bitmap. Size and position are copied
                // afterwards, so they override whatever the constructor derives.
                LogoElement logoElement = new LogoElement(_context, tempLogo.tempBitmap);
                logoElement.scale = tempLogo.scale;
                logoElement.left = tempLogo.left;
                logoElement.top = tempLogo.top;
                logoElement.width = tempLogo.width;
                logoElement.height = tempLogo.height;
                logoElement.isPrinter = tempLogo.isPrinter;
                logoElement.imageUrlString = tempLogo.imageUrlString;
                tmp = logoElement;
            }
            break;
            case 9: {
                TimeElement tempTime = (TimeElement) this;
                // Type 9 is handled only here; cloneElement() has no case for it and returns this.
                tmp = new TimeElement(_context, _content, width, height, tempTime.time);
                ((TimeElement) tmp).textCellSpace = textCellSpace;
                ((TimeElement) tmp).dataSourceColIndex = this.dataSourceColIndex;
                ((TimeElement) tmp).dataSourceColName = tempTime.dataSourceColName;
                ((TimeElement) tmp).textMode = tempTime.textMode;
                ((TimeElement) tmp).top = tempTime.top;
                ((TimeElement) tmp).left = tempTime.left;
                ((TimeElement) tmp).scale = tempTime.scale;
                ((TimeElement) tmp).autoBreak = tempTime.autoBreak;
                ((TimeElement) tmp).textRowMode = tempTime.textRowMode;
                ((TimeElement) tmp).textRowSpace = tempTime.textRowSpace;
                ((TimeElement) tmp).familyName = tempTime.familyName;
                ((TimeElement) tmp).typeface = tempTime.typeface;
                ((TimeElement) tmp).fontBlod = tempTime.fontBlod;
                ((TimeElement) tmp).fontDelete = tempTime.fontDelete;
                ((TimeElement) tmp).fontIndex = tempTime.fontIndex;
                ((TimeElement) tmp).rate = rate;
                ((TimeElement) tmp).fontItalic = tempTime.fontItalic;
                ((TimeElement) tmp).fontUnderline = tempTime.fontUnderline;
                ((TimeElement) tmp).isPrinter = tempTime.isPrinter;
                ((TimeElement) tmp).ddStep = tempTime.ddStep;
                ((TimeElement) tmp).date_format = tempTime.date_format;
                ((TimeElement) tmp).timedeviation = tempTime.timedeviation;
                ((TimeElement) tmp).time_format = tempTime.time_format;
                break;
            }
            // An unrecognised type, including the default -1, gives back the original object.
            default:
                tmp = this;
                break;
        }
        return tmp;
    }

    /**
     * A lighter copy than clone(). Text, 1D barcode and 2D barcode copies are built at fixed sizes
     * (200 by 50, 400 by 400, and 200 by 200 at 100,100) and then take only the source's left and
     * top. The other types copy their size, position and a few flags. A table copy keeps its row
     * and cell counts, but its width and height lists and cell maps come from the constructor.
     */
    public Element cloneElement() {
        DrawArea.dragView.getWidth();
        DrawArea.dragView.getHeight();
        switch (type) {
            case 1:
                TextElement ptText = (TextElement) this;
                // The cast result is overwritten at once by the new object. The cast still throws
                // if this is not a TextElement.
                ptText = new TextElement(_context, this._content, 200, 50);
                ptText.top = top;
                ptText.left = left;
                return ptText;
            case 2:
                Barcode1dElement ptBarcode1d = (Barcode1dElement) this;
                ptBarcode1d = new Barcode1dElement(_context, this._content, 400, 400, 1);
                ptBarcode1d.top = top;
                ptBarcode1d.left = left;
                return ptBarcode1d;
            case 3:
                Barcode2dElement ptBarcode2d = (Barcode2dElement) this;
                ptBarcode2d = new Barcode2dElement(_context, this._content, 100, 100, 200, 200);
                ptBarcode2d.left = left;
                ptBarcode2d.top = top;
                return ptBarcode2d;
            case 4:
                ImageElement ptImage = (ImageElement) this;
                // The image copy keeps the source's printing flag, URL, bitmap reference, position
                // and rate. Scale, the black-and-white flag and the threshold are not copied here,
                // unlike in clone().
                ImageElement newImage = new ImageElement(_context, ptImage.tempBitmap, ptImage.width, ptImage.height);
                newImage.isPrinter = ptImage.isPrinter;
                newImage.imageUrlString = ptImage.imageUrlString;
                newImage.tempBitmap = ptImage.tempBitmap;
                newImage.left = ptImage.left;
                newImage.top = ptImage.top;
                newImage.rate = ptImage.rate;
                return newImage;
            case 5:
                TableElement ptTable = (TableElement) this;
                TableElement newTable = new TableElement(_context, ptTable.width, ptTable.height);
                newTable.rowcount = ptTable.rowcount;
                newTable.isPrinter = ptTable.isPrinter;
                newTable.left = ptTable.left;
                newTable.top = ptTable.top;
                newTable.strokeWidth = ptTable.strokeWidth;
                newTable.cellcount = ptTable.cellcount;
                newTable.rate = ptTable.rate;
                return newTable;
            case 6:
                LineElement ptLine = (LineElement) this;
                LineElement newLine = new LineElement(_context, ptLine.width, ptLine.height / 2);
                newLine.lineSpace = ptLine.lineSpace;
                newLine.left = ptLine.left;
                newLine.top = ptLine.top;
                newLine.isPrinter = ptLine.isPrinter;
                newLine.lineType = ptLine.lineType;
                return newLine;
            case 7:
                RectElement ptRect = (RectElement) this;
                RectElement newRect = new RectElement(_context, ptRect.width, ptRect.height);
                newRect.isPrinter = ptRect.isPrinter;
                newRect.left = ptRect.left;
                newRect.top = ptRect.top;
                newRect.rectRound = ptRect.rectRound;
                newRect.fillRect = ptRect.fillRect;
                return newRect;
            case 8:
                LogoElement ptLogo = (LogoElement) this;
                LogoElement newLogo = new LogoElement(_context, ptLogo.tempBitmap);
                newLogo.left = ptLogo.left;
                newLogo.top = ptLogo.top;
                newLogo.width = ptLogo.width;
                newLogo.height = ptLogo.height;
                newLogo.isPrinter = ptLogo.isPrinter;
                newLogo.imageUrlString = ptLogo.imageUrlString;
                return newLogo;
        }
        // Types 9 and above, and the default -1, fall through to return this.
        return this;
    }

    /**
     * Empty hook. Subclasses rebuild their drawing state here; zoomOtherSelected() and the 2D
     * barcode branch of clone() call it after changing fields.
     */
    public void init() {
    }

    /**
     * The base draw only paints the selection frame. It is a red 4-pixel stroke drawn 5 pixels
     * outside the box on each side. For left 100, top 50 and size 200 by 80, the frame runs from
     * (95,45) to (305,135).
     */
    public void draw(Canvas canvas) {
        if (this.isselected == true) {
            Paint p = new Paint();
            p.setAntiAlias(true);// 不显示锯齿
            p.setColor(Color.parseColor("#ff0000"));// 颜色
            p.setStyle(Paint.Style.STROKE);// 空心
            p.setStrokeWidth(4);// 线条宽度
            canvas.drawRect(left - 5, top - 5, left + width + 5,
                    top + height + 5, p);
        }
    }

    /**
     * These empty methods are overridden by subclasses. zoomOtherSelected() calls rate(int) on
     * text elements.
     */
    public void move() {

    }

    public void selecting() {

    }

    public void selecting(float x, float y) {
    }

    public void selecting(boolean flag) {
    }

    public void setFontSize() {
    }

    public void rate(int rate) {

    }

    public void zoom(float x, float y, float dx, float dy) {
    }

    /**
     * Multiplies the position by scale but leaves width and height unchanged. Calling it twice
     * applies the factor twice: with scale 2, left 10 becomes 20 and then 40.
     */
    public void reset() {
        left *= scale;
        top *= scale;
    }

    /**
     * 点是否落在右下角缩放区域内，是则返回本元素，否则返回 null
     */
    public Element isscale(float x, float y) {
        // The hit zone reaches scaleImageWidth * 2 on each side of the bottom-right corner. With
        // the default 25 that is 50 pixels each way: for left 100 and width 200, x must lie in
        // [250, 350]. Both bounds are inclusive.
        if (x >= left + width - scaleImageWidth * 2 && x <= left + width + scaleImageWidth * 2) {
            if (y >= top + height - scaleImageWidth * 2 && y <= top + height + scaleImageWidth * 2) {
                return this;
            }
        }
        return null;
    }

    /**
     * 多选时将缩放同步到其他选中的元素
     */
    void zoomOtherSelected(float dx, float dy) {
        // Only runs when the multi-select flag is 1. dx and dy are the drag deltas already applied
        // to this element, and the same deltas are added to every other selected element by kind:
        // table, text, 2D barcode, then all the rest.
        if (DrawArea.dragView.lb.isMunSelect == 1) {// 多选时对应的所有锚点偏移
            for (int i = 0; i < DrawArea.dragView.lb.Elements.size(); i++) {
                Element tmpElement = DrawArea.dragView.lb.Elements.get(i);
                if (!this.id.equals(tmpElement.id) && tmpElement.isselected) {
                    // Copies this element's axis choice to the target first, because the fallback
                    // branch below reads the target's own zoomdirect.
                    tmpElement.zoomdirect = this.zoomdirect;
                    if (tmpElement instanceof TableElement) {
                        TableElement tmpTb = (TableElement) tmpElement;
                        if (this.zoomdirect == 0) {
                            tmpTb.width += dx;
                            // The table total is clamped to 10 per cell. For cellcount 4 and a
                            // width that drops to 35, the width is set to 40.
                            if (tmpTb.width <= tmpTb.cellcount * 10) {// 控制缩放后行总宽度太小
                                tmpTb.width = tmpTb.cellcount * 10;
                            }
                            // The delta is split evenly over the columns, and each column is held
                            // to at least 10. For dx 30 and three columns of 50, each becomes 60.
                            // For dx -150, each would be 0 and is raised to 10, so the column sum
                            // can differ from the clamped table width.
                            for (int k = 0; k < tmpTb.columWidths.size(); k++) {
                                Float newSize = tmpTb.columWidths.get(k)
                                        + dx / tmpTb.columWidths.size();
                                if (newSize < 10) {// 控制缩放后单列宽度太小
                                    newSize = 10f;
                                }
                                tmpTb.columWidths.set(k, newSize);
                                // The listener, when one is set, is told about every column,
                                // including those that did not change size.
                                if (tmpTb.mZoomWChangedListener != null) {
                                    tmpTb.mZoomWChangedListener.zoomColumW(k, newSize);
                                }
                            }
                        } else {
                            tmpTb.height += dy;
                            if (tmpTb.height <= tmpTb.rowcount * 10) {// 控制缩放后行总高度太小
                                tmpTb.height = tmpTb.rowcount * 10;
                            }
                            for (int k = 0; k < tmpTb.rowHeights.size(); k++) {
                                Float newSize = tmpTb.rowHeights.get(k)
                                        + dy / tmpTb.rowHeights.size();
                                if (newSize < 10) {// 控制缩放后单行高度太小
                                    newSize = 10f;
                                }
                                tmpTb.rowHeights.set(k, newSize);
                                if (tmpTb.mZoomHChangedListener != null) {
                                    tmpTb.mZoomHChangedListener.zoomRowH(k, newSize);
                                }
                            }
                        }
                    } else if (tmpElement instanceof TextElement) {
                        TextElement text = (TextElement) tmpElement;
                        // How a text element grows depends on its rotation. At 0 its width grows
                        // by dx; at 90 its height grows by dy. At 180 and 270 the size moves the
                        // other way and the left or top edge moves by the delta. For example, at
                        // 180 with width 100, left 20 and dx 10, the width becomes 90 and left
                        // becomes 30. Any other angle changes nothing. Every branch keeps the
                        // changed side at 50 or more.
                        switch (text.rate) {
                            case 0:
                                text.width += dx;
                                if (text.width <= 50) {// 控制缩放后行总宽度太小
                                    text.width = 50;
                                }
                                break;
                            case 90:
                                text.height += dy;
                                if (text.height <= 50) {// 控制缩放后行总宽度太小
                                    text.height = 50;
                                }
                                break;
                            case 180:
                                text.width -= dx;
                                text.left += dx;
                                if (text.width <= 50) {// 控制缩放后行总宽度太小
                                    text.width = 50;
                                }
                                break;
                            case 270:
                                text.height -= dy;
                                text.top += dy;
                                if (text.height <= 50) {// 控制缩放后行总宽度太小
                                    text.height = 50;
                                }
                                break;
                        }
                        // Passes this element's rate, not the target's own, into the target's rate
                        // hook, and then rebuilds the target's bitmap.
                        text.rate(this.rate);
                        text.initBitmap();
                    } else if (tmpElement instanceof Barcode2dElement) {
                        // Both sides of a 2D barcode grow by dx, and dy is ignored. Each side is
                        // then held to at least 50 on its own.
                        Barcode2dElement text = (Barcode2dElement) tmpElement;
                        text.width += dx;
                        text.height += dx;
                        if (text.width <= 50) {// 控制缩放后行总宽度太小
                            text.width = 50;
                        }
                        if (text.height <= 50) {// 控制缩放后行总高度太小
                            text.height = 50;
                        }
                    } else {
                        // Lines, rectangles, images and logos change one side by the matching
                        // delta, held to 50 or more.
                        if (tmpElement.zoomdirect == 0) {
                            tmpElement.width += dx;
                            if (tmpElement.width <= 50) {
                                // 控制缩放后行总宽度太小
                                tmpElement.width = 50;
                            }
                        } else {
                            tmpElement.height += dy;
                            if (tmpElement.height <= 50) {
                                // 控制缩放后行总高度太小
                                tmpElement.height = 50;
                            }
                        }
                    }
                    // init() runs for every target after its fields change, whatever branch
                    // handled it.
                    tmpElement.init();
                }
            }
        }
    }

    /**
     * rate 一次修改后所有选中的都设定
     */
    void rateOtherSelected(int rate) {
        // Returns early when there is no drag view, so the loop below never reads a null view.
        if (DrawArea.dragView == null) {
            return;
        }
        // For each other selected element, the rotated bitmap is rebuilt from an unrotated source
        // field. Rotating from that source each time keeps repeated turns from stacking. Then,
        // when the angle changes by 90 or 270 degrees, width and height are swapped around the box
        // centre, and the target's rate is set.
        if (DrawArea.dragView.lb.isMunSelect == 1) {// 多选时对应的所有锚点偏移
            for (int i = 0; i < DrawArea.dragView.lb.Elements.size(); i++) {
                Element tmpElement = DrawArea.dragView.lb.Elements.get(i);
                if (!this.id.equals(tmpElement.id) && tmpElement.isselected) {
                    if (tmpElement instanceof LineElement) {// 线
                        LineElement tmpLine = (LineElement) tmpElement;
                        // The rotation matrix uses the absolute angle around the bitmap centre.
                        // Bitmap.createBitmap with a matrix returns a bitmap sized to the rotated
                        // bounds, so a turn of 90 swaps its pixel width and height.
                        tmpLine.img = tmpLine.tempimg;
                        Matrix m = new Matrix();
                        m.setRotate(rate, tmpLine.img.getWidth() / 2,
                                tmpLine.img.getHeight() / 2);
                        tmpLine.img = Bitmap.createBitmap(tmpLine.img, 0, 0,
                                tmpLine.img.getWidth(), tmpLine.img.getHeight(), m, true);
                        // Only the size of the change matters. From 0 to 270 the difference is
                        // 270, so the box swaps. From 90 to 270 it is 180, so it does not. A
                        // difference outside 90, 180 and 270 matches no case and leaves the box as
                        // it was.
                        int abs = Math.abs(rate - tmpLine.rate);
                        if (abs == 0) {
                            // 不改变
                        } else {
                            switch (abs) {
                                case 90:
                                    PointF center = new PointF(tmpLine.left
                                            + tmpLine.width / 2, tmpLine.top
                                            + tmpLine.height / 2);
                                    // The swap keeps the centre fixed. For left 10, top 20 and
                                    // size 100 by 40, the centre is (60,40). After the swap the
                                    // size is 40 by 100, left is 40 and top is -10.
                                    float tmpf = tmpLine.width;// w,h交换
                                    tmpLine.width = tmpLine.height;
                                    tmpLine.height = tmpf;
                                    tmpLine.left = center.x - tmpLine.width / 2;// 改变left,top
                                    tmpLine.top = center.y - tmpLine.height / 2;
                                    break;
                                case 180:
                                    break;
                                case 270:
                                    center = new PointF(tmpLine.left
                                            + tmpLine.width / 2, tmpLine.top
                                            + tmpLine.height / 2);
                                    tmpf = tmpLine.width;// w,h交换
                                    tmpLine.width = tmpLine.height;
                                    tmpLine.height = tmpf;
                                    tmpLine.left = center.x - tmpLine.width / 2;// 改变left,top
                                    tmpLine.top = center.y - tmpLine.height / 2;
                                    break;
                            }
                        }
                        tmpLine.rate = rate;
                    } else if (tmpElement instanceof TextElement) {// 文字
                        TextElement tmpText = (TextElement) tmpElement;
                        tmpText.img = tmpText.tempImg;
                        Matrix m = new Matrix();
                        m.setRotate(rate, tmpText.img.getWidth() / 2,
                                tmpText.img.getHeight() / 2);
                        tmpText.img = Bitmap.createBitmap(tmpText.img, 0, 0,
                                tmpText.img.getWidth(), tmpText.img.getHeight(), m, true);
                        int abs = Math.abs(rate - tmpText.rate);
                        if (abs == 0) {
                            // 不改变
                        } else {
                            switch (abs) {
                                case 90:
                                    PointF center = new PointF(tmpText.left
                                            + tmpText.width / 2, tmpText.top
                                            + tmpText.height / 2);
                                    float tmpf = tmpText.width;// w,h交换
                                    tmpText.width = tmpText.height;
                                    tmpText.height = tmpf;
                                    tmpText.left = center.x - tmpText.width / 2;// 改变left,top
                                    tmpText.top = center.y - tmpText.height / 2;
                                    break;
                                case 180:
                                    break;
                                case 270:
                                    center = new PointF(tmpText.left
                                            + tmpText.width / 2, tmpText.top
                                            + tmpText.height / 2);
                                    tmpf = tmpText.width;// w,h交换
                                    tmpText.width = tmpText.height;
                                    tmpText.height = tmpf;
                                    tmpText.left = center.x - tmpText.width / 2;// 改变left,top
                                    tmpText.top = center.y - tmpText.height / 2;
                                    break;
                            }
                        }
                        tmpText.rate = rate;
                    } else if (tmpElement instanceof LogoElement) {
                        LogoElement tmplogo = (LogoElement) tmpElement;
                        // Logos start again from tempBitmap. When the black-and-white flag is 1,
                        // the threshold conversion runs again before rotating, so the rotated
                        // image reflects the current grayYZ value.
                        tmplogo.img = tmplogo.tempBitmap;

                        if (tmplogo.isblack == 1) {// 通过下限值调整黑白图
                            int height = tmplogo.img.getHeight();
                            int width = tmplogo.img.getWidth();
                            tmplogo.img = tmplogo.convertToBMW(tmplogo.img, width,
                                    height, tmplogo.grayYZ);
                        }

                        Matrix m = new Matrix();
                        m.setRotate(rate, tmplogo.img.getWidth() / 2,
                                tmplogo.img.getHeight() / 2);
                        tmplogo.img = Bitmap.createBitmap(tmplogo.img, 0, 0,
                                tmplogo.img.getWidth(), tmplogo.img.getHeight(), m, true);

                        // The logo branch measures the difference from the logo's own rate, so
                        // whether its box swaps depends on the logo's current angle.
                        int abs = Math.abs(rate - tmplogo.rate);
                        if (abs == 0) {
                            // 不改变
                        } else {
                            switch (abs) {
                                case 90:
                                    PointF center = new PointF(tmplogo.left
                                            + tmplogo.width / 2, tmplogo.top
                                            + tmplogo.height / 2);
                                    float tmpf = tmplogo.width;// w,h交换
                                    tmplogo.width = tmplogo.height;
                                    tmplogo.height = tmpf;
                                    tmplogo.left = center.x - tmplogo.width / 2;// 改变left,top
                                    tmplogo.top = center.y - tmplogo.height / 2;
                                    break;
                                case 180:
                                    break;
                                case 270:
                                    center = new PointF(tmplogo.left
                                            + tmplogo.width / 2, tmplogo.top
                                            + tmplogo.height / 2);
                                    tmpf = tmplogo.width;// w,h交换
                                    tmplogo.width = tmplogo.height;
                                    tmplogo.height = tmpf;
                                    tmplogo.left = center.x - tmplogo.width / 2;// 改变left,top
                                    tmplogo.top = center.y - tmplogo.height / 2;
                                    break;
                            }
                        }
                        tmplogo.rate = rate;
                    } else if (tmpElement instanceof Barcode1dElement) {
                        // 锁定时不旋转
                        if (this.isLock == 1) {
                            return;
                        }
                        Barcode1dElement tmpBarcode1d = (Barcode1dElement) tmpElement;
                        tmpBarcode1d.img = tmpBarcode1d.tempImg;
                        Matrix m = new Matrix();
                        m.setRotate(rate, tmpBarcode1d.img.getWidth() / 2,
                                tmpBarcode1d.img.getHeight() / 2);
                        tmpBarcode1d.img = Bitmap.createBitmap(tmpBarcode1d.img, 0, 0,
                                tmpBarcode1d.img.getWidth(), tmpBarcode1d.img.getHeight(), m, true);
                        int abs = Math.abs(rate - tmpBarcode1d.rate);
                        if (abs == 0) {
                            // 不改变
                        } else {
                            switch (abs) {
                                case 90:
                                    PointF center = new PointF(tmpBarcode1d.left
                                            + tmpBarcode1d.width / 2, tmpBarcode1d.top
                                            + tmpBarcode1d.height / 2);
                                    float tmpf = tmpBarcode1d.width;// w,h交换
                                    tmpBarcode1d.width = tmpBarcode1d.height;
                                    tmpBarcode1d.height = tmpf;
                                    tmpBarcode1d.left = center.x - tmpBarcode1d.width / 2;// 改变left,top
                                    tmpBarcode1d.top = center.y - tmpBarcode1d.height / 2;
                                    break;
                                case 180:
                                    break;
                                case 270:
                                    center = new PointF(tmpBarcode1d.left
                                            + tmpBarcode1d.width / 2, tmpBarcode1d.top
                                            + tmpBarcode1d.height / 2);
                                    tmpf = tmpBarcode1d.width;// w,h交换
                                    tmpBarcode1d.width = tmpBarcode1d.height;
                                    tmpBarcode1d.height = tmpf;
                                    tmpBarcode1d.left = center.x - tmpBarcode1d.width / 2;// 改变left,top
                                    tmpBarcode1d.top =center.y - tmpBarcode1d.height / 2;
                                    break;
                            }
                        }
                        tmpBarcode1d.rate = rate;
                    } else if (tmpElement instanceof Barcode2dElement) {
                        Barcode2dElement tmpBarcode2d = (Barcode2dElement) tmpElement;
                        // The 2D barcode rotates sourceImage into img2d. Its width, height and
                        // position are not swapped, whatever the angle change.
                        Matrix m = new Matrix();
                        m.setRotate(rate, tmpBarcode2d.sourceImage.getWidth() / 2,
                                tmpBarcode2d.sourceImage.getHeight() / 2);
                        tmpBarcode2d.img2d = Bitmap.createBitmap(tmpBarcode2d.sourceImage, 0,
                                0, tmpBarcode2d.sourceImage.getWidth(),
                                tmpBarcode2d.sourceImage.getHeight(), m, true);
                        tmpBarcode2d.rate = rate;
                    } else if (tmpElement instanceof ImageElement) {
                        ImageElement tmpImage = (ImageElement) tmpElement;
                        // Images go through the same threshold step as logos. Here the early
                        // continue comes before the rotation, unlike the other branches.
                        tmpImage.img = tmpImage.tempBitmap;
                        // 黑白图处理
                        if (tmpImage.isblack == 1) {
                            int height = tmpImage.img.getHeight();
                            int width = tmpImage.img.getWidth();
                            tmpImage.img = tmpImage.convertToBMW(tmpImage.img,
                                    width, height,
                                    tmpImage.grayYZ);
                        }
                        // If an image already has the target angle, it is skipped and the loop
                        // goes on with later selected elements. The thresholding above has
                        // already been reapplied to it.
                        if (tmpImage.rate == rate) {
                            continue;
                        }
                        Matrix m = new Matrix();
                        m.setRotate(rate, tmpImage.img.getWidth() / 2,
                                tmpImage.img.getHeight() / 2);
                        tmpImage.img = Bitmap.createBitmap(tmpImage.img, 0, 0,
                                tmpImage.img.getWidth(), tmpImage.img.getHeight(), m, true);
                        int abs = Math.abs(rate - tmpImage.rate);
                        if (abs == 0) {
                            // 不改变
                        } else {
                            switch (abs) {
                                case 90:
                                    PointF center = new PointF(tmpImage.left
                                            + tmpImage.width / 2, tmpImage.top
                                            + tmpImage.height / 2);
                                    float tmpf = tmpImage.width;// w,h交换
                                    tmpImage.width = tmpImage.height;
                                    tmpImage.height = tmpf;
                                    tmpImage.left = center.x - tmpImage.width / 2;// 改变left,top
                                    tmpImage.top = center.y - tmpImage.height / 2;
                                    break;
                                case 180:
                                    break;
                                case 270:
                                    center = new PointF(tmpImage.left
                                            + tmpImage.width / 2, tmpImage.top
                                            + tmpImage.height / 2);
                                    tmpf = tmpImage.width;// w,h交换
                                    tmpImage.width = tmpImage.height;
                                    tmpImage.height = tmpf;
                                    tmpImage.left = center.x - tmpImage.width / 2;// 改变left,top
                                    tmpImage.top = center.y - tmpImage.height / 2;
                                    break;
                            }
                        }
                        tmpImage.rate = rate;
                    } else if (tmpElement instanceof RectElement) {
                        RectElement tmpRect = (RectElement) tmpElement;
                        // Rectangles and tables use the same rebuild-and-swap steps as lines,
                        // reading their tempimg field.
                        tmpRect.img = tmpRect.tempimg;

                        Matrix m = new Matrix();
                        m.setRotate(rate, tmpRect.img.getWidth() / 2,
                                tmpRect.img.getHeight() / 2);
                        tmpRect.img = Bitmap.createBitmap(tmpRect.img, 0, 0,
                                tmpRect.img.getWidth(), tmpRect.img.getHeight(), m, true);

                        int abs = Math.abs(rate - tmpRect.rate);
                        if (abs == 0) {
                            // 不改变
                        } else {
                            switch (abs) {
                                case 90:
                                    PointF center = new PointF(tmpRect.left
                                            + tmpRect.width / 2, tmpRect.top
                                            + tmpRect.height / 2);
                                    float tmpf = tmpRect.width;// w,h交换
                                    tmpRect.width = tmpRect.height;
                                    tmpRect.height = tmpf;
                                    tmpRect.left = center.x - tmpRect.width / 2;// 改变left,top
                                    tmpRect.top = center.y - tmpRect.height / 2;
                                    break;
                                case 180:
                                    break;
                                case 270:
                                    center = new PointF(tmpRect.left
                                            + tmpRect.width / 2, tmpRect.top
                                            + tmpRect.height / 2);
                                    tmpf = tmpRect.width;// w,h交换
                                    tmpRect.width = tmpRect.height;
                                    tmpRect.height = tmpf;
                                    tmpRect.left = center.x - tmpRect.width / 2;// 改变left,top
                                    tmpRect.top = center.y - tmpRect.height / 2;
                                    break;
                            }
                        }
                        tmpRect.rate = rate;
                    } else if (tmpElement instanceof TableElement) {
                        TableElement tmpTable = (TableElement) tmpElement;
                        // A table turned by 90 or 270 degrees gets its box swapped, but its row
                        // height and column width lists are not touched here.
                        tmpTable.img = tmpTable.tempimg;

                        Matrix m = new Matrix();
                        m.setRotate(rate, tmpTable.img.getWidth() / 2,
                                tmpTable.img.getHeight() / 2);
                        tmpTable.img = Bitmap.createBitmap(tmpTable.img, 0, 0,
                                tmpTable.img.getWidth(), tmpTable.img.getHeight(), m, true);

                        int abs = Math.abs(rate - tmpTable.rate);
                        if (abs == 0) {
                            // 不改变
                        } else {
                            switch (abs) {
                                case 90:
                                    PointF center = new PointF(tmpTable.left
                                            + tmpTable.width / 2, tmpTable.top
                                            + tmpTable.height / 2);
                                    float tmpf = tmpTable.width;// w,h交换
                                    tmpTable.width = tmpTable.height;
                                    tmpTable.height = tmpf;
                                    tmpTable.left = center.x - tmpTable.width / 2;// 改变left,top
                                    tmpTable.top = center.y - tmpTable.height / 2;
                                    break;
                                case 180:
                                    break;
                                case 270:
                                    center = new PointF(tmpTable.left
                                            + tmpTable.width / 2, tmpTable.top
                                            + tmpTable.height / 2);
                                    tmpf = tmpTable.width;// w,h交换
                                    tmpTable.width = tmpTable.height;
                                    tmpTable.height = tmpf;
                                    tmpTable.left = center.x - tmpTable.width / 2;// 改变left,top
                                    tmpTable.top = center.y - tmpTable.height / 2;
                                    break;
                            }
                        }
                        tmpTable.rate = rate;
                    }
                }
            }
        }
    }

    /**
     * Draws content justified across the box. The space left after the glyphs, the fixed character
     * gaps and ebhGap is shared out evenly between neighbouring characters. On 90 and 270 degrees
     * the height is used as the available length.
     */
    protected void textalignPP(float x, float y, float lineHeight,
                               String content, Paint p, Canvas canvas, float ebhGap) {
        char[] chars = content.toCharArray();// 找到每个字符
        int charsCount = chars.length;
        float wordsWidth = p.measureText(content);// 计算出整个字串的宽度。
        float disApart;
        if (charsCount > 1) {
            float elementWidth;
            switch (rate) {
                case 90:
                case 270:
                    elementWidth = height;
                    break;
                default:
                    elementWidth = width;
            }
            // Example: available length 200, measured text 120, five characters, textCellSpace 2
            // and ebhGap 0. There are 4 gaps, so disApart = (200 - 120 - 8) / 4 = 18, and each
            // step advances by the glyph width plus 20.
            float gapCount = charsCount - 1;
            // 剩余空间平均分配到字符之间，实现两端对齐
            disApart = (elementWidth - wordsWidth - textCellSpace * gapCount - ebhGap) / gapCount;
        } else {
            // One character has no gap to fill, and an empty string draws nothing. Both cases skip
            // the division by zero.
            disApart = 0;
        }
        float startPosition = x;
        // Each glyph is measured and drawn on its own so that the spacing can be added between
        // them. The baseline sits at y + lineHeight * 4/5.
        for (int i = 0; i < charsCount; i++) {
            String tmp = String.valueOf(chars[i]);
            float tmpLength = p.measureText(tmp);
            // lineHeight/5加近似上下居中
            canvas.drawText(tmp, startPosition, y + lineHeight - lineHeight / 5,
                    p);
            startPosition += tmpLength + textCellSpace + disApart;
        }
    }

    /**
     * Centres the characters in the box. The space left after the glyphs and the fixed gaps is
     * halved, and drawing starts that far right of x. The height is used as the length on 90 and
     * 270 degrees.
     */
    protected void textalignCenter(float x, float y, float lineHeight,
                                   String content, Paint p, Canvas canvas) {
        char[] chars = content.toCharArray();// 找到每个字符
        int charsCount = chars.length;
        float wordsWidth = p.measureText(content);// 计算出整个字串的宽度。
        float elementWidth = width;
        switch (rate) {
            case 90:
            case 270:
                elementWidth = height;
                break;
            default:
                elementWidth = width;
        }
        // Example: length 200, measured text 120, five characters and textCellSpace 2 give (200 -
        // 120 - 8) / 2 = 36, so the first glyph starts at x + 36.
        float disApart = ((elementWidth
                - wordsWidth - textCellSpace * (charsCount - 1)) / 2);
        float startPosition = x + disApart;
        for (int i = 0; i < charsCount; i++) {
            String tmp = String.valueOf(chars[i]);
            float tmpLength = p.measureText(tmp);
            // lineHeight/5加近似上下居中
            canvas.drawText(tmp, startPosition, y + lineHeight - lineHeight / 5,
                    p);
            startPosition += tmpLength + textCellSpace;// 每个字符的宽度和字符间距
        }
    }

    /**
     * Draws from x to the right with no fitting to the box width. Each glyph advances by its
     * measured width plus textCellSpace, so long text can run past the right edge.
     */
    protected void textalignLeft(float x, float y, float lineHeight,
                                 String content, Paint p, Canvas canvas) {
        char[] chars = content.toCharArray();// 找到每个字符
        float startPosition = x;
        for (int i = 0; i < chars.length; i++) {
            String tmp = String.valueOf(chars[i]);
            float tmpLength = p.measureText(tmp);
            // lineHeight/5加近似上下居中
            canvas.drawText(tmp, startPosition, y + lineHeight - lineHeight / 5,
                    p);
            startPosition += tmpLength + textCellSpace;// 每个字符的宽度和字符间距
        }
    }

    /**
     * Right-aligns the characters. The start is x plus the free space, minus ebhGap, so the last
     * glyph ends ebhGap short of the box edge.
     */
    protected void textalignRight(float x, float y, float lineHeight,
                                  String content, Paint p, Canvas canvas, float ebhGap) {
        char[] chars = content.toCharArray();// 找到每个字符
        int charsCount = chars.length;
        float wordsWidth = p.measureText(content);// 计算出整个字串的宽度。
        float elementWidth = width;
        switch (rate) {
            case 90:
            case 270:
                elementWidth = height;
                break;
            default:
                elementWidth = width;
        }
        // Example: length 200, measured text 120, five characters, textCellSpace 2 and ebhGap 4.
        // The free space is 72 and drawing starts at x + 68.
        float disApart = elementWidth - wordsWidth
                - textCellSpace * (charsCount - 1);
        float startPosition = x + disApart - ebhGap;
        for (int i = 0; i < charsCount; i++) {
            String tmp = String.valueOf(chars[i]);
            float tmpLength = p.measureText(tmp);
            // lineHeight/5加近似上下居中
            canvas.drawText(tmp, startPosition, y + lineHeight - lineHeight / 5,
                    p);
            startPosition += tmpLength + textCellSpace;// 每个字符的宽度和字符间距
        }
    }

    /**
     * Lays out a 13-digit row: one lead digit at x, then two groups of six digits, each spread
     * evenly over a white band. content must hold at least 13 characters, or the chars[] reads
     * throw ArrayIndexOutOfBoundsException. The width of "5" stands in for every digit's width.
     */
    protected void textalignEan_13Center(float x, float y, float cellheight, String content, Paint p, Canvas canvas) {
        char[] chars = content.toCharArray();// 找到每个字符
        // 求出单字width
        float eachWordWidth = p.measureText("5");
        float selecteditemWidth;
        switch (rate) {
            case 90:
            case 270:
                selecteditemWidth = height;
                break;
            default:
                selecteditemWidth = width;
        }
        // Example with x 0, length 300 and digit width 10: whole width 310 and centre 155. The
        // left band runs from 20 to 149 and the right band from 161.2 to about 289.7. Only
        // leftStart includes x; the other band edges are measured from 0.
        float wholewidth = selecteditemWidth + eachWordWidth;// 包括数字的总宽
        float centerHH = wholewidth / 2;// 包括数字的中间数线
        float firstHH = centerHH - selecteditemWidth / 50;// 左半部分数字区结束
        float leftStart = x + eachWordWidth + selecteditemWidth / 30;// 左半部分数字区开始
        float secondH = centerHH + wholewidth / 50;// 右半部分数字区开始
        float zoomhW = selecteditemWidth - wholewidth / 30;// 右半部分数字区结束
        float sixWordsWidth = 6 * eachWordWidth;

        // 数字区背景涂白
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        float halfHeight = cellheight / 2;
        float rectTop = y + halfHeight;
        float rectBottom = y - halfHeight;
        // rectTop is y plus half the cell height and rectBottom is y minus it, so the band is
        // centred on y.
        canvas.drawRect(leftStart, rectTop, firstHH, rectBottom, bgPaint);
        canvas.drawRect(secondH, rectTop, zoomhW, rectBottom, bgPaint);

        // 首数字绘制
        canvas.drawText(String.valueOf(chars[0]), x, y + cellheight / 5, p);
        // 左边画单字
        float leftGap = (firstHH - leftStart - sixWordsWidth) / 5;
        for (int i = 1; i < 7; i++) {
            // Digits sit on the baseline y + cellheight / 5. The lead digit at x shares that
            // baseline.
            canvas.drawText(String.valueOf(chars[i]), leftStart, y + cellheight / 5, p);
            leftStart += eachWordWidth + leftGap;
        }

        // 右边画单字
        float rightStart = secondH;
        float rightGap = (zoomhW - secondH - sixWordsWidth) / 5;
        for (int i = 7; i < 13; i++) {
            canvas.drawText(String.valueOf(chars[i]), rightStart, y + cellheight / 5, p);
            rightStart += eachWordWidth + rightGap;
        }
    }

    /**
     * Same 13-digit layout as the method above, but the band and the baselines are placed from
     * cellheight alone, so the y argument does not move them. The band runs from cellheight / 2 to
     * 3 * cellheight / 2. Every digit sits at 1.2 * cellheight; for cellheight 30 that is 36.
     */
    protected void textalignEan_13CenterXia(float x, float y, float cellheight,
                                            String content, Paint p, Canvas canvas) {
        char[] chars = content.toCharArray();// 找到每个字符
        // 求出单字width
        float eachWordWidth = p.measureText("5");
        float selecteditemWidth;
        switch (rate) {
            case 90:
            case 270:
                selecteditemWidth = height;
                break;
            default:
                selecteditemWidth = width;
        }
        float wholewidth = selecteditemWidth + eachWordWidth;// 包括数字的总宽
        float centerHH = wholewidth / 2;// 包括数字的中间数线
        float firstHH = centerHH - selecteditemWidth / 50;// 左半部分数字区结束
        float leftStart = x + eachWordWidth + selecteditemWidth / 30;// 左半部分数字区开始
        float secondH = centerHH + wholewidth / 50;// 右半部分数字区开始
        float zoomhW = selecteditemWidth - wholewidth / 30;// 右半部分数字区结束
        float sixWordsWidth = 6 * eachWordWidth;

        // 数字区背景涂白
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        float rectTop = cellheight / 2;
        float rectBottom = 3 * cellheight / 2;
        canvas.drawRect(leftStart, rectTop, firstHH, rectBottom, bgPaint);
        canvas.drawRect(secondH, rectTop, zoomhW, rectBottom, bgPaint);

        // 首数字绘制
        canvas.drawText(String.valueOf(chars[0]), x, cellheight + cellheight / 5, p);
        // 左边画单字
        float leftGap = (firstHH - leftStart - sixWordsWidth) / 5;
        for (int i = 1; i < 7; i++) {
            canvas.drawText(String.valueOf(chars[i]), leftStart, cellheight + cellheight / 5, p);
            leftStart += eachWordWidth + leftGap;
        }

        // 右边画单字
        float rightStart = secondH;
        float rightGap = (zoomhW - secondH - sixWordsWidth) / 5;
        for (int i = 7; i < 13; i++) {
            canvas.drawText(String.valueOf(chars[i]), rightStart, cellheight + cellheight / 5, p);
            rightStart += eachWordWidth + rightGap;
        }
    }

    /**
     * Lays out an 8-digit row as two groups of four over two white bands, with no separate lead
     * digit. content needs at least 8 characters, or the reads past the end throw.
     */
    protected void textalignEan_8Center(float x, float y, float cellheight, String content, Paint p, Canvas canvas) {
        char[] chars = content.toCharArray();// 找到每个字符

        // 求出单字width
        float eachWordWidth = p.measureText("5");
        float selecteditemWidth;
        switch (rate) {
            case 90:
            case 270:
                selecteditemWidth = height;
                break;
            default:
                selecteditemWidth = width;
        }

        // Example with x 0, length 200 and digit width 10: the left band runs from 10 to about
        // 93.3 and the right band from about 106.7 to 190. Each group has three gaps: (93.3 - 10 -
        // 40) / 3 = 14.4 on the left, and the same on the right.
        float firstHH = selecteditemWidth / 20;
        float centerHH = selecteditemWidth / 2;// 包括数字的中间数线
        float firstnumhh = centerHH - selecteditemWidth / 30;// 左半部分数字区结束
        float secondhh = selecteditemWidth - firstHH;// 右半部分数字区结束
        float fourWordsWidth = 4 * eachWordWidth;
        float secondnumhh = centerHH + selecteditemWidth / 30;// 右半部分数字区开始
        float leftStart = x + firstHH;// 左半部分数字区开始

        // 数字区背景涂白
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        float halfHeight = cellheight / 2;
        float rectTop = y + halfHeight;
        float rectBottom = y - halfHeight;
        canvas.drawRect(leftStart, rectTop, firstnumhh, rectBottom, bgPaint);
        canvas.drawRect(secondnumhh, rectTop, secondhh, rectBottom, bgPaint);

        // 左边画单字
        float leftGap = (firstnumhh - leftStart - fourWordsWidth) / 3;
        for (int i = 0; i < 4; i++) {
            canvas.drawText(String.valueOf(chars[i]), leftStart, y + cellheight / 5, p);
            leftStart += eachWordWidth + leftGap;
        }

        // 右边画单字
        float rightGap = (secondhh - secondnumhh - fourWordsWidth) / 3;
        for (int i = 4; i < 8; i++) {
            // The right group advances secondnumhh itself, so the band edge is consumed as the
            // drawing cursor once its rectangle has been drawn.
            canvas.drawText(String.valueOf(chars[i]), secondnumhh, y + cellheight / 5, p);
            secondnumhh += eachWordWidth + rightGap;
        }
    }

    /**
     * The same 8-digit layout, placed from cellheight alone like the other lower variant. The band
     * runs from cellheight / 2 to 3 * cellheight / 2, and the digits sit at 1.2 * cellheight, so
     * the y argument does not move them.
     */
    protected void textalignEan_8CenterXia(float x, float y, float cellheight, String content, Paint p, Canvas canvas) {
        char[] chars = content.toCharArray();// 找到每个字符

        // 求出单字width
        float eachWordWidth = p.measureText("5");
        float selecteditemWidth;
        switch (rate) {
            case 90:
            case 270:
                selecteditemWidth = height;
                break;
            default:
                selecteditemWidth = width;
        }

        float centerHH = selecteditemWidth / 2;// 包括数字的中间数线
        float firstHH = selecteditemWidth / 30;
        float firstnumhh = centerHH - firstHH;// 左半部分数字区结束
        float oinumhh = selecteditemWidth / 20;
        float leftStart = x + oinumhh;// 左半部分数字区开始
        float secondhh = selecteditemWidth - oinumhh;// 右半部分数字区结束
        float secondnumhh = centerHH + firstHH;// 右半部分数字区开始
        float fourWordsWidth = 4 * eachWordWidth;

        // 数字区背景涂白
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        float rectTop = cellheight / 2;
        float rectBottom = cellheight * 3 / 2;
        canvas.drawRect(leftStart, rectTop, firstnumhh, rectBottom, bgPaint);
        canvas.drawRect(secondnumhh, rectTop, secondhh, rectBottom, bgPaint);

        // 左边画单字
        float leftGap = (firstnumhh - leftStart - fourWordsWidth) / 3;
        for (int i = 0; i < 4; i++) {
            canvas.drawText(String.valueOf(chars[i]), leftStart, cellheight + cellheight / 5, p);
            leftStart += eachWordWidth + leftGap;
        }

        // 右边画单字
        float rightGap = (secondhh - secondnumhh - fourWordsWidth) / 3;
        for (int i = 4; i < 8; i++) {
            canvas.drawText(String.valueOf(chars[i]), secondnumhh, cellheight + cellheight / 5, p);
            secondnumhh += eachWordWidth + rightGap;
        }
    }

    /**
     * Lays out a 12-digit row. The first and last digits sit outside the bands, and two groups of
     * five digits are spread over the white bands. content needs at least 12 characters.
     */
    protected void textalignUpc_ACenter(float x, float y, float cellheight, String content, Paint p, Canvas canvas) {
        char[] chars = content.toCharArray();// 找到每个字符
        // 求出单字width
        float eachWordWidth = p.measureText("5");
        float selecteditemWidth = width;
        switch (rate) {
            case 90:
            case 270:
                selecteditemWidth = height;
                break;
            default:
                selecteditemWidth = width;
        }
        // Example with x 0, length 300 and digit width 10: firstHH is 150 and the margin is 6. The
        // left band runs from 20 to 144 and the right band from 156 to about 280.3.
        float firstHH = selecteditemWidth / 2;
        float oinumhh = selecteditemWidth / 50;

        float selecteditem_w = selecteditemWidth - eachWordWidth;
        float zhenduhh = selecteditem_w - selecteditem_w / 30;// 右半部分数字区结束

        float secondnumhh = firstHH + oinumhh;// 右半部分数字区开始
        float firstnumhh = firstHH - oinumhh;// 左半部分数字区结束
        float fiveWordsWidth = eachWordWidth * 5;
        float leftStart = x + eachWordWidth + selecteditemWidth / 30;// 左半部分数字区开始

        // 数字区背景涂白
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        float halfHeight = cellheight / 2;
        float rectTop = y + halfHeight;
        float rectBottom = y - halfHeight;
        canvas.drawRect(leftStart, rectTop, firstnumhh, rectBottom, bgPaint);
        canvas.drawRect(secondnumhh, rectTop, zhenduhh, rectBottom, bgPaint);

        // 画首位号码
        canvas.drawText(String.valueOf(chars[0]), x, y - cellheight / 30, p);

        // Five digits have four gaps. With the numbers above, leftGap is (144 - 20 - 50) / 4 =
        // 18.5, and rightGap is about (280.3 - 156 - 50) / 4 = 18.6.
        float leftGap = (firstnumhh - leftStart - fiveWordsWidth) / 4;
        for (int i = 1; i < 6; i++) {
            canvas.drawText(String.valueOf(chars[i]), leftStart, y + cellheight / 5, p);
            leftStart += eachWordWidth + leftGap;
        }

        float rightGap = (zhenduhh - secondnumhh - fiveWordsWidth) / 4;
        for (int i = 6; i < 11; i++) {
            canvas.drawText(String.valueOf(chars[i]), secondnumhh, y + cellheight / 5, p);
            secondnumhh += eachWordWidth + rightGap;
        }

        // 画尾位号码
        canvas.drawText(String.valueOf(chars[11]), x + selecteditemWidth - eachWordWidth, y - cellheight / 30, p);

    }

    /**
     * The same 12-digit layout, placed from cellheight alone. The middle groups sit at 1.2 *
     * cellheight, while the first and last digits sit lower, at 1.5 * cellheight, because they use
     * cellheight + rectTop. The y argument does not move any of them.
     */
    protected void textalignUpc_ACenterXia(float x, float y, float cellheight,
                                           String content, Paint p, Canvas canvas) {
        char[] chars = content.toCharArray();// 找到每个字符
        // 求出单字width
        float eachWordWidth = p.measureText("5");
        float selecteditemWidth = width;
        switch (rate) {
            case 90:
            case 270:
                selecteditemWidth = height;
                break;
            default:
                selecteditemWidth = width;
        }
        float firstHH = selecteditemWidth / 2;
        float firstfirsthh = selecteditemWidth / 50;

        float selecteditem_w = selecteditemWidth - eachWordWidth;
        float zhenduhh = selecteditem_w - selecteditem_w / 30;// 右半部分数字区结束

        float secondnumhh = firstHH + firstfirsthh;// 右半部分数字区开始
        float fiveWordsWidth = eachWordWidth * 5;
        float firstnumhh = firstHH - firstfirsthh;// 左半部分数字区结束
        float leftStart = x + eachWordWidth + selecteditemWidth / 30;// 左半部分数字区开始

        // 数字区背景涂白
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        float rectTop = cellheight / 2;
        float rectBottom = 3 * cellheight / 2;
        canvas.drawRect(leftStart, rectTop, firstnumhh, rectBottom, bgPaint);
        canvas.drawRect(secondnumhh, rectTop, zhenduhh, rectBottom, bgPaint);

        // 画首位号码
        canvas.drawText(String.valueOf(chars[0]), x, cellheight + rectTop, p);

        float leftGap = (firstnumhh - leftStart - fiveWordsWidth) / 4;
        for (int i = 1; i < 6; i++) {
            canvas.drawText(String.valueOf(chars[i]), leftStart, cellheight + cellheight / 5, p);
            leftStart += eachWordWidth + leftGap;
        }

        float rightGap = (zhenduhh - secondnumhh - fiveWordsWidth) / 4;
        for (int i = 6; i < 11; i++) {
            canvas.drawText(String.valueOf(chars[i]), secondnumhh, cellheight + cellheight / 5, p);
            secondnumhh += eachWordWidth + rightGap;
        }

        // 画尾位号码
        canvas.drawText(String.valueOf(chars[11]), x + selecteditemWidth - eachWordWidth, cellheight + rectTop, p);

    }

}
