/*
 * Routes every click on the label editing screen of NewActivity to one action. It can switch
 * panels, open form dialogs, move, rotate, scale, lock or delete elements through DrawArea, undo
 * and redo, or launch the print and printer connection activities. The class keeps only a
 * reference to the activity and reads and writes its fields directly. It also uses the static
 * DrawArea.dragView, whose Label holds the label size, name and print settings. createNewLabel
 * builds the drawing frame, or rebuilds it around the existing label, from the form's width,
 * height and name and two radio groups. It then applies the saved density and speed.
 */
package com.zenvania.app.home.newlabel;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zenvania.app.R;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.attributes.LabelAttributes;
import com.zenvania.app.home.ConnectionActivity;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.home.PrintActivity;
import com.zenvania.app.uitls.DetaultLabelInfo;
import com.zenvania.app.uitls.GrideviewList;
import com.zenvania.app.view.stv.core.Label;

/**
 * Holds no state of its own: each click is answered from the activity's fields and the static
 * DrawArea members, so one instance per NewActivity is enough.
 */
public class ViewClick {

    /**
     * Set once in the constructor; every handler reaches views, flags, the form (_newform) and the
     * drawing area (_drawArea) through it.
     */
    NewActivity _context;

    public ViewClick(NewActivity context) {
        _context = context;
    }

    /**
     * The annotation matches View.setBackground, used in the ceshi case, which exists from API 16
     * (Jelly Bean). Ids not listed fall to default and are ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void click(View v) {

        switch (v.getId()) {
            // Performs the same panel swap that createNewLabel starts with, but leaves the label
            // and frame untouched.
            case R.id.iv_back:
                _context.lin_1.setVisibility(View.GONE);
                _context.lin_2.setVisibility(View.VISIBLE);
                _context.top1.setVisibility(View.GONE);
                _context.top2.setVisibility(View.VISIBLE);

                break;
            // Shows jiantou before building; passing true forces a fresh frame even when a label
            // exists, and 2 selects the tab2 list in createNewLabel.
            case R.id.sure:
                _context.jiantou.setVisibility(View.VISIBLE);
                //创建新的标签
                createNewLabel(true, 2);
                break;
            case R.id.cancel:
                // If a label already exists, cancel returns to the editing panels with tab2
                // checked; with no label yet there is nothing to edit, so the activity closes.
                if (DrawArea.dragView != null) {
                    _context.tab2_bt.setChecked(true);
                    _context.tab_2 = true;
                    _context.lin_1.setVisibility(View.GONE);
                    _context.lin_2.setVisibility(View.VISIBLE);
                    _context.top1.setVisibility(View.GONE);
                    _context.top2.setVisibility(View.VISIBLE);
                } else {
                    _context.finish();
                }
                break;
            case R.id.ceshi:
                // isKaiGuan records whether lin_2 is showing, so each click reverses it: when
                // true, lin_2 is hidden, the shang background is set and the flag becomes false;
                // the next click restores lin_2 with xia.
                if (_context.isKaiGuan) {
                    _context.lin_2.setVisibility(View.GONE);
                    _context.ceshi.setBackground(_context.getResources().getDrawable(R.drawable.shang));
                    _context.isKaiGuan = false;
                } else {
                    _context.lin_2.setVisibility(View.VISIBLE);
                    _context.ceshi.setBackground(_context.getResources().getDrawable(R.drawable.xia));
                    _context.isKaiGuan = true;
                }
                break;
            case R.id.ll_name:
                // Each form field passes its own second argument to openDialog (name 2, height 1,
                // width 3); the form decides what the value selects.
                _context._newform.openDialog(v.getId(), 2);
                break;
            case R.id.rl_height:
                _context._newform.openDialog(v.getId(), 1);
                break;
            case R.id.rl_width:
                _context._newform.openDialog(v.getId(), 3);
                break;
            case R.id.page_fram:
            // Both frame ids fall through to the same call, so a click on either the page or its
            // parent clears the selection.
            case R.id.page_fram_parent:
                _context._drawArea.unselectedAllView();
                break;
            case R.id.rfidislock:
                // Copies the form checkbox into the label as 1 or 0, then mirrors it into
                // label_layout's checkbox, shows or hides rfidsx and sets the static
                // DrawArea.rfid. This case needs DrawArea.dragView to be non-null.
                DrawArea.dragView.lb.rfidisLock = _context._newform.rfidisLock.isChecked() ? 1 : 0;
                CheckBox rfidislock = (CheckBox) _context.label_layout.findViewById(R.id.rfidislock);
                LinearLayout rfidsx = (LinearLayout) _context.label_layout.findViewById(R.id.rfidsx);
                if (DrawArea.dragView.lb.rfidisLock == 1) {
                    DrawArea.rfid = true;
                    rfidislock.setChecked(true);
                    rfidsx.setVisibility(View.VISIBLE);
                } else {
                    rfidsx.setVisibility(View.GONE);
                    DrawArea.rfid = false;
                    rfidislock.setChecked(false);
                }

                break;
            case R.id.topiv_lock:
                _context._drawArea.lockView();
                break;
            case R.id.topiv_multselect:
                _context._drawArea.munSelectView();
                break;
            case R.id.topiv_delete:
                _context._drawArea.deleteView();
                break;
            case R.id.topiv_print:
                // The printer name and MAC address come from ConnectionActivity's static fields
                // and are stored on the label before PrintActivity opens; 9876 is the request code
                // the activity's result handler sees.
                DrawArea.dragView.lb.printInfo.PrintName = ConnectionActivity.PrintName;
                DrawArea.dragView.lb.printInfo.PrintMacAddress = ConnectionActivity.PrintMacAddress;
                Intent i = new Intent(_context, PrintActivity.class);
                _context.startActivityForResult(i, 9876);
                break;
            case R.id.tv_myprint:
                // connect is reset before the connection screen opens, and the "search" extra is
                // sent as the string "true" rather than a boolean; 3333 identifies the result.
                ConnectionActivity.connect = false;
                Intent intent = new Intent(_context, ConnectionActivity.class);
                intent.putExtra("search", "true");
                _context.startActivityForResult(intent, 3333);
                break;
            case R.id.topiv_revoke:
                _context._drawArea.reVoke();
                break;
            case R.id.topiv_redo:
                _context._drawArea.reDo();
                break;
            case R.id.jia_x_text:
                // Position buttons step by 1.0 per click, positive for jia ids and negative for
                // jian ids; DrawArea decides the unit.
                _context._drawArea.setViewX(1.0f);
                break;
            case R.id.jia_y_text:
                _context._drawArea.setViewY(1.0f);
                break;
            case R.id.jian_x_text:
                _context._drawArea.setViewX(-1.0f);
                break;
            case R.id.jian_y_text:
                _context._drawArea.setViewY(-1.0f);
                break;
            case R.id.rotate0_one_text:
                // Rotation buttons each pass one of four fixed angles, 0, 90, 180 or 270, rather
                // than a step.
                _context._drawArea.setRotateDegree(0f);
                break;
            case R.id.rotate90_one_text:
                _context._drawArea.setRotateDegree(90f);
                break;
            case R.id.rotate180_one_text:
                _context._drawArea.setRotateDegree(180f);
                break;
            case R.id.rotate270_one_text:
                _context._drawArea.setRotateDegree(270f);
                break;
            case R.id.jia_w_text:
                // Size buttons step the scale by 0.05 per click. The width and height pairs pass
                // the same value to the one setScale call, so e.g. jia_h_text and jia_w_text have
                // the same effect.
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_text:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.jia_h_text:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_text:
                _context._drawArea.setScale(-0.05f);
                break;
            //   -------------------------------------------------------------------------
            //        条形码
            //-------------------------------------------------------------------------

            case R.id.jia_x_one:
                // Barcode panel buttons repeat the text panel's calls with their own ids: same
                // steps, angles and scale increments.
                _context._drawArea.setViewX(1.0f);
                break;
            case R.id.jia_y_one:
                _context._drawArea.setViewY(1.0f);
                break;
            case R.id.jian_x_one:
                _context._drawArea.setViewX(-1.0f);
                break;
            case R.id.jian_y_one:
                _context._drawArea.setViewY(-1.0f);
                break;
            case R.id.rotate0_one:
                _context._drawArea.setRotateDegree(0f);
                break;
            case R.id.rotate90_one:
                _context._drawArea.setRotateDegree(90f);
                break;
            case R.id.rotate180_one:
                _context._drawArea.setRotateDegree(180f);
                break;
            case R.id.rotate270_one:
                _context._drawArea.setRotateDegree(270f);
                break;
            case R.id.jia_w_one:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_one:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.jia_h_one:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_one:
                _context._drawArea.setScale(-0.05f);
                break;
            // The QR panel contributes only rotation ids here.
            case R.id.rotate0_one_qr:
                _context._drawArea.setRotateDegree(0f);
                break;
            case R.id.rotate90_one_qr:
                _context._drawArea.setRotateDegree(90f);
                break;
            case R.id.rotate180_one_qr:
                _context._drawArea.setRotateDegree(180f);
                break;
            case R.id.rotate270_one_qr:
                _context._drawArea.setRotateDegree(270f);
                break;
            // The recy panel buttons map to the same position, rotation and scale calls as the
            // text panel.
            case R.id.jia_x_recy:
                _context._drawArea.setViewX(1.0f);
                break;
            case R.id.jia_y_recy:
                _context._drawArea.setViewY(1.0f);
                break;
            case R.id.jian_x_recy:
                _context._drawArea.setViewX(-1.0f);
                break;
            case R.id.jian_y_recy:
                _context._drawArea.setViewY(-1.0f);
                break;
            case R.id.rotate0_one_recy:
                _context._drawArea.setRotateDegree(0f);
                break;
            case R.id.rotate90_one_recy:
                _context._drawArea.setRotateDegree(90f);
                break;
            case R.id.rotate180_one_recy:
                _context._drawArea.setRotateDegree(180f);
                break;
            case R.id.rotate270_one_recy:
                _context._drawArea.setRotateDegree(270f);
                break;
            case R.id.jia_w_recy:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_recy:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.jia_h_recy:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_recy:
                _context._drawArea.setScale(-0.05f);
                break;
            //            	-----------------------------------------------------------------------------------------
            // 这是形状的框
            //------------------------------------------------------------------------------------------
            case R.id.jia_x_line:
                // Shape panel buttons also reuse the same DrawArea calls and values.
                _context._drawArea.setViewX(1.0f);
                break;
            case R.id.jia_y_line:
                _context._drawArea.setViewY(1.0f);
                break;
            case R.id.jian_x_line:
                _context._drawArea.setViewX(-1.0f);
                break;
            case R.id.jian_y_line:
                _context._drawArea.setViewY(-1.0f);
                break;
            case R.id.rotate0_one_line:
                _context._drawArea.setRotateDegree(0f);
                break;
            case R.id.rotate90_one_line:
                _context._drawArea.setRotateDegree(90f);
                break;
            case R.id.rotate180_one_line:
                _context._drawArea.setRotateDegree(180f);
                break;
            case R.id.rotate270_one_line:
                _context._drawArea.setRotateDegree(270f);
                break;
            case R.id.jia_w_line:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_line:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.jia_h_line:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_line:
                _context._drawArea.setScale(-0.05f);
                break;
            //            	---------------------------------------------------------------------
            //					图片的编辑操作
            // --------------------------------------------------------------------
            case R.id.jia_x_bitmap:
                // Image panel ids mix bitmap, imag and bimap spellings; they must match the R ids
                // exactly or the case never fires.
                _context._drawArea.setViewX(1.0f);
                break;
            case R.id.jia_y_bitmap:
                _context._drawArea.setViewY(1.0f);
                break;
            case R.id.jian_x_bitmap:
                _context._drawArea.setViewX(-1.0f);
                break;
            case R.id.jian_y_bitmap:
                _context._drawArea.setViewY(-1.0f);
                break;
            case R.id.rotate0_one_imag:
                _context._drawArea.setRotateDegree(0f);
                break;
            case R.id.rotate90_one_imag:
                _context._drawArea.setRotateDegree(90f);
                break;
            case R.id.rotate180_one_imag:
                _context._drawArea.setRotateDegree(180f);
                break;
            case R.id.rotate270_one_imag:
                _context._drawArea.setRotateDegree(270f);
                break;
            case R.id.jia_w_bimap:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_bitmap:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.jia_h_bitmap:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_bitmap:
                _context._drawArea.setScale(-0.05f);
                break;

            // The fram panel uses _form in its rotation ids but _fram elsewhere; all still reach
            // the same DrawArea calls.
            case R.id.jia_x_fram:
                _context._drawArea.setViewX(1.0f);
                break;
            case R.id.jia_y_fram:
                _context._drawArea.setViewY(1.0f);
                break;
            case R.id.jian_x_fram:
                _context._drawArea.setViewX(-1.0f);
                break;
            case R.id.jian_y_fram:
                _context._drawArea.setViewY(-1.0f);
                break;
            case R.id.rotate0_one_form:
                _context._drawArea.setRotateDegree(0f);
                break;
            case R.id.rotate90_one_form:
                _context._drawArea.setRotateDegree(90f);
                break;
            case R.id.rotate180_one_form:
                _context._drawArea.setRotateDegree(180f);
                break;
            case R.id.rotate270_one_form:
                _context._drawArea.setRotateDegree(270f);
                break;
            case R.id.jia_w_fram:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_fram:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.jia_h_fram:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_fram:
                _context._drawArea.setScale(-0.05f);
                break;
            //            	---------------------------------------------------------------------
            //					logo的编辑操作
            // --------------------------------------------------------------------
            case R.id.jia_x_logo:
                // The logo panel has only position and size cases, so no rotation button is
                // handled for it here.
                _context._drawArea.setViewX(1.0f);
                break;
            case R.id.jia_y_logo:
                _context._drawArea.setViewY(1.0f);
                break;
            case R.id.jian_x_logo:
                _context._drawArea.setViewX(-1.0f);
                break;
            case R.id.jian_y_logo:
                _context._drawArea.setViewY(-1.0f);
                break;
            case R.id.jia_w_logo:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_w_logo:
                _context._drawArea.setScale(-0.05f);
                break;
            case R.id.jia_h_logo:
                _context._drawArea.setScale(0.05f);
                break;
            case R.id.jian_h_logo:
                _context._drawArea.setScale(-0.05f);
                break;
            default:
                break;
        }
    }

    /**
     * newlabel true always builds a new frame; false keeps the existing Label when one exists. t
     * chooses the tab: 1 loads the table list, 2 loads the insert list, and 3 only sets tab_3. Any
     * other value leaves the tabs alone, but the adapter is still rebound.
     */
    public void createNewLabel(boolean newlabel, int t) {
        _context.lin_1.setVisibility(View.GONE);
        _context.lin_2.setVisibility(View.VISIBLE);
        _context.top1.setVisibility(View.GONE);
        _context.top2.setVisibility(View.VISIBLE);
        //如果是编辑的话，判断目前是在那个界面，然后将传的图标设置成对应的边框图标
        if (t == 1) {
            _context.tab1_bt.setChecked(true);
            _context.tab_1 = true;
            _context.mAdapter.setList(GrideviewList.getTableLabelImgs(), GrideviewList.getTabLabelTitles(), true, 1);
        }
        if (t == 2) {
            _context.tab2_bt.setChecked(true);
            _context.tab_2 = true;
            _context.mAdapter.setList(GrideviewList.getTabInsertlImgs(), GrideviewList.getTabInsertTitels(), true, 2);
        }
        if (t == 3) {
            _context.tab_3 = true;
        }
        // Binding happens after setList, so the grid shows whichever list was just chosen (or the
        // adapter's previous list when t is 3 or other); the activity itself handles item clicks.
        _context.mAdapter.getFramlayout(_context.fa_tab);
        _context.gv_tab.setAdapter(_context.mAdapter);
        _context.gv_tab.setOnItemClickListener(_context);

        // Saved attributes under "attrs_label" take precedence; when none are stored, the static
        // default is used. The cast assumes whatever is stored under that key is a
        // LabelAttributes.
        BaseAttributes label = DetaultLabelInfo.load(_context, "attrs_label");
        LabelAttributes bean;
        if (label != null) {
            bean = (LabelAttributes) label;
        } else {
            bean = DetaultLabelInfo.labelAttributes;
        }
        String strWidth = _context._newform.mWidthTv.getText().toString();
        String strHeight = _context._newform.mHeightTv.getText().toString();
        float width, height;
        // Accepts a comma as decimal separator: "50,5" becomes "50.5" and parses to 50.5f. Text
        // that is empty or holds other characters makes Float.parseFloat throw
        // NumberFormatException.
        if (strWidth.contains(",")) {
            strWidth = strWidth.replace(",", ".");
            width = Float.parseFloat(strWidth);
        } else {
            width = Float.parseFloat(_context._newform.mWidthTv.getText().toString());
        }
        // Height follows the same rule as width, e.g. "30,0" parses to 30.0f.
        if (strHeight.contains(",")) {
            strHeight = strHeight.replace(",", ".");
            height = Float.parseFloat(strHeight);
        } else {
            height = Float.parseFloat(_context._newform.mHeightTv.getText().toString());
        }
        // A new frame is built when forced or when no label exists. The lines after
        // setDrawAreaFrame write into DrawArea.dragView.lb, which they expect the call to have
        // provided, so that call must come first.
        if (newlabel || DrawArea.dragView == null || DrawArea.dragView.lb == null) {
            _context._drawArea.setDrawAreaFrame(true, new Point(), width, height);
            DrawArea.dragView.lb.LabelName = _context._newform.mNameTv.getText().toString();
            DrawArea.dragView.lb.Width = width;
            DrawArea.dragView.lb.Height = height;

            // The checked button's tag is parsed as the print direction. One button must be
            // checked and its tag must be integer text, or the lookup and parse fail.
            RadioGroup rg = (RadioGroup) _context.findViewById(R.id.radio1);
            int rgId = rg.getCheckedRadioButtonId();
            View rb = rg.findViewById(rgId);
            int tag = Integer.parseInt(rb.getTag().toString());
            DrawArea.dragView.lb.printInfo.PrintDirect = tag;

            // The second radio group is read the same way, with the same precondition, and its tag
            // becomes PageType.
            RadioGroup rg2 = (RadioGroup) _context.findViewById(R.id.radio2);
            int rgId2 = rg2.getCheckedRadioButtonId();
            View rb2 = rg2.findViewById(rgId2);
            int dianzhi = Integer.parseInt(rb2.getTag().toString());
            DrawArea.dragView.lb.printInfo.PageType = dianzhi;

        } else {
            // The existing Label is kept across the rebuild. Width, height and the Label object
            // are saved, the frame is rebuilt at that size, then the old Label is put back with
            // the scale the rebuilt frame produced. For a 40 by 30 label the content survives and
            // only the scale is refreshed. invalidate redraws it.
            float w = DrawArea.dragView.lb.Width;
            float h = DrawArea.dragView.lb.Height;
            Label temp = DrawArea.dragView.lb;
            _context._drawArea.setDrawAreaFrame(true, new Point(), w, h);
            float scale = DrawArea.dragView.lb.scale;
            DrawArea.dragView.lb = temp;
            DrawArea.dragView.lb.scale = scale;
            DrawArea.dragView.invalidate();
        }

        // Runs after both branches, so the saved or default density and speed overwrite whatever
        // the frame set, for new and existing labels alike.
        DrawArea.dragView.lb.printInfo.PrintDestiny = bean.Desnty;
        DrawArea.dragView.lb.printInfo.PrintSpeed = bean.Speed;
    }
}
