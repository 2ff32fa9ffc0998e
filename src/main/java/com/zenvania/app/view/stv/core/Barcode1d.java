/*
 * Plain public holder for a barcode's type, placement and readContentPlace, with defaults.
 */
package com.zenvania.app.view.stv.core;

public class Barcode1d {
    //条码类型
    public int barcodeType = 1;
    public int barcodePlace = 0;
    public float readContentPlace = 5;

}
