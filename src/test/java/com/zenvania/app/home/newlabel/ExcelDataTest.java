package com.zenvania.app.home.newlabel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvania.app.R;
import com.zenvania.app.view.stv.core.Element;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class ExcelDataTest extends EditorScreen {

    /** Picks a sheet of names and numeric codes, made with POI, from the label panel. */
    private File importSheet(Workbook book, String name) throws Exception {
        Sheet sheet = book.createSheet();
        String[] names = {"Name", "Apple", "Pear", "Fig"};
        for (int i = 0; i < names.length; i++) {
            sheet.createRow(i).createCell(0).setCellValue(names[i]);
            if (i == 0) sheet.getRow(0).createCell(1).setCellValue("Code");
            else sheet.getRow(i).createCell(1).setCellValue(1000 + i);
        }
        File file = new File(editor.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
        editor.label_layout.findViewById(R.id.cb_selectexcel).performClick();
        answer(new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    private void mode(int tag) {
        ((ViewGroup) editor.mTextlay.findViewById(R.id.radio3)).getChildAt(tag).performClick();
    }

    @Test
    public void xlsxColumnBoundToATextStepsThroughTheRows() throws Exception {
        File file = importSheet(new XSSFWorkbook(), "goods.xlsx");
        Element text = add(0);
        tap(text);
        mode(2);
        editor.mTextlay.findViewById(R.id.tv_name).performClick();
        ListView columns = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        columns.performItemClick(null, 1, 1);
        assertEquals("1001", text._content);

        editor.mTextlay.findViewById(R.id.next).performClick();
        assertEquals("1002", text._content);
        assertEquals(file.getPath(), editor.getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE).getString("excelpath", ""));
    }

    @Test
    public void xlsRowsAreReadAndSerialNumbersKeepTheirPrefix() throws Exception {
        importSheet(new HSSFWorkbook(), "goods.xls");
        assertEquals(Arrays.asList("Pear", "1002"), DrawArea.dragView.excelDataSource.get(2));

        Element text = add(0);
        text._content = "A009";
        tap(text);
        mode(1);
        editor.mTextlay.findViewById(R.id.next).performClick();
        assertEquals("A010", text._content);
    }
}
