/*
 * Displays details of the connected Bluetooth printer. When ConnectionActivity reports a
 * connection and PrinterInstance holds a printer, a background AcceptThread sends four query byte
 * sequences over the printer's streams, waits for each reply in turn, then posts the replies to
 * the text views on the UI thread. Name and address come from the "defaultprinterinfo" preferences
 * rather than from the printer. Without a connection the fields keep their layout defaults.
 */
package com.zenvania.app.second;

import android.bluetooth.BluetoothServerSocket;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bluetooth.BluetoothPort;
import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.home.ConnectionActivity;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Back navigation goes through onClick; the screen has no data loading in initData.
 */
public class PrintMachineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One view per printer detail; each is written only from the UI thread, inside AcceptThread's
     * runOnUiThread block.
     */
    private TextView tv_Firmware;
    private TextView tv_manufacturer;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_mac;
    private TextView tv_battery;
    @Override
    protected void initViews() {
        LinearLayout iv_back = (LinearLayout) this.findViewById(R.id.iv_back);
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.set_textview));

        // These lookups must precede the thread start below, since the thread's UI block writes to
        // these fields.
        tv_Firmware=(TextView)findViewById(R.id.tv_Firmware);
        tv_manufacturer=(TextView)findViewById(R.id.tv_manufacturer);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_number=(TextView)findViewById(R.id.tv_number);
        tv_mac=(TextView)findViewById(R.id.tv_mac);
        tv_battery=(TextView)findViewById(R.id.tv_battery);

        iv_back.setOnClickListener(this);
        super.setTranslucent(R.id.printMachine_set);
        // The thread object is always created, but run() starts only when a printer is connected:
        // ConnectionActivity.connect is true and PrinterInstance.mPrinter is not null.
        AcceptThread acceptThread = new AcceptThread();
        if (ConnectionActivity.connect) {
            if (PrinterInstance.mPrinter!=null){
                acceptThread.start();
            }

        }

    }

    @Override
    protected void initData() {

    }



    /**
     * Only the back control has a case; other clicks fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_machine;
    }
    /**
     * Inner class, so it can reach the activity's views, getSharedPreferences and runOnUiThread.
     */
    private class AcceptThread extends Thread {

        private InputStream is;
        private OutputStream os;
        private BluetoothServerSocket serverSocket;
        /**
         * Empty means "no reply yet": each wait loop in run() keeps polling until its string is
         * non-empty.
         */
        private String Firmware="";
        private String manufacturer="";
        private String number="";
        private String battery="";
        public AcceptThread() {
            try {
                byte[] FirmwareByte = new byte[]{0x1D, 0x49, 0x41};
                byte[] manufacturerByte = new byte[]{0x1D, 0x49, 0x42};
                byte[] numberByte = new byte[]{0x1D, 0x49, 0x43};
                byte[] batteryByte = new byte[]{0x1D, 0x28, 0x48,0x02, 0x00,0x32, 0x30 };
                PrinterInstance mPrinter = PrinterInstance.mPrinter;
                if (os != null) {

                    PrinterInstance.mPrinter.sendBytesData(FirmwareByte);
                    while (Firmware.equals("")) {
                        if (is != null && is.available()> 0) {
                            byte[] FirmwareContent = new byte[is.available()];
                            is.read(FirmwareContent);
                            Firmware=new String(FirmwareContent);
                        }
                    }
                    os.write(manufacturerByte);
                    while (manufacturer.equals("")) {
                        if (is != null && is.available()> 0) {
                            byte[] manufacturerContent = new byte[is.available()];
                            is.read(manufacturerContent);
                            manufacturer=new String(manufacturerContent);
                        }
                    }
                    os.write(numberByte);
                    while (number.equals("")) {
                        if (is != null && is.available()> 0) {
                            byte[] numberContent = new byte[is.available()];
                            is.read(numberContent);
                            number=new String(numberContent);
                        }
                    }
                    os.write(batteryByte);
                    while (battery.equals("")) {
                        if (is != null && is.available()> 0) {
                            byte[] batteryContent = new byte[is.available()];
                            is.read(batteryContent);
                            battery=new String(batteryContent);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences printer = getSharedPreferences("defaultprinterinfo", MODE_PRIVATE);
                            tv_Firmware.setText(Firmware.trim());
                            tv_manufacturer.setText(manufacturer);
                            tv_name.setText(printer.getString("name", ""));
                            tv_number.setText(number);
                            tv_mac.setText(printer.getString("address", ""));
                            tv_battery.setText(battery);
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /**
         * Queries run strictly in sequence: write one request, wait for its reply, then send the
         * next, so one reply is not read as another's answer.
         */
        @Override
        public void run() {
            try {
                // The four request byte sequences sent in this order; the constants are passed to
                // the printer as given.
                byte[] FirmwareByte = new byte[] {0x1D, 0x49, 0x41};
                byte[] manufacturerByte = new byte[]{0x1D, 0x49, 0x42};
                byte[] numberByte = new byte[]{0x1D, 0x49, 0x43};
                byte[] batteryByte = new byte[]{0x1D, 0x28, 0x48,0x02, 0x00,0x32, 0x30};
                PrinterInstance mPrinter = PrinterInstance.mPrinter;
                // The queries go over the connected printer's own streams.
                BluetoothPort port = (BluetoothPort) PrinterInstance.getConnectDevice();
                is = port.inputStream;
                // If the output stream is null nothing is sent and the views are left unchanged.
                os = port.outputStream;
                if (os != null) {
                    os.write(FirmwareByte);
                    // Busy-polls available() without sleeping; if the printer sends no bytes the
                    // thread keeps spinning here and later queries are not sent.
                    while (Firmware.equals("")) {
                        if (is != null && is.available()> 0) {
                            // Reads whatever bytes are buffered at that moment in one call; a
                            // reply split across packets may be stored only in part, and the rest
                            // is read as the start of the next reply.
                            byte[] FirmwareContent = new byte[is.available()];
                            is.read(FirmwareContent);
                            Firmware=new String(FirmwareContent);
                        }
                    }
                    os.write(manufacturerByte);
                    while (manufacturer.equals("")) {
                        if (is != null && is.available()> 0) {
                            byte[] manufacturerContent = new byte[is.available()];
                            is.read(manufacturerContent);
                            manufacturer=new String(manufacturerContent);
                        }
                    }
                    os.write(numberByte);
                    while (number.equals("")) {
                        if (is != null && is.available()> 0) {
                            byte[] numberContent = new byte[is.available()];
                            is.read(numberContent);
                            number=new String(numberContent);
                        }
                    }
                    os.write(batteryByte);
                    // The battery request is the only multi-byte sequence beyond three bytes, but
                    // its reply is handled like the others, as raw text.
                    while (battery.equals("")) {
                        if (is != null && is.available()> 0) {
                            byte[] batteryContent = new byte[is.available()];
                            is.read(batteryContent);
                            battery=new String(batteryContent);
                        }
                    }
                    // Views may only be changed on the main thread, so all six values are posted
                    // there together after the last reply.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Name and address come from the locally saved default printer, with
                            // an empty string when a key is absent.
                            SharedPreferences printer = getSharedPreferences("defaultprinterinfo", MODE_PRIVATE);
                            // Only the firmware text is trimmed; the other replies are shown with
                            // any surrounding whitespace or control bytes.
                            tv_Firmware.setText(Firmware.trim());
                            tv_manufacturer.setText(manufacturer);
                            tv_name.setText(printer.getString("name", ""));
                            tv_number.setText(number);
                            tv_mac.setText(printer.getString("address", ""));
                            tv_battery.setText(battery);
                        }
                    });

                }
            } catch (Exception e) {
                // Any failure, including a ClassCastException if the connected device is not a
                // BluetoothPort, ends the thread after printing the stack trace, leaving the views
                // unchanged.
                e.printStackTrace();
            }

        }
    }
}
