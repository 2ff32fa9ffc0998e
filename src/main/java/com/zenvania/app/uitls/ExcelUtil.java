/*
 * Reads the first sheet of an Excel workbook into a list of rows, each row a list of cell texts.
 * readXls parses the legacy binary format with POI's HSSF classes, and readXlsx parses the
 * XML-based format with the XSSF classes. Both turn each cell into a string by its type, and both
 * return an empty list rather than null when the file cannot be opened or has no sheets. The
 * constructor sets JVM-wide properties that name Aalto StAX factory classes for POI's XML factory
 * lookup. The two getValue overloads and getExt are simpler helpers that readXls and readXlsx do
 * not call.
 */
package com.zenvania.app.uitls;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtil {

    /**
     * Log tag, equal to the simple class name "ExcelUtil".
     */
    private String TAG = ExcelUtil.class.getSimpleName();

    public ExcelUtil() {
        // System properties are global to the process, so these settings stay in force for every
        // later POI lookup in it, not just for this instance.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
    }

    /**
     * Takes a file path. A FileInputStream or HSSFWorkbook failure with IOException is printed and
     * leaves workbook null, which the next check turns into an empty result.
     */
    public List<List<String>> readXls(String filePathString) {
        //1.创建列表 存放所有数据
        List<List<String>> sumList = new ArrayList<>();
        FileInputStream fileInputStream = null;
        HSSFWorkbook workbook = null;
        //2.操作excel workbook工作簿 sheet表单 row行 cell单元格
        try {
            fileInputStream = new FileInputStream(filePathString);
            workbook = new HSSFWorkbook(fileInputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable file and a workbook without sheets both give an empty list, so callers
        // cannot tell the two cases apart.
        if ((workbook == null) || (workbook.getNumberOfSheets() == 0)) {
            return sumList;
        }
        //excel分为多个表单 默认取第一个表单数据 索引值从0开始
        HSSFSheet sheet = workbook.getSheetAt(0);
        if (sheet == null) {
            return sumList;
        }


        // "#" digits are optional, so trailing zeros and grouping are dropped and at most ten
        // fraction digits are kept. For example, 3.0 gives "3", 2.50 gives "2.5", and 12345678901
        // gives "12345678901" where String.valueOf would give "1.2345678901E10". 1.23456789012 is
        // rounded to "1.2345678901".
        DecimalFormat df = new DecimalFormat("#.##########");
        // getLastRowNum is the zero-based index of the last row, which is why the loop below runs
        // with <=.
        Log.d(TAG, "------getLastRowNum:" + sheet.getLastRowNum());

        //第一行从0开始
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            //取出单元格行数据
            HSSFRow row = sheet.getRow(i);
            // getRow returns null for rows that hold no data. Such rows are only logged and add no
            // entry, so after a gap the index in the result no longer equals the sheet row index.
            if (row != null) {
                Map<String, List<String>> map = new HashMap<String, List<String>>();
                HSSFCell cell;
                // Row 0 is converted exactly like later rows. The only difference is that the else
                // branch also logs the cell count and each cell's text.
                if (i == 0) {
                    //3.遍历行Row
                    List<String> list = new ArrayList<String>();
                    /** 通过row.getLastCellNum();得到列数    */
                    for (int j = 0; j < row.getLastCellNum(); j++) {
                        // getLastCellNum is one past the last cell index, so j stops before it.
                        // Missing cells, including leading ones from column 0, become "" so that
                        // column positions stay aligned. A row with no cells gives -1 and adds an
                        // empty list.
                        cell = row.getCell(j);
                        if (cell != null) {
                            //判断该单元格是什么数据(公式服务于数值),读取相应类型的值即可
                            switch (cell.getCellType()) {
                                case HSSFCell.CELL_TYPE_NUMERIC:                        //数值
                                    // A date-formatted cell is stored as a numeric day serial, and
                                    // it is output as that raw double. For example, 45000.5
                                    // becomes "45000.5", not a date text.
                                    if (HSSFDateUtil.isCellDateFormatted(cell)) {       //日期型
                                        list.add(String.valueOf(cell.getNumericCellValue()));
                                    } else {
                                        //不是日期格式，防止数字过长！
                                        list.add(df.format(cell.getNumericCellValue()));
                                    }
                                    break;
                                case HSSFCell.CELL_TYPE_STRING:                     //字符串
                                    list.add(cell.getStringCellValue());
                                    break;
                                case HSSFCell.CELL_TYPE_BOOLEAN:                    //布尔
                                    list.add(String.valueOf(cell.getBooleanCellValue()));
                                    break;
                                // A formula cell yields its formula text, such as "SUM(A1:A3)",
                                // not its computed result.
                                case HSSFCell.CELL_TYPE_FORMULA:                    //公式
                                    list.add(cell.getCellFormula().toString());
                                    break;
                                // Error cells fall through to the blank case and become "", so
                                // they cannot be told apart from empty cells in the output.
                                case HSSFCell.CELL_TYPE_ERROR:                      //故障
                                case HSSFCell.CELL_TYPE_BLANK:                      //空白
                                    list.add("");
                                    break;
                                // Any type code not matched above is rendered with the cell's own
                                // toString.
                                default:
                                    list.add(cell.toString());
                                    break;
                            }
                        } else {
                            list.add("");
                        }
                    }
                    // The header row is appended even when every entry is "".
                    sumList.add(list);
                } else {
                    List<String> list = new ArrayList<String>();
                    // Logs the cell count of each data row as it is read.
                    Log.d(TAG, "------getLastCellNum:" + row.getLastCellNum());

                    for (int j = 0; j < row.getLastCellNum(); j++) {
                        // Same conversion as the header branch: one entry per column index, with
                        // "" for missing, blank and error cells.
                        cell = row.getCell(j);
                        if (cell != null) {
                            //判断单元数据类型
                            switch (cell.getCellType()) {
                                case HSSFCell.CELL_TYPE_NUMERIC:
                                    if (HSSFDateUtil.isCellDateFormatted(cell)) {       //日期型
                                        list.add(String.valueOf(cell.getNumericCellValue()));
                                    } else {
                                        //不是日期格式，防止数字过长！
                                        list.add(df.format(cell.getNumericCellValue()));
                                    }
                                    break;
                                case HSSFCell.CELL_TYPE_STRING:
                                    list.add(cell.getStringCellValue());
                                    break;
                                case HSSFCell.CELL_TYPE_BOOLEAN:
                                    list.add(String.valueOf(cell.getBooleanCellValue()));
                                    break;
                                case HSSFCell.CELL_TYPE_FORMULA:
                                    list.add(cell.getCellFormula().toString());
                                    break;
                                case HSSFCell.CELL_TYPE_ERROR:
                                case HSSFCell.CELL_TYPE_BLANK:
                                    list.add("");
                                    break;
                                default:
                                    list.add(cell.toString());
                                    break;
                            }
                            // Logs every non-null data cell, which is one debug line per cell for
                            // large sheets.
                            Log.d(TAG, "-----------cell" + cell.toString());
                        } else {
                            list.add("");
                        }
                    }

                    // Each non-null row adds one list to the result, in sheet order.
                    sumList.add(list);
                }
            } else {
                Log.d(TAG, "-----------------null");

            }
        }
        // Outer list holds rows, inner lists hold columns. Row lengths can differ, because each
        // row stops at its own last cell.
        return sumList;
    }

    /*2007以上版本*/
    public List<List<String>> readXlsx(String fileUri) {
        //1.创建列表 存放所有数据
        List<List<String>> htmlSum = new ArrayList<>();
        // Unlike readXls, the path is checked for existence first, and a missing file returns an
        // empty list without any printed exception.
        File resources = new File(fileUri);
        if (!resources.exists()) {
            return htmlSum;
        }
        XSSFWorkbook xssfWorkbook = null;
        //2.操作excel  workbook工作簿sheet表单row行cell单元格
        try {

            FileInputStream fileInputStream = new FileInputStream(resources);
            // An IOException while opening or parsing is printed and leaves xssfWorkbook null,
            // which the guard below handles.
            xssfWorkbook = new XSSFWorkbook(fileInputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // No file, a parse failure or zero sheets all give the same empty list.
        if ((xssfWorkbook == null) || (xssfWorkbook.getNumberOfSheets() == 0)) {
            return htmlSum;
        }
        // Logs the sheet count, although only sheet 0 is ever read.
        Log.d(TAG, "------xssfWorkbook.getNumberOfSheets():" + xssfWorkbook.getNumberOfSheets());
        //excel分为多个表单  默认取第一个表单数据  索引值从0开始..
        XSSFSheet xssfSheet = xssfWorkbook.getSheetAt(0);
        if (xssfSheet == null) {
            return htmlSum;
        }


        // Same number format as readXls, so both formats give identical text for the same numeric
        // value.
        DecimalFormat df = new DecimalFormat("#.##########");

        //第一行从0开始
        for (int i = 0; i <= xssfSheet.getLastRowNum(); i++) {
            //取出当前row 行
            XSSFRow xssfRow = xssfSheet.getRow(i);
            // Null rows are skipped silently with continue, so, as in readXls, gaps in the sheet
            // shift the positions of later rows in the result.
            List<String> rowSum = null;
            if (xssfRow == null) {
                continue;
            }
            rowSum = new ArrayList<String>();
            List<String> rowSum0 = new ArrayList<String>();
            // Both lists are created for every row, but row 0 fills rowSum0 and all other rows
            // fill rowSum. Only the filled list is added.
            if (i == 0) {
                //3.遍历行Row
                for (int j = 0; j < xssfRow.getLastCellNum(); j++) {
                    //取当前单元cell
                    XSSFCell cell = xssfRow.getCell(j);
                    if (cell != null) {
                        //判断单元cell类型
                        switch (cell.getCellType()) {

                            // The HSSFCell type constants are compared with the XSSF cell's type
                            // code. Both classes take these codes from POI's common Cell
                            // interface.
                            case HSSFCell.CELL_TYPE_NUMERIC:                        //数值
                                // HSSFDateUtil.isCellDateFormatted takes a general Cell, so it
                                // also checks the date format of this XSSF cell.
                                if (HSSFDateUtil.isCellDateFormatted(cell)) {       //日期型
                                    rowSum0.add(String.valueOf(cell.getNumericCellValue()));
                                } else {
                                    //不是日期格式，防止数字过长！
                                    rowSum0.add(df.format(cell.getNumericCellValue()));
                                }
                                break;
                            case HSSFCell.CELL_TYPE_STRING:                     //字符串
                                rowSum0.add(cell.getStringCellValue());
                                break;
                            case HSSFCell.CELL_TYPE_BOOLEAN:                    //布尔
                                rowSum0.add(String.valueOf(cell.getBooleanCellValue()));
                                break;
                            case HSSFCell.CELL_TYPE_FORMULA:                    //公式
                                rowSum0.add(cell.getCellFormula().toString());
                                break;
                            case HSSFCell.CELL_TYPE_ERROR:                      //故障
                            case HSSFCell.CELL_TYPE_BLANK:                      //空白
                                rowSum0.add("");
                                break;
                            default:
                                rowSum0.add(cell.toString());
                                break;

                        }
                    } else {
                        rowSum0.add("");
                    }
                }
                // The header row is added in the same shape as in readXls: one entry per column up
                // to the last cell.
                htmlSum.add(rowSum0);
            } else {
                for (int j = 0; j < xssfRow.getLastCellNum(); j++) {
                    //取当前单元格cell
                    XSSFCell xssfCell = xssfRow.getCell(j);
                    // The conversion rules match the header branch: formula text, "" for missing,
                    // blank and error cells, and ten-digit decimal numbers.
                    if (xssfCell != null) {
                        //判断单元数据类型
                        switch (xssfCell.getCellType()) {
                            case HSSFCell.CELL_TYPE_NUMERIC:                        //数值
                                if (HSSFDateUtil.isCellDateFormatted(xssfCell)) {       //日期型
                                    rowSum.add(String.valueOf(xssfCell.getNumericCellValue()));
                                } else {
                                    //不是日期格式，防止数字过长！
                                    rowSum.add(df.format(xssfCell.getNumericCellValue()));
                                }
                                break;
                            case HSSFCell.CELL_TYPE_STRING:                     //字符串
                                rowSum.add(xssfCell.getStringCellValue());
                                break;
                            case HSSFCell.CELL_TYPE_BOOLEAN:                    //布尔
                                rowSum.add(String.valueOf(xssfCell.getBooleanCellValue()));
                                break;
                            case HSSFCell.CELL_TYPE_FORMULA:                    //公式
                                rowSum.add(xssfCell.getCellFormula().toString());
                                break;
                            case HSSFCell.CELL_TYPE_ERROR:                      //故障
                            case HSSFCell.CELL_TYPE_BLANK:                      //空白
                                rowSum.add("");
                                break;
                            default:
                                rowSum.add(xssfCell.toString());
                                break;
                        }

                    } else {
                        rowSum.add("");
                    }
                }
                // One list per non-null data row, in sheet order.
                htmlSum.add(rowSum);
            }

        }

        // The return shape is the same as readXls, so callers can treat both formats alike.
        return htmlSum;
    }

    /**
     * Returns the text after the last dot. "report.v2.xlsx" gives "xlsx", "name." gives "", and
     * "dir.v1/file" gives "v1/file" because directories are not taken into account. A null path,
     * an empty path or a path without a dot gives null.
     */
    private String getExt(String path) {

        if (path != null && !path.equals("") && path.contains(".")) {
            return path.substring(path.lastIndexOf(".") + 1, path.length());
        } else {
            return null;
        }

    }

    /**
     * Booleans become "true" or "false". Numbers use String.valueOf and keep the ".0", so 3 gives
     * "3.0", unlike the DecimalFormat used by the readers. Every other type is read with
     * getStringCellValue.
     */
    private String getValue(XSSFCell xssfCell) {
        if (xssfCell.getCellType() == xssfCell.CELL_TYPE_BOOLEAN) {
            return String.valueOf(xssfCell.getBooleanCellValue());
        } else if (xssfCell.getCellType() == xssfCell.CELL_TYPE_NUMERIC) {
            return String.valueOf(xssfCell.getNumericCellValue());
        } else {
            return String.valueOf(xssfCell.getStringCellValue());
        }
    }

    /**
     * Same rules as the XSSF overload. The parameter is named xssfCell but holds an HSSFCell.
     */
    private String getValue(HSSFCell xssfCell) {
        if (xssfCell.getCellType() == xssfCell.CELL_TYPE_BOOLEAN) {
            return String.valueOf(xssfCell.getBooleanCellValue());
        } else if (xssfCell.getCellType() == xssfCell.CELL_TYPE_NUMERIC) {
            return String.valueOf(xssfCell.getNumericCellValue());
        } else {
            return String.valueOf(xssfCell.getStringCellValue());
        }
    }
}
