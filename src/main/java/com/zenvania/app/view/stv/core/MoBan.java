/*
 * Reads spreadsheet rows as soon as it is constructed, finds the row containing the given value,
 * and opens the print screen with that row's first seven cells and the element name in the launch
 * extras.
 */
package com.zenvania.app.view.stv.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvania.app.home.PrintActivity;
import com.zenvania.app.uitls.ExcelUtilYanCao;

import java.util.List;

public class MoBan extends Element {
    private String name;
    public MoBan(Context context, String value, String name){
        super(context);
        this.name = name;
        List<List<String>> listsExcel01 = ExcelUtilYanCao.readXls(context);
        // name is assigned before this call because biaoli reads it into the bundle.
        biaoli(context,listsExcel01,value);
    }

    private void biaoli(Context context,List<List<String>> listsExcel02,String values){
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, PrintActivity.class);
            for (int r=0;r<listsExcel02.size();r++){

                List<String> str = listsExcel02.get(r);

               for (int n=0;n<str.size();n++){
                   // Any cell may match. A later matching row overwrites the keys set by an
                   // earlier one, and a matching row must have at least seven cells.
                   if (str.get(n).equals(values)){
                       bundle.putString("name0",str.get(0));
                       bundle.putString("name1",str.get(1));
                       bundle.putString("name2",str.get(2));
                       bundle.putString("name3",str.get(3));
                       bundle.putString("name4",str.get(4));
                       bundle.putString("name5",str.get(5));
                       bundle.putString("name6",str.get(6));
                   }
               }
            }
              // Set whether or not a match was found, so the activity is always started; with no
              // match this is the only extra.
              bundle.putString("name",name);
            intent.putExtras(bundle);
            context.startActivity(intent);

    }
}
