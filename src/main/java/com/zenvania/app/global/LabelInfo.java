/*
 * Holds one label's drawing attributes, drawn elements and printer settings; the constructor
 * creates each, so none of the three public fields starts null.
 */
package com.zenvania.app.global;

import com.zenvania.app.attributes.LabelAttributes;
import com.zenvania.app.printer.PrinterInfo;
import com.zenvania.app.view.stv.core.Element;

import java.util.ArrayList;
import java.util.List;

public class LabelInfo {
    public LabelAttributes labelAttributes;// 绘制参数属性
    public List<Element> viewList;// 绘制对象
    public PrinterInfo printerInfo;// 打印机参数

    public LabelInfo() {
        labelAttributes = new LabelAttributes();
        viewList = new ArrayList<>();
        printerInfo = new PrinterInfo();

    }

}
