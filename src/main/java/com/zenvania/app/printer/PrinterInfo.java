/*
 * Holds a printer's name and address with default density, speed, quantity and copy values.
 */
package com.zenvania.app.printer;

public class PrinterInfo {

	public String pritnerName = ""; //打印机名称
	public String macAddress = "";  //打印机地址

    public int Desnty = 6;
    public int Speed=3;
    public int Quantity = 3;
    public int Copys=1;

}
