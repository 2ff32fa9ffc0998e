package com.telrovex.sdk;

/**
 * 打印机端口: what PrinterInstance calls on a Bluetooth, WiFi, serial or USB port.
 */
public interface BasePrinterPort {

    boolean open();

    void close();

    /**
     * @return the byte count written, -1 on IOException, -2 on other errors, -3 when not open
     */
    int write(byte[] buffer);

    /**
     * @return the bytes available (read into buffer), -1 when not open or on error
     */
    int read(byte[] buffer);

    boolean isconnected();

    /**
     * @return 0 serial/USB, 1 Bluetooth, 2 WiFi
     */
    int connecttype();
}
