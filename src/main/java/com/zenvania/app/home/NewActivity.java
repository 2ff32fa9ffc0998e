/*
 * Runs the label editor screen: it builds the NewForm, ViewClick, InitView, DrawArea and
 * ViewAttributes helpers around this activity, hands them clicks, tab changes and grid taps, and
 * turns results from child screens into label edits, fonts, cropped images, scans, OCR text and
 * saved labels. The shared canvas state is the static DrawArea.dragView, which lifecycle
 * callbacks, posted Runnables and worker threads all read or replace. Printer name, address and
 * connection flag live in static ConnectionActivity fields; loadprint reloads them from
 * preferences, connectBluetooth opens the link off the main thread, and a single-thread executor
 * repaints the printer label every second. A second loop refreshes time elements every 200 ms
 * until onDestroy stops both loops.
 */
package com.zenvania.app.home;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.syrovia.lpapi.LPAPI;
import com.telrovex.sdk.PrinterInstance;
import com.yalantis.ucrop.UCrop;
import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.adapter.SettingAdapter;
import com.zenvania.app.bean.DedicatedBean;
import com.zenvania.app.dialog.BackDialog;
import com.zenvania.app.dialog.DwoningDialog;
import com.zenvania.app.dialog.SelectImageDialog;
import com.zenvania.app.dialog.ZxingHintDialog;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.InitView;
import com.zenvania.app.home.newlabel.NewForm;
import com.zenvania.app.home.newlabel.Util;
import com.zenvania.app.home.newlabel.ViewAttributes;
import com.zenvania.app.home.newlabel.ViewClick;
import com.zenvania.app.printer.BluetoothConnectActivityReceiver;
import com.zenvania.app.second.LogoActivity;
import com.zenvania.app.uitls.AppUtil;
import com.zenvania.app.uitls.BitmapUtils;
import com.zenvania.app.uitls.BtReceiver;
import com.zenvania.app.uitls.ExcelUtil;
import com.zenvania.app.uitls.GrideviewList;
import com.zenvania.app.uitls.LogUtils;
import com.zenvania.app.uitls.SettingSharePreferen;
import com.zenvania.app.uitls.SharePreUtil;
import com.zenvania.app.uitls.TakePhotoUtil;
import com.zenvania.app.view.stv.core.Barcode1dElement;
import com.zenvania.app.view.stv.core.Barcode2dElement;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.Label;
import com.zenvania.app.view.stv.core.LabelModel;
import com.zenvania.app.view.stv.core.TextElement;
import com.zenvania.app.view.stv.core.TimeElement;
import com.zenvania.app.wxapi.Shareuitls;
import com.zenvania.app.wxapi.WechatShareManager;
import com.zenvania.app.zxing.activity.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the listener interfaces itself, so the toolbar, the radio tabs, the grid and
 * EasyPermissions all call back into this one object; View clicks are forwarded straight to
 * ViewClick.
 */
public class NewActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra key sent to LogoActivity, always with the value 1, when the logo item of the
     * insert tab is tapped.
     */
    public static final String LOGOA_CODE = "LOGOACTIVITY";
    /**
     * Request code for LogoActivity; its result carries an image location in LOGO_IMAG, which is
     * loaded off the main thread and added as a LOGO element.
     */
    public static final int LOGOACTIVITY = 18;
    /**
     * Request code for the scanner; the scanned text comes back in the result extra and is offered
     * in a ZxingHintDialog as text, 1D barcode or QR code.
     */
    public static final int CAPTUREACTIVITY = 17;
    /**
     * Static holder for the value returned by TakePhotoUtil.cropImageUri when a gallery image
     * comes back under request code 10011.
     */
    public static String picturepath = "";
    /**
     * Runs this screen's printer-status loop started in initData; a new one is created each time
     * initData runs with load == 1, and it is shut down in onDestroy.
     */
    private ExecutorService singleTaskExecutor;
    /**
     * Used as the request code for both the location and the audio permission requests in
     * getPermisstion.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Static scan result, filled from the result extra of request codes 9961, 9962 and 9633 right
     * before the QR, barcode or text panel's setTxt is called.
     */
    public static String sys;
    public static String deviceaddress = "";
    public final String TAG = "NewActivity";
    public DrawArea _drawArea;
    public ViewAttributes _viewAttributes;
    public ViewClick _viewClick;
    public InitView _initView;
    public NewForm _newform;
    public Bitmap bitmap;
    public Bitmap frame;
    public Bitmap table;
    public ImageView multselect;
    public View layout;
    public LinearLayout label_layout;
    public LinearLayout text_layout;
    public LinearLayout er_layout;
    public LinearLayout imag_layout;
    public LinearLayout form_layout;
    public LinearLayout line_layout;
    public LinearLayout rectanger_layout;
    /**
     * Name length at which printconnect stops showing name plus address and instead splits the
     * name at underscores. With 8, a 7-character name is shown whole, while a 9-character name
     * such as ABCD_EFGH becomes ABCD over EFGH.
     */
    private int bleLegth = 8;
    /**
     * Element kind codes passed to DrawArea.addSingleView by the insert tab and by the image, logo
     * and scan paths.
     */
    public int TEXT = 1, ONECODE = 2, QRCODE = 3, BITMAP = 4, FRAME = 5, LINE = 6, CACENG = 7, LOGO = 8, code = -1;
    public LinearLayout yi_layout;
    public LinearLayout mQrlay, mOneCodelay, mFromlay, mTextlay, mBitmaplay, mLinelay, mRectLay, mlogoLay;
    public Bitmap line;
    public Bitmap allText;
    public LinearLayout logo_layout;
    public TextView title;
    public TextView mX, mY, mWidth, mHeight, mPointX, mPointY;
    public GridView gv_tab;
    public SettingAdapter mAdapter;
    public RadioButton tab1_bt, tab2_bt;
    public FrameLayout fa_tab;
    public TextView mXTime, mYTime, mXRecy, mYRecy, mXQr, mYQr, mXText, mYText, mXLine, mYLine;
    public TextView widthTime, heightTime, widthRecy, heightRecy, widthQr, heightQr, widthText, heightText, widthLine, heightLine;
    /**
     * Kind code for time elements; refersh checks Element.type against the same value 9.
     */
    public int TIME = 9;
    public LinearLayout time_layout;
    public String rfidText;
    public TextView width, height;
    //判断当点击lable table显示和隐藏
    public LinearLayout lin_1, lin_2;
    public RelativeLayout top1, top2;
    public ImageButton ceshi;
    public LinearLayout jiantou;
    public Stack<View> mStack = new Stack<>();
    public Bitmap qRcodeBitmap, oneDeCode;
    public LinearLayout datasourceselect;
    public int dataSourceRowIndex, dataSourceColIndex;
    /**
     * onCheckedChanged sets exactly one of the four flags to true, and onItemClick reads them to
     * decide which grid a tapped position belongs to.
     */
    public boolean tab_1;
    public boolean tab_2;
    public boolean tab_3;
    public boolean tab_4;
    /**
     * Written on the main thread and by the starter thread in initViews, and read by the refersh
     * loop on its own thread; volatile makes the false written in onDestroy visible to that loop
     * so it ends.
     */
    private volatile boolean whrefersh;
    private TextView tv_myprinter;
    public TextView tv_h, tv_w;
    public File mTmpFile;
    BluetoothConnectActivityReceiver receiver;
    /**
     * Phase counter for window focus and label loading. It starts at 1, and onWindowFocusChanged
     * raises it to 2 after building the first label. A shared file that loads sets it to 100, so
     * later focus changes, which re-import only while it is below 99, stop loading the file again.
     * Historyorlabelblack's default branch also reads it and chooses mode 1 while it is below 3.
     */
    private int load = 1;
    private TextView sure;
    private TextView cancel;
    /**
     * Number of days added to the current date before refersh formats the time shown in time
     * elements; -1 shows yesterday's date with the current clock time.
     */
    public int timedeviation;
    public boolean isKaiGuan = true;
    private String destinationFileName;
    public int ishigh;
    private BtReceiver btReceiver;
    private LPAPI api;
    public int rfidType;
    /**
     * Keys for NewForm.setValue; onActivityResult passes the same values 1, 2 and 3 for the
     * height, name and width results.
     */
    public static final int NEWACTIVITY_HEIGHT = 0x01;
    public static final int NEWACTIVITY_NAME = 0x02;
    public static final int NEWACTIVITY_WIDTH = 0x03;
    public int dbl, index = 1;
    /**
     * Time, in milliseconds, of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    long temptime = 0;
    /**
     * Counts the passes in which printconnect shows a long, unconnected printer name; its parity
     * picks white or red, so the text alternates each second.
     */
    int finalI = 0;
    /**
     * Request codes for the font picker; each result returns FONT_STRING and FONT_PATH, which are
     * passed to refreshFonts on the text, barcode, table or time panel.
     */
    public static final int ATTR_TEXT_FONT_SELECT = 0x15;
    public static final int ATTR_B1D_FONT_SELECT = 0x16;
    public static final int ATTR_TABLE_FONT_SELECT = 0x17;
    public static final int ATTR_TIME_FONT_SELECT = 0x18;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new;
    }

    /**
     * Builds the screen in a fixed order. Helpers come first, since every later step and every
     * posted Runnable calls into them. Then come the first-run and font setup in
     * MainActivitymethod, the toolbar, the time refresh thread and the loading of any label named
     * by the launch intent. The printer receivers and the reconnect attempt come last.
     */
    @Override
    protected void initViews() {
        Log.d(TAG, "initViews: ");
        super.setTranslucent(R.id.home_new);
        LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.Bottom1));
        back.setOnClickListener(this);

        // Each helper is handed this activity and reaches the public fields above through it, so
        // all of them must exist before anything below runs.
        _newform = new NewForm(this);
        _viewClick = new ViewClick(this);
        _initView = new InitView(this);
        _drawArea = new DrawArea(this);
        _viewAttributes = new ViewAttributes(this);

        MainActivitymethod();
        setInitControl();

        //启动线程开始刷新图标元素
        new Thread(new Runnable() {
            @Override
            public void run() {
                whrefersh = true;
                refersh();
            }
        }).start();
        // Schedules loading of the label named by the intent's from extra, or of a blank label, 50
        // to 100 ms later on the main thread.
        Historyorlabelblack(getIntent());
        api = LPAPI.Factory.createInstance();
        // Clears the connection flag first, so the printer label shows not connected until
        // connectBluetooth reports an open connection.
        ConnectionActivity.connect = false;
        btOperation();
        // The pairing receiver is registered only for a saved printer whose name lacks the PT-80,
        // PT-81 and PT-82 prefixes, and only up to SDK 25.
        if (ConnectionActivity.PrintName.length() > 0 && !ConnectionActivity.PrintName.startsWith("PT-80") && !ConnectionActivity.PrintName.startsWith("PT-82") && !ConnectionActivity.PrintName.startsWith("PT-81")) {
            if (Build.VERSION.SDK_INT <= 25) {
                receiver = new BluetoothConnectActivityReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                filter.addAction(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                //注册Receiver receiver监听系统蓝牙设备连接情况的改变
                registerReceiver(receiver, filter);
            }
        }
        // Refreshes the saved printer name and address before they are tested; with nothing saved
        // both are empty and no connection is attempted.
        loadprint();
        Log.w("TAG", "11111111111111111111111111111111111111111=进入连接" + ConnectionActivity.PrintMacAddress);
        if (!ConnectionActivity.PrintName.equals("")) {
            connectBluetooth(ConnectionActivity.PrintName, ConnectionActivity.PrintMacAddress);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ConnectionActivity.connect) {
                    ConnectionActivity.connect = true;
                } else {
                    ConnectionActivity.connect = false;
                }
            }
        });

    }

    /**
     * Syncs the direction radio group with the print direction stored on dragView by checking the
     * child whose index equals PrintDirect. Any missing link in the chain skips the update.
     * PrintDirect must stay within the group's child count, since getChildAt returns null for an
     * index outside it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //修改设置界面的选项
        if (_viewAttributes == null || _viewAttributes.labelAttr == null || _viewAttributes.labelAttr.radioGroupDirection == null || DrawArea.dragView == null)
            return;
        _viewAttributes.labelAttr.radioGroupDirection.check(_viewAttributes.labelAttr.radioGroupDirection.getChildAt(DrawArea.dragView.lb.printInfo.PrintDirect).getId());
    }

    /**
     * Creates the BtReceiver whose listener keeps ConnectionActivity.connect in step with
     * Bluetooth events. Both events reload the saved printer first and act only when the event's
     * device address equals the saved address, so other devices connecting or dropping leave the
     * flag alone.
     */
    private void btOperation() {
        btReceiver = new BtReceiver(this, new BtReceiver.Listener() {
            @Override
            public void connectionSucceeded(BluetoothDevice bluetoothDevice) {
                loadprint();
                Log.w("TAG", "11111111111111111111111111111111111111111=广播判定连接");
                // Only the saved printer's address counts as a successful connection.
                if (!TextUtils.isEmpty(ConnectionActivity.PrintMacAddress) && ConnectionActivity.PrintMacAddress.equals(bluetoothDevice.getAddress())) {
                    ConnectionActivity.connect = true;
                    Log.w("TAG", "11111111111111111111111111111111111111111=广播判定连接");
                }
            }

            @Override
            public void sisconnect(BluetoothDevice bluetoothDevice) {
                loadprint();
                Log.w("TAG", "11111111111111111111111111111111111111111=断开");
                // When the saved printer drops, the matching library connection is closed, the
                // flag cleared, and a reconnect tried 10 seconds later on a new thread. That
                // thread reads the static name and address only when it wakes, so it uses whatever
                // printer is saved at that moment.
                if (!TextUtils.isEmpty(ConnectionActivity.PrintMacAddress) && ConnectionActivity.PrintMacAddress.equals(bluetoothDevice.getAddress())) {
                    if (ConnectionActivity.PrintName.startsWith("PT-80")) {
                        LPAPI.Factory.createInstance().closePrinter();
                    } else {
                        if (PrinterInstance.mPrinter != null) {
                            PrinterInstance.mPrinter.closeConnection();
                        }
                    }
                    ConnectionActivity.connect = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(10000);
                                Log.w("TAG", "222222222222222222222222222222222222222222222=断开重连");
                                connectBluetooth(ConnectionActivity.PrintName, ConnectionActivity.PrintMacAddress);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else if (TextUtils.isEmpty(ConnectionActivity.PrintMacAddress)) {
                    if (TextUtils.isEmpty(ConnectionActivity.PrintName)) {

                    }
                }


            }

            @Override
            public void discoveryDevice(BluetoothDevice bluetoothDevice, int i) {

            }
        });
    }

    /**
     * The first focus gain (load 1) builds the starting label with createNewLabel(true, 1),
     * repeats MainActivitymethod and moves load to 2. 300 ms later it fills dragView's
     * excelDataSource from the saved Excel path, provided dragView exists by then.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (load == 1) {
            _viewClick.createNewLabel(true, load);
            MainActivitymethod();
            load++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (DrawArea.dragView != null) {

                        // Here the Excel file is read on the main thread, unlike the worker
                        // threads Historyorlabelblack uses.
                        setexcel(DrawArea.dragView.excelDataSource);
                    }
                }
            }, 300);

        }
        // While load is below 99, each focus gain re-imports a label shared as a file;
        // Historyorlabelblack sets load to 100 once that import is in place, which ends the
        // repeats.
        if (load < 99) {

            Intent intent = getIntent();
            String from = intent.getStringExtra("from");
            if (from != null) {
                if (from.equals("File")) {
                    Historyorlabelblack(intent);
                }
            }
        }

    }

    /**
     * Wires the four toolbar icons: clicks go to onClick and so to ViewClick, and touch listeners
     * swap each icon between its pressed and normal drawable on down and up.
     */
    public void setInitControl() {
        multselect = findViewById(R.id.topiv_multselect);

        ImageView delete = (ImageView) findViewById(R.id.topiv_delete);
        ImageView print = (ImageView) findViewById(R.id.topiv_print);
        ImageView redo = (ImageView) findViewById(R.id.topiv_redo);
        ImageView revoke = (ImageView) findViewById(R.id.topiv_revoke);
        multselect.setOnClickListener(this);
        delete.setOnClickListener(this);
        delete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        delete.setImageResource(R.drawable.delete_button_c);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        delete.setImageResource(R.drawable.delete_button_n);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives it; returning true here would stop the button from ever clicking.
                return false;
            }
        });
        print.setOnClickListener(this);
        print.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        print.setImageResource(R.drawable.print_button_c);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        print.setImageResource(R.drawable.print_button_n);
                        break;
                    }
                }
                return false;
            }
        });
        redo.setOnClickListener(this);
        redo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        redo.setImageResource(R.drawable.redo_buton_c);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        redo.setImageResource(R.drawable.redo_buton_n);
                        break;
                    }
                }
                return false;
            }
        });
        revoke.setOnClickListener(this);
        revoke.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        revoke.setImageResource(R.drawable.revoke_button_c);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        revoke.setImageResource(R.drawable.revoke_button_n);
                        break;
                    }
                }
                return false;
            }
        });

    }

    /**
     * tv_h and tv_w are looked up on every call, but the grid, the panels and the printer status
     * loop are set up only while load is still 1, so a call with a higher load creates no second
     * executor.
     */
    @Override
    protected void initData() {
        tv_h = findViewById(R.id.tv_h);
        tv_w = findViewById(R.id.tv_w);
        if (load == 1) {
            fa_tab = findViewById(R.id.fa_tab);
            mAdapter = new SettingAdapter(this);
            gv_tab = (GridView) findViewById(R.id.gv_tab);
            // The grid starts on the first tab's items, the same list onCheckedChanged loads for
            // tab_1.
            mAdapter.setList(GrideviewList.getTableLabelImgs(), GrideviewList.getTabLabelTitles(), true, 1);
            mAdapter.getFramlayout(fa_tab);
            gv_tab.setAdapter(mAdapter);
            lin_1 = findViewById(R.id.lin_1);
            lin_2 = findViewById(R.id.lin_2);
            top1 = findViewById(R.id.top_1);
            top2 = findViewById(R.id.top_2);
            ceshi = (ImageButton) findViewById(R.id.ceshi);
            jiantou = findViewById(R.id.jiantou);
            ceshi.setOnClickListener(this);
            // Starts with lin_2 and top2 shown. The new-label grid item swaps them for lin_1 and
            // top1, and onBackPressed asks through BackDialog only while lin_2 is visible.
            lin_1.setVisibility(View.GONE);
            lin_2.setVisibility(View.VISIBLE);
            top1.setVisibility(View.GONE);
            top2.setVisibility(View.VISIBLE);

            singleTaskExecutor = Executors.newSingleThreadExecutor();
            tv_myprinter = findViewById(R.id.tv_myprint);
            tv_myprinter.setOnClickListener(this);
            loadprint();
            // Runs printconnect, one pass about every second, on the single-thread executor until
            // the executor is shut down in onDestroy.
            singleTaskExecutor.execute(new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        printconnect();
                    }
                }
            }));


        }
        // Registers WeChat sharing on every call, not only on the first.
        WechatShareManager.registerWeChat(mContext);

    }

    /**
     * Exit needs two presses within 2 seconds. On the very first press temptime is set to now, so
     * the gap is 0; that fails the greater-than-0 test and the toast shows. A toast at 1000 ms
     * followed by a press at 2500 ms gives a gap of 1500 and exits. A second press at 4000 ms
     * instead gives 3000, shows the toast again and restarts the window from 4000.
     */
    @Override
    public void onBackPressed() {
        if (temptime == 0) {
            temptime = System.currentTimeMillis();
        }
        long newTime = System.currentTimeMillis() - temptime;
        if (newTime <= 2000 && newTime > 0) {

            // While the main editing layout is visible, a BackDialog is shown instead of finishing
            // directly.
            if (lin_2.getVisibility() == View.VISIBLE) {
                BackDialog dialog = new BackDialog.Builder(this).create();
                dialog.show();
            } else {
                finish();
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.tuichu), Toast.LENGTH_LONG).show();
            temptime = System.currentTimeMillis();
        }

    }


    /**
     * Every click registered with this activity, including the back button, the toolbar icons,
     * ceshi and the printer label, is handled by ViewClick.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        _viewClick.click(v);
    }

    /**
     * Request codes 886, 9876 and 3333 are handled whatever the result code. Everything inside the
     * RESULT_OK block is skipped when the child screen is cancelled. The parent implementation is
     * called last, after all local handling.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        // If an APK download path is recorded, installation starts.
        if (requestCode == 886) {
            if (!TextUtils.isEmpty(DwoningDialog.APK_FILE_STRING)) {
                DwoningDialog.installProcess(DwoningDialog.APK_FILE_STRING, this);
            }
        }


        // 9876 is the code PrintActivity is started with from the grid. On return, the canvas
        // selection is restored, the printer details reloaded and the connection flag set to true,
        // whatever the result.
        if (requestCode == 9876) {
            DrawArea.dragView.selected();
            loadprint();
            ConnectionActivity.connect = true;
        } else if (requestCode == 3333) {
            loadprint();
            if (!TextUtils.isEmpty(ConnectionActivity.PrintName)) {
                if (!TextUtils.isEmpty(ConnectionActivity.PrintMacAddress)) {
                    Log.w("TAG", "222222222222222222222222222222222222222222222=切换连接");
                    connectBluetooth(ConnectionActivity.PrintName, ConnectionActivity.PrintMacAddress);
                }
            }

        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://画布高
                {
                    //画板宽高
                    String new_height = intent.getStringExtra("new_height");
                    _newform.setValue(1, new_height);
                    break;
                }

                case 2://标签名称
                {
                    String new_name = intent.getStringExtra("new_name");
                    _newform.setValue(2, new_name);
                    break;
                }

                case 3: {
                    String width = intent.getStringExtra("NEW_WIDTH");
                    _newform.setValue(3, width);
                    break;
                }
                // Save-as: a clone of dragView's lb gets the new name and a random UUID, so it is
                // stored apart from the original, and dragView's lb itself is left unchanged. The
                // view is unselected before it is drawn into the base64 thumbnail. The selection
                // is cleared and the view redrawn only if saveLabel reports success.
                case 6789: {
                    String new_name = intent.getStringExtra("new_name");
                    try {
                        Label label = DrawArea.dragView.lb.clone();
                        label.LabelName = new_name;
                        label.LabelId = UUID.randomUUID().toString();
                        DrawArea.dragView.setUnSelected();
                        if (Util.saveLabel(this, BitmapUtils.bitmapToBase64(AppUtil.getBitmapFromView(DrawArea.dragView)), label)) {
                            DrawArea.dragView.sendSelection(null);
                            DrawArea.dragView.invalidate();
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case LOGOACTIVITY: {


                    // Glide's get blocks, so the load runs on the io scheduler and only the
                    // finished bitmap is handed to addSingleView on the main thread. On an
                    // interrupt or a failed load, the activity's bitmap field is returned as it
                    // was, so the previous image or null reaches addSingleView.
                    Observable.just(intent.getStringExtra("LOGO_IMAG"))
                            .map(new Func1<String, Bitmap>() {
                                @Override
                                public Bitmap call(String s) {
                                    try {
                                        bitmap = Glide.with(mContext).load(s).asBitmap().centerCrop().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                    return bitmap;
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Bitmap>() {
                                @Override
                                public void call(Bitmap bitmap1) {
                                    _drawArea.addSingleView(LOGO, bitmap1);
                                }
                            });


                    break;

                }

                case CAPTUREACTIVITY: {

                    // The scanned string is captured for the text and QR choices; the barcode
                    // choice reads the dialog's current content instead.
                    final String str = intent.getExtras().getString("result");
                    ZxingHintDialog dialog = new ZxingHintDialog();

                    dialog.setContent(str);

                    dialog.setOnHintDialogListener(new ZxingHintDialog.OnHintDialogListener() {
                        @Override
                        public void generate(int type) {
                            // A label with isLock 1 ignores the choice and leaves the dialog open.
                            if (DrawArea.dragView.lb.isLock == 1) return;
                            _drawArea.unselectedAllView();
                            try {
                                // Undo snapshots are capped: with more than 5 entries the oldest
                                // is dropped before adding, so the list tops out at 6 clones. One
                                // snapshot is taken before the new element is added and another
                                // after.
                                if (DrawArea.revokeList.size() > 5) {
                                    DrawArea.revokeList.remove(0);
                                }
                                DrawArea.revokeList.add(DrawArea.dragView.lb.clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                            Element e = null;
                            switch (type) {
                                case 1: {

                                    e = new TextElement(NewActivity.this, str, 200, 50);
                                    _viewAttributes.textAttributes.bindElement(e);
                                    dialog.dismiss();

                                    break;
                                }
                                case 2: {
                                    // Digits only build a barcode with last argument 3. Otherwise,
                                    // letters, digits, space and + - / % $ . build one with 0. For
                                    // example, 12345 takes the first branch and ABC-12 the second.
                                    // a_b matches neither, which shows a toast and keeps the
                                    // dialog open.
                                    Pattern pattern1 = Pattern.compile("^[0-9]+$");//用于判断是不是数字
                                    Pattern pattern2 = Pattern.compile("^[A-Za-z0-9\\+\\-/\\%\\$\\. ]+$");//39码

                                    Matcher matcher = pattern1.matcher(dialog.getContent());
                                    Matcher matcher2 = pattern2.matcher(dialog.getContent());
                                    if (matcher.matches()) {
                                        Log.d("TAG", "---matches" + dialog.getContent());
                                        e = new Barcode1dElement(NewActivity.this, dialog.getContent(), 400, 200, 3);
                                        e.setFontSize();
                                        _viewAttributes.b1DAttr.bindElement(e);
                                        dialog.dismiss();
                                    } else if (matcher2.matches()) {
                                        Log.d("TAG", "---matches" + dialog.getContent());
                                        e = new Barcode1dElement(NewActivity.this, dialog.getContent(), 400, 200, 0);
                                        e.setFontSize();
                                        _viewAttributes.b1DAttr.bindElement(e);
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "不能生成一维码", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                }
                                case 3: {
                                    e = new Barcode2dElement(NewActivity.this, str, 100, 100, 200, 200);
                                    _viewAttributes.qrCodeAttr.bindElement(e);
                                    dialog.dismiss();
                                    break;
                                }
                            }

                            // The new element is centred on the page frame: a 400-wide barcode on
                            // a 600-wide frame gets left (600 - 400) / 2 = 100. It takes the
                            // label's scale and is added unselected. The redo list is cleared
                            // because a fresh edit ends any redo chain.
                            if (e != null) {
                                int width = _drawArea.mPageFa.getWidth();
                                int height = _drawArea.mPageFa.getHeight();
                                e.left = (width - e.width) / 2;
                                e.top = (height - e.height) / 2;
                                e.scale = DrawArea.dragView.lb.scale;
                                e.init();

                                e.isselected = false;
                                DrawArea.dragView.lb.AddElement("", e);
                                try {
                                    if (DrawArea.revokeList.size() > 5) {
                                        DrawArea.revokeList.remove(0);
                                    }


                                    DrawArea.revokeList.add(DrawArea.dragView.lb.clone());
                                } catch (CloneNotSupportedException ed) {
                                    ed.printStackTrace();
                                }
                                DrawArea.redoList.clear();
                                DrawArea.dragView.invalidate();
                            }
                        }
                    });


                    dialog.show(getFragmentManager(), "ZxingHintDialog");
                    break;
                }


            }

            // The cropped file from startCrop is decoded, added and then deleted by uploadImage.
            if (requestCode == UCrop.REQUEST_CROP) {
                uploadImage(UCrop.getOutput(intent).getPath());

            } else if (requestCode == 10011) {
                //裁剪选中的图片
                String path = TakePhotoUtil.getPath(this, intent.getData());
                // If the path cannot be resolved, nothing is cropped and a toast is shown.
                if (path != null) {
                    picturepath = TakePhotoUtil.cropImageUri(FileProvider.getUriForFile(this, "com.zenvania.app.fileprovider", new File(path)), this);
                } else {
                    Toast.makeText(this, getString(R.string.toast_cannot_retrieve_selected_image), Toast.LENGTH_SHORT).show();
                }
            }


            if (requestCode == 9961) {
                sys = intent.getExtras().getString("result");
                _viewAttributes.qrCodeAttr.setTxt();
            } else if (requestCode == 9962) {
                sys = intent.getExtras().getString("result");
                _viewAttributes.b1DAttr.setTxt();
            } else if (requestCode == 1001) {
                // A gallery pick under 1001 goes straight to cropping.
                if (intent != null && intent.getData() != null) {
                    startCrop(intent.getData());
                } else {
                    Toast.makeText(this, getString(R.string.toast_cannot_retrieve_selected_image), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 1000) {
                Uri uri = FileProvider.getUriForFile(this, "com.zenvania.app.fileprovider", new File(TakePhotoUtil.getCacheDirectory(this, null) + "/" + destinationFileName));
                if (uri != null) {
                    startCrop(uri);
                } else {
                    Toast.makeText(this, getString(R.string.toast_cannot_retrieve_selected_image), Toast.LENGTH_SHORT).show();
                }
            }

            // 2222 and 1111 come from the label and history screens opened by grid positions 2 and
            // 3; their result intent is loaded as a launch intent would be.
            if (requestCode == 2222 || requestCode == 1111) {
                Historyorlabelblack(intent);
            } else if (requestCode == 1234 || requestCode == 4567) {
                String new_name = intent.getStringExtra("new_name");
                _newform.setValue(requestCode, new_name);
            } else if (requestCode == 2345) {
                String new_width = intent.getStringExtra("NEW_WIDTH");
                _newform.setValue(requestCode, new_width);
            } else if (requestCode == 3456) {
                String new_height = intent.getStringExtra("new_height");
                _newform.setValue(requestCode, new_height);
            } else if (requestCode == 9633) {
                sys = intent.getExtras().getString("result");
                _viewAttributes.textAttributes.setTxt();
            } else if (requestCode == 8888) {
                String path = TakePhotoUtil.getPath(this, intent.getData());
                // The Excel path is remembered only when it could be resolved and the selection
                // reported more than zero results; setexcel reads it back later.
                if (path != null && _viewAttributes.labelAttr.selectExcelPath(path) > 0) {
                    getSharedPreferences("defaultprinterinfo", MODE_PRIVATE).edit().putString("excelpath", path).commit();
                }

            } else if (requestCode == 7531) {

                _viewAttributes.qrCodeAttr.recognizeText(mTmpFile);
            } else if (requestCode == 7532) {
                _viewAttributes.b1DAttr.recognizeText(mTmpFile);
            } else if (requestCode == 7533) {
                _viewAttributes.textAttributes.recognizeText(mTmpFile);
            } else if (requestCode == 9999) {
                String path = TakePhotoUtil.getPath(this, intent.getData());
                _viewAttributes.labelAttr.changeBKImage(path);
            } else if (requestCode == ATTR_TEXT_FONT_SELECT) {
                _viewAttributes.textAttributes.refreshFonts(intent.getStringExtra("FONT_STRING"), intent.getStringExtra("FONT_PATH"));
            } else if (requestCode == 4444) {
                loadprint();

            } else if (requestCode == ATTR_B1D_FONT_SELECT) {
                _viewAttributes.b1DAttr.refreshFonts(intent.getStringExtra("FONT_STRING"), intent.getStringExtra("FONT_PATH"));
            } else if (requestCode == ATTR_TABLE_FONT_SELECT) {
                _viewAttributes.tableAttr.refreshFonts(intent.getStringExtra("FONT_STRING"), intent.getStringExtra("FONT_PATH"));
            } else if (requestCode == ATTR_TIME_FONT_SELECT) {
                _viewAttributes.timeAttr.refreshFonts(intent.getStringExtra("FONT_STRING"), intent.getStringExtra("FONT_PATH"));
            }
        }


        super.onActivityResult(requestCode, resultCode, intent);
    }

    /*标签添加图片时用*/
    void uploadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String[] list = path.split("/");
        if (list.length < 1) {
            return;
        }
        Bitmap bitmap = TakePhotoUtil.getBitmaoFromSd(path);
        _drawArea.addSingleView(BITMAP, bitmap);
        setVisibility(mBitmaplay);

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Sends the image to UCrop with its output in the app cache under destinationFileName, limited
     * to 500 by 500 pixels, saved as PNG, with free-style crop and the bottom controls shown.
     * UCrop answers with REQUEST_CROP, which onActivityResult hands to uploadImage.
     */
    private void startCrop(@NonNull Uri uri) {

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        UCrop.Options options = new UCrop.Options();
        uCrop = uCrop.withMaxResultSize(500, 500);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(20);
        options.setHideBottomControls(false);

        options.setFreeStyleCropEnabled(true);

        uCrop.withOptions(options);
        uCrop.start(NewActivity.this);
    }

    /**
     * Leaves exactly one tab flag true for onItemClick. Tabs 1, 2 and 4 show the grid with their
     * own icon and title lists, and tab 3 hides it. Only tab 1 checks fa_tab for null; the other
     * tabs rely on initData having set fa_tab and mAdapter.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_1:
            {
                tab_1 = true;
                tab_2 = false;
                tab_3 = false;
                tab_4 = false;
                if (fa_tab != null) {
                    fa_tab.setVisibility(View.VISIBLE);
                    mAdapter.setList(GrideviewList.getTableLabelImgs(), GrideviewList.getTabLabelTitles(), true, 1);
                }
                break;
            }
            case R.id.tab_2:
                tab_1 = false;
                tab_2 = true;
                tab_3 = false;
                tab_4 = false;
                fa_tab.setVisibility(View.VISIBLE);
                mAdapter.setList(GrideviewList.getTabInsertlImgs(), GrideviewList.getTabInsertTitels(), true, 2);
                break;

            case R.id.tab_3:
                tab_3 = true;
                tab_1 = false;
                tab_2 = false;
                tab_4 = false;
                fa_tab.setVisibility(View.GONE);
                break;

            case R.id.tab_4:
                tab_4 = true;
                tab_1 = false;
                tab_2 = false;
                tab_3 = false;
                fa_tab.setVisibility(View.VISIBLE);
                mAdapter.setList(GrideviewList.getTabAlignedlImgs(), GrideviewList.getTabAlignedTitels(), true, 3);
                break;
            default:
                break;
        }
    }


    /**
     * What a position means depends on the active tab flag. Tab 1 holds file and tool actions, tab
     * 2 inserts an element kind, tab 3 only logs, and tab 4 passes the position to alignViews.
     * With no tab flag set, a tap does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tab_1) {
            switch (position) {
                // The default name is a localized prefix plus the stored label count, so a count
                // of 4 gives that prefix followed by 4. Showing lin_1 and top1 hides the editor
                // views, which also makes onBackPressed finish without the dialog.
                case 0: {//新建标签
                    String new_name = getString(R.string.tv_name_new) + String.valueOf(SqliteHelper.GetCount());
                    _newform.mNameTv.setText(new_name);
                    lin_1.setVisibility(View.VISIBLE);
                    lin_2.setVisibility(View.GONE);
                    top1.setVisibility(View.VISIBLE);
                    top2.setVisibility(View.GONE);
                    jiantou.setVisibility(View.GONE);


                    break;
                }
                case 1: {
                    // The printer saved now is copied into dragView's lb.printInfo before
                    // PrintActivity opens; its return under 9876 is handled in onActivityResult.
                    DrawArea.dragView.lb.printInfo.PrintName = ConnectionActivity.PrintName;
                    DrawArea.dragView.lb.printInfo.PrintMacAddress = ConnectionActivity.PrintMacAddress;


                    startActivityForResult(new Intent(this, PrintActivity.class), 9876);


                    break;
                }
                case 2: {


                    Log.d(TAG, "onItemClick: 2");
                    startActivityForResult(new Intent(this, LabelActivity.class), 2222);
                    break;
                }
                case 3: {

                    startActivityForResult(new Intent(this, HistoryActivity.class), 1111);
                    break;
                }
                case 4: {//copy
                    try {
                        _drawArea.copyView();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 5: {//保存标签
                    // Unselects before drawing the thumbnail, then saves dragView's lb itself
                    // rather than a clone as save-as does.
                    DrawArea.dragView.setUnSelected();
                    Util.saveLabel(this, BitmapUtils.bitmapToBase64(AppUtil.getBitmapFromView(DrawArea.dragView)), DrawArea.dragView.lb);
                    break;
                }
                case 6: {//另存为标签
                    Util.saveAsLabel(this);
                    break;
                }
                case 7: {//多选
                    _drawArea.munSelectView();
                    break;
                }
                case 8: {//扫描
                    // From SDK 19 the camera permission is requested first, and the scanner opens
                    // only if it was granted.
                    if (Build.VERSION.SDK_INT >= 19) {
                        requestPermission(Manifest.permission.CAMERA, new OnRequestPermissionListener() {
                            @Override
                            public void onCompleted(boolean success) {
                                if (success) {
                                    startActivityForResult(new Intent(NewActivity.this, CaptureActivity.class), CAPTUREACTIVITY);
                                }

                            }
                        });
                    } else {
                        startActivityForResult(new Intent(this, CaptureActivity.class), CAPTUREACTIVITY);

                    }
                    break;
                }

                case 9: {


                    startActivity(new Intent(this, SettingActivity.class));

                    break;
                }

                case 10: {
                    startActivity(new Intent(this, SaoActivity.class));
                    break;
                }
            }
        } else if (tab_2) {
            // Each insert item shows its own attribute panel and then adds an element of the
            // matching kind code; images and logos instead wait for a picker result.
            switch (position) {
                case 0: {
                    mTextlay.setVisibility(View.VISIBLE);
                    setVisibility(mTextlay);
                    _drawArea.addSingleView(TEXT, null);
                    break;

                }
                case 1: {
                    mOneCodelay.setVisibility(View.VISIBLE);
                    setVisibility(mOneCodelay);
                    _drawArea.addSingleView(ONECODE, null);
                    break;
                }
                case 2: {
                    mQrlay.setVisibility(View.VISIBLE);
                    setVisibility(mQrlay);
                    _drawArea.addSingleView(QRCODE, null);
                    break;

                }
                case 3: {
                    mBitmaplay.setVisibility(View.VISIBLE);
                    setVisibility(mBitmaplay);
                    // No element is added yet; uploadImage adds it after picking and cropping.
                    getPermissions();
                    break;

                }
                case 4: {
                    mFromlay.setVisibility(View.VISIBLE);
                    setVisibility(mFromlay);
                    _drawArea.addSingleView(FRAME, null);
                    break;
                }
                case 5: {
                    mLinelay.setVisibility(View.VISIBLE);
                    setVisibility(mLinelay);
                    _drawArea.addSingleView(LINE, null);
                    break;
                }

                case 6: {
                    mRectLay.setVisibility(View.VISIBLE);
                    setVisibility(mRectLay);
                    _drawArea.addSingleView(CACENG, null);
                    break;
                }
                case 7: {
                    mlogoLay.setVisibility(View.VISIBLE);
                    setVisibility(mlogoLay);
                    // LogoActivity opens with LOGOA_CODE set to 1, and its result adds the LOGO
                    // element.
                    Intent newIntent = new Intent(this, LogoActivity.class);
                    newIntent.putExtra(LOGOA_CODE, 1);
                    startActivityForResult(newIntent, LOGOACTIVITY);
                    break;

                }
                case 8: {
                    time_layout.setVisibility(View.VISIBLE);
                    setVisibility(time_layout);
                    _drawArea.addSingleView(TIME, null);
                    break;

                }
                default:
                    break;
            }
        } else if (tab_3) {
            Log.d(TAG, "------onItemClick:第3个  " + position);
        } else if (tab_4) {//对齐
            // The position picks the alignment applied to dragView's views, followed by a redraw.
            DrawArea.dragView.alignViews(position);
            DrawArea.dragView.invalidate();
        }

    }

    /**
     * With storage and camera granted, shows the picker dialog. Either choice first names the
     * output file after the current time in milliseconds, such as 1234567.png; the camera, the
     * crop output and request 1000 all use that name. Without both permissions, they are requested
     * under code 101, and onPermissionsGranted calls this method again. If only one was granted,
     * the check fails and the request repeats.
     */
    void getPermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            new SelectImageDialog(this, new SelectImageDialog.OnClickListener() {
                @Override
                public void onTakePhotoClickListener() {
                    destinationFileName = System.currentTimeMillis() + ".png";
                    TakePhotoUtil.startCamera(NewActivity.this, destinationFileName);
                }

                @Override
                public void onAlbumClickListener() {
                    destinationFileName = System.currentTimeMillis() + ".png";
                    pickFromGallery();
                }
            });

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.please_turn_camera_permissions),
                    101, perms);
        }
    }

    /**
     * Opens a document chooser for images; from KitKat the MIME list narrows it to JPEG and PNG.
     * The result arrives under 1001 and is cropped.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 1001);
    }

    /**
     * Passes the system result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 101 is the request getPermissions makes; once it is granted, getPermissions runs
        // again so the picker dialog opens.
        if (requestCode == 101) {
            getPermissions();
        }
    }

    /**
     * A denial leaves the image panel shown with nothing added.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }


    /**
     * Makes one of the nine attribute panels visible and hides the other eight, chosen by the
     * passed view's id; any other id changes nothing. All nine panel fields must be assigned
     * before this runs.
     */
    public void setVisibility(View v) {
        switch (v.getId()) {

            case R.id.time_layout: {
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.logo_layout: {
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.VISIBLE);
                time_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.er_layout: {//二维码
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.VISIBLE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.text_layout: {//文本
                mTextlay.setVisibility(View.VISIBLE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.yi_layout: {//一维码
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.VISIBLE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.imag_layout: {//图片
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.VISIBLE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.form_layout: {//table
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.VISIBLE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.line_layout: {//line
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.VISIBLE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            }
            case R.id.rectanger_layout: {//矩形
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.VISIBLE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            }


        }
    }

    /**
     * Reads the Excel file whose path request 8888 saved and appends its rows to the given list.
     * An .xlsx file goes to readXlsx, and every other extension goes to readXls. Rows are added
     * without clearing the list first, and with no saved path nothing happens. Callers run it on
     * worker threads after a label loads and on the main thread after the first focus.
     */
    public void setexcel(List<List<String>> excelData) {
        String path = getSharedPreferences("defaultprinterinfo", MODE_PRIVATE).getString("excelpath", "");
        if (path != null && path != "") {
            if (path.endsWith(".xlsx")) {
                excelData.addAll(new ExcelUtil().readXlsx(path));
            } else {
                excelData.addAll(new ExcelUtil().readXls((path)));
            }
        }

    }


    /**
     * Runs on the thread started in initViews until whrefersh is false. Each pass formats the
     * current date, shifted by timedeviation days, with two spaces between date and time. On the
     * main thread it then writes that text into every time element with a nonzero time_format, and
     * redraws only if one changed. The 200 ms sleep gives about five updates a second; an
     * interrupt is only logged, so only the flag ends the loop.
     */
    public void refersh() {
        while (whrefersh) {
            if (DrawArea.dragView != null) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                    Calendar now = new GregorianCalendar();
                    now.add(Calendar.DATE, timedeviation);
                    final String time = dateFormat.format(now.getTime());
                    // Elements is edited on the main thread, so the time elements are updated
                    // there as well.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // dragView is checked again because it may have been cleared between
                            // posting and running.
                            if (DrawArea.dragView == null) {
                                return;
                            }
                            boolean changed = false;
                            for (Element e : DrawArea.dragView.lb.Elements) {
                                if (e.type == 9) {

                                    TimeElement vl = (TimeElement) e;
                                    if (vl.time_format != 0) {
                                        changed = true;
                                        vl.time = time;
                                        e.init();

                                    }
                                }
                            }
                            if (changed) {
                                DrawArea.dragView.invalidate();
                            }
                        }
                    });
                    Thread.sleep(200);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }

    }


    /**
     * Stops the time loop by its flag and the printer status loop by interrupting it, removes the
     * receivers, and releases the OCR instance after the parent's teardown. The pairing receiver
     * is unregistered only when it exists and the saved printer name lacks the PT-80 prefix;
     * btReceiver is unregistered in every case.
     */
    @Override
    protected void onDestroy() {
        // 释放离线授权资源
        whrefersh = false;
        if (singleTaskExecutor != null) {
            singleTaskExecutor.shutdownNow();
        }
        if (ConnectionActivity.PrintName.length() > 0 && !ConnectionActivity.PrintName.startsWith("PT-80")) {
            if (Build.VERSION.SDK_INT <= 26 && receiver != null) {
                unregisterReceiver(receiver);
            }
        }
        unregisterReceiver(btReceiver);
        super.onDestroy();
        OCR.getInstance(this).release();
    }


    /**
     * Does setup for the screen: on SDK 23 and up it asks for location and audio permission on the
     * first run only. It then registers the pairing receiver under the same conditions as
     * initViews, loads the saved global font and schedules a version check.
     */
    public void MainActivitymethod() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!SharePreUtil.GetFirstRun()) {
                SharePreUtil.SetFirstRun(true);
                getPermisstion();
            }
        }

        if (ConnectionActivity.PrintName.length() > 0 && !ConnectionActivity.PrintName.startsWith("PT-80") && !ConnectionActivity.PrintName.startsWith("PT-82") && !ConnectionActivity.PrintName.startsWith("PT-81")) {
            if (Build.VERSION.SDK_INT <= 25) {
                receiver = new BluetoothConnectActivityReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                filter.addAction(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                //注册Receiver receiver监听系统蓝牙设备连接情况的改变
                registerReceiver(receiver, filter);
            }
        }
        final SettingSharePreferen settingSet = new SettingSharePreferen(this);
        String fontName = settingSet.sharedPreferences.getString("fontName", "");

        // A saved font is looked up under the dfonts folder of the app's files directory; for
        // Sans.ttf the display name becomes Sans. If loading or trimming fails, the locale's
        // default name is used. A name without a dot is one such case, since lastIndexOf gives -1
        // and substring throws, and by then globalFont may already have been replaced.
        String fontPath = getFilesDir() + "/dfonts" + "/" + fontName;
        File file = new File(fontPath);
        if (file.exists()) {
            int index = fontName.lastIndexOf(".");

            try {
                AppUtil.globalFont = Typeface.createFromFile(fontPath);

                AppUtil.fontName = fontName.substring(0, index);
            } catch (Exception e) {

                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    AppUtil.fontName = "默认字体";
                } else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
                    AppUtil.fontName = "默認字體";
                } else if (getResources().getConfiguration().locale.getCountry().equals("HK")) {
                    AppUtil.fontName = "默認字體";
                } else if (getResources().getConfiguration().locale.getCountry().equals("KR")) {
                    AppUtil.fontName = "기본 글꼴";
                } else {
                    AppUtil.fontName = "Default Font";
                }

            }

        } else {
            // With no font file, the default name follows the country of the current locale:
            // Traditional Chinese for TW and HK, Korean for KR and English for all others.
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                AppUtil.fontName = "默认字体";
            } else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
                AppUtil.fontName = "默認字體";
            } else if (getResources().getConfiguration().locale.getCountry().equals("HK")) {
                AppUtil.fontName = "默認字體";
            } else if (getResources().getConfiguration().locale.getCountry().equals("KR")) {
                AppUtil.fontName = "기본 글꼴";
            } else {
                AppUtil.fontName = "Default Font";
            }
        }

        // A zero delay still queues the check behind the work the main thread is doing now, so it
        // runs after the current lifecycle call returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.CheckVersion(NewActivity.this, false, null);
            }
        }, 0);
    }

    /**
     * Loads a label chosen by the intent's from extra. File reads a shared JSON file, hist and
     * hist2 read local records, clound builds a label from individual extras, and no value starts
     * a blank label. Every branch defers its canvas work to the main thread by 50 or 100 ms. The
     * hist, clound and default branches also fill dragView's Excel data on a new thread.
     */
    public void Historyorlabelblack(Intent intent) {
        Handler handler = new Handler();
        String from = intent.getStringExtra("from");
        if (from != null && from.length() != 0) {
            if (from.equals("File")) {
                final String share_json = intent.getStringExtra("share");
                final String labeljson = Shareuitls.loadModelJson(mContext, share_json);
                // A null or empty share extra means nothing to import.
                if (share_json == null || share_json.length() == 0) {
                    return;
                }
                // If the canvas already exists, its lb is replaced. Otherwise a label is created,
                // and the frame is first sized from the JSON header's Width and Height. load
                // becomes 100 once the label is in place, so onWindowFocusChanged stops importing
                // the same file. A missing header or size throws JSONException, which is only
                // logged.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DrawArea.dragView != null) {
                            Label label = Util.convertJson2Label(mContext, labeljson, 2);
                            if (label != null) {
                                DrawArea.dragView.lb = label;
                            }
                            DrawArea.dragView.invalidate();
                            load = 100;
                        } else {
                            load++;
                            _viewClick.createNewLabel(false, 2);
                            try {
                                JSONObject jobj = new JSONObject(labeljson);
                                JSONObject header = jobj.getJSONObject("header");
                                float width = (float) header.getDouble("Width");
                                float height = (float) header.getDouble("Height");
                                _drawArea.setDrawAreaFrame(true, new Point(), width, height);
                                Label label = Util.convertJson2Label(mContext, labeljson, 2);
                                if (label != null) {
                                    DrawArea.dragView.lb = label;
                                }
                                DrawArea.dragView.invalidate();
                                load = 100;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 50);
            } else if (from.equals("hist") || from.equals("hist2")) {
                LabelModel model;
                final Label lb;
                final String id = intent.getStringExtra("id");
                // hist2 rebuilds the model from a DedicatedBean with a fresh random id, parsing
                // its width and height from strings, which throws NumberFormatException for
                // non-numeric text; hist reads the stored model by id.
                if (from.equals("hist2")) {
                    DedicatedBean.RowsBean.ListBean bean = SqliteHelper.getBean(id);
                    model = new LabelModel(UUID.randomUUID().toString(), bean.getName(), bean.getContent(), Float.parseFloat(bean.getWidth()), Float.parseFloat(bean.getHeight()), bean.getImage()
                    );
                } else {
                    model = SqliteHelper.GetLabelInfoById(id);
                }
                lb = Util.convertJson2Label(this, model.content, 1);
                // For hist2, the parsed label's LabelId is taken from the model's lid.
                if (from.equals("hist2")) lb.LabelId = model.lid;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the canvas exists, the loaded label is put into its lb before
                        // createNewLabel runs. Otherwise the canvas is created first and framed to
                        // the label's Width and Height.
                        if (DrawArea.dragView != null) {
                            DrawArea.dragView.lb = lb;
                            _viewClick.createNewLabel(false, 2);
                            if (lb.backGroundImageUrl.length() > 0) {
                                DrawArea.dragView.currentLabelImage = BitmapUtils.base64ToBitmap(lb.backGroundImageUrl);
                            }
                            DrawArea.dragView.invalidate();
                            // The Excel file is read on a new thread, off the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    setexcel(DrawArea.dragView.excelDataSource);
                                }
                            }).start();
                        } else {
                            _viewClick.createNewLabel(true, 2);
                            _drawArea.setDrawAreaFrame(true, new Point(), lb.Width, lb.Height);
                            DrawArea.dragView.lb = lb;
                            if (lb.backGroundImageUrl.length() > 0) {
                                DrawArea.dragView.currentLabelImage = BitmapUtils.base64ToBitmap(lb.backGroundImageUrl);
                            }
                            DrawArea.dragView.invalidate();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    setexcel(DrawArea.dragView.excelDataSource);
                                }
                            }).start();
                        }
                    }
                }, 50);
            } else if (from.equals("clound")) {
                // Missing numeric extras default to 0.
                final int density = intent.getIntExtra("Density", 0);
                final int direct = intent.getIntExtra("Direct", 0);
                final int gaptype = intent.getIntExtra("Gaptype", 0);
                final float height = intent.getFloatExtra("Height", 0);
                final float width = intent.getFloatExtra("Width", 0);
                final int quantity = intent.getIntExtra("Quantity", 0);
                final int speed = intent.getIntExtra("Speed", 0);
                final String name = intent.getStringExtra("Name");
                final Bitmap bmp = BitmapUtils.base64ToBitmap(intent.getStringExtra("bmp"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _viewClick.createNewLabel(true, 2);
                        _drawArea.setDrawAreaFrame(true, new Point(), width, height);
                        DrawArea.dragView.lb.LabelName = name;
                        DrawArea.dragView.lb.printInfo.PrintQuantity = quantity;
                        //角度转换为打印方向
                        switch (direct) {
                            // 0, 90, 180 and 270 map to 0 to 3, so 270 gives 3; any other angle
                            // keeps the direction createNewLabel set.
                            case 0:
                                DrawArea.dragView.lb.printInfo.PrintDirect = 0;
                                break;
                            case 90:
                                DrawArea.dragView.lb.printInfo.PrintDirect = 1;
                                break;
                            case 180:
                                DrawArea.dragView.lb.printInfo.PrintDirect = 2;
                                break;
                            case 270:
                                DrawArea.dragView.lb.printInfo.PrintDirect = 3;
                                break;
                        }
                        DrawArea.dragView.lb.printInfo.PageType = gaptype;
                        DrawArea.dragView.lb.printInfo.PrintDestiny = density;
                        DrawArea.dragView.lb.printInfo.PrintSpeed = speed;
                        // The background is kept twice: as base64 text in the label and as the
                        // decoded bitmap drawn on the canvas.
                        DrawArea.dragView.lb.backGroundImageUrl = intent.getStringExtra("bmp");
                        DrawArea.dragView.currentLabelImage = bmp;
                        DrawArea.dragView.invalidate();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                setexcel(DrawArea.dragView.excelDataSource);
                            }
                        }).start();
                    }
                }, 50);
            }
        } else {
            // Without a from extra, an existing canvas is rebuilt with mode 1 while load is below
            // 3, as in the initViews call with load 1, and with mode 2 afterwards. If dragView is
            // still null after 100 ms, nothing happens.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DrawArea.dragView != null) {

                        if (load < 3) {

                            _viewClick.createNewLabel(false, 1);

                        } else {
                            _viewClick.createNewLabel(false, 2);
                        }
                        if (DrawArea.dragView.lb.backGroundImageUrl.length() > 0) {
                            DrawArea.dragView.currentLabelImage = BitmapUtils.base64ToBitmap(DrawArea.dragView.lb.backGroundImageUrl);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                setexcel(DrawArea.dragView.excelDataSource);
                            }
                        }).start();
                    }
                }
            }, 100);
        }

    }

    /**
     * Copies the saved printer name and address from the defaultprinterinfo preferences into
     * ConnectionActivity's static fields, using empty strings when none are saved; the same file
     * also holds the Excel path.
     */
    private void loadprint() {
        SharedPreferences sh = getSharedPreferences("defaultprinterinfo", MODE_PRIVATE);
        ConnectionActivity.PrintName = sh.getString("name", "");
        ConnectionActivity.PrintMacAddress = sh.getString("address", "");
    }

    /**
     * Opens a printer connection on a new thread, since opening a Bluetooth link blocks. Names
     * with the PT-80 prefix use LPAPI, and every other name uses PrinterInstance. In both cases
     * the old connection is closed and the flag cleared before the attempt, and the flag ends up
     * equal to what the open call returned.
     */
    public void connectBluetooth(final String name, final String adress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker a Looper. Looper.loop at the end then blocks and keeps the
                // thread alive, since nothing here quits that looper.
                Looper.prepare();
                // getRemoteDevice needs a valid MAC address string and throws
                // IllegalArgumentException otherwise.
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(adress);

                if (name.startsWith("PT-80")) {
                    LPAPI api = LPAPI.Factory.createInstance();
                    api.closePrinter();
                    ConnectionActivity.connect = false;
                    boolean opened = api.openPrinter(device);
                    ConnectionActivity.connect = opened;
                } else {
                    if (PrinterInstance.mPrinter != null) {
                        PrinterInstance.mPrinter.closeConnection();
                        ConnectionActivity.connect = false;
                    }
                    // The next line relies on getPrinterInstance having set the static mPrinter
                    // that it opens.
                    PrinterInstance.getPrinterInstance(device, null, 0, null);
                    boolean opened = PrinterInstance.mPrinter.openConnection();
                    ConnectionActivity.connect = opened;
                }
                Looper.loop();

            }
        }).start();
    }

    /**
     * One pass of the printer status loop: reload the saved printer, repaint tv_myprinter on the
     * main thread, then sleep one second.
     */
    private void printconnect() {
        loadprint();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no saved address, the label shows the default printer text.
                if (ConnectionActivity.PrintMacAddress.equals("")) {
                    tv_myprinter.setText(R.string.main_printer);
                } else {
                    if (ConnectionActivity.connect) {
                        // Connected printers are shown in white. Short names appear with their
                        // address. Long names are split at underscores, and only the first two
                        // parts are shown, so ABCD_EFGH_X appears as ABCD over EFGH.
                        if (ConnectionActivity.PrintName.length() < bleLegth) {
                            tv_myprinter.setText(ConnectionActivity.PrintName + "\n" + ConnectionActivity.PrintMacAddress);

                        } else {
                            String mname1 = "";
                            String mname2 = "";
                            String[] strings = ConnectionActivity.PrintName.split("_");
                            if (strings.length > 0) {
                                mname1 = strings[0];
                            }
                            if (strings.length > 1) {
                                mname2 = strings[1];
                            }
                            tv_myprinter.setText(mname1 + "\n" + mname2);
                            tv_myprinter.setTextColor(Color.WHITE);
                        }
                        tv_myprinter.setTextColor(Color.WHITE);
                    } else {
                        // Not connected: a short name stays red. A long name gets the
                        // not-connected marker after its first part and alternates between white
                        // on odd passes and red on even ones, so it blinks once a second.
                        if (ConnectionActivity.PrintName.length() < bleLegth) {
                            tv_myprinter.setText(ConnectionActivity.PrintName + "\n" + ConnectionActivity.PrintMacAddress);
                            tv_myprinter.setTextColor(Color.RED);
                        } else {
                            String mname1 = "";
                            String mname2 = "";
                            String[] strings = ConnectionActivity.PrintName.split("_");
                            if (strings.length > 0) {
                                mname1 = strings[0];
                            }
                            if (strings.length > 1) {
                                mname2 = strings[1];
                            }
                            tv_myprinter.setText(mname1 + "( " + getResources().getString(R.string.ununited) + ")\n" + mname2);

                            finalI++;

                            if (finalI % 2 == 1) {
                                tv_myprinter.setTextColor(Color.WHITE);
                            } else {
                                tv_myprinter.setTextColor(Color.RED);
                            }
                        }

                    }
                }
            }
        });

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restoring the interrupt flag lets the executor loop in initData see it and stop
            // after shutdownNow.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * On SDK 23 and up, requests coarse location and record audio only when each is not yet
     * granted, in separate requests that share code 1; MainActivitymethod calls it on the first
     * run only.
     */
    private void getPermisstion() {
        if (Build.VERSION.SDK_INT >= 23) {
            //校验是否已具有模糊定位权限
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }

        }
    }

    private void GetPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String perms[] = {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            LogUtils.i("t", "============================================================");
            if (!EasyPermissions.hasPermissions(this, perms)) {
                LogUtils.i("t", "flag:" + SharePreUtil.GetFirstRun());
                boolean isfist = SharePreUtil.GetFirstRun();
                if (!isfist) {
                    SharePreUtil.SetFirstRun(true);
                    LogUtils.i("t", "000000");
                    requestPermission(perms, new BaseActivity.OnRequestPermissionListener() {
                        @Override
                        public void onCompleted(boolean success) {

                        }
                    });

                }
            }
        }
    }

}
