/*
 * Shows the home screen: a six-item grid whose positions open the new-label, print, label,
 * history, connection and settings screens, a printer line, and a preview of the current label.
 * initViews asks for permissions at most once, registers a pairing-request receiver that onDestroy
 * unregisters, loads the saved font and copies the defaultprinterinfo preferences into public
 * static fields. onResume fills the printer line from those fields. It draws the preview from the
 * label held in DrawArea.dragView or, when there is none, from the first stored history record,
 * which a tap on the preview then reopens. initData asks to switch Bluetooth on, and
 * onActivityResult reacts to a refusal.
 */
package com.zenvania.app.home;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.adapter.SettingAdapter;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.printer.BluetoothConnectActivityReceiver;
import com.zenvania.app.uitls.AppUtil;
import com.zenvania.app.uitls.BitmapUtils;
import com.zenvania.app.uitls.GrideviewList;
import com.zenvania.app.uitls.SettingSharePreferen;
import com.zenvania.app.uitls.SharePreUtil;
import com.zenvania.app.view.stv.core.LabelModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * description: 主页面
 */
@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity implements AdapterView
        .OnItemClickListener {
    private static final String TAG = "m";
    private GridView mGv;
    private SettingAdapter mAdapter;
    private LinearLayout mBack;
    private int h;
    public static final int GET_TARGETING_PERMISSIONS = 100;
    private TextView tvPrinter = null;
    BluetoothConnectActivityReceiver receiver;
    /**
     * Public static so other screens can read and replace the selected printer; initViews reloads
     * these values from the defaultprinterinfo preferences each time this activity is created.
     */
    public static String PrintName = "";
    public static String PrintMacAddress = "";
    public static String wifiBle="";
    public static String apSta="";
    public static String wifiIp="";
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    ImageView iv;
    TextView tv_h;
    TextView tv_w;
    /**
     * Set by onResume only when no label is open in the editor; the preview tap uses its lid to
     * reopen that record from history, and it stays null while the history list is empty.
     */
    private LabelModel his_labelModel = null;
    TextView textViewSelectLabel = null;
    private boolean permissionState = false;

    /**
     * Asks for storage and coarse location at most once per install. The first-run flag is set
     * before the request, so later launches skip the request even if the user denied it. Below API
     * 23 nothing is asked, because these permissions are granted at install time there.
     */
    private void GetPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取存储和定位权限
            String[] galleryPerms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION};
            //权限不足且尚未请求过时才请求
            if (!EasyPermissions.hasPermissions(this, galleryPerms)&&!SharePreUtil.GetFirstRun()) {
                SharePreUtil.SetFirstRun(true);
                requestPermission(galleryPerms, new OnRequestPermissionListener() {
                    @Override
                    public void onCompleted(boolean hasPermission) {
                        if (hasPermission) {
                            permissionState = true;
                        }
                    }
                });

            }

        }
    }


    @Override
    protected void initViews() {
        GetPermissions();
        // The receiver listens only for the pairing-request broadcast; onDestroy unregisters it,
        // and the two calls must stay paired or the registration outlives the activity.
        receiver = new BluetoothConnectActivityReceiver();
        IntentFilter intentFilter = new IntentFilter(); // 创建intent过滤器
        intentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        registerReceiver(receiver, intentFilter); // 注册监听
        super.setTranslucent(R.id.home_main);
        SettingSharePreferen set = new SettingSharePreferen(MainActivity.this);
        String fontName = set.sharedPreferences.getString("fontName", "");
        String ttfPath = getFilesDir() + "/dfonts/" + fontName;
        File ttfFile = new File(ttfPath);
        if (ttfFile.exists()) {
            // The extension is stripped for the display name, e.g. "abc.ttf" gives index 3 and the
            // name "abc". A name with no dot gives -1, so substring throws after globalFont has
            // already been set, and the catch shows the message and falls back to the default
            // name.
            int i = fontName.lastIndexOf(".");
            try {
                AppUtil.globalFont = Typeface.createFromFile(ttfPath);
                AppUtil.fontName = fontName.substring(0, i);
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                AppUtil.fontName = "微软雅黑Light";
            }
        } else {
            // Without a downloaded font file, only the display name is set to the default;
            // AppUtil.globalFont is left as it was.
            AppUtil.fontName = "微软雅黑Light";
        }
        mBack = (LinearLayout) findViewById(R.id.iv_back);
        mBack.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string
                .activityTitle));
        // 注册按钮事件
        mGv = (GridView) findViewById(R.id.gv);
        FrameLayout fa = (FrameLayout) findViewById(R.id.fa);
        mAdapter = new SettingAdapter(this);
        mAdapter.setList(GrideviewList.getTableImgs(), GrideviewList.getTitels
                (), false, 0);
        mAdapter.getFramlayout(fa);
        mGv.setAdapter(mAdapter);
        mGv.setOnItemClickListener(MainActivity.this);

        tvPrinter = (TextView) findViewById(R.id.main_printer);
        tvPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ConnectionActivity.class);
                startActivity(intent);
            }
        });
        // Each value falls back to an empty string when no printer was stored; an empty PrintName
        // makes onResume show the not-connected text.
        SharedPreferences sp = getSharedPreferences("defaultprinterinfo", MainActivity.MODE_PRIVATE);
        PrintName = sp.getString("name", "");
        PrintMacAddress = sp.getString("address", "");
        wifiBle = sp.getString("wifiBle","");
        apSta = sp.getString("apSta","");
       iv = (ImageView)this.findViewById(R.id.imageView2);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // With no label in the editor, the tap reopens the first history record (from=hist
               // plus its id) and does nothing when there is none. With a label open, it returns
               // to NewActivity with no extras.
               if(DrawArea.dragView==null)
               {
                   if(his_labelModel != null) {
                       Intent intent = new Intent(mContext, NewActivity.class);
                       intent.putExtra("from", "hist");
                       intent.putExtra("id", his_labelModel.lid);
                       startActivity(intent);
                   }
               }
               else
               {
                   startActivity(new Intent(MainActivity.this,NewActivity.class));
               }
            }
        });
        tv_h = (TextView)findViewById(R.id.tv_h);
        tv_w = (TextView)findViewById(R.id.tv_w);
        textViewSelectLabel = (TextView)this.findViewById(R.id.textView12);
        textViewSelectLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
                startActivity(intent);
            }
        });
        // Posting with zero delay still defers the silent version check (false, no dialog) until
        // initViews has returned and the current message is done.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AppUtil.CheckVersion(MainActivity.this,false,null);
            }
        }, 0);
    }


    @Override
    protected void initData() {
        BluetoothAdapter mBlut = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth; there is then nothing to
        // enable.
        if (mBlut != null && !mBlut.isEnabled()) {
            // 如果蓝牙未开启则请求开启
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 is the one onActivityResult checks to report a refused enable.
            startActivityForResult(enableBtIntent, 1);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only the values "1" and "2" update the printer line, and both take the same branch; any
        // other value, including the empty default, leaves the text the layout supplies.
        if("1".equals(wifiBle)) {
            if (PrintName.length() > 0) {
                tvPrinter.setText(PrintName + "\n" + PrintMacAddress);
            } else {
                tvPrinter.setText(this.getResources().getString(R.string.The_printer_is_not_connected));
            }
        }

        if("2".equals(wifiBle)) {
            if (PrintName.length() > 0) {
                tvPrinter.setText(PrintName + "\n" + PrintMacAddress);
            } else {
                tvPrinter.setText(this.getResources().getString(R.string.The_printer_is_not_connected));
            }
        }

        // The editor's label takes priority over history. It is deselected before
        // AppUtil.getBitmapFromView captures it, and its width and height are shown with two
        // decimals, e.g. 40 becomes "40.00" and 29.999 becomes "30.00".
        if(DrawArea.dragView!=null)
        {
            DrawArea.dragView.setUnSelected();
            iv.setImageBitmap(AppUtil.getBitmapFromView(DrawArea.dragView));
            DecimalFormat df =new DecimalFormat("0.00");//格式化小数
            tv_w.setText(df.format(DrawArea.dragView.lb.Width));
            tv_h.setText(df.format(DrawArea.dragView.lb.Height));
        }
        else
        {
            // The loop breaks after the first record, so only the first entry of GetLabelInfos(0)
            // is shown; an empty list leaves the previous preview and his_labelModel untouched.
            List<LabelModel> hist = SqliteHelper.GetLabelInfos(0);
            for (LabelModel lm : hist) {
                iv.setImageBitmap(BitmapUtils.base64ToBitmap(lm.base64));
                DecimalFormat df =new DecimalFormat("0.00");//格式化小数
                tv_w.setText(df.format(lm.width));
                tv_h.setText(df.format(lm.height));
                textViewSelectLabel.setText(lm.name);
                his_labelModel = lm;
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        // Positions follow the order of the lists given to the adapter from GrideviewList.
        // Position 0 clears the shared editor label before opening NewActivity, and position 1
        // refuses to print, with a toast, while no label is open.
        switch (i) {
            case 0:
                // 新建
                if (DrawArea.dragView != null) {
                    DrawArea.dragView = null;
                }
                Intent intent = new Intent(MainActivity.this, NewActivity
                        .class);
                startActivity(intent);
                break;
            case 1:
                // 打印
                if(DrawArea.dragView==null)
                {
                    Toast.makeText(MainActivity.this,getString(R.string.Create_a_label_first),Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent2 = new Intent(MainActivity.this, PrintActivity.class);
                    startActivity(intent2);
                }

                break;
            case 2:
                // 标签
                Intent intent3 = new Intent(MainActivity.this, LabelActivity
                        .class);
                startActivity(intent3);
                break;

            case 3:
                // 历史
                Intent intent4 = new Intent(MainActivity.this,
                        HistoryActivity.class);
                startActivity(intent4);
                break;

            case 4:
                //连接
                Intent intent6 = new Intent(MainActivity.this,
                        ConnectionActivity.class);
                startActivity(intent6);
                break;

            case 5:
                //设置
                Intent intent5 = new Intent(MainActivity.this,
                        SettingActivity.class);
                startActivity(intent5);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver call made in initViews.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth enable request from initData uses code 1; a cancel there shows a
        // toast, and nothing else is done.
        if(requestCode==1){
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, getResources().getString(R.string.byxkqly),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }
}
