/*
 * Renders a one-dimensional barcode as a label element. It picks a barcode format from a numeric
 * code and, where the format needs one, fixes the content with a computed check digit. It then
 * draws the bars and optional readable text into an unrotated bitmap and rotates that bitmap for
 * display. The constructor loads saved defaults and calls init, which builds tempImg and ends by
 * calling rate; rate derives img from tempImg, and draw only paints img. zoom resizes the box and
 * calls init again, and isscale chooses which dimension zoom will change. Sizes read the shared
 * static DrawArea.dragView.lb scale, so that view must exist before any of these run.
 */
package com.zenvania.app.view.stv.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.zenvania.app.R;
import com.zenvania.app.attributes.Barcode1dAttributes;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.uitls.DetaultLabelInfo;
import com.zenvania.app.uitls.FormatUtil;
import com.zenvania.app.view.stv.tool.B1d;
import com.zenvania.app.view.stv.tool.Global;

/**
 * 一维码
 */
public class Barcode1dElement extends Element {
    /**
     * Rotated bitmap that draw stretches into the element box; in this class it is produced by
     * rate from tempImg, and it stays null if the first barcode render fails.
     */
    public Bitmap img;
    /**
     * Unrotated rendering built by init; its pixel size is the element box, with width and height
     * swapped when rate is 90 or 270.
     */
    public Bitmap tempImg;
    /**
     * Where the text goes: 2 puts it below the bars and 1 above; any other value gives the bars
     * the full height, and any value above 0 still draws text.
     */
    public int textPlace = 2;
    /**
     * Text alignment for the generic formats: 1 centers, 2 right-aligns, 3 uses textalignPP, and
     * anything else left-aligns; formats 5, 6 and 7 ignore it and use their own layout helpers.
     */
    public int textMode = 1;
    /**
     * Encoding index read by init: 0 and 3 map to CODE_128, 1 to ITF, 2 to CODE_39, 4 to CODABAR,
     * 5 and 8 to EAN_8, 6 and 9 to EAN_13, and 7 to UPC_A; other values leave barcodeFormat as it
     * was.
     */
    public int bformat = 3;
    /**
     * Set from bformat on each init and passed to B1d.create1DImage.
     */
    public BarcodeFormat barcodeFormat;

    public int texttype = 0;

    /**
     * 一维码构造函数
     *
     * @param context 上下文
     * @param text    内容
     * @param width   宽度
     * @param height  高度
     * @param oldBar  为2时使用CODE_39编码
     */
    public Barcode1dElement(Context context, String text, float width, float height, int oldBar) {
        super(context);
        type = 2;
        // oldBar 2 selects CODE_39, but saved defaults below overwrite bformat when they exist.
        if (oldBar == 2) {
            bformat = 2;
        }
        Title = "一维码属性";
        _content = text; // 内容
        _context = context;
        this.width = width;// 默认宽度
        this.height = height;// 默认高度

        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        // Fallback font size index, kept only when no saved barcode defaults are found.
        fontIndex = 22;

        // Saved defaults, when present, replace the font, alignment, text position and encoding;
        // the stored fontSize is replaced again by setFontSize below, which derives it from
        // fontIndex.
        BaseAttributes det = DetaultLabelInfo.load(_context, "attrs_barcode1d");
        if (null != det) {
            Barcode1dAttributes barcode1d = ((Barcode1dAttributes) det);
            fontIndex = barcode1d.currentSizeIndex;
            fontSize = barcode1d.fontSize;
            familyName = barcode1d.fontName.name;
            mFontName = barcode1d.fontName;
            if (!TextUtils.isEmpty(mFontName.fontPath)) {
                // A font file that can't be loaded is ignored, leaving typeface at its previous
                // value.
                try {
                    typeface = Typeface.createFromFile(mFontName.fontPath);
                } catch (Exception e) {

                }
            }

            textMode = barcode1d.textAlign;
            textPlace = barcode1d.fontPlace;
            bformat = barcode1d.Encode;
        }
        // init calls setFontSize again, so both calls reach the same value from fontIndex and the
        // current scale.
        setFontSize();
        init();
    }

    /**
     * Converts the font table entry to pixels with the same 8 * scale factor that rate applies to
     * the label height; for example, an entry of 3 at scale 1.5 gives 36. fontIndex must be a
     * valid index into Global.fontSize.
     */
    @Override
    public void setFontSize() {
        fontSize = Global.fontSize[fontIndex] * 8f * DrawArea.dragView.lb.scale;
    }

    /**
     * Rebuilds tempImg from scratch. It configures a Paint from the font flags, maps bformat to a
     * format and normalizes _content, and renders the bars through B1d. The bars are fitted into
     * the box with room left for the text, and the text is drawn with the helper that matches
     * textMode and format.
     */
    @Override
    public void init() {
        super.init();
        setFontSize();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        paint.setColor(Color.BLACK);
        // 字体是否加粗
        boolean isBold = (fontBlod == 0) ? false : true;
        paint.setFakeBoldText(isBold);
        // 字体是否倾斜(setTextSkewX 是为了做来倾斜体)
        float skewx = (float) ((fontItalic == 0) ? 0 : -0.25);
        paint.setTextSkewX(skewx); // 主要用于倾斜体 -0.25是来倾斜角度
        // 字体下面的下划线
        boolean isUnderlineText = (fontUnderline == 0) ? false : true;
        paint.setUnderlineText(isUnderlineText); // 是否带下划线
        boolean delete = (fontDelete == 0) ? false : true;
        paint.setStrikeThruText(delete); // 是否带删除线
        // fontHeight sets the band reserved for text. left, the width of one digit, is a local
        // that shadows the element's left field; it serves as the side inset for EAN_13 and UPC_A
        // so their outer digits fit beside the bars.
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 字体高度
        float fontHeight = fm.bottom - fm.top;
        // 返回文本的宽度
        float left = paint.measureText("5");
        // 将打印在下方的字的高度设置0
        if (textPlace == 0) {
            // Text position 0 reserves no text band.
            fontHeight = 0;
        }
        // changecontent rewrites _content itself, so later init calls see its own output; each
        // scheme recomputes the same check digit, so the string stays the same across calls.
        switch (bformat) {

            case 0:

                barcodeFormat = BarcodeFormat.CODE_128;
                break;

            case 1:

                barcodeFormat = BarcodeFormat.ITF;
                _content = changecontent(1, _content);
                break;

            case 2:

                barcodeFormat = BarcodeFormat.CODE_39;
                break;

            case 3:

                barcodeFormat = BarcodeFormat.CODE_128;
                break;

            case 4:
                barcodeFormat = BarcodeFormat.CODABAR;
                break;

            case 5:
                barcodeFormat = BarcodeFormat.EAN_8;
                _content = changecontent(5, _content);
                break;

            case 6:
                barcodeFormat = BarcodeFormat.EAN_13;
                _content = changecontent(6, _content);
                break;

            case 7:
                barcodeFormat = BarcodeFormat.UPC_A;
                _content = changecontent(7, _content);
                break;

            case 8:
                barcodeFormat = BarcodeFormat.EAN_8;
                _content = changecontent(8, _content);
                break;

            case 9:
                barcodeFormat = BarcodeFormat.EAN_13;
                _content = changecontent(9, _content);
                break;

            default:
                break;
        }
        // The box is kept in on-screen orientation, so at 90 or 270 degrees the unrotated image
        // needs width and height swapped; for example, a 300 by 100 box at 90 degrees is rendered
        // 100 wide and 300 high before rate turns it.
        float tempW = width;
        float tempH = height;
        if (rate == 90 || rate == 270) {
            tempW = height;
            tempH = width;

        }


        // If the encoder returns null, init stops here: tempImg and img keep their previous
        // bitmaps and rate is not called.
        Bitmap bit = B1d.create1DImage(_content, 1, 1, barcodeFormat);

        if (bit == null) {

            return;
        }

        // Sizes are truncated to whole pixels; the encoded bitmap is stretched into the target
        // rectangles below.
        tempImg = Bitmap.createBitmap((int) tempW, (int) tempH, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(tempImg);
        // This local top shadows the element's top field; it marks the y where the text band
        // begins and stays 0 unless text goes below.
        float top = 0;


        int x = 0;
        int y = 0;
        // Bars take the part of the image not used by text: above the band for position 2, below
        // it for position 1, and the whole image otherwise.
        if (textPlace != 1) {
            if (textPlace == 2) {
                // EAN_13 starts the bars one digit width in from the left to leave space for the
                // leading digit; tempW 300 with a digit width of 12 puts the bars from 12 to 300.
                if (bformat == 6) {
                    // ean13
                    top = tempH - fontHeight;
                    canvas.drawBitmap(bit, new Rect(x, y, bit.getWidth(), bit.getHeight()), new RectF(0 + left, 0, tempW, top),
                            null);

                } else if (bformat == 7) {
                    // upc_a
                    top = tempH - fontHeight;
                    // UPC_A insets both sides by one digit width, so with the same numbers the
                    // bars run from 12 to 288.
                    canvas.drawBitmap(bit, new Rect(x, y, bit.getWidth(), bit.getHeight()),
                            new RectF(0 + left, 0, tempW - left, top), null);

                } else {
                    top = tempH - fontHeight;
                    canvas.drawBitmap(bit, new Rect(x, y, bit.getWidth(), bit.getHeight()), new RectF(0, 0, tempW, top),
                            null);
                }

            } else {

                // Text position 0, or any value other than 1 and 2, stretches the bars over the
                // full image.
                canvas.drawBitmap(bit, new Rect(x, y, bit.getWidth(), bit.getHeight()), new RectF(0, 0, tempW, tempH), null);

            }

        } else {
            // Text above: the bars start at fontHeight, with the same per-format insets as the
            // text-below case.
            if (bformat == 6) {
                // ean13

                canvas.drawBitmap(bit, new Rect(x, y, bit.getWidth(), bit.getHeight()), new RectF(0 + left, fontHeight, tempW, tempH),
                        null);

            } else if (bformat == 7) {
                // upc_a

                canvas.drawBitmap(bit, new Rect(x, y, bit.getWidth(), bit.getHeight()),
                        new RectF(0 + left, fontHeight, tempW - left, tempH), null);
            } else {
                canvas.drawBitmap(bit, new Rect(x, y, bit.getWidth(), bit.getHeight()), new RectF(0, fontHeight, tempW, tempH),
                        null);
            }

        }
        // Text is drawn onto tempImg with the local top and fontHeight, so the helpers place it in
        // the reserved band. EAN_8, EAN_13 and UPC_A get their own helpers in every alignment
        // mode, with the Xia variants whenever text is not below. bformat 8 and 9 fall through to
        // the generic alignment helpers.
        if (textPlace > 0) {

            switch (textMode) {
                case 1:
                    if (bformat == 6) {
                        if (textPlace == 2) {
                            // 下方
                            textalignEan_13Center(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignEan_13CenterXia(0, top, fontHeight, _content, paint, canvas);
                        }

                    } else if (bformat == 5) {
                        if (textPlace == 2) {
                            // 根据textplace判断文字内容位置
                            textalignEan_8Center(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignEan_8CenterXia(0, top, fontHeight, _content, paint, canvas);
                        }

                    } else if (bformat == 7) {
                        if (textPlace == 2) {
                            // 根据textplace判断文字内容位置
                            textalignUpc_ACenter(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignUpc_ACenterXia(0, top, fontHeight, _content, paint, canvas);
                        }

                    } else {

                        textalignCenter(0, top, fontHeight, _content, paint, canvas);
                    }
                    break;

                case 3:
                    if (bformat == 6) {
                        if (textPlace == 2) {
                            textalignEan_13Center(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignEan_13CenterXia(0, top, fontHeight, _content, paint, canvas);
                        }
                    } else if (bformat == 5) {
                        if (textPlace == 2) {
                            textalignEan_8Center(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignEan_8CenterXia(0, top, fontHeight, _content, paint, canvas);
                        }

                    } else if (bformat == 7) {
                        if (textPlace == 2) {
                            // 根据textplace判断文字内容位置
                            textalignUpc_ACenter(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignUpc_ACenterXia(0, top, fontHeight, _content, paint, canvas);
                        }

                    } else {
                        textalignPP(0, top, fontHeight, _content, paint, canvas, (fontItalic == 1) ? 8 : 0);
                    }
                    break;

                case 2:

                    if (bformat == 6) {
                        if (textPlace == 2) {
                            textalignEan_13Center(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignEan_13CenterXia(0, top, fontHeight, _content, paint, canvas);
                        }
                    } else if (bformat == 5) {
                        if (textPlace == 2) {
                            textalignEan_8Center(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignEan_8CenterXia(0, top, fontHeight, _content, paint, canvas);
                        }

                    } else if (bformat == 7) {
                        if (textPlace == 2) {
                            // 根据textplace判断文字内容位置
                            textalignUpc_ACenter(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignUpc_ACenterXia(0, top, fontHeight, _content, paint, canvas);
                        }

                    } else {
                        textalignRight(0, top, fontHeight, _content, paint, canvas, (fontItalic == 1) ? 8 : 0);
                    }

                    break;

                default:
                    if (bformat == 6) {
                        if (textPlace == 2) {
                            textalignEan_13Center(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignEan_13CenterXia(0, top, fontHeight, _content, paint, canvas);
                        }
                    } else if (bformat == 5) {
                        if (textPlace == 2) {
                            textalignEan_8Center(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignEan_8CenterXia(0, top, fontHeight, _content, paint, canvas);
                        }

                    } else if (bformat == 7) {
                        if (textPlace == 2) {
                            // 根据textplace判断文字内容位置
                            textalignUpc_ACenter(0, top, fontHeight, _content, paint, canvas);
                        } else {
                            textalignUpc_ACenterXia(0, top, fontHeight, _content, paint, canvas);
                        }

                    } else {
                        textalignLeft(0, top, fontHeight, _content, paint, canvas);

                    }

                    break;

            }

        }

        // Passing the stored angle makes the difference inside rate 0, so rate only rotates
        // tempImg into img and leaves the box size alone.
        rate(rate);
    }

    /**
     * Rotates tempImg by rt about its centre into img. When the new angle differs from the stored
     * one by 90 or 270, it swaps the box's width and height around the box centre; a 180 change
     * keeps the box. The difference is taken against the previous rate, so going from 90 to 270
     * gives 180 and no swap.
     */
    @Override
    public void rate(int rt) {
        // 判断是否锁定
        if (isLock == 1) {
            // A locked element returns before img is refreshed, so an init on a locked element
            // rebuilds tempImg while draw keeps showing the older img.
            return;
        }
        img = tempImg;
        Matrix matrix = new Matrix();
        //setRotate(float degrees,float px,float py)
        //degrees:它是浮点值,用度数表示(Degrees of rotation)。px,py代表坐标点的x,y值。
        matrix.setRotate(rt, img.getWidth() / 2, img.getHeight() / 2);
        // With a rotation matrix, createBitmap returns the bounding box of the rotated image, so a
        // quarter turn swaps its pixel width and height; the true flag filters the result.
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);//创建扭曲后的图片

        int out = Math.abs(rt - rate);
        if (out == 0) {
        } else {
            //出现90或270角度要互换宽高
            if (out == 90) {
                PointF centerPoint = new PointF(left + width / 2, top + height / 2);
                // If the label is shorter than the current width (label height times 8 * scale),
                // the new height is capped at the label height less 5 in the same units. For
                // example, label height 30 at scale 1 gives 240; a 300-wide box then gets height
                // 200 and takes its old height as width.
                if (DrawArea.dragView.lb.Height * 8 * DrawArea.dragView.lb.scale < width) {
                    width = height;
                    float ht = (DrawArea.dragView.lb.Height - 5) * 8 * DrawArea.dragView.lb.scale;
                    height = ht;
                } else {
                    float temp = width;
                    width = height;
                    height = temp;
                }
                // Deriving left and top from the saved centre makes the box turn in place.
                left = centerPoint.x - width / 2;
                top = centerPoint.y - height / 2;
            } else if (out == 180) {
            } else if (out == 270) {
                PointF centerPoint = new PointF(left + width / 2, top + height / 2);
                if (DrawArea.dragView.lb.Height * 8 * DrawArea.dragView.lb.scale < width) {
                    width = height;
                    float ht = (DrawArea.dragView.lb.Height - 5) * 8 * DrawArea.dragView.lb.scale;
                    height = ht;
                } else {
                    float temp = width;
                    width = height;
                    height = temp;
                }

                left = centerPoint.x - width / 2;
                top = centerPoint.y - height / 2;
            }
        }
        // The new angle is stored only after the difference is taken, because out needs the old
        // value.
        rate = rt;
        rateOtherSelected(rt);
    }

    /**
     * Changes one dimension by the drag delta, chosen by the zoomdirect that isscale set: 0
     * changes width and 1 changes height. Locked elements ignore the call, and super.zoom runs
     * first with the raw deltas.
     */
    @Override
    public void zoom(float width_change, float height_change, float maxWidth, float maxHeight) {
        // 判断是否锁定
        if (isLock == 1) {
            return;
        }
        super.zoom(width_change, height_change, maxWidth, maxHeight);
        if (zoomdirect == 0) {
            this.width = this.width + width_change;
            // Width has a floor of the content length times the font table entry plus 100; 13
            // characters with an entry of 3 gives 139. Clamping to the floor still re-renders
            // below.
            if (this.width <= _content.length() * Global.fontSize[fontIndex] + 100) {
                this.width = _content.length() * Global.fontSize[fontIndex] + 100;
            } else {
                // Growth that brings the right edge within 10 of maxWidth is undone, and the
                // method returns without init or zoomOtherSelected.
                if (this.left + this.width + 10 >= maxWidth) {
                    this.width = this.width - width_change;
                    return;
                }
            }

        } else {
            // 改变高度
            this.height = this.height + height_change;
            // Height has a floor of 50, and the bottom edge is checked against maxHeight the same
            // way the width case checks the right edge.
            if (this.height <= 50) {
                this.height = 50;
            } else {
                if (this.top + this.height + 10 >= maxHeight) {
                    this.height = this.height - height_change;
                    return;
                }
            }
        }

        // Re-renders the barcode at the new size before the other selected elements are resized.
        init();
        zoomOtherSelected(width_change, height_change);

    }

    /**
     * Draws the rotated image stretched into the box. For a selected, unlocked element it then
     * adds the two resize handles: puhBitmap centred on the right edge's midpoint and puvBitmap on
     * the bottom edge's midpoint. If no image has been made yet, only super.draw runs.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (null == img) {
            return;
        }
        Rect rt = new Rect(0, 0, img.getWidth(), img.getHeight());
        canvas.drawBitmap(img, rt, new RectF(left, top, left + width, top + height), null);

        if (isselected&&isLock == 0) {
            // 缩放旋转
            float rl = (left + width) - puhBitmap.getWidth() / 2;
            float rt1 = (top + height / 2) - puhBitmap.getHeight() / 2;
            float rr = (left + width) + puhBitmap.getWidth() / 2;
            float rb1 = (top + height / 2) + puhBitmap.getHeight() / 2;

            Rect rht = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
            RectF rfh = new RectF(rl, rt1, rr, rb1);

            canvas.drawBitmap(puhBitmap, rht, rfh, null);

            // 缩放旋转
            float vl = (left + width / 2) - puvBitmap.getWidth() / 2;
            float vt = (top + height) - puvBitmap.getHeight() / 2;
            float vr = (left + width / 2) + puvBitmap.getWidth() / 2;
            float vb = (top + height) + puvBitmap.getHeight() / 2;

            Rect rftv = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
            RectF rfv = new RectF(vl, vt, vr, vb);

            canvas.drawBitmap(puvBitmap, rftv, rfv, null);
        }

    }

    /**
     * Hit-tests the two resize handles at the points draw uses, each as a square reaching 2 *
     * scaleImageWidth on every side. It records in zoomdirect which dimension zoom should change
     * and returns this, or null on a miss. The right handle is tested first, so a touch where both
     * squares overlap resizes width. The lock state is not checked here; zoom checks it.
     */
    @Override
    public Element isscale(float x, float y) {

        // 缩放旋转
        float rl = (left + width) - scaleImageWidth * 2;
        float rt = (top + height / 2) - scaleImageWidth * 2;
        float rr = (left + width) + scaleImageWidth * 2;
        float rb = (top + height / 2) + scaleImageWidth * 2;
        RectF r = new RectF(rl, rt, rr, rb);
        Element element = null;
        if (x >= r.left && x <= r.right) {
            if (y >= r.top && y <= r.bottom) {
                element = this;
                zoomdirect = 0;
                return element;
            }

        }

        // 缩放旋转
        float vl = (left + width / 2) - scaleImageWidth * 2;
        float vt = (top + height) - scaleImageWidth * 2;
        float vr = (left + width / 2) + scaleImageWidth * 2;
        float vb = (top + height) + scaleImageWidth * 2;
        r.set(vl, vt, vr, vb);
        element = null;
        if (x >= r.left && x <= r.right) {
            if (y >= r.top && y <= r.bottom) {
                element = this;
                zoomdirect = 1;
                return element;
            }
        }
        return null;
    }

    /**
     * Normalizes content for the numbered scheme and returns it. ITF gets a check digit appended
     * or corrected; cases 5 and 8 keep the first 7 characters plus a check digit, cases 6 and 9
     * the first 12, and case 7 the first 11. Cases 2 to 4 and unknown values return content
     * unchanged. When content is too short or its data part isn't numeric, a message is shown and
     * content comes back unchanged.
     */
    public String changecontent(int title, String content) {

        switch (title) {
            case 1:// tf25
                // Odd length means the whole string is data and the check digit is appended,
                // giving the even digit count ITF needs. Empty content skips both branches.
                if (content.length() % 2 == 1 && content.length() > 0) {

                    int sum = 0, sum1 = 0;

                    if (FormatUtil.isNumeric(content)) {
                        // Positions count from 1, so i % 2 == 1 sends the 1st, 3rd, 5th and later
                        // odd-position digits to sum.
                        for (int i = 1; i < content.length() + 1; i++) {
                            if (i % 2 == 1) {
                                sum = sum + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            } else {
                                sum1 = sum1 + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            }
                        }

                        // The check digit is the complement to 10 of (3*odd + even) % 10. Example
                        // 123: odd 1+3=4, even 2, 4*3+2=14, check 6, giving 1236.
                        int check = (10 - (sum * 3 + sum1) % 10) % 10;
                        // 校验码
                        String str = String.valueOf(check);

                        content = content + str;

                    } else {

                        // Non-numeric odd-length content is left as it is after the message, so
                        // the encoder receives it unchanged.
                        Toast.makeText(_context, _context.getResources().getString(R.string.neb_tif25), Toast.LENGTH_SHORT).show();

                    }

                } else if (content.length() > 0) {

                    // Even length means the last character is treated as an existing check digit
                    // and replaced by one computed from the rest; for example, 4567 is checked as
                    // 456 (odd 4+6=10, even 5, 10*3+5=35, check 5), giving 4565.
                    if (FormatUtil.isNumeric(content.substring(0, content.length() - 1))) {
                        int sum = 0, sum1 = 0;
                        for (int i = 1; i < content.length(); i++) {
                            if (i % 2 == 1) {
                                sum = sum + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            } else {
                                sum1 = sum1 + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            }
                        }

                        int check = (10 - (sum * 3 + sum1) % 10) % 10;
                        // 校验码
                        String str = String.valueOf(check);
                        content = content.substring(0, content.length() - 1) + str;

                    } else {
                        Toast.makeText(_context, _context.getResources().getString(R.string.neb_tif25), Toast.LENGTH_SHORT).show();

                    }

                }
                break;

            case 2:// code39
                break;

            case 3:
                break;
            case 4:
                break;
            case 5: // ean_8
                // Fewer than 7 characters: the message is posted through runOnUiThread, which
                // needs _context to be an Activity, and content is returned unchanged.
                if (content.length() < 7) {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(_context, _context.getResources().getString(R.string.neb_ean8_7), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Only the first 7 characters count, and anything after them is dropped. Odd
                    // positions weigh 3, so 1234567 gives 3*(1+3+5+7) + (2+4+6) = 60, check 0, and
                    // the result 12345670.
                    if (FormatUtil.isNumeric(content.substring(0, 7))) {
                        int sum = 0, sum1 = 0;
                        for (int i = 1; i < 8; i++) {
                            if (i % 2 == 1) {
                                sum = sum + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            } else {
                                sum1 = sum1 + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            }
                        }
                        int check = (10 - (sum * 3 + sum1) % 10) % 10;
                        // 校验码
                        String str = String.valueOf(check);
                        content = content.substring(0, 7) + str;
                    } else {
                        Toast.makeText(_context, _context.getResources().getString(R.string.neb_ean8), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 6:// ean_13
                if (content.length() < 12) {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(_context, _context.getResources().getString(R.string.neb_ean13_12), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    if (FormatUtil.isNumeric(content.substring(0, 12))) {
                        int sum = 0, sum1 = 0;
                        for (int i = 1; i < 13; i++) {
                            if (i % 2 == 1) {
                                sum = sum + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            } else {
                                sum1 = sum1 + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            }
                        }
                        // Unlike the other schemes here, EAN_13 weighs the even positions by 3;
                        // 123456789012 gives 26 + 3*22 = 92, check 8, and the result
                        // 1234567890128.
                        int check = (10 - (sum + sum1 * 3) % 10) % 10;
                        // 校验码
                        String str = String.valueOf(check);
                        content = content.substring(0, 12) + str;
                    } else {
                        ((Activity) _context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(_context, _context.getResources().getString(R.string.neb_ean13), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
                break;

            case 7:// upc
                if (content.length() < 11) {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(_context, _context.getResources().getString(R.string.neb_upc_11), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    if (FormatUtil.isNumeric(content.substring(0, 11))) {
                        int sum = 0, sum1 = 0;
                        for (int i = 1; i < 12; i++) {
                            if (i % 2 == 1) {
                                sum = sum + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            } else {
                                sum1 = sum1 + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            }
                        }
                        // For example, 03600029145 gives 3*(0+6+0+2+1+5) + (3+0+0+9+4) = 58, check
                        // 2, and the result 036000291452.
                        int check = (10 - (sum * 3 + sum1) % 10) % 10;
                        // 校验码
                        String str = String.valueOf(check);
                        content = content.substring(0, 11) + str;
                    } else {
                        Toast.makeText(_context, _context.getResources().getString(R.string.neb_upc), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Uses the same 7-digit weighting and 8-character result as case 5.
            case 8:// nsi
                if (content.length() < 7) {
                    Toast.makeText(_context, _context.getResources().getString(R.string.neb_nsi_7), Toast.LENGTH_SHORT).show();
                } else {
                    if (FormatUtil.isNumeric(content.substring(0, 7))) {
                        int sum = 0, sum1 = 0;
                        for (int i = 1; i < 8; i++) {
                            if (i % 2 == 1) {
                                sum = sum + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            } else {
                                sum1 = sum1 + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            }
                        }
                        int check = (10 - (sum * 3 + sum1) % 10) % 10;
                        // 校验码
                        String str = String.valueOf(check);
                        content = content.substring(0, 7) + str;
                    } else {
                        Toast.makeText(_context, _context.getResources().getString(R.string.neb_nsi), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Uses the same 12-digit weighting, with even positions tripled, and the same
            // 13-character result as case 6.
            case 9:// isbn
                if (content.length() < 12) {
                    ((Activity) _context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(_context, _context.getResources().getString(R.string.neb_isbn_12), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    if (FormatUtil.isNumeric(content.substring(0, 12))) {
                        int sum = 0, sum1 = 0;
                        for (int i = 1; i < 13; i++) {
                            if (i % 2 == 1) {
                                sum = sum + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            } else {
                                sum1 = sum1 + Integer.valueOf(content.substring(i - 1, i)).intValue();
                            }
                        }
                        int check = (10 - (sum + sum1 * 3) % 10) % 10;
                        // 校验码
                        String str = String.valueOf(check);
                        content = content.substring(0, 12) + str;
                    } else {
                        Toast.makeText(_context, _context.getResources().getString(R.string.neb_isbn), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }

        return content;
    }

}
