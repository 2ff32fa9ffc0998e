/*
 * Sets up and runs the print screen for a label, in one of two modes chosen by whether the "name0"
 * intent extra is present. Without it, the screen edits the print settings of the label shared
 * with DrawArea.dragView (density, speed, direction, copies, printer and, for Excel-bound labels,
 * a page range). It previews pages by filling element content from the Excel rows in
 * printPageList, then sends the job through Print.PintLabel via printHandler. With "name0", it
 * draws a fixed 30*50 template from the other extras onto a bitmap and prints it straight to
 * PrinterInstance.mPrinter. Both modes share the bitmap field and the TextViews that the plus and
 * minus buttons change.
 */
package com.zenvania.app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovex.sdk.PrinterInstance;
import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.dialog.NewProgressDialog;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.printer.Print;
import com.zenvania.app.uitls.AppUtil;
import com.zenvania.app.uitls.FormatUtil;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.Label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrintActivity extends BaseActivity implements OnClickListener {
	private TextView mText_n;
	private TextView mText_s;
	private TextView mText_d;
	private TextView mText_x;
	private TextView mText_f;
	private TextView mPrintPage;
	private String TAG = "PrintActivity";
	private static final int PRINTPAGE = 18;
	private static final int PRINTNAME = 19;
	/**
	 * Both fields are static, so all instances share them; PrinprintLabel passes them to
	 * printLabel, and this class does not change them after they are set to 1.
	 */
	static int currentSeq = 1;
	static int totalPrintCount = 1;
	TextView tv_print;
	TextView tv_w, tv_h;
	TextView tv_printdesmax, tv_printspeedfast;
	LinearLayout printLabel, printCancel, printStop;
	/**
	 * Created only in label mode; printHandler calls PintLabel on it, so a label-mode print needs
	 * initViews to have run its label branch first.
	 */
	Print _print;
	/**
	 * Holds the same Label object as DrawArea.dragView.lb, so every change made here to density,
	 * speed, direction, printer name or element content also changes the label in the editor.
	 */
	public Label printLabelInfo;
	private ImageView jia_n, jian_n, jia_s, jian_s, jia_d, jian_d;
	private TextView text_n, text_s, text_d;
	private int num_n = 1;
	private ImageView imageNormal = null;
	/**
	 * In label mode this holds the bitmap rendered with direction 0 that is passed to PintLabel;
	 * in template mode myBitmap and myBitmap1 replace it with the template drawing.
	 */
	Bitmap bitmap;
	RelativeLayout printpages;
	RelativeLayout printddsteps;
	private ImageView iv_begin;
	/**
	 * An index into printPageList, not an Excel row number: with a list of [2, 5, 7], the value 1
	 * previews row 5.
	 */
	private int previewnumber = 0;
	/**
	 * Set only when the data source has rows and at least one element reads Excel data (inputMode
	 * 2); at print time it decides whether the selected page list is kept.
	 */
	private boolean print_excel = false;//是否是EXCEL打印
	Bitmap bitmap1;
	private Paint paint,paint1,paint2,paint3,paint4;
	private Canvas canvas;
	NewProgressDialog dialog;
	/**
	 * Written back to the label when the screen is left with the back button or the back control;
	 * nothing in this class assigns it, so it keeps Java's default of 0.
	 */
	int isMunSelect;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_print;
	}
	@Override
	protected void initViews() {
		// Clears the label's multi-select flag when the screen opens; the back handlers restore it
		// from the isMunSelect field.
		DrawArea.dragView.lb.isMunSelect=0;
		printLabelInfo = DrawArea.dragView.lb;
		super.setTranslucent(R.id.home_print);

		LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.print));
		tv_print = (TextView) findViewById(R.id.tv_print);
		// Shows the printer name and MAC address on two lines when a name is stored; the same
		// display runs again at the end of this method, after the SharedPreferences fallback.
		if (printLabelInfo.printInfo.PrintName.length() > 0) {
			tv_print.setText(printLabelInfo.printInfo.PrintName + "\n"
					+ printLabelInfo.printInfo.PrintMacAddress);
		}

		//选择页面范围布局
		printpages = (RelativeLayout) findViewById(R.id.print_rl);
		printddsteps = (RelativeLayout) findViewById(R.id.printpageddstep);
		mPrintPage = (TextView) findViewById(R.id.print_page);

		// tv_h is bound to the view with id tv_w and tv_w to the one with id tv_h, so the view
		// with id tv_h shows the label Width.
		tv_h = (TextView) findViewById(R.id.tv_w);
		tv_w = (TextView) findViewById(R.id.tv_h);

		tv_w.setText("" + DrawArea.dragView.lb.Width);
		tv_h.setText("" + DrawArea.dragView.lb.Height);

		// With Excel rows present, any element in inputMode 2 switches the screen to the
		// page-range row and hides the step row.
		if(DrawArea.dragView.excelDataSource.size()>0){
			print_excel = false;
			for (Element e : printLabelInfo.Elements) {
				if (e.inputMode == 2) {//Excel数据
					printpages.setVisibility(View.VISIBLE);
					printddsteps.setVisibility(View.GONE);
					// Row indices start at 1 in this screen, so the default range leaves out row
					// 0: a source with 11 rows shows "1-10".
					mPrintPage.setText("1-" + String.valueOf(DrawArea.dragView.excelDataSource.size() - 1));
					print_excel = true;
				}
			}
			if (!print_excel) {
				printpages.setVisibility(View.GONE);
				printddsteps.setVisibility(View.VISIBLE);
			}
		}else {
			// Without a data source, the first element in inputMode 1 shows the step row and hides
			// the page row; if no element matches, both keep their layout visibility.
			for (Element t:printLabelInfo.Elements) {
				if (t.inputMode==1) {
					printpages.setVisibility(View.GONE);
					printddsteps.setVisibility(View.VISIBLE);
					print_excel = false;
					break;
				}
			}
		}

		printLabel = (LinearLayout) findViewById(R.id.printLabel);
		printLabel.setOnClickListener(this);

		String name0 = getIntent().getStringExtra("name0");
		// Label mode runs only when there is no "name0" extra; initData sets up template mode.
		if (null != printLabelInfo && name0 == null) {
			_print = new Print(PrintActivity.this);

			//生成预览图时临时使用方向0
			int tempDirect = printLabelInfo.printInfo.PrintDirect;
			printLabelInfo.printInfo.PrintDirect = 0;
			bitmap = Print.CreatePrintBitmap(printLabelInfo, false);
			// The saved direction is restored right away, so the label keeps it for printing and
			// for the radio group that reads PrintDirect further down.
			printLabelInfo.printInfo.PrintDirect = tempDirect;
			imageNormal = (ImageView) findViewById(R.id.printImage);
			imageNormal.setImageBitmap(bitmap);

			if(DrawArea.dragView != null){
				//记录选中状态并取消选中，再生成预览图
				for (int i=0;i<DrawArea.dragView.lb.Elements.size();i++) {
					// backselected is only ever set to true here, so it keeps a record of the
					// elements that were selected before the selection is cleared for the
					// snapshot.
					if (DrawArea.dragView.lb.Elements.get(i).isselected) {
						DrawArea.dragView.lb.Elements.get(i).backselected=true;
					}

					DrawArea.dragView.lb.Elements.get(i).isselected=false;
				}
				// The on-screen preview becomes a snapshot of the editor view with selections
				// cleared, but bitmap still holds the rendered image that printHandler later
				// sends.
				imageNormal.setImageBitmap( AppUtil. getBitmapFromView(DrawArea.dragView));
			} else{
				if (name0 == null) {
					imageNormal.setImageBitmap(bitmap);// 显示bitmap
				}
			}

			mText_n = (TextView) findViewById(R.id.text_n);
			mText_n.setText(String.valueOf(printLabelInfo.printInfo.PrintDestiny));
			tv_printdesmax = (TextView) findViewById(R.id.tv_printdesmax);


			// A density of zero or less falls back to 9 before the tip arrays are read at index
			// density - 1; the locale country CN, TW or any other value picks which of the three
			// arrays supplies the hint.
			printLabelInfo.printInfo.PrintDestiny =(printLabelInfo.printInfo.PrintDestiny>0?printLabelInfo.printInfo.PrintDestiny:9 );
			if (getResources().getConfiguration().locale.getCountry().equals("CN")){
				tv_printdesmax.setText(printLabelInfo.printInfo.PrintDestinyTips[printLabelInfo.printInfo.PrintDestiny-1]);
			}else if (getResources().getConfiguration().locale.getCountry().equals("TW")){
				tv_printdesmax.setText(printLabelInfo.printInfo.PrintDestinyTipstw[printLabelInfo.printInfo.PrintDestiny-1]);
			}else {
				tv_printdesmax.setText(printLabelInfo.printInfo.PrintDestinyTipsus[printLabelInfo.printInfo.PrintDestiny-1]);
			}
			mText_s = (TextView) findViewById(R.id.text_s);
			mText_s.setText(String.valueOf(printLabelInfo.printInfo.PrintSpeed));
			tv_printspeedfast = (TextView) findViewById(R.id.tv_printspeedfast);
			// Speed uses the same scheme with a default of 2; e.g. a stored speed of 0 becomes 2
			// and reads tip index 1.
			printLabelInfo.printInfo.PrintSpeed = printLabelInfo.printInfo.PrintSpeed > 0 ? printLabelInfo.printInfo.PrintSpeed : 2;
			if (getResources().getConfiguration().locale.getCountry().equals("CN")){
				tv_printspeedfast.setText(printLabelInfo.printInfo.PrintSpeedTips[printLabelInfo.printInfo.PrintSpeed-1]);
			}else if (getResources().getConfiguration().locale.getCountry().equals("TW")){
				tv_printspeedfast.setText(printLabelInfo.printInfo.PrintSpeedTipstw[printLabelInfo.printInfo.PrintSpeed-1]);
			}else {
				tv_printspeedfast.setText(printLabelInfo.printInfo.PrintSpeedTipsus[printLabelInfo.printInfo.PrintSpeed-1]);
			}
			mText_x = (TextView) findViewById(R.id.text_x);
			// The copies field opens a numeric dialog; the value read at print time is the text
			// typed here, which must be above 0 and at most 900.
			mText_x.setText(String.valueOf(printLabelInfo.printInfo.printCopies));
			mText_x.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final TextView t = (TextView) v;
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							PrintActivity.this);
					View view = View.inflate(PrintActivity.this,
							R.layout.dialog_height, null);
					alertDialog.setView(view);
					alertDialog.setCancelable(true);
					final AlertDialog dialog = alertDialog.create();
					TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
					tv_1.setText(getResources().getString(R.string.xtfs));
					TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
					tv_2.setText(getResources().getString(R.string.qsrxtfs));
					final EditText height_et = (EditText) view
							.findViewById(R.id.height_et);
					height_et.setInputType(InputType.TYPE_CLASS_NUMBER);
					height_et.setSingleLine(false);
					height_et.setGravity(Gravity.TOP);
					height_et.setText(t.getText().toString());
					TextView cancel = (TextView) view.findViewById(R.id.cancel);
					final Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						public void run() {
							height_et.setFocusable(true);
							height_et.setFocusableInTouchMode(true);
							height_et.requestFocus();
							height_et.selectAll();
							InputMethodManager imm = (InputMethodManager) height_et.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.showSoftInput(height_et, 0);

						}
					};
					// Queued with a 300 ms delay, so the focus, select-all and keyboard request
					// run after the dialog.show() call below has returned.
					handler.postDelayed(runnable, 300);
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					TextView sure = (TextView) view.findViewById(R.id.sure);
					sure.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String height = height_et.getText().toString();
							// An empty entry shows the range message, and a non-numeric entry throws
							// from parseFloat. Decimal text within range is kept as it is, and the
							// later Integer.parseInt rejects it.
							if (height.length() == 0 || Float.parseFloat(height) <= 0
									|| Float.parseFloat(height) > 900) {
								Toast.makeText(PrintActivity.this.mContext,
										getResources().getString(R.string.srfw),
										Toast.LENGTH_SHORT).show();
								return;
							}
							// Stores the entered text as it was typed, e.g. "12", and that text is
							// what is parsed when printing.
							mText_x.setText(height);
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});
			mText_d = (TextView) findViewById(R.id.text_d);
			// This field also starts from printCopies, but its text is read as the print count
			// passed to PintLabel, or as the repeat count in template mode.
			mText_d.setText(String.valueOf(printLabelInfo.printInfo.printCopies));
			mText_d.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final TextView t = (TextView) v;
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							PrintActivity.this);
					View view = View.inflate(PrintActivity.this,
							R.layout.dialog_height, null);
					alertDialog.setView(view);
					alertDialog.setCancelable(true);
					final AlertDialog dialog = alertDialog.create();
					TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
					tv_1.setText(getResources().getString(R.string.xtfs));
					TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
					tv_2.setText(getResources().getString(R.string.qsrxtfs));
					final EditText height_et = (EditText) view
							.findViewById(R.id.height_et);
					height_et.setInputType(InputType.TYPE_CLASS_NUMBER);
					height_et.setSingleLine(false);
					height_et.setGravity(Gravity.TOP);
					height_et.setText(t.getText().toString());
					TextView cancel = (TextView) view.findViewById(R.id.cancel);
					final Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						public void run() {
							height_et.setFocusable(true);
							height_et.setFocusableInTouchMode(true);
							height_et.requestFocus();
							height_et.selectAll();
							InputMethodManager imm = (InputMethodManager) height_et.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.showSoftInput(height_et, 0);


						}
					};
					handler.postDelayed(runnable, 300);
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					TextView sure = (TextView) view.findViewById(R.id.sure);
					sure.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String height = height_et.getText().toString();
							// Same range rule as the copies dialog (0 < value <= 900), with its
							// own error message.
							if (height.length() == 0 || Float.parseFloat(height) <= 0
									|| Float.parseFloat(height) > 900) {
								Toast.makeText(PrintActivity.this.mContext,
										getResources().getString(R.string.srfw_kz),
										Toast.LENGTH_SHORT).show();
								return;
							}
							mText_d.setText(height);
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});

			mText_f = (TextView) findViewById(R.id.text_f);
			mText_f.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// This dialog both reads from and writes to mText_d, so text_f acts as a
					// second editor for the print count.
					final TextView t = mText_d;
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							PrintActivity.this);
					View view = View.inflate(PrintActivity.this,
							R.layout.dialog_height, null);
					alertDialog.setView(view);
					alertDialog.setCancelable(true);
					final AlertDialog dialog = alertDialog.create();
					TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
					tv_1.setText(getResources().getString(R.string.xtfs));
					TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
					tv_2.setText(getResources().getString(R.string.qsrxtfs));
					final EditText height_et = (EditText) view
							.findViewById(R.id.height_et);
					height_et.setInputType(InputType.TYPE_CLASS_NUMBER);
					height_et.setSingleLine(false);
					height_et.setGravity(Gravity.TOP);
					height_et.setText(t.getText().toString());
					TextView cancel = (TextView) view.findViewById(R.id.cancel);
					final Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						public void run() {
							height_et.setFocusable(true);
							height_et.setFocusableInTouchMode(true);
							height_et.requestFocus();
							height_et.selectAll();
							InputMethodManager imm = (InputMethodManager) height_et.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.showSoftInput(height_et, 0);

						}
					};
					handler.postDelayed(runnable, 300);
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					TextView sure = (TextView) view.findViewById(R.id.sure);
					sure.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String height = height_et.getText().toString();
							if (height.length() == 0 || Float.parseFloat(height) <= 0
									|| Float.parseFloat(height) > 900) {
								Toast.makeText(PrintActivity.this.mContext,
										getResources().getString(R.string.srfw_kz),
										Toast.LENGTH_SHORT).show();
								return;
							}
							mText_d.setText(height);
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});
		}

		// These locals hide the fields with the same names; the fields are assigned only in
		// initData for template mode, and both sets route to onClick.
		ImageView jia_n = (ImageView) findViewById(R.id.jia_n);
		ImageView jia_s = (ImageView) findViewById(R.id.jia_s);
		ImageView jia_x = (ImageView) findViewById(R.id.jia_x);
		ImageView jia_d = (ImageView) findViewById(R.id.jia_d);
		ImageView jian_n = (ImageView) findViewById(R.id.jian_n);
		ImageView jian_s = (ImageView) findViewById(R.id.jian_s);
		ImageView jian_x = (ImageView) findViewById(R.id.jian_x);
		ImageView jian_d = (ImageView) findViewById(R.id.jian_d);

		RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_name.setOnClickListener(this);
		jia_n.setOnClickListener(this);
		jia_s.setOnClickListener(this);
		jia_x.setOnClickListener(this);
		jia_d.setOnClickListener(this);
		jian_n.setOnClickListener(this);
		jian_s.setOnClickListener(this);
		jian_d.setOnClickListener(this);
		jian_x.setOnClickListener(this);
		back.setOnClickListener(this);
		TextView print_r2 = (TextView) findViewById(R.id.print_r2);
		print_r2.setOnClickListener(this);
		TextView print_page = (TextView) findViewById(R.id.print_page);//点开打印页面的输入框数据。
		print_page.setOnClickListener(this);
		iv_begin = (ImageView) findViewById(R.id.iv_begin);
		iv_begin.setOnClickListener(this);
		ImageView previous = (ImageView) findViewById(R.id.previous);
		previous.setOnClickListener(this);
		ImageView next = (ImageView) findViewById(R.id.next);
		next.setOnClickListener(this);
		ImageView iv_shadowe = (ImageView) findViewById(R.id.iv_shadowe);
		iv_shadowe.setOnClickListener(this);

		// Fills printPageList from the range text unless that text is "0", so the first preview
		// and print start from the default range.
		if (!mPrintPage.getText().toString().equals("0")) {
			printPageListadd();
		}
		RadioGroup rd = (RadioGroup) findViewById(R.id.radioprintdirect);
		int count = rd.getChildCount();
		// PrintDirect is used as a child index of the radio group, so it must be less than the
		// number of child buttons.
		int index = DrawArea.dragView.lb.printInfo.PrintDirect;

		rd.check(rd.getChildAt(index).getId());
		for (int i = 0; i < count; i++) {
			rd.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each radio child's tag is parsed as an integer, so the tags must be numeric
					// and match the child positions used by the check above.
					DrawArea.dragView.lb.printInfo.PrintDirect = Integer
							.parseInt(v.getTag().toString());
				}
			});
		}
		// When the label has no printer name, the name and address saved under
		// "defaultprinterinfo" are used; empty defaults leave the printer display unchanged.
		if (printLabelInfo.printInfo.PrintName.length() <= 0) {
			SharedPreferences perPreferences = getSharedPreferences(
					"defaultprinterinfo", Context.MODE_PRIVATE);
			printLabelInfo.printInfo.PrintName = perPreferences.getString("name",
					"");
			printLabelInfo.printInfo.PrintMacAddress = perPreferences.getString(
					"address", "");
		}
		if (printLabelInfo.printInfo.PrintName.length() > 0) {
			tv_print.setText(printLabelInfo.printInfo.PrintName + "\n"
					+ printLabelInfo.printInfo.PrintMacAddress);
		}
	}

	@Override
	protected void initData() {
		imageNormal = (ImageView) findViewById(R.id.printImage);

		// paint is used only to scale the template image; paint1 to paint3 draw text at sizes 25,
		// 18 and 35, and paint4 is the white fill for the print bitmap.
		paint = new Paint();
		paint.setStrokeWidth(5);

		paint1 = new Paint();
		paint1.setStrokeWidth(5);
		paint1.setTextSize(25);
		paint1.setColor(Color.BLACK);
		paint2 = new Paint();
		paint2.setStrokeWidth(10);
		paint2.setColor(Color.BLACK);
		paint2.setTextSize(18);
		paint3 = new Paint();
		paint3.setStrokeWidth(5);
		paint3.setColor(Color.BLACK);
		paint3.setTextSize(35);
		paint4 = new Paint();
		paint4.setStrokeWidth(5);
		paint4.setColor(Color.WHITE);

		String name = getIntent().getStringExtra("name");//尺寸
		String name0 = getIntent().getStringExtra("name0");//模板对应水壶型号
		String name1 = getIntent().getStringExtra("name1");//生产批次号
		String name2 = getIntent().getStringExtra("name2");//检测员
		String name3 = getIntent().getStringExtra("name3");//生产日期
		String name4 = getIntent().getStringExtra("name4");//保质期
		String name5 = getIntent().getStringExtra("name5");//净含量
		String name6 = getIntent().getStringExtra("name6");//产品名称

		// Template mode binds its own steppers and value fields and draws the preview from the
		// extras; in this mode the label-mode fields such as mText_x are not assigned.
		if (name0 != null) {
			text_n = (TextView) findViewById(R.id.text_n);
			text_n.setOnClickListener(this);
			text_s = (TextView) findViewById(R.id.text_s);
			text_s.setOnClickListener(this);
			text_d = (TextView) findViewById(R.id.text_d);
			text_d.setOnClickListener(this);
			jian_n = (ImageView) findViewById(R.id.jian_n);
			jian_n.setOnClickListener(this);
			jia_n = (ImageView) findViewById(R.id.jia_n);
			jia_n.setOnClickListener(this);
			jian_s = (ImageView) findViewById(R.id.jian_s);
			jian_s.setOnClickListener(this);
			jia_s = (ImageView) findViewById(R.id.jia_s);
			jia_s.setOnClickListener(this);
			jian_d = (ImageView) findViewById(R.id.jian_d);
			jian_d.setOnClickListener(this);
			jia_d = (ImageView) findViewById(R.id.jia_d);
			jia_d.setOnClickListener(this);

			myBitmap(name0, name1, name2, name3, name4, name5, name6, name);

		}

	}
	@Override
	public void onClick(View v) {
		// The extras are read again on every click, and a non-null name0 sends each stepper to its
		// template variant.
		String name = getIntent().getStringExtra("name");//尺寸
		String name0 = getIntent().getStringExtra("name0");//模板对应水壶型号
		String name1 = getIntent().getStringExtra("name1");//生产批次号
		String name2 = getIntent().getStringExtra("name2");//检测员
		String name3 = getIntent().getStringExtra("name3");//生产日期
		String name4 = getIntent().getStringExtra("name4");//保质期
		String name5 = getIntent().getStringExtra("name5");//净含量
		String name6 = getIntent().getStringExtra("name6");//产品名称

		switch (v.getId()) {
		case R.id.rl_name:
			Intent sIsPrint = new Intent(PrintActivity.this,
					ConnectionActivity.class);
			// ConnectionActivity returns through onActivityResult with PRINTNAME, which copies the
			// chosen printer from its static fields.
			startActivityForResult(sIsPrint, PRINTNAME);
			break;
		case R.id.iv_back:
			DrawArea.dragView.lb.isMunSelect=isMunSelect;
			finish();
			break;
		case R.id.jian_n:
			if (name0 == null) {
				printLabelInfo.printInfo.PrintDestiny--;
				// Clamps density to at least 1: from 1 it drops to 0 and is then set back to 1.
				printLabelInfo.printInfo.PrintDestiny = (printLabelInfo.printInfo.PrintDestiny <= 1) ? 1 : printLabelInfo.printInfo.PrintDestiny;
				mText_n.setText(String.valueOf(printLabelInfo.printInfo.PrintDestiny));
				if (getResources().getConfiguration().locale.getCountry().equals("CN")){
					tv_printdesmax.setText(printLabelInfo.printInfo.PrintDestinyTips[printLabelInfo.printInfo.PrintDestiny-1]);
				}else if (getResources().getConfiguration().locale.getCountry().equals("TW")){
					tv_printdesmax.setText(printLabelInfo.printInfo.PrintDestinyTipstw[printLabelInfo.printInfo.PrintDestiny-1]);
				}else {
					tv_printdesmax.setText(printLabelInfo.printInfo.PrintDestinyTipsus[printLabelInfo.printInfo.PrintDestiny-1]);
				}
			} else {
				setJianNum_y(text_n);
			}
			break;
		case R.id.jia_n:
			if (name0 == null) {
				printLabelInfo.printInfo.PrintDestiny++;
				// Density tops out at 15 and is used as density - 1 to index the tip arrays, so
				// each array needs at least 15 entries.
				printLabelInfo.printInfo.PrintDestiny = (printLabelInfo.printInfo.PrintDestiny < 15) ? printLabelInfo.printInfo.PrintDestiny : 15;
				mText_n.setText(String.valueOf(printLabelInfo.printInfo.PrintDestiny));
				if (getResources().getConfiguration().locale.getCountry().equals("CN")){
					tv_printdesmax.setText(printLabelInfo.printInfo.PrintDestinyTips[printLabelInfo.printInfo.PrintDestiny-1]);
				}else if (getResources().getConfiguration().locale.getCountry().equals("TW")){
					tv_printdesmax.setText(printLabelInfo.printInfo.PrintDestinyTipstw[printLabelInfo.printInfo.PrintDestiny-1]);
				}else {
					tv_printdesmax.setText(printLabelInfo.printInfo.PrintDestinyTipsus[printLabelInfo.printInfo.PrintDestiny-1]);
				}
			} else {
				setJiaNum_y(text_n);
			}
			break;
		case R.id.jian_s:
			if (name0 == null) {
				printLabelInfo.printInfo.PrintSpeed--;
				printLabelInfo.printInfo.PrintSpeed = (printLabelInfo.printInfo.PrintSpeed <= 1) ? 1 : printLabelInfo.printInfo.PrintSpeed;
				mText_s.setText(String.valueOf(printLabelInfo.printInfo.PrintSpeed));
				if (getResources().getConfiguration().locale.getCountry().equals("CN")){
					tv_printspeedfast.setText(printLabelInfo.printInfo.PrintSpeedTips[printLabelInfo.printInfo.PrintSpeed-1]);
				}else if (getResources().getConfiguration().locale.getCountry().equals("TW")){
					tv_printspeedfast.setText(printLabelInfo.printInfo.PrintSpeedTipstw[printLabelInfo.printInfo.PrintSpeed-1]);
				}else {
					tv_printspeedfast.setText(printLabelInfo.printInfo.PrintSpeedTipsus[printLabelInfo.printInfo.PrintSpeed-1]);
				}
			} else {
				setJianNum_y(text_s);
			}
			break;
		case R.id.jia_s:
			if (name0 == null) {
				printLabelInfo.printInfo.PrintSpeed++;
				// Speed is kept from 1 to 5, and its tip arrays are also read at speed - 1.
				printLabelInfo.printInfo.PrintSpeed = (printLabelInfo.printInfo.PrintSpeed< 5) ? printLabelInfo.printInfo.PrintSpeed : 5;
				mText_s.setText(String.valueOf(printLabelInfo.printInfo.PrintSpeed));
				if (getResources().getConfiguration().locale.getCountry().equals("CN")){
					tv_printspeedfast.setText(printLabelInfo.printInfo.PrintSpeedTips[printLabelInfo.printInfo.PrintSpeed-1]);
				}else if (getResources().getConfiguration().locale.getCountry().equals("TW")){
					tv_printspeedfast.setText(printLabelInfo.printInfo.PrintSpeedTipstw[printLabelInfo.printInfo.PrintSpeed-1]);
				}else {
					tv_printspeedfast.setText(printLabelInfo.printInfo.PrintSpeedTipsus[printLabelInfo.printInfo.PrintSpeed-1]);
				}
			} else {
				setJiaNum_y(text_s);
			}
			break;
		case R.id.jian_d:
			if (name0 == null) {
				setJianNum(mText_d);
			} else {
				setJianNum_y(text_d);
			}
			break;
		case R.id.jia_d:
			if (name0 == null) {
				setJiaNum(mText_d);
			} else {
				setJiaNum_y(text_d);
			}
			break;
		case R.id.jian_x:
			// mText_x is assigned only in label mode.
			setJianNum(mText_x);
			break;
		case R.id.jia_x:
			setJiaNum(mText_x);
			break;
		case R.id.print_page:
			selectPages();
			break;
		case R.id.print_r2:
			selectPages();
			break;
		case R.id.print_rl:
			selectPages();
			break;
		case R.id.printLabel:
			// A missing adapter skips the enable request and goes on to print; a disabled one asks
			// the user to turn it on with request code 1, which onActivityResult checks.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null && !adapter.isEnabled()) {
				Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(intent, 1);
			} else {
				if (name0 != null) {
					Bitmap bitmap = myBitmap1(name0, name1, name2, name3, name4,
							name5, name6,name);
					// PrinprintLabel takes density, speed and then count, and these values are
					// sent as displayed, without the minus one used on the label path.
					PrinprintLabel(bitmap,
							Integer.parseInt(text_n.getText().toString()),
							Integer.parseInt(text_s.getText().toString()),
							Integer.parseInt(text_d.getText().toString()));

				}else {
					int printCount = Integer.parseInt(mText_d.getText()
							.toString());
					// Density and speed are sent zero-based: a displayed density of 9 and speed of
					// 2 go out as 8 and 1.
					int density = Integer.parseInt(mText_n.getText().toString()) - 1;
					int speed = Integer.parseInt(mText_s.getText().toString()) - 1;
					int smallCount = Integer.parseInt(mText_x.getText().toString());

					// Without Excel data, any earlier page selection is dropped so that the copies
					// count alone sets the pages.
					if (!print_excel) {//只有excel的时候才需要判断
						printPageList.clear();
					}
					// An empty list becomes 1..copies, e.g. copies 3 gives [1, 2, 3]; an Excel
					// page selection that is already filled is kept as it is.
					if (printPageList.size() <= 0) {
						for (int i = 1; i <= smallCount; i++) {
							printPageList.add(i);
						}
					}

					dialog = new NewProgressDialog(this, getResources().getString(R.string.prin), 2);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("count", printCount);
					data.putInt("speed", speed);
					data.putInt("des", density);
					msg.setData(data);
					// Sending a message instead of calling directly makes the print start in a
					// later message on the UI thread, after the progress dialog's show() has
					// returned.
					printHandler.sendMessageDelayed(msg, 1);
				} 
			}
			break;
		case R.id.previous:
			preview(2);
			break;
		case R.id.next:
			preview(3);
			break;
		case R.id.iv_begin:
			preview(1);
			break;
		case R.id.iv_shadowe:
			preview(4);
			break;
		}
	}

	private void preview(int position) {//分页预览调用
		// An empty list is first filled from the range text, so navigation works before any page
		// is chosen.
		int count = printPageList.size();
		if (count <= 0) {
			count = printPageListadd() ;
		}

		switch (position) {
		case 1://首页
			previewnumber = 0;
			break;
		case 2://上一页
			if (previewnumber > 0) {
				previewnumber--;
			}
			break;
		case 3://下一页
			if (previewnumber < (count - 1)) {
				previewnumber++;
			}
			break;
		case 4://尾页
			previewnumber = count - 1;
			break;

		}

		// The Excel row is the page number held at previewnumber, e.g. list [3, 4, 5] with
		// previewnumber 2 reads row 5, and each Excel-bound element with a column index of 0 or
		// more takes that row's cell.
		List<String> contents = DrawArea.dragView.excelDataSource.get(printPageList.get(previewnumber));
		for (Element t:printLabelInfo.Elements) {
			if (t.inputMode==2) {
				if (t.dataSourceColIndex>=0) {
					t._content=contents.get(t.dataSourceColIndex);
				}
			}
		}
		// Rendered with the label's current direction, and the elements keep the last previewed
		// row as their content afterwards.
		imageNormal.setImageBitmap(Print.CreatePrintBitmap(printLabelInfo, false));

	}

	private void setJianNum(TextView view) {
		// Decrements only values above 1, e.g. "3" becomes "2"; "1", "0" or a negative value
		// leaves the text as it is and sets num_n to 1, and non-numeric text throws from parseInt.
		if (Integer.parseInt(view.getText().toString()) > 0
				&& Integer.parseInt(view.getText().toString()) != 1) {
			num_n = Integer.parseInt(view.getText().toString());
			num_n--;
			view.setText("" + num_n);
			if (Integer.parseInt(view.getText().toString()) <= 0) {
				view.setText("1");
				num_n = 1;
			}
		} else {
			num_n = 1;
		}
	}

	private void setJianNum_y(TextView view) {
		// Same as setJianNum, used for the template-mode fields.
		if (Integer.parseInt(view.getText().toString()) > 0
				&& Integer.parseInt(view.getText().toString()) != 1) {
			num_n = Integer.parseInt(view.getText().toString());
			num_n--;
			view.setText("" + num_n);
			if (Integer.parseInt(view.getText().toString()) <= 0) {
				view.setText("1");
				num_n = 1;
			}
		} else {
			num_n = 1;
		}
	}

	private void setJiaNum(TextView view) {
		// Values above 1 go up by one ("5" becomes "6"), while 1, 0 or a negative value all become
		// "2"; there is no upper limit here, unlike the 900 limit in the dialogs.
		if (Integer.parseInt(view.getText().toString()) > 0
				&& Integer.parseInt(view.getText().toString()) != 1) {
			num_n = Integer.parseInt(view.getText().toString());
			num_n++;
			view.setText("" + num_n);
		} else {
			num_n = 1;
			num_n++;
			view.setText("" + num_n);
		}
	}

	private void setJiaNum_y(TextView view) {
		// Same as setJiaNum, used for the template-mode fields.
		if (Integer.parseInt(view.getText().toString()) > 0
				&& Integer.parseInt(view.getText().toString()) != 1) {
			num_n = Integer.parseInt(view.getText().toString());
			num_n++;
			view.setText("" + num_n);
		} else {
			num_n = 1;
			num_n++;
			view.setText("" + num_n);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the Bluetooth enable request; other request codes are handled only
		// when they return RESULT_OK.
		if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.byxkqly),
							Toast.LENGTH_SHORT).show();
		} else if (requestCode != 1 && resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PRINTPAGE:
				// A PRINTPAGE result replaces the range text, but printPageList is left unchanged
				// until the next selection or an empty-list refill.
				String _mPrintPage = data.getStringExtra("print_name");
				mPrintPage.setText(_mPrintPage);
				break;
			case PRINTNAME:
				// The printer chosen in ConnectionActivity is read from its static fields, not
				// from the result intent.
				printLabelInfo.printInfo.PrintName = ConnectionActivity.PrintName;
				printLabelInfo.printInfo.PrintMacAddress = ConnectionActivity.PrintMacAddress;
				tv_print.setText(printLabelInfo.printInfo.PrintName+"\n"+printLabelInfo.printInfo.PrintMacAddress);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created with no Looper argument during construction of the activity, so handleMessage runs
	 * on the UI thread, as does the PintLabel call.
	 */
	Handler printHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int printCount = data.getInt("count");
			int density = data.getInt("des");
			int speed = data.getInt("speed");
			// Passes the label, the page list, count, density and speed in that order, with the
			// bitmap rendered with direction 0, a callback handler and the progress dialog for
			// Print to update.
			_print.PintLabel(printLabelInfo, printPageList, printCount, density, speed, bitmap, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					int error = msg.getData().getInt("error");
					// Only error 1 is handled here: it hides the progress dialog and shows a long
					// connection message; other error values are ignored.
					if (error == 1) {
						dialog.hide();
						Toast.makeText(
								PrintActivity.this,
								getResources().getText(
										R.string.ljzt),
										Toast.LENGTH_LONG).show();
					}
				}
			}, dialog);

		}
	};

	private int printPageListadd() {
		int count = 0;
		int i = 0;
		// A plain number before the dash, up to the end, sets the first page, so "3-7" queues 3..7;
		// otherwise pages start at 1. Text without a dash is parsed as a whole, since indexOf gives -1.
		i = mPrintPage.getText().toString().indexOf("-");
		// "9-4" has a start above the end, so it falls back to 1..4; the method appends to the
		// list without clearing it and returns the size of the whole list, not the number of pages
		// added.
		count = Integer.valueOf(mPrintPage.getText().toString()
				.substring(i + 1, mPrintPage.getText().toString().length()));
		String range = mPrintPage.getText().toString();
		int start = (i > 0 && FormatUtil.isNumeric(range.substring(0, i))) ? Integer.parseInt(range.substring(0, i)) : 1;
		if (start > count) {
			start = 1;
		}
		for (int j = start; j <= count; j++) {
			printPageList.add(j);
		}
		return printPageList.size();
	}

	/**
	 * Holds the Excel row numbers, or the copy numbers when there is no Excel data, that are
	 * shared by preview, selectPages and the print call.
	 */
	List<Integer> printPageList = new ArrayList<Integer>();
	/**
	 * The list is cleared when the entry is confirmed, so cancelling keeps the current page
	 * selection.
	 */
	void selectPages() {

		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				this);
		View view = View.inflate(this,
				R.layout.dialog_height, null);
		alertDialog.setView(view);
		alertDialog.setCancelable(true);
		final AlertDialog dialog = alertDialog.create();
		TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
		tv_1.setText(getResources().getString(R.string.fyym));
		TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
		tv_2.setText(getResources().getString(R.string.gs));
		final EditText height_et = (EditText) view
				.findViewById(R.id.height_et);
		// A single-line text field, so commas and dashes can be typed, unlike the numeric copy
		// dialogs.
		height_et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		height_et.setSingleLine(true);
		height_et.setGravity(Gravity.TOP);
		height_et.setText(mPrintPage.getText().toString());
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				height_et.setFocusable(true);
				height_et.setFocusableInTouchMode(true);
				height_et.requestFocus();
				height_et.selectAll();
				InputMethodManager imm = (InputMethodManager) height_et.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.showSoftInput(height_et, 0);

			}
		};
		handler.postDelayed(runnable, 300);
		// maxRange comes from the last number of the range shown when the dialog opens, for
		// example 10 for "1-10" and 4 for "2,4".
		final int maxRange = Integer.parseInt(mPrintPage.getText().toString().replaceAll(".*[,-]", ""));
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView sure = (TextView) view.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String pageS = height_et.getText().toString();
				printPageList.clear();

				// Each comma-separated piece is either a single page or an "a-b" range.
				String[] text = pageS.split("\\,");
				for (String t : text) {
					if (FormatUtil.isNumeric(t)) {
						// A single page above the last row is clamped to it, e.g. "15" with 11
						// rows becomes 10.
						if (Integer.parseInt(t) > DrawArea.dragView.excelDataSource.size() - 1) {
							t = String.valueOf(DrawArea.dragView.excelDataSource.size() - 1);
						}
						printPageList.add(Integer.parseInt(t));
					}
					else {
						String[] tt = t.split("\\-");
						// A piece that is not numeric must split into exactly two parts on "-",
						// otherwise the list is cleared, a format error is shown and the dialog
						// stays open.
						if (tt.length != 2) {
							printPageList.clear();
							Toast.makeText(PrintActivity.this, getResources().getString(R.string.ymgscu), Toast.LENGTH_SHORT).show();
							return;
						}

						for (String s : tt) { // 判断合法性
							if (!FormatUtil.isNumeric(s)) {
								printPageList.clear();
								Toast.makeText(PrintActivity.this, getResources().getString(R.string.ymgscu), Toast.LENGTH_SHORT).show();
								return;
							}
						}

						int startPage = Integer.parseInt(tt[0]);
						// An out-of-range start becomes 1 and an out-of-range end becomes the last
						// row, e.g. "12-20" with 11 rows adds 1..10, while a start of 0 is
						// accepted here.
						if (startPage < 0 || startPage > DrawArea.dragView.excelDataSource.size() - 1) {
							startPage = 1;
						}

						int endPage = Integer.parseInt(tt[1]);
						if (endPage < 0 || endPage > DrawArea.dragView.excelDataSource.size() - 1) {
							endPage = DrawArea.dragView.excelDataSource.size() - 1;
						}

						for (int i = startPage; i <= endPage; i++) {
							printPageList.add(i);
						}
					}
				}

				// Sorting and then skipping values already added removes duplicates: "5,2-4,3"
				// collects [5, 2, 3, 4, 3] and ends as [2, 3, 4, 5].
				Object[] ss = printPageList.toArray();
				Arrays.sort(ss);  
				printPageList.clear();

				for (Object sss : ss) {
					boolean has = false;
					for (int i = 0; i < printPageList.size(); i++) {
						if (printPageList.get(i).intValue() == Integer.parseInt(sss.toString())) {
							has = true;
						}
					}
					if (!has) {
						printPageList.add(Integer.parseInt(sss.toString()));
					}
				}

				// The range check uses the raw text and not the parsed list: a single page, or the
				// first and last numbers of a list such as "1,3-5".
				if (FormatUtil.isNumeric(pageS)) {
					int page = Integer.parseInt(pageS);
					if (page <= 0 || page > maxRange) {
						Toast.makeText(PrintActivity.this,
								getResources().getString(R.string.cczdys),
								Toast.LENGTH_LONG).show();
						// Calling show() on the dialog that is already showing keeps it open after
						// the message, while printPageList keeps the pages parsed above.
						dialog.show();
					} else {
						dialog.dismiss();
						mPrintPage.setText(pageS);
					}
				} else {
					// The first and last numbers of the text are compared with maxRange, e.g.
					// "2,4-9" checks 2 and 9.
					int sfirstPage = Integer.parseInt(pageS.split("[,-]")[0]);
					int slastPage = Integer.parseInt(pageS.replaceAll(".*[,-]", ""));
					if (sfirstPage <= 0 || slastPage > maxRange) {
						Toast.makeText(PrintActivity.this,
								getResources().getString(R.string.cczdys),
								Toast.LENGTH_LONG).show();
						dialog.show();
					} else {
						dialog.dismiss();
						mPrintPage.setText(pageS);
					}

				}
				// The preview goes back to the first page after each confirm, whether the range
				// check passed or not.
				previewnumber=0;
				iv_begin.performClick();
			}
		});

		dialog.show();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The multi-select flag is restored after the default back handling.
		DrawArea.dragView.lb.isMunSelect=isMunSelect;
	}
	private void PrinprintLabel(Bitmap bitmap, int density, int speed, int count) {
		// Density and speed are set once, before the loop, on the shared static printer.
		PrinterInstance.mPrinter.setPrintDesity(density);
		PrinterInstance.mPrinter.setPrintSpeed(speed);
		for (int i = 0; i < count; i++) {
			// The bitmap's width and height divided by 8 are passed along, e.g. 400 x 240 gives 50
			// and 30.
			int a = bitmap.getWidth() / 8, b = bitmap.getHeight() / 8;
			PrinterInstance.mPrinter.printLabel(bitmap, a, b,
					totalPrintCount, currentSeq);
			// The same three-byte command follows each label, and the loop repeats count times
			// with the same bitmap.
			PrinterInstance.mPrinter
			.sendBytesData(new byte[] { 0x10, 0x06, 0x01 });
		}
	}

	private void myBitmap(String name0, String name1, String name2, String name3, String name4, String name5,  String name6,String name) {
		String parameter = name5+"mm";
		// The preview uses a fixed 400 x 240 canvas, and the template image is scaled to fill it.
		bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
		// 使用已创建的bitmap创建画布
		canvas = new Canvas(bitmap);
		// The size extra must match one of the three names exactly; A uses its own image and text
		// rows, while B and C share the yancao_b image and the same coordinates.
		if (name.equals("30*50A")){
			bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.yancao_a);
			canvas.drawBitmap(bitmap1, new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()), new RectF(0, 0, 400, 240), paint);

			canvas.drawText(name1, 300, 100, paint2);		//批次号
			canvas.drawText(name2, 50, 100, paint1);			//检测员
			canvas.drawText(name3, 230, 170, paint3);         //生产日期
			canvas.drawText(name4, 90, 170, paint2);  		//保质期
		}


		if (name.equals("30*50B")){
			bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.yancao_b);
			canvas.drawBitmap(bitmap1, new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()), new RectF(0, 0, 400, 240), paint);

			canvas.drawText(name1, 300, 90, paint2);		//批次号
			canvas.drawText(name2, 50, 90, paint1);			//检测员
			canvas.drawText(name3, 230, 140, paint3);         //生产日期
			canvas.drawText(name4, 90, 140, paint2);  		//保质期
		}

		if (name.equals("30*50C")){
			bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.yancao_b);
			canvas.drawBitmap(bitmap1, new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()), new RectF(0, 0, 400, 240), paint);

			canvas.drawText(name1, 300, 90, paint2);		//批次号
			canvas.drawText(name2, 50, 90, paint1);			//检测员
			canvas.drawText(name3, 230, 140, paint3);         //生产日期
			canvas.drawText(name4, 90, 140, paint2);  		//保质期
		}


		// If the name matches none of the templates, a blank transparent bitmap is shown.
		imageNormal.setImageBitmap(bitmap);// 显示bitmap
	}

	private Bitmap myBitmap1(String name0, String name1, String name2, String name3, String name4, String name5, String name6,String name) {
		String parameter = name5+"mm";

		// The print bitmap contains only the texts, drawn on white with no template image, at
		// positions shifted slightly from the preview (x 45, and y 105 for A).
		if (name.equals("30*50A")){
			bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
			// 使用已创建的bitmap创建画布
			canvas = new Canvas(bitmap);
			// The white fill starts at y = 2, so the top two rows stay transparent.
			canvas.drawRect(0, 2, 400, 240, paint4);
			canvas.drawText(name1, 300, 105, paint2);		//批次号
			canvas.drawText(name2, 45, 105, paint1);			//检测员
			canvas.drawText(name3, 230, 170, paint3);         //生产日期
			canvas.drawText(name4, 90, 170, paint2);  		//保质期
		}

		if (name.equals("30*50B")){
			bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
			// 使用已创建的bitmap创建画布
			canvas = new Canvas(bitmap);
			canvas.drawRect(0, 2, 400, 240, paint4);
			canvas.drawText(name1, 300, 90, paint2);		//批次号
			canvas.drawText(name2, 45, 90, paint1);			//检测员
			canvas.drawText(name3, 230, 140, paint3);         //生产日期
			canvas.drawText(name4, 90, 140, paint2);  		//保质期
		}
		if (name.equals("30*50C")){
			// Template C prints on a 400 x 200 bitmap, shorter than its 400 x 240 preview.
			bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
			// 使用已创建的bitmap创建画布
			canvas = new Canvas(bitmap);
			canvas.drawRect(0, 2, 400, 200, paint4);
			canvas.drawText(name1, 300, 90, paint2);		//批次号
			canvas.drawText(name2, 45, 90, paint1);			//检测员
			canvas.drawText(name3, 230, 140, paint3);         //生产日期
			canvas.drawText(name4, 90, 140, paint2);  		//保质期
		}
		// If the name matches no template, the earlier preview bitmap, template image included, is
		// returned and printed.
		return bitmap;
	}
}
