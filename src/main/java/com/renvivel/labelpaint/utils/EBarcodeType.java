/*
 * Barcode kinds a caller can request; EncodeHelper maps each to a ZXing format.
 */
package com.renvivel.labelpaint.utils;

public enum EBarcodeType {
	AZTEC, CODABAR, CODE_39, CODE_93, CODE_128,DATA_MATRIX,EAN_8,EAN_13,ITF,
	ISBN,MAXICODE,PDF_417,QR_CODE,RSS_14, RSS_EXPANDED, UPC_A,UPC_E,UPC_EAN_EXTENSION,
	BARCODE_1D_AUTO, NONE
}
