/*
 * Reads the first sheet of the `yancao.xls` asset with Apache POI and returns it as a list of
 * rows, each row a list of cell strings. Each cell is turned into a string according to its cell
 * type, and a missing cell becomes "". Rows that do not exist in the sheet are logged and skipped.
 * If the workbook cannot be opened, or has no sheets, an empty list is returned.
 */
package com.zenvania.app.uitls;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 这里用来读取Assets中的Excel文件
 */
public class ExcelUtilYanCao {
    /**
     * Used only as the log tag for the row and cell traces below.
     */
    private static String TAG = "ExcelUtilYanCao";

    /**
     * Each inner list has `getLastCellNum()` entries, so rows can differ in length. An outer index
     * matches the sheet row index only while no row before it is missing.
     */
    public static List<List<String>> readXls(Context context) {
        List<List<String>> dataLst = new ArrayList<List<String>>();
        HSSFWorkbook wb = null;
        try {
            // A failed open is only printed and leaves `wb` null, which the next check turns into
            // an empty result.
            wb = new HSSFWorkbook(context.getResources().getAssets().open("yancao.xls"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stops here so that `getSheetAt(0)` is never called on a workbook with no sheets.
        if (wb == null || wb.getNumberOfSheets() == 0) {
            return dataLst;
        }
        HSSFSheet sheet = wb.getSheetAt(0);
        //得到Excel工作表的行
        if (sheet != null) {
            // The format keeps the decimals and drops a trailing ".0": 3.0 becomes "3", 2.45 stays
            // "2.45".
            DecimalFormat df = new java.text.DecimalFormat("#.##########");
            Log.d(TAG, "------getLastRowNum:" + sheet.getLastRowNum());
            // `getLastRowNum()` is the zero-based index of the last row, hence `<=`: a sheet with
            // rows 0 to 4 reports 4, and i runs 0..4.
            for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                HSSFRow row = sheet.getRow(i);
                HashMap<String, String> InfoHash = new HashMap<String, String>();
                // `getRow` gives null for a row that was never written; that row adds nothing to
                // `dataLst`, so later rows shift up by one.
                if (row != null){
                    // Row 0 is converted the same way as the other rows; it only skips the
                    // per-cell logging.
                    if (i == 0){
                        List<String> rawCon = new ArrayList<String>();
                        // `getLastCellNum()` is one past the last cell index. For cells in A and C
                        // it is 3, so j runs 0..2 and B becomes "". For a row with no cells POI
                        // returns -1, and the loop does not run.
                        for (int j = 0; j < row.getLastCellNum(); j++) {
                            HSSFCell cell = row.getCell(j);
                            if (cell != null){
                                switch ( cell.getCellType() ) {
                                    //对不同的单元格格式, 进行处理
                                    case HSSFCell.CELL_TYPE_FORMULA:
                                        // Formula cells give their formula text, not the computed
                                        // value, for example "SUM(A1:A3)".
                                        rawCon.add(cell.getCellFormula().toString());
                                        break;
                                    case HSSFCell.CELL_TYPE_NUMERIC:
                                        //用来判断是否是日期格式
                                        if (HSSFDateUtil.isCellDateFormatted(cell)) {
                                            // Date-formatted cells give the raw serial number
                                            // through `String.valueOf`, so 45000 becomes "45000.0"
                                            // rather than a date.
                                            rawCon.add(String.valueOf(cell.getNumericCellValue()));
                                        } else {
                                            //去除.0,保留一位小数
                                            rawCon.add(df.format(cell.getNumericCellValue()));
                                        }
                                        break;
                                    case HSSFCell.CELL_TYPE_STRING:
                                        rawCon.add(cell.getStringCellValue());
                                        break;
                                    case HSSFCell.CELL_TYPE_BOOLEAN:
                                        rawCon.add(String.valueOf(cell.getBooleanCellValue()));
                                        break;
                                    case HSSFCell.CELL_TYPE_BLANK:
                                        rawCon.add("");
                                        break;
                                    // Error cells are stored as "", the same as blank cells.
                                    case HSSFCell.CELL_TYPE_ERROR:
                                        rawCon.add("");
                                        break;
                                    default:
                                        // Any other cell type falls back to POI's own `toString()`
                                        // for the cell.
                                        rawCon.add(cell.toString());
                                }
                            }else {
                                //对于单元格为空或者是没定义的单元格填充""
                                rawCon.add("");
                            }
                        }
                        dataLst.add(rawCon);
                    }else {
                        List<String> rawCon = new ArrayList<String>();
                        Log.d(TAG, "------getLastCellNum:" + row.getLastCellNum());
                        // Same conversion as row 0; the branches must be kept in step if one of
                        // them changes.
                        for (int j = 0; j < row.getLastCellNum(); j++) {
                            HSSFCell cell = row.getCell(j);
                            if (cell != null){
                                switch ( cell.getCellType() ) {
                                    //对不同的单元格格式, 进行处理
                                    case HSSFCell.CELL_TYPE_FORMULA:
                                        rawCon.add(cell.getCellFormula().toString());
                                        break;
                                    case HSSFCell.CELL_TYPE_NUMERIC:
                                        //用来判断是否是日期格式
                                        if (HSSFDateUtil.isCellDateFormatted(cell)) {
                                            rawCon.add(String.valueOf(cell.getNumericCellValue()));
                                        } else {
                                            //去除.0,保留一位小数
                                            rawCon.add(df.format(cell.getNumericCellValue()));
                                        }
                                        break;
                                    case HSSFCell.CELL_TYPE_STRING:
                                        rawCon.add(cell.getStringCellValue());
                                        break;
                                    case HSSFCell.CELL_TYPE_BOOLEAN:
                                        rawCon.add(String.valueOf(cell.getBooleanCellValue()));
                                        break;
                                    case HSSFCell.CELL_TYPE_BLANK:
                                        rawCon.add("");
                                        break;
                                    case HSSFCell.CELL_TYPE_ERROR:
                                        rawCon.add("");
                                        break;
                                    default:
                                        rawCon.add(cell.toString());
                                }

                                // Logs each non-null cell after it is converted, for debugging the
                                // import.
                                Log.d(TAG, "-----------cell" + cell.toString());

                            }else {
                                //对于单元格为空或者是没定义的单元格填充""
                                rawCon.add("");
                            }
                        }
                        dataLst.add(rawCon);
                    }
                }else {
                    Log.d(TAG, "-----------------null");
                }
            }
        }
        // Holds only the rows that exist, in sheet order.
        return dataLst;
    }


}
