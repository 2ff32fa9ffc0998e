/*
 * Drives the attribute panel for a text element on the label canvas: the constructor wires each
 * control once, bindElement points the panel at a selected element and fills the widgets from it,
 * and updateListener turns the controls on or off by the element's lock flag. Nearly every handler
 * first checks that the bound element is selected and unlocked, writes one field on it, calls
 * init() and then redraws DrawArea.dragView. Content can also come from scan, speech or photo
 * tools, which are handed the shared et_height2 field, and recognizeText writes OCR results into
 * that field. Positions and sizes are shown as element units divided by scale and then by 8.
 */
package com.zenvania.app.home.newlabel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.second.FontActivity;
import com.zenvania.app.uitls.FormatUtil;
import com.zenvania.app.uitls.Ocr;
import com.zenvania.app.uitls.Speech;
import com.zenvania.app.uitls.Sweep;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.TextElement;
import com.zenvania.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Implements OnClickListener for the size, position and rotate buttons, and OnTouchListener to
 * feed the x, y and width labels into their gesture detectors.
 */
public class TextAttributes extends BaseAttr implements OnClickListener, OnTouchListener {
    /**
     * Edit field of the content dialog. It is reassigned each time that dialog opens, so setTxt,
     * the input tools and recognizeText all reach whichever instance was opened last.
     */
    EditText et_height2;
    private final String TAG = "TextAttributes";
    private LinearLayout ll_attrs;
    CheckBox isprint;
    CheckBox autoBreak;
    RadioGroup radioGroupRowSpace;
    TextView textViewCellSpace;
    TextView textViewfont;
    TextView textViewfontSize;
    RadioGroup radioGroupH;
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_width;
    private TextView tv_height;

    /**
     * Copies the static NewActivity.sys into the content field. et_height2 stays null until the
     * content dialog has been opened once, so this must only be called after that.
     */
    public void setTxt(){
        et_height2.setText(NewActivity.sys);

    }
	TextAttributes(NewActivity context) {
		super(context, R.id.text_layout, true);
		ll_attrs = (LinearLayout) _context.findViewById(R.id.ll_attrs);

		// These activity fields receive the x, y, width and height labels so that bindElement can
		// write the element's position into them.
		_context.mXText = (TextView) _context.findViewById(R.id.text_x_text);
		_context.mYText = (TextView) _context.findViewById(R.id.text_y_text);
		_context.widthText = (TextView) _context.findViewById(R.id.text_w_text);
		_context.heightText = (TextView) _context.findViewById(R.id.text_h_text);

        /*
          打印属性，是否打印
         */
        isprint = (CheckBox)contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Most handlers begin with these two guards: taps are ignored while the bound
                // element is not selected or is locked (isLock == 1). Here only the print flag is
                // stored; there is no init() or redraw.
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
		autoBreak = (CheckBox) contentView.findViewById(R.id.textAutoWarp);
		autoBreak.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				((TextElement) _element).autoBreak = autoBreak.isChecked() ? 1 : 0;
				// After the field changes, init() is called on the element and invalidate() then
				// redraws the canvas; most handlers in this class end this way.
				_element.init();
				DrawArea.dragView.invalidate();
			}
		});
		
		radioGroupRowSpace = (RadioGroup) contentView.findViewById(R.id.radio1);
		// Each row-space radio button carries its mode number as a string tag. The listener reads
		// it back with parseInt, so a button without a numeric tag would throw.
		int childCount = radioGroupRowSpace.getChildCount();
		for (int i = 0; i < childCount; i++) {
			radioGroupRowSpace.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!_element.isselected) {
						return;
					}
					if (_element.isLock == 1) {
						return;
					}
					// textRowMode is written before any dialog opens, so cancelling the custom
					// dialog keeps the custom mode with the previous textRowSpace.
					int index = Integer.parseInt(v.getTag().toString());
					((TextElement) _element).textRowMode = index;
					// Tags 0, 1 and 2 are fixed modes. Any other tag opens the custom dialog.
					// Picking a fixed mode resets the fourth button's text to its default label,
					// dropping the mm value shown there.
					if(index!=0 && index!=1 && index!=2){
						showDialog1((TextView) v);
					}else{
						((RadioButton)radioGroupRowSpace.getChildAt(3)).setText("自定义");

						_element.init();
						DrawArea.dragView.invalidate();
					}
				}

				// Asks for a custom row spacing. On confirm it stores the spacing on the element
				// and writes it back to the clicked button as its label.
				private void showDialog1(final TextView textView) {
					Builder builder = new Builder(_context);
					View inflate = View.inflate(_context, R.layout.dialog_height, null);
					builder.setView(inflate);
					builder.setCancelable(true);
					final AlertDialog dialog = builder.create();
					TextView title = (TextView) inflate.findViewById(R.id.tv_1);
					title.setText(_context.getResources().getString(R.string.text_set4));
					TextView title_content = (TextView) inflate.findViewById(R.id.tv_2);
					title_content.setText(_context.getResources().getString(R.string.qsrszlx));

					final EditText et_height = (EditText) inflate.findViewById(R.id.height_et);
					et_height.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					et_height.setSingleLine(false);
					et_height.setGravity(Gravity.TOP);
					// A pattern with no integer digit formats 0 as ".00", and that is the text the
					// field starts with.
					DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
					int result = 0;
					String p = decimalFormat.format(result);//format 返回的是字符串
					et_height.setText(p);
					//为获取焦点的EditText提供光标,并弹出软键盘
					new Handler().postDelayed(new Runnable() {
						public void run() {
							et_height.setFocusable(true);
							et_height.setFocusableInTouchMode(true);
							//请求获得焦点
							et_height.requestFocus();
							et_height.selectAll();
							//调用系统输入法
							InputMethodManager inputManager = (InputMethodManager)
									et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(et_height, 0);
						}
					}, 300);

					final TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					TextView sure = (TextView) inflate.findViewById(R.id.sure);
					sure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!_element.isselected) {
								return;
							}
							String content = et_height.getText().toString();
							// FormatUtil.isNum decides what counts as a number. If the entry is
							// rejected, a toast appears and the dialog stays open.
							if(!FormatUtil.isNum(content)){
								Toast.makeText(_context,_context.getResources().getString(R.string.qsrszlx),Toast.LENGTH_SHORT).show();
								return;
							}
							((TextElement) _element).textRowSpace = Float.parseFloat(content)*8;
							_element.init();
							DrawArea.dragView.invalidate();
							textView.setText(content+"mm");
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
		}
		
		textViewCellSpace = (TextView) contentView.findViewById(R.id.text_j);
		textViewCellSpace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(_element.isLock==1){
					return;
				}
				final TextView tv = (TextView) v;
				Builder builder = new Builder(_context);
				View inflate = View.inflate(_context, R.layout.dialog_height, null);
				builder.setView(inflate);
				builder.setCancelable(true);
				final AlertDialog dialog = builder.create();
				TextView title = (TextView) inflate.findViewById(R.id.tv_1);
				title.setText(_context.getResources().getString(R.string.text_set3));
				TextView title_content = (TextView) inflate.findViewById(R.id.tv_2);
				title_content.setText(_context.getResources().getString(R.string.qsrzfjj));

				final EditText et_height = (EditText) inflate.findViewById(R.id.height_et);
				et_height.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				et_height.setSingleLine(false);
				et_height.setGravity(Gravity.TOP);
				// The dialog starts from the value currently shown in the spacing label.
				et_height.setText(tv.getText().toString());
				//为获取焦点的EditText提供光标,并弹出软键盘
				new Handler().postDelayed(new Runnable() {
					public void run() {
						et_height.setFocusable(true);
						et_height.setFocusableInTouchMode(true);
						//请求获得焦点
						et_height.requestFocus();
						et_height.selectAll();
						//调用系统输入法
						InputMethodManager inputManager = (InputMethodManager)
								et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(et_height, 0);
					}
				}, 300);

				final TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView sure = (TextView) inflate.findViewById(R.id.sure);
				sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A decimal comma is turned into a dot. An empty entry or a lone dot
						// counts as zero.
						String content = et_height.getText().toString().replace(',', '.');
						if(content.equals("")||(content.equals("."))){content = "0.00";}
						TextElement textElement = (TextElement) _element;
						// Rounding through a Locale.US format keeps '.' as the separator, so
						// parseFloat can read it back in any device locale. For example, "2,5"
						// becomes 2.5, is formatted as "2.50", is stored as 2.5, and the label
						// then shows 2.5.
						textElement.textCellSpace = Float.parseFloat(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Float.parseFloat(content)));
						textViewCellSpace.setText(textElement.textCellSpace+ "");
						_element.init();
						DrawArea.dragView.invalidate();
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		contentView.findViewById(R.id.jian_j).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				TextElement textl = (TextElement) _element;
				// Steps down by 1 but never below 0. For example, 0.5 becomes 0, not -0.5.
				textl.textCellSpace = textl.textCellSpace - 1 > 0 ? textl.textCellSpace - 1 : 0;
				// The label uses the default-locale two-decimal format, so it may show a comma.
				// The spacing dialog accepts that by mapping ',' to '.'.
				textViewCellSpace.setText(new DecimalFormat("0.00").format(textl.textCellSpace));
				_element.init();
				DrawArea.dragView.invalidate();
			}
		});
		contentView.findViewById(R.id.jia_j).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				TextElement textl = (TextElement) _element;
				// Stepping up has no upper bound.
				textl.textCellSpace = textl.textCellSpace + 1;
				textViewCellSpace.setText(new DecimalFormat("0.00").format(textl.textCellSpace));
				_element.init();
				DrawArea.dragView.invalidate();
			}
		});

		// Opens the content editor for the bound element. Its input tools and the confirm button
		// all work on et_height2.
		textContent.setOnClickListener(new OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				final TextView tv = (TextView) (v);

				Builder builder = new Builder(_context);
				View inflate = View.inflate(_context, R.layout.dialog_height_zj, null);
				builder.setView(inflate);
				builder.setCancelable(true);
				final AlertDialog dialog = builder.create();
				TextView title = (TextView) inflate.findViewById(R.id.tv_1);
				title.setText(_context.getString(R.string.wenbenneirong));
				TextView title_content = (TextView) inflate.findViewById(R.id.tv_2);
				title_content.setText(_context.getString(R.string.shuruwenben));

				et_height2 = (EditText) inflate.findViewById(R.id.height_et);
				// Elements of type 2 get a digits-only keyboard. All other elements get the
				// multi-line text flag.
				if(_element.type==2) {
					et_height2.setInputType(InputType.TYPE_CLASS_NUMBER);
				}else{
					et_height2.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				}
				et_height2.setSingleLine(false);
				et_height2.setLines(4);
				et_height2.setMinLines(1);
				et_height2.setGravity(Gravity.TOP);
				// The field opens with the element's current content, which the delayed task then
				// selects.
				et_height2.setText(_element._content);
				//为获取焦点的EditText提供光标,并弹出软键盘
				new Handler().postDelayed(new Runnable() {
					public void run() {
						et_height2.setFocusable(true);
						et_height2.setFocusableInTouchMode(true);
						//请求获得焦点
						et_height2.requestFocus();
						et_height2.selectAll();
						//调用系统输入法
						InputMethodManager inputManager = (InputMethodManager)
								et_height2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(et_height2, 0);
					}
				}, 300);
				// The scan button asks for storage and camera access on API 23 and up, then starts
				// the scan.
				LinearLayout saoyisao = (LinearLayout) inflate.findViewById(R.id.saoyisao);
				saoyisao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 6.0动态权限
						if (Build.VERSION.SDK_INT >= 23) {
							// Storage and camera permissions are requested if any one of them is
							// missing. The scan starts only once the camera is granted.
							int select = ContextCompat.checkSelfPermission(_context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
							int select1 = ContextCompat.checkSelfPermission(_context,Manifest.permission.READ_EXTERNAL_STORAGE);
							int select2 = ContextCompat.checkSelfPermission(_context,Manifest.permission.CAMERA);
							if (select != PackageManager.PERMISSION_GRANTED|| select1!=PackageManager.PERMISSION_GRANTED|| select2!=PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions(_context
										, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}
										, 1);
							}
						}
						// requestPermissions returns at once without waiting for the user's
						// answer, so the toast and scan below run in the same tap.
						Toast.makeText(_context,_context.getResources().getString(R.string.tabelTile8),Toast.LENGTH_LONG).show();
						Sweep sweep = new Sweep();
						// The scan is handed the dialog's content field and request code 9633.
						sweep.initSweep(_context,et_height2,9633);
					}
				});

				LinearLayout yuyin = (LinearLayout) inflate.findViewById(R.id.yuyin);
				yuyin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// RECORD_AUDIO is requested when missing. As with the scan, speech input
						// starts straight after the request.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (_context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
								_context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
							}
						}
						Toast.makeText(_context,_context.getResources().getString(R.string.yy),Toast.LENGTH_LONG).show();
						Speech speech = new Speech();
						speech.initSpeech(_context,et_height2);
					}
				});
				LinearLayout tupian = (LinearLayout) inflate.findViewById(R.id.tupian);
				tupian.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(_context,_context.getResources().getString(R.string.bimap),Toast.LENGTH_LONG).show();
						Ocr ocr = new Ocr();
						// 7533 is the request code for taking the photo. The recognised text is
						// written into et_height2 through recognizeText().
						ocr.takePhoto(_context,et_height2,7533);

					}
				});
				final TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView sure = (TextView) inflate.findViewById(R.id.sure);
				sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!_element.isselected) {
							return;
						}
						// Confirm saves the content, then re-estimates the element's length along
						// its text direction from the character count.
						String content = et_height2.getText().toString();
						// In input mode 1 the typed text is also mirrored into tv_datapages, even
						// when it is empty.
						if (_element.inputMode == 1) {
							tv_datapages.setText(content);
						}
						String input = _context.getString(R.string.text);

						// An empty entry falls back to the default text string, so the element
						// never keeps empty content.
						if (content.equals("")) {
							_element._content = input;
							tv.setText(input);
						} else {
							_element._content = content;
							tv.setText(content);
						}

						// For horizontal text, the width is estimated as characters ×
						// fontSize[fontIndex] × 8 × scale and cut to stay 16 × scale inside the
						// canvas. For example, with canvas width 400, left 300, scale 1 and an
						// estimate of 150, the right edge 450 exceeds 384, so width becomes 400 -
						// 300 - 16 = 84.
						if (_element.rate == 0 || _element.rate == 180) {
							if (content.equals("")) {
								_element.width = input.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
								if ((_element.width + _element.left) > (DrawArea.dragView.getWidth() - 16 * DrawArea.dragView.lb.scale)) {
									_element.width = DrawArea.dragView.getWidth() - _element.left - 16 * DrawArea.dragView.lb.scale;
								}
							} else {
								_element.width = content.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
								if ((_element.width + _element.left) > (DrawArea.dragView.getWidth() - 16 * DrawArea.dragView.lb.scale)) {
									_element.width = DrawArea.dragView.getWidth() - _element.left - 16 * DrawArea.dragView.lb.scale;
								}
							}
						}

						// At a quarter turn the text runs vertically, so the same estimate sets
						// the height instead, limited by the canvas bottom. Any other rate keeps
						// both sizes.
						if (_element.rate == 90 || _element.rate == 270) {
							if (content.equals("")) {
								_element.height = input.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
								if ((_element.height + _element.top) > (DrawArea.dragView.getHeight() - 16 * DrawArea.dragView.lb.scale)) {
									_element.height = DrawArea.dragView.getHeight() - _element.top - 16 * DrawArea.dragView.lb.scale;
								}
							} else {
								_element.height = content.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
								if ((_element.height + _element.top) > (DrawArea.dragView.getHeight() - 16 * DrawArea.dragView.lb.scale)) {
									_element.height = DrawArea.dragView.getHeight() - _element.top - 16 * DrawArea.dragView.lb.scale;
								}
							}
						}

						_element.init();
						DrawArea.dragView.invalidate();
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

        // The chosen font comes back through the activity's onActivityResult under request code
        // 21, not through this listener.
        textViewfont = (TextView) contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_element.isLock==1){
                    return;
                }
                Intent intent = new Intent(_context, FontActivity.class);
                _context.startActivityForResult(intent, 21);
            }
        });

		textViewfontSize = (TextView) contentView.findViewById(R.id.text_s);
		contentView.findViewById(R.id.jian_s).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				// For this button, index 24 is the stop. Each tap moves fontIndex up by one.
				if (_element.fontIndex == 24) {
					return;
				}
                _element.fontIndex++;
                if (_element.rate == 0 || _element.rate == 180) {
                    // The subtraction cancels out, so width becomes length × fontSize[fontIndex] ×
                    // 8 × scale + 3. For example, 5 characters with a size of 2 at scale 1 give
                    // 5×2×8+3 = 83.
                    _element.width = _element.width - (_element.width - 3 - _element._content.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale);
                    // If the new right edge passes the canvas width, the width is cut so that it
                    // ends 24 × scale short of the edge.
                    if ((_element.left + _element.width) > (DrawArea.dragView.getWidth())) {
                        _element.width = DrawArea.dragView.getWidth() - _element.left - 24 * DrawArea.dragView.lb.scale;
                    }

                } else {
                    // Any rate other than 0 or 180 resizes the height the same way, limited by the
                    // canvas height.
                    _element.height = _element.height - (_element.height - 3 - _element._content.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale);
                    if ((_element.top + _element.height) > (DrawArea.dragView.getHeight())) {
                        _element.height = DrawArea.dragView.getHeight() - _element.top - 24 * DrawArea.dragView.lb.scale;
                    }
                }
                // Pulls the index back to the last entry of Global.fontSize if it went past the
                // end.
                _element.fontIndex = _element.fontIndex >= Global.fontSize.length ? _element.fontIndex - 1 : _element.fontIndex;
                // setFontSize and init apply the new index before the redraw.
                _element.setFontSize();
                _element.init();
                DrawArea.dragView.invalidate();
                // The size label comes from one of three tables, picked by the locale's country:
                // CN, TW, or anything else.
                if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
                } else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")) {
                    textViewfontSize.setText(Global.fontTipTw[_element.fontIndex]);
                } else {
                    textViewfontSize.setText(Global.fontTipUs[_element.fontIndex]);
                }
            }
        });
		contentView.findViewById(R.id.jia_s).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				if (_element.rate == 0 || _element.rate == 180) {
					// Growing is refused when the free area from the element's top-left corner to
					// the canvas corner is smaller than the element's own area. For example, a
					// 400×300 canvas with left 100 and top 100 leaves 300×200 = 60000, so a
					// 250×250 element (62500) blocks the tap.
					if (((DrawArea.dragView.getWidth() - _element.left) * (DrawArea.dragView.getHeight() - _element.top)) < (_element.height * _element.width)) {
						return;
					}
					// fontIndex moves down by one. At 0 it briefly becomes -1, the != -1 test
					// skips the resize, and the clamp below sets it back to 0.
					_element.fontIndex--;
					if ((_element.width + _element.left) < (DrawArea.dragView.getWidth() - 16 * DrawArea.dragView.lb.scale) && _element.fontIndex != -1) {
						// This sets width to length × fontSize × 8 × scale + 3, but only while the
						// right edge is still inside the 16 × scale margin.
						_element.width = _element.width + (_element._content.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale + 3 - _element.width);
					}

					// The result is then cut so the right edge stays 16 × scale inside the canvas.
					if ((_element.left + _element.width) > (DrawArea.dragView.getWidth() - 16 * DrawArea.dragView.lb.scale)) {
						_element.width = DrawArea.dragView.getWidth() - _element.left - 16 * DrawArea.dragView.lb.scale;
					}
				} else {
					// Vertical text uses the same area test and resize, applied to the height
					// against the canvas bottom.
					if (((DrawArea.dragView.getHeight() - _element.top) * (DrawArea.dragView.getWidth() - _element.left)) < (_element.height * _element.width)) {
						return;
					}
					_element.fontIndex--;
					if ((_element.height + _element.top) < (DrawArea.dragView.getHeight() - 16 * DrawArea.dragView.lb.scale) && _element.fontIndex != -1) {
						_element.height = _element.height
								+ (_element._content.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale + 3 - _element.height);
					}
					if ((_element.top + _element.height) > (DrawArea.dragView.getHeight() - 16 * DrawArea.dragView.lb.scale)) {
						_element.height = DrawArea.dragView.getHeight() - _element.top - 16 * DrawArea.dragView.lb.scale;
					}
				}

				_element.fontIndex = _element.fontIndex <= 0 ? 0 : _element.fontIndex;
				_element.setFontSize();
				_element.init();
				DrawArea.dragView.invalidate();
				if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
					textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
				} else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")) {
					textViewfontSize.setText(Global.fontTipTw[_element.fontIndex]);
				} else {
					textViewfontSize.setText(Global.fontTipUs[_element.fontIndex]);
				}
			}
		});
		
		radioGroupH = (RadioGroup) contentView.findViewById(R.id.radio2);
		int childCountH = radioGroupH.getChildCount();
		for (int i = 0; i < childCountH; i++) {
			radioGroupH.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!_element.isselected) {
						return;
					}
					if (_element.isLock == 1) {
						return;
					}
					// The button's tag becomes textMode, the arrangement index that initAttrs
					// later uses as a child position in this group.
					int index = Integer.parseInt(v.getTag().toString());
					((TextElement) _element).textMode = index;
					_element.init();
					DrawArea.dragView.invalidate();
				}
			});
		}
		boldButton = (ImageView) contentView.findViewById(R.id.iv_bloder);
		italicButton = (ImageView) contentView.findViewById(R.id.iv_italics);
		underlineButton = (ImageView) contentView.findViewById(R.id.iv_underline);
		d = (ImageView) contentView.findViewById(R.id.iv_delet_line);
		boldButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				TextElement textEle = (TextElement) _element;
				// The icon shows the state after the toggle: when fontBlod is 1 now, the normal
				// icon is set and the flag flips to 0. The italic, underline and d buttons below
				// follow the same pattern with their own flags.
				if (textEle.fontBlod == 1) {
					boldButton.setImageResource(R.mipmap.b_nor_button);
				} else {
					boldButton.setImageResource(R.mipmap.b_sel_button);
				}
				textEle.fontBlod = textEle.fontBlod == 1 ? 0 : 1;
				_element.init();
				DrawArea.dragView.invalidate();
			}
		});

		italicButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				TextElement textEle = (TextElement) _element;
				if (textEle.fontItalic == 1) {
					italicButton.setImageResource(R.mipmap.i_nor_button);
				} else {
					italicButton.setImageResource(R.mipmap.i_sel_button);
				}
				textEle.fontItalic = textEle.fontItalic == 1 ? 0 : 1;
				_element.init();
				DrawArea.dragView.invalidate();
			}
		});

		underlineButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				TextElement textEle = (TextElement) _element;
				if(textEle.fontUnderline == 1){
					underlineButton.setImageResource(R.mipmap.u_nor_button);
				}else{
					underlineButton.setImageResource(R.mipmap.u_sel_button);
				}
				textEle.fontUnderline = textEle.fontUnderline == 1 ? 0 : 1;
				_element.init();
				DrawArea.dragView.invalidate();
			}
		});
		d.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				TextElement textEle = (TextElement) _element;
				if(textEle.fontDelete == 1){
					d.setImageResource(R.mipmap.d_nor_button);
				}else{
					d.setImageResource(R.mipmap.d_sel_button);
				}
				textEle.fontDelete = textEle.fontDelete == 1 ? 0 : 1;
				_element.init();
				DrawArea.dragView.invalidate();
			}
		});
		// These eight arrow buttons and the four rotate tiles share this class's onClick, which
		// picks the action by view id.
		jia_w_text = (ImageView) contentView.findViewById(R.id.jia_w_text);
		jian_w_text = (ImageView) contentView.findViewById(R.id.jian_w_text);
		jia_h_text = (ImageView) contentView.findViewById(R.id.jia_h_text);
		jian_h_text = (ImageView) contentView.findViewById(R.id.jian_h_text);
		jia_x_text = (ImageView) contentView.findViewById(R.id.jia_x_text);
		jian_x_text = (ImageView) contentView.findViewById(R.id.jian_x_text);
		jia_y_text = (ImageView) contentView.findViewById(R.id.jia_y_text);
		jian_y_text = (ImageView) contentView.findViewById(R.id.jian_y_text);

		jia_w_text.setOnClickListener(this);
		jian_w_text.setOnClickListener(this);
		jia_h_text.setOnClickListener(this);
		jian_h_text.setOnClickListener(this);
		jia_x_text.setOnClickListener(this);
		jian_x_text.setOnClickListener(this);
		jia_y_text.setOnClickListener(this);
		jian_y_text.setOnClickListener(this);

        rotate0_one_text =(RelativeLayout)contentView.findViewById(R.id.rotate0_one_text);
        rotate90_one_text =(RelativeLayout)contentView.findViewById(R.id.rotate90_one_text);
        rotate180_one_text =(RelativeLayout)contentView.findViewById(R.id.rotate180_one_text);
        rotate270_one_text = (RelativeLayout)contentView.findViewById(R.id.rotate270_one_text);
        rotate0_one_text.setOnClickListener(this);
        rotate90_one_text.setOnClickListener(this);
        rotate180_one_text.setOnClickListener(this);
        rotate270_one_text.setOnClickListener(this);

		// 双击监听
		tv_x = (TextView) contentView.findViewById(R.id.text_x_text);
		tv_y = (TextView) contentView.findViewById(R.id.text_y_text);
		tv_width = (TextView) contentView.findViewById(R.id.text_w_text);
		tv_height = (TextView) contentView.findViewById(R.id.text_h_text);

		// Each GestureDetector gets an empty SimpleOnGestureListener so that a double-tap listener
		// can be attached. The MyGestureDetector for x, y or width remembers which label it
		// serves.
		MyGestureDetector myGestureDetector = new MyGestureDetector(tv_x);//x轴
		mXGestureDetector = new GestureDetector(_context,new SimpleOnGestureListener());


		MyGestureDetector myGestureDetector2 = new MyGestureDetector(tv_y);//y轴
		mYGestureDetector = new GestureDetector(_context, new SimpleOnGestureListener());

		MyGestureDetector myGestureDetector3 = new MyGestureDetector(tv_width);//w
		mWGestureDetector = new GestureDetector(_context, new SimpleOnGestureListener());

		mXGestureDetector.setOnDoubleTapListener(myGestureDetector);
		mYGestureDetector.setOnDoubleTapListener(myGestureDetector2);
		mWGestureDetector.setOnDoubleTapListener(myGestureDetector3);

		// Only these three labels get the touch listener. onTouch forwards their events to the
		// matching detector.
		tv_x.setOnTouchListener(this);
		tv_y.setOnTouchListener(this);
		tv_width.setOnTouchListener(this);
	}
	/**
	 * Runs general OCR on the given image file with direction detection on. Each recognised word
	 * line is added with a trailing newline, and the joined text replaces the content field.
	 * onError is empty, so a failure leaves the field as it was.
	 */
	public void recognizeText(File file){
		// Declared final so the result callback can append to it.
		final StringBuffer originsb=new StringBuffer();
		GeneralBasicParams params=new GeneralBasicParams();
		params.setDetectDirection(true);
		params.setImageFile(new File(file+""));
		OCR.getInstance(_context).recognizeGeneralBasic(params, new OnResultListener<GeneralResult>() {
			@Override
			public void onResult(GeneralResult result) {
				for (WordSimple wordSimple : result.getWordList()) {
					originsb.append(wordSimple.getWords());
					originsb.append("\n");
				}
				et_height2.setText(originsb.toString());

			}
			@Override
			public void onError(OCRError error) {
			}
		});
	}
	ImageView boldButton;
	ImageView italicButton;
	ImageView underlineButton;
	ImageView d;
	private ImageView jia_w_text,jian_w_text,jia_h_text,jian_h_text,jia_x_text,jian_x_text,jia_y_text,jian_y_text;
    private RelativeLayout rotate0_one_text,rotate90_one_text,rotate180_one_text,rotate270_one_text;

	/**
	 * Copies a text element's settings into the panel widgets. textRowMode and textMode are used
	 * as child positions, so each must be smaller than the number of buttons in its group, or
	 * getChildAt returns null.
	 */
	private void initAttrs(TextElement element) {
		textViewfont.setText(element.familyName);
        radio(element);
		//设置换行方式
		RadioButton radioButton2 = (RadioButton)radioGroupRowSpace.getChildAt(element.textRowMode);
		radioGroupRowSpace.check(radioButton2.getId());
		textViewCellSpace.setText(element.textRowSpace + "");
        // For custom mode 3, the fourth button shows textRowSpace with two decimals and an mm
        // suffix.
        if (element.textRowMode == 3) {
            //自定义
            radioButton2.setText(new DecimalFormat("0.00").format(element.textRowSpace)+"mm");
        }

		//自动换行
		autoBreak.setChecked(element.autoBreak == 1);

		//设置字号
		if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			textViewfontSize.setText(Global.fontTip[element.fontIndex]);
		} else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			textViewfontSize.setText(Global.fontTipTw[element.fontIndex]);
		} else {
			textViewfontSize.setText(Global.fontTipUs[element.fontIndex]);
		}
		//设置排列模式
		radioGroupH.check(radioGroupH.getChildAt(element.textMode).getId());//设置文字排列位置
		//设置字间距
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(element.textCellSpace);//format 返回的是字符串
        textViewCellSpace.setText(p);//设置字间距

		// Checks the button at position textRowMode and clears the others, in addition to the
		// group check above.
		for (int l = 0; l < radioGroupRowSpace.getChildCount(); l++) {
			RadioButton r = (RadioButton) radioGroupRowSpace.getChildAt(l);
			r.setChecked(l == element.textRowMode);
		}
		if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			textViewfontSize.setText(Global.fontTip[element.fontIndex]);
		} else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			textViewfontSize.setText(Global.fontTipTw[element.fontIndex]);
		} else {
			textViewfontSize.setText(Global.fontTipUs[element.fontIndex]);
		}
	}

	@Override
	public void bindElement(Element element) {
		// The panel is rebuilt only when nothing was bound yet or the element id changes. Binding
		// the same id again skips initAttrs and refreshes only the selection flags, position
		// labels and lock state.
		if (_element == null || !_element.id.equals(element.id)) {
			super.bindElement(element);
			initAttrs((TextElement) element);
			textContent.setText(element._content);
			isprint.setChecked(element.isPrinter == 1);

			textViewfont.setText(element.familyName);
		}
		// _element is set on every call, so a repeated bind with the same id still picks up the
		// passed object.
		_element = element;
		_context.setVisibility(_context.mTextlay);
		// Marks this element as last selected and clears that flag on every other element in the
		// canvas list, comparing by id.
		_element.isLastSelected = true;
		for (Element elementLast : DrawArea.dragView.lb.Elements) {
			if (!elementLast.id.equals(_element.id)) {
				elementLast.isLastSelected = false;
			}
		}

		DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		// Each value is shown as units / scale / 8 with two decimals. For example, left 240 at
		// scale 1.5 gives 160, then 20, shown as 20.00.
		float left = element.left / element.scale;
		float result1 = left / 8;
		String p1 = decimalFormat.format(result1);//format 返回的是字符串
		_context.mXText.setText(p1);

		float top = element.top / element.scale;
		float result2 = top / 8;
		String p2 = decimalFormat.format(result2);//format 返回的是字符串
		_context.mYText.setText(p2);

		float width = element.width / element.scale;
		float result3 = width / 8;
		String p3 = decimalFormat.format(result3);//format 返回的是字符串
		_context.widthText.setText(p3);

		float height = element.height / element.scale;
		float result4 = height / 8;
		String p4 = decimalFormat.format(result4);//format 返回的是字符串
		_context.heightText.setText(p4);

		// Applies the lock state of the newly bound element to the controls.
		updateListener();
	}

	@Override
	public void updateListener() {
		// Does nothing until an element is bound.
		if (_element == null) return;
		super.updateListener();
		// When locked, a tap on the attribute area shows the locked toast and each control listed
		// here stops taking clicks. When unlocked, that listener is removed and the same controls
		// take clicks again; the handlers also check isLock themselves.
		if (_element.isLock == 1) {
			ll_attrs.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
				}
			});
			isprint.setClickable(false);
			autoBreak.setClickable(false);
			int childCount = radioGroupRowSpace.getChildCount();
			for (int i = 0; i < childCount; i++) {
				radioGroupRowSpace.getChildAt(i).setClickable(false);
			}
			textViewCellSpace.setClickable(false);
			contentView.findViewById(R.id.jian_j).setClickable(false);
			contentView.findViewById(R.id.jia_j).setClickable(false);
			textContent.setClickable(false);
            textViewfont.setClickable(false);

			contentView.findViewById(R.id.jian_s).setClickable(false);
			contentView.findViewById(R.id.jia_s).setClickable(false);
			int childCountH = radioGroupH.getChildCount();
			for (int i = 0; i < childCountH; i++) {
				radioGroupH.getChildAt(i).setClickable(false);
			}
			boldButton.setClickable(false);
			italicButton.setClickable(false);
			underlineButton.setClickable(false);
			d.setClickable(false);
			jia_w_text.setClickable(false);
			jian_w_text.setClickable(false);
			jia_h_text.setClickable(false);
			jian_h_text.setClickable(false);
			jia_x_text.setClickable(false);
			jian_x_text.setClickable(false);
			jia_y_text.setClickable(false);
			jian_y_text.setClickable(false);
			rotate0_one_text.setClickable(false);
			rotate90_one_text.setClickable(false);
			rotate180_one_text.setClickable(false);
			rotate270_one_text.setClickable(false);
		} else {
			ll_attrs.setOnClickListener(null);
			isprint.setClickable(true);
			autoBreak.setClickable(true);
			int childCount = radioGroupRowSpace.getChildCount();
			for (int i = 0; i < childCount; i++) {
				radioGroupRowSpace.getChildAt(i).setClickable(true);
			}
			textViewCellSpace.setClickable(true);
			contentView.findViewById(R.id.jian_j).setClickable(true);
			contentView.findViewById(R.id.jia_j).setClickable(true);
			textContent.setClickable(true);
            textViewfont.setClickable(true);
			contentView.findViewById(R.id.jian_s).setClickable(true);
			contentView.findViewById(R.id.jia_s).setClickable(true);
			int childCountH = radioGroupH.getChildCount();
			for (int i = 0; i < childCountH; i++) {
				radioGroupH.getChildAt(i).setClickable(true);
			}
			boldButton.setClickable(true);
			italicButton.setClickable(true);
			underlineButton.setClickable(true);
			d.setClickable(true);
			jia_w_text.setClickable(true);
			jian_w_text.setClickable(true);
			jia_h_text.setClickable(true);
			jian_h_text.setClickable(true);
			jia_x_text.setClickable(true);
			jian_x_text.setClickable(true);
			jia_y_text.setClickable(true);
			jian_y_text.setClickable(true);
			rotate0_one_text.setClickable(true);
			rotate90_one_text.setClickable(true);
			rotate180_one_text.setClickable(true);
			rotate270_one_text.setClickable(true);
		}
	}


    /**
     * Sets the font on the selected, unlocked element from a family name and a font file path,
     * then redraws.
     */
    public void refreshFonts(String font, String path) {
        if(_element == null){
            return;
        }
        if(!_element.isselected){
            return;
        }
        if(_element.isLock == 1){
            return;
        }
        _element.familyName = font;
		File file =new File(path);
		// familyName and the label change even when the file is missing. The typeface is replaced
		// only if the file exists.
		if (file.exists()){
			_element.typeface = Typeface.createFromFile(path);
		}
        textViewfont.setText(font);
        _element.init();
        DrawArea.dragView.invalidate();
    }

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returns true for the four label ids so that the label consumes the whole gesture. The
		// height and width ids both feed the width detector.
		switch (view.getId()) {
			case R.id.text_h_text:
				mWGestureDetector.onTouchEvent(motionEvent);
				return true;
			case R.id.text_w_text:
				mWGestureDetector.onTouchEvent(motionEvent);
				return true;
			case R.id.text_x_text:
				mXGestureDetector.onTouchEvent(motionEvent);
				return true;
			case R.id.text_y_text:
				mYGestureDetector.onTouchEvent(motionEvent);
				return true;
		}
		return false;
	}
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
	@Override
	public void onClick(View v) {
		// Needs a bound element, since _element is dereferenced straight away.
		if (!_element.isselected) {
			return;
		}
		if (_element.isLock == 1) {
			return;
		}
		switch (v.getId()) {

			// The width buttons change both width and height by one unit and call init. The x and
			// y buttons shift the position by one unit without init.
			case R.id.jia_w_text:
				_element.width += 1;
				_element.height += 1;
				_element.init();
				break;
			case R.id.jia_x_text:
				_element.left += 1;
				break;
			case R.id.jia_y_text:
				_element.top += 1;
				break;
			case R.id.jian_w_text:
				_element.width -= 1;
				_element.height -= 1;
				_element.init();
				break;
			case R.id.jian_x_text:
				_element.left -= 1;
				break;
			case R.id.jian_y_text:
				_element.top -= 1;
				break;
			// rate() receives the angle in degrees for the tapped tile.
			case R.id.rotate0_one_text:
				_element.rate(0);
				break;
			case R.id.rotate90_one_text:
				_element.rate(90);
				break;
			case R.id.rotate180_one_text:
				_element.rate(180);
				break;
			case R.id.rotate270_one_text:
				_element.rate(270);
				break;
		}
		DrawArea.dragView.invalidate();
		// After the redraw, sendSelection is called with the edited element.
		DrawArea.dragView.sendSelection(_element);
	}
	/**
	 * Opens the edit dialog for the label it serves on a double tap. Single taps and raw
	 * double-tap events are left unhandled.
	 */
	private class MyGestureDetector implements GestureDetector.OnDoubleTapListener{
		private View mView;
		MyGestureDetector(View view){
			mView = view;
		}
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
		public boolean onDoubleTap(MotionEvent e) {
			// Returns false, so the double tap is not consumed, while the element is unselected or
			// locked.
			if (!_element.isselected || _element.isLock == 1) {
				return false;
			}
			switch (mView.getId()) {
				// The height id opens no dialog and only reports the tap as handled.
				case R.id.text_h_text:
					break;
				case R.id.text_w_text:
					showDialog(tv_width,
							_context.getResources().getString(R.string.Locationandsize),
							_context.getResources().getString(R.string.Plasew));
					break;
				case R.id.text_x_text:
					showDialog(tv_x,
							_context.getResources().getString(R.string.Locationandsize),
							_context.getResources().getString(R.string.Plasex));
					return true;
				case R.id.text_y_text:
					showDialog(tv_y,
							_context.getResources().getString(R.string.Locationandsize),
							_context.getResources().getString(R.string.Plasey));
					return true;
				default:
					return false;
			}
			return true;
		}
		public boolean onDoubleTapEvent(MotionEvent motionEvent) {
			return false;
		}
	}
		/**
		 * Edits x, y or width through a dialog prefilled from the label tv_. The id of tv_ decides
		 * which element field the confirmed value goes to.
		 */
		private void showDialog(final TextView tv_, String title, String title_content) {
			Builder builder = new Builder(_context);
			View inflate = View.inflate(_context, R.layout.dialog_height, null);
			builder.setView(inflate);
			builder.setCancelable(true);
			final AlertDialog dialog = builder.create();
			TextView title4 = (TextView) inflate.findViewById(R.id.tv_1);
			title4.setText(title);
			TextView title4_content = (TextView) inflate.findViewById(R.id.tv_2);
			title4_content.setText(title_content);

			final EditText et_height = (EditText) inflate.findViewById(R.id.height_et);
			et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			et_height.setSingleLine(false);
			et_height.setGravity(Gravity.TOP);
			et_height.setText(tv_.getText().toString());
			//为获取焦点的EditText提供光标,并弹出软键盘
			new Handler().postDelayed(new Runnable() {
				public void run() {
					et_height.setFocusable(true);
					et_height.setFocusableInTouchMode(true);
					//请求获得焦点
					et_height.requestFocus();
					// In the delayed task the field becomes single-line and accepts only the
					// characters listed in R.string.filter_vsize, replacing the multi-line setup
					// above.
					et_height.setSingleLine(true);
					et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
					//调用系统输入法
					InputMethodManager inputManager = (InputMethodManager)
							et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_height, 0);
					et_height.selectAll();
				}
			}, 300);

			final TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			TextView sure = (TextView) inflate.findViewById(R.id.sure);
			sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A decimal comma is turned into a dot. An empty entry shows an error on the
					// field and keeps the dialog open.
					String content = et_height.getText().toString().replace(',', '.');
					if (TextUtils.isEmpty(content)) {
						et_height.setError("输入不能为空");
						return;
					}
					// twoDecimals decides whether the entry is accepted. A null result leaves the
					// dialog open with nothing changed.
					String res = twoDecimals(et_height, content);
					if (res == null) {
						return;
					}
					switch (tv_.getId()) {
						case R.id.text_x_text:
							// The largest x keeps the right edge 8 units inside the canvas:
							// (canvasWidth - width - 8) / 8 / scale. For example, with canvas 800,
							// width 160 and scale 2, the limit is 39.5; entering 50 stores 39.5,
							// so left = 39.5×8×2 = 632 and the right edge lands at 792.
							float content_new_x = (DrawArea.dragView.getWidth() - _element.width - 1 * 8) / 8 / _element.scale;
							if (Float.parseFloat(content) > content_new_x) {
								res = String.valueOf(content_new_x);
							}
							tv_x.setText(res);
							_element.left = Float.parseFloat(res) * 8 * _element.scale;
							break;
						case R.id.text_y_text:
							// The y limit works the same way against the canvas height and the
							// element's height.
							float content_new_y = (DrawArea.dragView.getHeight() - _element.height - 1 * 8) / 8 / _element.scale;
							if (Float.parseFloat(content) > content_new_y) {
								res = String.valueOf(content_new_y);
							}
							tv_y.setText(res);
							_element.top = Float.parseFloat(res) * 8 * _element.scale;
							break;
						case R.id.text_w_text:
							// The width limit uses the space right of left, less 8 units,
							// converted the same way.
							float content_new_w = (DrawArea.dragView.getWidth() - _element.left - 1 * 8) / 8 / _element.scale;
							if (Float.parseFloat(content) > content_new_w) {
								res = String.valueOf(content_new_w);
							}
							tv_width.setText(res);
							_element.width = Float.parseFloat(res) * 8 * _element.scale;
							break;
						// The height id changes nothing, but the redraw and sendSelection below
						// still run.
						case R.id.text_h_text:
							break;
						default:
							break;
					}
					// The canvas is redrawn and sendSelection gets the element after the position
					// or size change.
					DrawArea.dragView.invalidate();
					DrawArea.dragView.sendSelection(_element);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
}
