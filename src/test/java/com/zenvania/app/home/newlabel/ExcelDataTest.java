/*
 * Tests importing spreadsheets into the editor, binding elements to their columns and editing
 * table cells. importSheet builds a workbook with Apache POI, writes it to the cache directory and
 * answers the editor's file pick with it; bind then switches a text element's panel to Excel mode
 * and picks a column, after which the next button steps the element through the rows. Sheet rows
 * land in DrawArea.dragView.excelDataSource with the header row at index 0. The table tests select
 * cells by touch and inspect TableElement's private rendered bitmap.
 */
package com.zenvania.app.home.newlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvania.app.R;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.TableElement;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class ExcelDataTest extends EditorScreen {

    /** Picks a sheet of names and numeric codes, made with POI, from the label panel; names without a code come last. */
    private File importSheet(Workbook book, String name, String... withoutCode) throws Exception {
        Sheet sheet = book.createSheet();
        String[] names = {"Name", "Apple", "Pear", "Fig"};
        // Row 0 holds the headers "Name" and "Code", and rows 1..3 get the codes 1000 + i, that is
        // 1001, 1002 and 1003.
        for (int i = 0; i < names.length; i++) {
            sheet.createRow(i).createCell(0).setCellValue(names[i]);
            if (i == 0) sheet.getRow(0).createCell(1).setCellValue("Code");
            else sheet.getRow(i).createCell(1).setCellValue(1000 + i);
        }
        // Each extra name gets a new row after the last one, with no cell in the code column.
        for (String bare : withoutCode) sheet.createRow(sheet.getLastRowNum() + 1).createCell(0).setCellValue(bare);
        File file = new File(editor.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
        // The Excel checkbox starts a file pick, and answer hands back the file's URI.
        editor.label_layout.findViewById(R.id.cb_selectexcel).performClick();
        answer(new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /**
     * tag is the index of a child of the radio3 group; the tests use 1 for serial numbers and 2
     * for Excel.
     */
    private void mode(int tag) {
        ((ViewGroup) editor.mTextlay.findViewById(R.id.radio3)).getChildAt(tag).performClick();
    }

    /** Binds the element to a column: its panel's Excel mode, then the column picked from the list of headers. */
    private void bind(Element element, int column) {
        tap(element);
        mode(2);
        editor.mTextlay.findViewById(R.id.tv_name).performClick();
        // The column list is the first child of the dialog's content view.
        ListView columns = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Position and id are both the column index, so 1 picks "Code".
        columns.performItemClick(null, column, column);
    }

    @Test
    public void xlsxColumnBoundToATextStepsThroughTheRows() throws Exception {
        File file = importSheet(new XSSFWorkbook(), "goods.xlsx");
        Element text = add(0);
        bind(text, 1);
        // A bound element starts on the first data row, so code 1001.
        assertEquals("1001", text._content);

        editor.mTextlay.findViewById(R.id.next).performClick();
        assertEquals("1002", text._content);
        // The imported file's path is saved under "excelpath" in the "defaultprinterinfo"
        // preferences.
        assertEquals(file.getPath(), editor.getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE).getString("excelpath", ""));
    }

    @Test
    public void xlsRowsAreReadAndSerialNumbersKeepTheirPrefix() throws Exception {
        importSheet(new HSSFWorkbook(), "goods.xls");
        // Entry 2 is the Pear row, and its numeric cell reads as "1002", with no decimal part.
        assertEquals(Arrays.asList("Pear", "1002"), DrawArea.dragView.excelDataSource.get(2));

        Element text = add(0);
        // In serial mode (tag 1) next keeps the letter and the width of the digits: A009 becomes
        // A010.
        text._content = "A009";
        tap(text);
        mode(1);
        editor.mTextlay.findViewById(R.id.next).performClick();
        assertEquals("A010", text._content);
    }

    @Test
    public void numbersKeepAllTheirDecimals() throws Exception {
        Workbook book = new HSSFWorkbook();
        Sheet prices = book.createSheet();
        prices.createRow(0).createCell(0).setCellValue("Price");
        prices.createRow(1).createCell(0).setCellValue(2.55);
        importSheet(book, "prices.xls");
        // The value 2.55 is read without rounding or extra digits.
        assertEquals(Arrays.asList("2.55"), DrawArea.dragView.excelDataSource.get(1));
    }

    @Test
    public void aRowShorterThanTheBoundColumnShowsNull() throws Exception {
        importSheet(new XSSFWorkbook(), "goods.xlsx", "Kiwi");
        Element text = add(0);
        bind(text, 1);

        // Three steps go 1001 -> 1002 -> 1003 -> the Kiwi row, which has no code cell, so the
        // content becomes the text "null".
        for (int i = 0; i < 3; i++) editor.mTextlay.findViewById(R.id.next).performClick();
        assertEquals("null", text._content);
    }

    @Test
    public void tableStepButtonsGiveEverySelectedCellTheSameStep() {
        TableElement table = (TableElement) add(4);
        tap(table);
        // multselect turns on choosing several cells at once.
        editor.multselect.performClick();
        for (int col = 0; col < 2; col++) {
            idle(1000); // a second tap on the table within 800 ms would be a double tap
            // Each touch lands in the middle of column col in the first row, using the first
            // column's width for both columns.
            touch(DrawArea.dragView, table.left + (col + 0.5f) * table.columWidths.get(0), table.top + table.rowHeights.get(0) / 2);
        }
        View panel = editor.findViewById(R.id.form_layout);
        // Up, up, down leaves a step of 2, and each of the two selected cells holds "2".
        for (int button : new int[]{R.id.jia_x_dibian, R.id.jia_x_dibian, R.id.jian_x_dibian}) panel.findViewById(button).performClick();
        assertEquals(Arrays.asList("2", "2"), new ArrayList<>(table.texttypemap.values()));
    }

    @Test
    public void textWrappedByItsCellsSpacingIsCentredInTheCell() throws Exception {
        TableElement table = (TableElement) add(4);
        tap(table);
        // These are the bounds of the middle cell, row 1 and column 1, relative to the table.
        float left = table.columWidths.get(0), top = table.rowHeights.get(0);
        float right = left + table.columWidths.get(1), bottom = top + table.rowHeights.get(1);
        for (int i = 0; i < 2; i++) { // the middle cell: the first tap selects it, the second opens its text
            idle(1000);
            touch(DrawArea.dragView, table.left + (left + right) / 2, table.top + (top + bottom) / 2);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.height_et)).setText("888888");
        // The text "888888" is confirmed into the cell.
        dialog.findViewById(R.id.sure).performClick();
        View panel = editor.findViewById(R.id.form_layout);
        // Twelve increases of spacing make the text wrap inside the cell.
        for (int i = 0; i < 12; i++) panel.findViewById(R.id.jia_j_space).performClick();

        Field img = TableElement.class.getDeclaredField("img");
        img.setAccessible(true);
        Bitmap drawn = (Bitmap) img.get(table);
        int inkTop = -1, inkBottom = -1;
        // The scan keeps 4 px from each cell edge to skip borders and treats a pixel as ink when
        // red + green + blue is under 200.
        for (int y = (int) top + 4; y < bottom - 4; y++) {
            for (int x = (int) left + 4; x < right - 4; x++) {
                int pixel = drawn.getPixel(x, y);
                if (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 200) {
                    if (inkTop < 0) inkTop = y;
                    inkBottom = y;
                }
            }
        }
        // The space above the ink and the space below it may differ by at most 6 px.
        assertEquals(inkTop - top, bottom - inkBottom, 6);
    }

    @Test
    public void aCopiedTableKeepsItsOwnCells() {
        TableElement table = (TableElement) add(4);
        tap(table);
        // The copy entry on tab_1 adds a copy of the selected table as the newest element.
        pick(editor, R.id.tab_1, 4);
        TableElement copy = (TableElement) last();
        // Waiting past the double-tap window keeps the next tap a single tap.
        idle(1000);
        tap(table);
        editor.findViewById(R.id.form_layout).findViewById(R.id.jia_x_dibian).performClick();
        // Only the tapped table's map gets the step, so the copy holds no entries of its own.
        assertEquals(1, table.texttypemap.size());
        assertTrue(copy.texttypemap.isEmpty());
    }
}
