/*
 * Runs the label editing canvas for NewActivity. It sizes a shared DragView from the label's width
 * and height, rescales the label's elements when the size or scale changes, and routes touches and
 * selection messages to the activity's attribute panels. Editing actions (add, copy, delete, lock,
 * multi-select) work on dragView.lb and its Elements list. Add and copy push a Label clone onto
 * revokeList before and after the change and clear redoList; reVoke and reDo move snapshots
 * between the two lists and then call setDrawAreaFrame(false, ...) so the restored label fits the
 * current canvas. dragView and both history lists are static, so every DrawArea instance shares
 * them.
 */
package com.zenvania.app.home.newlabel;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zenvania.app.R;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.attributes.RectAttributes;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.uitls.DetaultLabelInfo;
import com.zenvania.app.view.stv.BaseTouchView;
import com.zenvania.app.view.stv.DragView;
import com.zenvania.app.view.stv.core.Barcode1dElement;
import com.zenvania.app.view.stv.core.Barcode2dElement;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.ImageElement;
import com.zenvania.app.view.stv.core.Label;
import com.zenvania.app.view.stv.core.LineElement;
import com.zenvania.app.view.stv.core.LogoElement;
import com.zenvania.app.view.stv.core.RectElement;
import com.zenvania.app.view.stv.core.TableElement;
import com.zenvania.app.view.stv.core.TextElement;
import com.zenvania.app.view.stv.core.TimeElement;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrawArea {
    NewActivity _context;
    public RelativeLayout mPageFa;
    ScrollView page_sv;
    RelativeLayout.LayoutParams params;
    RelativeLayout page_fram_parent, mPageFaParent;
    public List<BaseTouchView> mViewList = new ArrayList<>();
    public boolean isLock = true;
    public ImageView mLock;
    /**
     * Canvas pixels per frame unit, where one unit of label width or height counts as eight frame
     * units; the selection handler divides by scale and by 8 to show element values in label
     * units.
     */
    public float scale = 0;
    public static List<Label> redoList = new ArrayList<>();
    /**
     * Undo history whose last entry is the current state; reVoke keeps at least one entry here,
     * and redoList holds the states that were undone.
     */
    public static List<Label> revokeList = new ArrayList<>();
    /**
     * Passed to the DragView constructor each time setDrawAreaFrame creates a new canvas.
     */
    public static boolean rfid = false;
    public static DragView dragView;

    /**
     * 构造函数
     *
     * @param context 所在的Activity
     */
    public DrawArea(NewActivity context) {
        this._context = context;
        page_sv = (ScrollView) _context.findViewById(R.id.page_sv);
        page_fram_parent = (RelativeLayout) _context.findViewById(R.id.page_fram_parent);
        mPageFa = (RelativeLayout) _context.findViewById(R.id.page_fram);
        mLock = (ImageView) _context.findViewById(R.id.topiv_lock);
        // Lock icon taps are handled by the activity, which is expected to call lockView.
        mLock.setOnClickListener(_context);
    }


    private Element mCurrentElement;

    /**
     * 设置画图区域框架
     *
     * @param needCreate 是否需要重新创建View
     */
    public void setDrawAreaFrame(boolean needCreate, Point pt, float w, float h) {
        // Scale the elements are stored at now; it stays 1 when no canvas exists yet, and is read
        // before this call changes lb.scale.
        float lastScale = 1.0f;
        if (dragView != null) {
            lastScale = dragView.lb.scale;
        }

        // Two units are taken off any size above 2 before the times-8 conversion, e.g. w = 50
        // gives frame_w = 48 * 8 = 384, and a parent 768 px wide then gives scale 2 and a canvas
        // 768 px wide.
        float frame_w = (w > 2 ? w - 2 : w) * 8;
        float frame_h = (h > 2 ? h - 2 : h) * 8;
        float aera_w = page_fram_parent.getWidth();  //全画面宽度
        scale = aera_w / frame_w;
        float page_fram_w = frame_w * scale;
        float page_fram_h = frame_h * scale;

        // 修改画图区域位置/大小
        ViewGroup.LayoutParams parentParams = page_fram_parent.getLayoutParams();
        // The parent's layout height is fixed at 100 px, whatever the label size.
        parentParams.height = 100;
        page_fram_parent.setLayoutParams(parentParams);

        // 修改画布区域位置/大小
        params = (RelativeLayout.LayoutParams) mPageFa.getLayoutParams();
        params.width = (int) page_fram_w;
        params.height = (int) page_fram_h;
        int left = (int) ((aera_w - page_fram_w) / 2f);
        mPageFa.setLeft(left);

        // A label with a nonzero dpih has element geometry in another pixel basis; it is converted
        // once by page_fram_h / dpih (e.g. dpih 224 and a 448 px canvas double every value), and
        // dpih is then cleared so the next call skips it.
        if (dragView != null && dragView.lb.dpih != 0) {
            dragView.lb.scale = scale;
            dragView.lb.dpihscale = page_fram_h / dragView.lb.dpih;
            for (Element e : dragView.lb.Elements) {
                e.left = e.left * dragView.lb.dpihscale;
                e.top = e.top * dragView.lb.dpihscale;
                e.width = e.width * dragView.lb.dpihscale;
                e.height = e.height * dragView.lb.dpihscale;

                e.setFontSize();
                e.init();
            }
            dragView.lb.dpih = 0.0f;
        }

        // 设置画板大小
        if (needCreate) {
            // A new canvas replaces the old view, so the elements of the old label are only
            // carried over if lb is handed to the new DragView.
            mPageFa.removeAllViews();
            dragView = new DragView(_context, (int) page_fram_w, (int) page_fram_h, rfid);
        }
        dragView.setcanvas((int) page_fram_w, (int) page_fram_h);

        dragView.lb.Width = w;
        dragView.lb.Height = h;
        dragView.lb.scale = scale;

        _context.tv_w.setText(dragView.lb.Width + "");
        _context.tv_h.setText(dragView.lb.Height + "");
        if (needCreate) {
            // Only the new canvas gets listeners; when the canvas is reused, the listeners set up
            // when it was created stay in place.
            dragView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dragView.onTouch(event);

                    for (Element e : dragView.lb.Elements) {
                        if (e.isselected) {
                            // While any element is selected, the parent ScrollView is told not to
                            // intercept, so dragging an element does not scroll the page; the
                            // listener returns true and so consumes every touch.
                            dragView.requestDisallowInterceptTouchEvent(true);
                        } else {
                            _context.tv_w.setText(dragView.lb.Width + "");
                            _context.tv_h.setText(dragView.lb.Height + "");
                        }
                    }
                    return true;
                }
            });
            // Receives the selection message sent by the canvas; the bundle's "ID" names the
            // element to show in the attribute panels.
            dragView.callBack = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();
                    String ID = bundle.getString("ID");
                    Element e = dragView.lb.getElement(ID);
                    // An unknown or empty ID means nothing is selected, so the label-level panel
                    // is shown and bound with null.
                    if (e == null) {
                        _context.label_layout.setVisibility(View.VISIBLE);
                        _context._viewAttributes.labelAttr.bindElement(e);
                        return;
                    }
                    if (e.isLock == 0) {
                        _context._drawArea.mLock.setImageResource((R.drawable.not_locked_button));
                    } else {
                        _context._drawArea.mLock.setImageResource(R.drawable.lock_object_button_n);
                    }

                    _context.label_layout.setVisibility(View.GONE);
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Pixel values are turned back into label units, e.g. left = 160 with scale 2
                    // gives 160 / 2 / 8 = 10.00.
                    _context.mPointX.setText(df.format((float) e.left / scale / 8f));
                    _context.mPointY.setText(df.format((float) e.top / scale / 8f));
                    _context.mHeight.setText(df.format((float) e.height / scale / 8f));
                    _context.mWidth.setText(df.format((float) e.width / scale / 8f));

                    if (e.type == _context.TEXT) {
                        // The input mode is saved before binding and written back after it, so
                        // binding the panel cannot change the element's mode.
                        int tag = e.inputMode;  //返回当前模式（普通、键盘、中文）

                        _context._viewAttributes.textAttributes.bindElement(e);
                        e.inputMode = tag;
                    } else if (e.type == _context.ONECODE) { //条形码
                        int tag = e.inputMode;

                        _context._viewAttributes.b1DAttr.bindElement(e);
                        e.inputMode = tag;
                    } else if (e.type == _context.QRCODE) { //二维码
                        int tag = e.inputMode;
                        _context._viewAttributes.qrCodeAttr.bindElement(e);
                        e.inputMode = tag;
                    } else if (e.type == _context.BITMAP) {  //图像
                        _context._viewAttributes.imageAttr.bindElement(e);
                    } else if (e.type == _context.FRAME) {  //表格
                        _context._viewAttributes.tableAttr.bindElement(e);
                    } else if (e.type == _context.LINE) {   //线条
                        _context._viewAttributes.lineAttr.bindElement(e);
                    } else if (e.type == _context.CACENG) {  //矩形
                        _context._viewAttributes.rectAttr.bindElement(e);
                    } else if (e.type == _context.LOGO) {    //logo
                        _context._viewAttributes.logoAttr.bindElement(e);
                    } else if (e.type == _context.TIME) {    //时间
                        _context._viewAttributes.timeAttr.bindElement(e);
                    }
                }
            };
            // Sends an empty selection so the panels start in the no-element state.
            dragView.sendSelection(null);
            // -1 is MATCH_PARENT, so the canvas fills the page frame in both directions.
            FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(-1, -1);
            dragView.setLayoutParams(par);
            mPageFa.addView(dragView);
        } else {

            for (Element e : dragView.lb.Elements) {
                // Geometry is moved from the old scale to the new one, e.g. lastScale 2, scale 1.5
                // and left 160 give 160 / 2 * 1.5 = 120.
                e.left = e.left / lastScale * scale;
                e.top = e.top / lastScale * scale;
                e.width = e.width / lastScale * scale;
                e.height = e.height / lastScale * scale;

                e.setFontSize();
                e.init();
            }

            // Font sizes and derived data were rebuilt per element above; the canvas then takes
            // the new scale and redraws.
            dragView.setscale(scale);
            dragView.invalidate();
        }
    }

    /**
     * 取消所有view的选中状态
     */
    public void unselectedAllView() {
        // Clears only flags on the elements; the canvas is not redrawn here.
        for (Element e : dragView.lb.Elements) {
            e.isselected = false; //取消选择
            e.iszoom = false;     //不缩放
            e.isLastSelected = false;
        }
    }

    /**
     * 删除单个选中的控件或者多选框中的所有控件
     */
    public void deleteView() {
        // A locked label blocks deletion completely, and a toast says so.
        if (dragView.lb.isLock == 1) {
            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isSelect = false;
        // This local hides the isLock field; it records whether any selected element is locked.
        boolean isLock = false;
        for (Element e : dragView.lb.Elements) {
            if (!e.isselected) continue;

            if (e.isLock == 0) {
                isSelect = true;
            } else {
                isLock = true;
            }
        }

        // Deletion runs if at least one selected element is unlocked; the toast only appears when
        // every selected element is locked.
        if (isSelect) {
            Element e = dragView.deleteSelected();
            // The element returned by deleteSelected becomes the new selection shown in the
            // panels.
            dragView.sendSelection(e);
            dragView.invalidate();
        } else if (isLock) {
            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制选中的view
     */
    public void copyView() throws CloneNotSupportedException {
        if (dragView.lb.isLock == 1) {
            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        // The label's multi-select mode is saved and forced to 0 while the snapshot is cloned, so
        // snapshots always hold single-select mode; the saved mode is put back afterwards.
        int isMunSelect = dragView.lb.isMunSelect;
        dragView.lb.isMunSelect = 0;  //不是多选
        try {
            if (revokeList.size() > 5) {
                revokeList.remove(0);
            }

            // State from before the copy; with the snapshot from after the copy, one reVoke
            // returns to this state.
            revokeList.add(dragView.lb.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        dragView.lb.isMunSelect = isMunSelect;

        List<Element> elements = new ArrayList<>();
        // In single-select mode only the first selected element is copied, because of the break
        // below.
        if (dragView.lb.isMunSelect != 1) { //非多选
            for (Element e : dragView.lb.Elements) {            //选中的view复制副本
                if (e.isselected) {
                    Element clone = e.clone();

                    // The copy is placed 40 px right of and below the original.
                    clone.left += 40; //左移偏移
                    clone.top += 40;  //上移偏移
                    clone.isselected = false;   //非多选选中
                    clone.iszoom = false;       //不可缩放

                    clone.width = e.width;    //与原来大小相同（宽、高）
                    clone.height = e.height;

                    // Type codes 2, 1 and 9 are the one-dimensional barcode, text and time
                    // elements, whose font size is recomputed on the copy.
                    if (e.type == 2) {         //条形码
                        ((Barcode1dElement) clone).setFontSize();
                    }
                    if (e.type == 1) {         //文本
                        ((TextElement) clone).setFontSize();
                    }
                    if (e.type == 9) {
                        ((TimeElement) clone).setFontSize();
                    }

                    clone.init();         //初始化
                    elements.add(clone);
                    break;
                }
            }
        } else {                                    //多选
            // Multi-select is turned off while copying and turned back on after the loop.
            dragView.lb.isMunSelect = 0;
            for (Element e : dragView.lb.Elements) {
                if (e.isselected) {
                    Element clone = e.clone();

                    clone.left += 40;
                    clone.top += 40;
                    // In multi-select mode the selection moves to the copies: each copy is
                    // selected and its original is deselected.
                    clone.isselected = true;
                    clone.iszoom = false;

                    e.isselected = false;

                    clone.width = e.width;
                    clone.height = e.height;

                    if (e.type == 2) {
                        ((Barcode1dElement) clone).setFontSize();
                    }
                    if (e.type == 1) {
                        ((TextElement) clone).setFontSize();
                    }
                    if (e.type == 9) {
                        ((TimeElement) clone).setFontSize();
                    }

                    clone.init();
                    elements.add(clone);
                }
            }
            dragView.lb.isMunSelect = 1;

        }
        // Copies are added after the loop, so the loop never iterates over the elements it
        // creates.
        dragView.lb.Elements.addAll(elements);
        dragView.lb.isMunSelect = 0;

        // State from after the copy, again stored in single-select mode; this becomes the current
        // top of the history.
        try {
            if (revokeList.size() > 5) {
                revokeList.remove(0);
            }

            revokeList.add(dragView.lb.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        dragView.lb.isMunSelect = isMunSelect;
        // A new edit makes the undone states unreachable, so redo history is dropped.
        redoList.clear();
        dragView.invalidate();
        // Logs the selection flag of every element after the copy.
        for (int i = 0; i < dragView.lb.Elements.size(); i++) {
            Log.e("DRAWAREA", "-----------select:" + dragView.lb.Elements.get(i).isselected);
        }
    }


    /**
     * 切换多选模式
     */
    public void munSelectView() {
        if (dragView.lb.isLock == 1) {
            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }

        // Leaving multi-select clears every selection and redraws; entering it only changes the
        // mode flag and icon.
        if (dragView.lb.isMunSelect == 1) {
            _context.multselect.setImageResource(R.drawable.radio_button);
            dragView.lb.isMunSelect = 0;
            unselectedAllView();
            dragView.invalidate();
        } else {
            _context.multselect.setImageResource(R.drawable.multiselect_button);
            dragView.lb.isMunSelect = 1;
        }
        // The element list shown in the first tab is refreshed so it shows the new mode.
        if(_context.tab_1){
            //刷新RecycleView视图
            _context.mAdapter.notifyDataSetChanged();
        }
    }


    public void lockView() {
        // Toggles lock on every selected element; with several selected, the icon ends up showing
        // the state of the last one toggled.
        for (Element e : dragView.lb.Elements) {
            if (!e.isselected) continue;
            if (e.isLock == 1) {
                e.isLock = 0;
                mLock.setImageResource(R.drawable.not_locked_button);
            } else {
                e.isLock = 1;
                mLock.setImageResource(R.drawable.lock_object_button_n);
            }
            // The panel for the element's type is told to refresh so its controls match the new
            // lock state.
            if (e.type == _context.TEXT) {
                _context._viewAttributes.textAttributes.updateListener();
            } else if (e.type == _context.ONECODE) { //条形码
                _context._viewAttributes.b1DAttr.updateListener();

            } else if (e.type == _context.QRCODE) { //二维码
                _context._viewAttributes.qrCodeAttr.updateListener();
            } else if (e.type == _context.BITMAP) {  //图像
                _context._viewAttributes.imageAttr.updateListener();
            } else if (e.type == _context.FRAME) {  //表格
                _context._viewAttributes.tableAttr.updateListener();
            } else if (e.type == _context.LINE) {   //线条
                _context._viewAttributes.lineAttr.updateListener();
            } else if (e.type == _context.CACENG) {  //矩形
                _context._viewAttributes.rectAttr.updateListener();
            } else if (e.type == _context.LOGO)
                _context._viewAttributes.logoAttr.updateListener();
            else if (e.type == _context.TIME)
                _context._viewAttributes.timeAttr.updateListener();
        }
        dragView.invalidate();
        if(_context.tab_1){
            //刷新RecycleView视图
            _context.mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Moves the center of every editable view in mViewList to the given x; views that are not
     * editable are skipped.
     */
    public void setViewX(float relatedX) {
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewList.get(i).isEditable())
                    mViewList.get(i).setCenterPointX(relatedX);
            }
        }

    }

    /**
     * Same as setViewX for the y coordinate.
     */
    public void setViewY(float relatedY) {
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewList.get(i).isEditable())
                    mViewList.get(i).setCenterPointY(relatedY);
            }
        }
    }

    /**
     * Applies the scale to every editable view in mViewList.
     */
    public void setScale(float relatedScale) {
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewList.get(i).isEditable())
                    mViewList.get(i).setScale(relatedScale);
            }
        }
    }

    /**
     * Applies the rotation angle to every editable view in mViewList.
     */
    public void setRotateDegree(float angle) {
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewList.get(i).isEditable())
                    mViewList.get(i).setTransDegree(angle);
            }
        }
    }

    public void reDo() {
        Log.d("DrawArea", "-----------标签恢复");
        //重做
        if (redoList.size() <= 0) return;
        // The most recently undone state is taken off redoList.
        Label label = redoList.get(redoList.size() - 1);
        redoList.remove(label);

        // Redo moves the label back onto revokeList, so it is again the current top and can be
        // undone again; the list keeps a copy, so later edits leave it as it was.
        try {
            revokeList.add(label.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // The restored label keeps the multi-select mode the canvas has now.
        label.isMunSelect = dragView.lb.isMunSelect;
        // The popped snapshot itself becomes the live label, and the frame is then recomputed from
        // its width and height.
        dragView.lb = label;
        setDrawAreaFrame(false, new Point(), label.Width, label.Height);
    }

    public void reVoke() {
        //撤销
        if (revokeList.size() <= 1) return;
        Label label = revokeList.get(revokeList.size() - 1);
        label.isMunSelect = dragView.lb.isMunSelect;
        revokeList.remove(label);
        // The state being left goes onto redoList together with the current multi-select mode.
        redoList.add(label);

        // The live label is a copy of the snapshot that stays in revokeList, so later edits leave
        // that snapshot as it was; it keeps the current multi-select mode.
        try {
            dragView.lb = revokeList.get(revokeList.size() - 1).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        dragView.lb.isMunSelect = label.isMunSelect;

        // The icon and the selection are brought in line with the restored mode; in single-select
        // mode every element is deselected.
        if (dragView.lb.isMunSelect == 1) {
            _context.multselect.setImageResource(R.drawable.multiselect_button);
        } else {
            _context.multselect.setImageResource(R.drawable.radio_button);
            unselectedAllView();
        }

        // Width and height are taken from the restored snapshot, not from the one just undone.
        setDrawAreaFrame(false, new Point(), dragView.lb.Width, dragView.lb.Height);
    }


    /**
     * 在界面中添将view
     *
     * @param type 控件类型
     */


    public void addSingleView(int type, Bitmap bitmap) {
        // A locked label ignores new elements silently, without a toast.
        if (dragView.lb.isLock == 1) return;
        unselectedAllView();
        // Snapshot of the state before the addition, so one reVoke after the later push removes
        // the new element.
        try {
            if (revokeList.size() > 5) {
                revokeList.remove(0);
            }
            Label clone = dragView.lb.clone();
            revokeList.add(clone);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The canvas size in pixels, used only to fit an image.
        float w = dragView.getWidth();
        float h = dragView.getHeight();
        int count = 0;
        // Type codes outside 1 to 9 keep this plain Element and add it as is.
        Element e = new Element(_context);

        switch (type) {
            case 1://文本
                e = new TextElement(_context, _context.getString(R.string.text), 10, 50);
                _context._viewAttributes.textAttributes.bindElement(e);
                break;
            case 2://一维码
                e = new Barcode1dElement(_context, "12345678", 400, 200, 0);
                e.setFontSize();
                _context._viewAttributes.b1DAttr.bindElement(e);
                break;
            case 3://二维码
                e = new Barcode2dElement(_context, _context.getString(R.string.qr), 100, 100, 200, 200);
                _context._viewAttributes.qrCodeAttr.bindElement(e);
                break;
            case 4://图片
                int iw = bitmap.getWidth();
                int ih = bitmap.getHeight();
                float sw = w / iw;
                float sh = h / ih;
                // The bitmap is fitted by the smaller ratio and then halved, e.g. a 1000x500
                // bitmap on a 768x448 canvas gives ratios 0.768 and 0.896, so the element is
                // 384x192.
                if (sw > sh) sw = sh;
                e = new ImageElement(_context, bitmap, iw * sw / 2, ih * sw / 2);
                _context._viewAttributes.imageAttr.bindElement(e);
                break;

            case 5://表格
                e = new TableElement(_context, 300, 200);
                _context._viewAttributes.tableAttr.bindElement(e);
                break;

            case 6://线条
                e = new LineElement(_context, 300, 20);
                _context._viewAttributes.lineAttr.bindElement(e);

                break;
            case 7://长方形

                e = new RectElement(_context, 300, 100);
                // If stored rectangle attributes can be loaded, their line width and mode replace
                // the new rectangle's defaults.
                BaseAttributes attributes = DetaultLabelInfo.load(_context, "attrs_rect");
                if (null != attributes) {
                    RectAttributes rectAttributes = (RectAttributes) attributes;
                    ((RectElement) e).lineStrokeWidth = rectAttributes.lineWidth;
                    ((RectElement) e).lineType = rectAttributes.rectMode;
                }
                _context._viewAttributes.rectAttr.bindElement(e);

                break;
            case 8://logo
                e = new LogoElement(_context, bitmap);
                _context._viewAttributes.logoAttr.bindElement(e);
                break;
            case 9://日期
                // The current time, formatted with this pattern, is passed twice to the time
                // element.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                e = new TimeElement(_context, formatter.format(curDate), 500, 50, formatter.format(curDate));
                _context._viewAttributes.timeAttr.bindElement(e);
                break;
        }
        e.left = 10;
        e.top = 10;
        // 与已有控件位置重叠时向右下偏移，直到不再重叠
        do {
            count = 0;
            for (Element a : dragView.lb.Elements) {
                if (count == 0 && e.top == a.top && e.left == a.left) {
                    e.top += 30;
                    e.left += 30;
                    count++;
                }
            }
        } while (count != 0);

        // The element takes the label's current scale before init so its geometry is built at that
        // scale.
        e.scale = dragView.lb.scale;
        e.init();
        e.isselected = false;

        // The element is added with an empty ID argument and left unselected.
        dragView.lb.AddElement("", e);
        // State after the addition becomes the new top of the undo history.
        try {
            if (revokeList.size() > 5) {
                revokeList.remove(0);
            }
            revokeList.add(dragView.lb.clone());
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        // A new edit makes the undone states unreachable, so redo history is dropped.
        redoList.clear();
        dragView.invalidate();
    }


}
