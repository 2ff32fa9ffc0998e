/*
 * Scans for nearby Bluetooth devices and lets the user pick one as the default printer. initData
 * fetches the adapter, registers a receiver for discovery results and asks for Bluetooth to be
 * switched on; a granted request ticks the checkbox, and ticking it starts a discovery that a
 * progress dialog ends after six seconds. Each found device with a name is added once per address
 * to the list shown. Tapping a row saves its name and address to the defaultprinterinfo
 * preferences and the static PrintName and PrintMacAddress fields, then returns them to the caller
 * as the activity result.
 */
package com.zenvania.app.home;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.adapter.LoBaseAdapter;
import com.zenvania.app.bean.BlueToochBean;
import com.zenvania.app.dialog.NewProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConnectionActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public ConnectionActivity _context;
    private TextView tvBlue;
    private TextView tvWifi;
    private View lineBlue;
    private View lineWifi;
    private LinearLayout linBlue;
    private CheckBox mBlueCb;
    private ListView mLvblue;
    private LoBaseAdapter<BlueToochBean> mBlueAdapter;
    private BluetoothDevice device = null;
    private static final int REQUEST_BLUETOOTH_CODE = 1;
    /**
     * Public and static, so its last value outlives this screen; initData assigns it each time the
     * screen opens.
     */
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * Set together with PrintMacAddress and the saved preferences when a row is tapped; empty
     * until then.
     */
    public static String PrintName = "";
    public static String PrintMacAddress = "";

    public static boolean connect = true;

    NewProgressDialog dialog;
    private int figureName = 0x08;


    /**
     * contains compares addresses instead of using equals, so the receiver's duplicate check
     * ignores repeat broadcasts for the same device; indexOf and remove keep the default rule, and
     * a non-BlueToochBean argument throws ClassCastException.
     */
    private List<BlueToochBean> mBlueList = new ArrayList<BlueToochBean>() {
        @Override
        public boolean contains(Object o) {
            BlueToochBean bean = (BlueToochBean) o;
            for (BlueToochBean bean1 : this) {
                if (bean1.getmAdress().equals(bean.getmAdress())) {
                    return true;
                }
            }
            return false;
        }
    };

    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_connection;
    }

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.home_connection);
        LinearLayout iv = (LinearLayout) this.findViewById(R.id.iv_back);
        TextView tv = (TextView) this.findViewById(R.id.tv_title);
        tv.setText(getString(R.string.Bottom5));
        iv.setOnClickListener(this);
        tvBlue = (TextView) this.findViewById(R.id.tvBlue);
        tvWifi = (TextView) this.findViewById(R.id.tvWifi);

        lineBlue = this.findViewById(R.id.line_blue);
        lineWifi = this.findViewById(R.id.line_wifi);

        tvBlue.setTextColor(getResources().getColor(R.color.theme));
        tvBlue.setOnClickListener(this);
        tvWifi.setOnClickListener(this);
        linBlue = (LinearLayout) findViewById(R.id.lin_blue);

        mBlueCb = (CheckBox) findViewById(R.id.checkB_blue);
        mBlueCb.setOnCheckedChangeListener(this);

        mLvblue = (ListView) findViewById(R.id.lv_blueTooch);

        mBlueAdapter = new LoBaseAdapter<BlueToochBean>(this, mBlueList, R.layout.item_bluetooch) {
            @Override
            public void bindData(int position, ViewHolder holder, int scrollState) {
                TextView mName = (TextView) holder.findViewById(R.id.blueName);
                TextView mSel = (TextView) holder.findViewById(R.id.sel_blue);
                // An empty selection marker is what the click handler reads as a row that may be
                // chosen.
                mSel.setText("");
                mName.setText(mBlueList.get(position).getmName() + "\n" + mBlueList.get(position).getmAdress());
                String Devices_name = mBlueList.get(position).getmName();
                String regex = "_";
                String[] linear = null;
                // A name with an underscore shows as its first two parts on two lines, so
                // "Printer_01" shows "Printer" over "01" and hides the address; other names show
                // the name over the address.
                if (Devices_name.contains("_")) {
                    linear = Devices_name.split(regex);
                }

                if (linear != null) {
                    mName.setText((linear.length > 0 ? linear[0] : "") + "\n" + (linear.length > 1 ? linear[1] : ""));
                } else {
                    mName.setText(mBlueList.get(position).getmName() + "\n" + mBlueList.get(position).getmAdress());
                }
            }
        };

        mLvblue.setAdapter(mBlueAdapter);
        mLvblue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView mSel = view.findViewById(R.id.sel_blue);
                TextView mName = view.findViewById(R.id.blueName);

                String Selname = mSel.getText().toString().trim();
                if (Selname.length() == 0) {
                    //设置默认打印机

                    String name = mName.getText().toString();


                    // Limit -1 keeps trailing empty strings, so text such as "Printer\n" still
                    // yields a second element.
                    String[] linear = name.split("\n", -1);

                    SharedPreferences.Editor spEditor = getSharedPreferences("defaultprinterinfo", MODE_PRIVATE).edit();
                    // A colon marks the second line as an address like "AA:BB:CC:DD:EE:FF"; when
                    // it is a name part such as "01", the list entry's raw name and address are
                    // stored instead.
                    if (linear[1].toUpperCase().contains(":")) {
                        spEditor.putString("name", linear[0]);
                        spEditor.putString("address", linear[1].toUpperCase());
                        // commit writes synchronously, so the choice is saved before the activity
                        // finishes below.
                        spEditor.commit();

                        PrintName = linear[0];
                        PrintMacAddress = linear[1].toUpperCase();
                    } else {
                        //name有问题
                        spEditor.putString("name", mBlueList.get(position).getmName());
                        spEditor.putString("address", mBlueList.get(position).getmAdress());
                        spEditor.commit();

                        PrintName = mBlueList.get(position).getmName();
                        PrintMacAddress = mBlueList.get(position).getmAdress();
                    }


                    // The result always carries the list entry's raw name and address, even when
                    // the saved name came from the displayed first line.
                    Intent intent = new Intent();
                    intent.putExtra("name", mBlueList.get(position).getmName());
                    intent.putExtra("address", mBlueList.get(position).getmAdress());
                    ConnectionActivity.this.setResult(RESULT_OK, intent);
                    ConnectionActivity.this.finish();
                }
            }
        });

        Intent intent = getIntent();
        if (intent.getStringExtra("search") != null) {
            // The caller can pass search="true" to start scanning as soon as the screen opens, or,
            // with Bluetooth off, once it is switched on (onActivityResult).
            if (intent.getStringExtra("search").equals("true") && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                //自动搜索设备
                mBlueCb.setChecked(true);
            }
        }
    }

    @Override
    protected void initData() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only ACTION_FOUND is registered; onDestroy unregisters this receiver, so registration
        // and removal must stay paired.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, filter);

        //打开蓝牙
        openBluetooth();
    }

    /**
     * 点击事件
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvBlue:
                // Switching to the Bluetooth tab empties the list; devices reappear only after a
                // new scan.
                mBlueList.clear();
                mBlueAdapter.notifyDataSetChanged();
                tvBlue.setTextColor(getResources().getColor(R.color.theme));
                tvWifi.setTextColor(Color.BLACK);

                lineBlue.setVisibility(View.VISIBLE);
                lineWifi.setVisibility(View.GONE);
                linBlue.setVisibility(View.VISIBLE);
                break;
            case R.id.tvWifi:
                Toast.makeText(this, "功能正在完善中...", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * check监听事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkB_blue && bluetoothAdapter != null) {
            // The checkbox stays ticked after the scan ends, so another scan needs it cleared,
            // which empties the list, and ticked again.
            if (isChecked) {
                dialog = new NewProgressDialog(this, getString(R.string.Scanning));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (bluetoothAdapter != null) {
                            bluetoothAdapter.cancelDiscovery();//取消搜索
                        }
                    }
                });
                dialog.show();
                Log.d("", "onCheckedChanged: " + isChecked);
                // Cancelling first restarts a scan still in progress instead of leaving it
                // running.
                bluetoothAdapter.cancelDiscovery();
                bluetoothAdapter.startDiscovery();
                // Caps the scan at six seconds: the dismiss triggers the listener above, which
                // stops discovery.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 6000);
            } else {
                Log.d("", "onCheckedChanged: " + isChecked);
                mBlueList.clear();
                mBlueAdapter.notifyDataSetChanged();

            }
        }
    }


    private void openBluetooth() {
        // With Bluetooth off, asks the system to enable it and handles the answer in
        // onActivityResult; with no adapter it only shows a toast and the screen stays open.
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, REQUEST_BLUETOOTH_CODE);
            }
        } else {
            Toast.makeText(this, "没有蓝牙设备", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BLUETOOTH_CODE:
                // Ticking the checkbox calls onCheckedChanged, which starts the scan.
                if (resultCode == RESULT_OK)
                    mBlueCb.setChecked(true);

                else if (resultCode == RESULT_CANCELED) {
                    // Refusing to enable Bluetooth dismisses any scan dialog and closes the
                    // screen.
                    Toast.makeText(this, getResources().getString(R.string.byxkqly), Toast.LENGTH_SHORT).show();

                    if (dialog != null && !dialog.equals(null)) {
                        dialog.dismiss();
                    }
                    this.finish();

                }
                break;
            default:
                break;
        }
    }

    //广播接收器
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 获得已经搜索到的蓝牙设备
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }

                String name = device.getName();
                // Unnamed devices are skipped, so they never appear in the list.
                if (name == null) {
                    return;
                }
                Log.d("9999", name);
                BlueToochBean bean = new BlueToochBean();
                bean.setmAdress(device.getAddress());
                bean.setmName(device.getName());
                // contains compares addresses, so a device found twice is listed once and the
                // adapter refreshes only on a new one.
                if (!mBlueList.contains(bean)) {
                    mBlueList.add(bean);
                    mBlueAdapter.notifyDataSetChanged();
                }

            } else if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                Log.i("tag11111", "ddd");

            }

        }
    };

    @Override
    protected void onDestroy() {
        //解绑
        if (bluetoothAdapter != null) {
            // Stops any scan still running and unregisters the receiver added in initData before
            // the activity is destroyed.
            bluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
