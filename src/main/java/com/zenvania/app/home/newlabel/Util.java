/*
 * Converts label designs between Label objects and a JSON text with a header, a printinfo block
 * and an elements array, and stores that text in a LabelModel. saveLabel serializes the label
 * through convertLabel2Json, which divides positions and sizes by a screen factor built from
 * dpihscale and share_againscale. convertJson2Label reads the same keys back with throwing getters
 * and rebuilds one Element subclass per type code from 1 to 9, optionally rescaling every element
 * to the label already on the drawing area through the static DrawArea.dragView. Because both
 * directions switch on the same type codes and key names, a key added when saving must also exist
 * before loading can read it. Text, barcode and time elements get their typeface from
 * getFontByName, which searches font files in app storage.
 */
package com.zenvania.app.home.newlabel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.uitls.BitmapUtils;
import com.zenvania.app.uitls.StringUtils;
import com.zenvania.app.view.stv.core.Barcode1dElement;
import com.zenvania.app.view.stv.core.Barcode2dElement;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.ImageElement;
import com.zenvania.app.view.stv.core.Label;
import com.zenvania.app.view.stv.core.LabelModel;
import com.zenvania.app.view.stv.core.LineElement;
import com.zenvania.app.view.stv.core.LogoElement;
import com.zenvania.app.view.stv.core.RectElement;
import com.zenvania.app.view.stv.core.TableElement;
import com.zenvania.app.view.stv.core.TextElement;
import com.zenvania.app.view.stv.core.TimeElement;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields; the only outside state it reads is the static
 * DrawArea.dragView, in convertJson2Label.
 */
public class Util
{
    /**
     * Stores the label under its LabelId. When LabelModel.find returns an existing model, that
     * model is updated; otherwise a new one is built. Either way the model goes to LabelModel.save
     * and the save-success toast is shown, with f serving as the Context. Every path that reaches
     * the end returns true.
     */
    public static boolean saveLabel(NewActivity f, String str, Label lb)
    {
        // Lookup is by LabelId alone, so two labels sharing an id write to the same model.
        LabelModel model = LabelModel.find(lb.LabelId);
        if (model != null)
        {
            // An existing model keeps the name it was first stored with. Only width, height, the
            // str value and the regenerated JSON content are replaced here.
            model.width = lb.Width;
            model.height = lb.Height;
            model.base64 = str;
            // The JSON is regenerated from the whole label on each save. It therefore reflects the
            // current elements and the current dpihscale and share_againscale factors at the time
            // of the call.
            model.content = convertLabel2Json(lb, f);
        }
        else
        {
            // not stored yet: create a new model
            String jsonstring = convertLabel2Json(lb, f);
            // Only this branch passes lb.LabelName into a model. str is stored unchanged in the
            // model's base64 field.
            model = new LabelModel(lb.LabelId, lb.LabelName, jsonstring, lb.Width, lb.Height, str);
        }

        // Runs for both branches, after the model's fields are complete.
        LabelModel.save(model);
        Toast.makeText(f, R.string.save_succ, Toast.LENGTH_SHORT).show();
        return true;

    }

    public static void saveAsLabel(NewActivity newActivity)
    {
        // Saves nothing itself. It only asks the activity's _newform to open a dialog for the view
        // R.id.ll_name, passing 6789.
        newActivity._newform.openDialog(R.id.ll_name, 6789);
    }

    /**
     * Rebuilds a Label and its elements from the text written by convertLabel2Json. When typeIn is
     * 2, every element's size and position is multiplied by the ratio to the label currently held
     * by DrawArea.dragView; any other typeIn keeps the stored values. A JSONException is printed
     * and swallowed, so the result is null when the text is not a JSON object or the header fails.
     * A failure later on returns the label built up to that point.
     */
    public static Label convertJson2Label(final Context context, String json, int typeIn)
    {
        JSONObject jobj = null;
        JSONArray jarray = null;
        Label lb = null;
        try
        {
            // jobj is assigned only when the whole text parses as one JSON object. The null check
            // at the end relies on this.
            jobj = new JSONObject(json);
            JSONObject header = jobj.getJSONObject("header");
            // Numbers were saved as quoted strings. org.json's getDouble and getInt convert
            // numeric strings, so a stored "30.0" reads as 30.0.
            float labelHeight = (float) header.getDouble("Height");
            lb = new Label(header.getString("LabelName"), (float) header.getDouble("Width"), labelHeight);
            lb.LabelId = header.getString("LabelId");
            lb.backGroundImageUrl = header.getString("backGroundImageUrl");
            lb.topMargin = (float) header.getDouble("topMargin");
            lb.scale = (float) header.getDouble("scale");
            lb.leftMargin = (float) header.getDouble("leftMargin");
            lb.isLock = header.getInt("isLock");
            // Worked example: Height 30 and scale 2 give (30 - 2) * 8 * 2 = 448. dpih uses the
            // stored scale, before any typeIn rescaling is applied.
            lb.dpih = (labelHeight - 2.0f) * 8.0f * lb.scale;
            // This factor multiplies each element's width, height, top and left. It stays 1 unless
            // typeIn is 2 and the drawing area already holds a label.
            float scale = 1;
            if (typeIn == 2)
            {
                if (DrawArea.dragView.lb != null)
                {
                    // Worked example: a current scale of 4 and a stored scale of 2 give 2, so a
                    // saved left of 30 loads as 60. The ratio is also kept in share_againscale,
                    // which convertLabel2Json multiplies into its divisor. With dpihscale 1, the
                    // next save therefore writes 60 / 2 = 30 again.
                    lb.share_againscale = DrawArea.dragView.lb.scale / lb.scale;
                    scale = lb.share_againscale;
                }
            }
            // printinfo must be present. Without it, get throws JSONException and the label is
            // returned with its header filled but no elements.
            JSONObject printinfo = (JSONObject) jobj.get("printinfo");
            lb.printInfo.PrintDestiny = printinfo.getInt("PrintDestiny");
            lb.printInfo.PrintSpeed = printinfo.getInt("PrintSpeed");
            lb.printInfo.printCopies = printinfo.getInt("printCopies");
            lb.printInfo.PrintQuantity = printinfo.getInt("PrintQuantity");
            lb.printInfo.PageType = printinfo.getInt("PageType");
            lb.printInfo.PrintDirect = printinfo.getInt("PrintDirect");

            // Each element object needs type, width, height and _content plus the keys its own
            // case reads. A missing key throws, which ends the loop and leaves only the elements
            // already added.
            jarray = jobj.getJSONArray("elements");

            int len = jarray.length();
            for (int i = 0; i < len; i++)
            {
                Element eleAdd = null;
                // Stored order is kept: elements are appended to lb.Elements in array order.
                JSONObject object = (JSONObject) jarray.get(i);
                int type = object.getInt("type");
                // These scaled doubles go to the constructors. The text and time cases later
                // overwrite width and height with values reread through getInt.
                float width = (float) object.getDouble("width") * scale;
                float height = (float) object.getDouble("height") * scale;
                String _content = object.getString("_content");
                // The codes match those written by convertLabel2Json: 1 TextElement, 2
                // Barcode1dElement, 3 Barcode2dElement, 4 ImageElement, 5 TableElement, 6
                // LineElement, 7 RectElement, 8 LogoElement, 9 TimeElement.
                switch (type)
                {
                    case 1:
                        //标题字体
                        TextElement textElement = new TextElement(context, _content, width, height);
                        // Spacing values such as textCellSpace and textRowSpace are copied without
                        // the scale factor. Only size and position follow the rescale.
                        textElement.textCellSpace = (float) object.getDouble("textCellSpace");
                        textElement.dataSourceColIndex = object.getInt("dataSourceColIndex");
                        textElement.dataSourceColName = object.getString("dataSourceColName");
                        textElement.textMode = object.getInt("textMode");
                        textElement.top = (float) object.getDouble("top") * scale;
                        textElement.left = (float) object.getDouble("left") * scale;
                        textElement.autoBreak = object.getInt("autoBreak");
                        textElement.textRowMode = object.getInt("textRowMode");
                        textElement.textRowSpace = (float) object.getDouble("textRowSpace");
                        textElement.fontBlod = object.getInt("fontBlod");
                        textElement.fontIndex = object.getInt("fontIndex");
                        textElement.fontItalic = object.getInt("fontItalic");
                        textElement.fontDelete = object.getInt("fontDelete");
                        textElement.fontUnderline = object.getInt("fontUnderline");
                        // Reread as integers and multiplied by scale, these replace the width and
                        // height handed to the constructor above.
                        textElement.width = (object.getInt("width")) * scale;
                        textElement.height = (object.getInt("height")) * scale;
                        textElement.isPrinter = object.getInt("isPrinter");
                        textElement.ddStep = object.getInt("ddStep");
                        textElement.rate = object.getInt("rate");
                        textElement.familyName = object.getString("familyName");
                        // The typeface is looked up from files in the app's dfonts folder. It is
                        // null when no file name there starts with familyName.
                        textElement.typeface = getFontByName(context, textElement.familyName);
                        textElement.isPrinter = object.getInt("isPrinter");
                        textElement.inputMode = object.getInt("inputMode");
                        textElement.textMode = object.getInt("textMode");
                        eleAdd = textElement;
                        break;
                    case 2:
                        //2
                        Barcode1dElement b1dElement = new Barcode1dElement(context, _content, width, height, 1);
                        b1dElement.top = (float) object.getDouble("top") * scale;
                        b1dElement.left = (float) object.getDouble("left") * scale;
                        b1dElement.textCellSpace = (float) object.getDouble("textCellSpace");
                        b1dElement.dataSourceColIndex = object.getInt("dataSourceColIndex");
                        b1dElement.dataSourceColName = object.getString("dataSourceColName");
                        b1dElement.fontBlod = object.getInt("fontBlod");
                        b1dElement.fontIndex = object.getInt("fontIndex");
                        b1dElement.fontItalic = object.getInt("fontItalic");
                        b1dElement.fontUnderline = object.getInt("fontUnderline");
                        b1dElement.fontDelete = object.getInt("fontDelete");
                        b1dElement.isPrinter = object.getInt("isPrinter");
                        b1dElement.ddStep = object.getInt("ddStep");
                        b1dElement.rate = object.getInt("rate");
                        b1dElement.familyName = object.getString("familyName");
                        // Like text elements, the one-dimensional barcode gets its typeface from
                        // the stored familyName.
                        b1dElement.typeface = getFontByName(context, b1dElement.familyName);
                        b1dElement.isPrinter = object.getInt("isPrinter");
                        b1dElement.inputMode = object.getInt("inputMode");
                        b1dElement.bformat = object.getInt("bformat");
                        b1dElement.textPlace = object.getInt("textPlace");
                        b1dElement.textMode = object.getInt("textMode");
                        eleAdd = b1dElement;
                        break;
                    case 3:
                        //3
                        Barcode2dElement b2dElement = new Barcode2dElement(context, _content, 0, 0, width, height);
                        // Position is not part of the constructor call. top and left are set here
                        // from the stored values, scaled like the size.
                        b2dElement.top = (float) object.getDouble("top") * scale;
                        b2dElement.left = (float) object.getDouble("left") * scale;
                        b2dElement.dataSourceColIndex = object.getInt("dataSourceColIndex");
                        b2dElement.dataSourceColName = object.getString("dataSourceColName");
                        b2dElement.isPrinter = object.getInt("isPrinter");
                        b2dElement.ddStep = object.getInt("ddStep");
                        b2dElement.rate = object.getInt("rate");
                        b2dElement.isPrinter = object.getInt("isPrinter");
                        b2dElement.inputMode = object.getInt("inputMode");
                        b2dElement.barcodeType = object.getInt("barcodeType");
                        b2dElement.encoding = object.getInt("encoding");
                        b2dElement.errorCorrectionLevel = object.getInt("errorCorrectionLevel");
                        b2dElement.datamode = object.getInt("datamode");
                        eleAdd = b2dElement;
                        break;
                    case 4:
                        //4
                        String photoUrlStr = object.getString("tempBitmap");
                        // The picture is rebuilt from the base64 text under tempBitmap.
                        // imageUrlString is only copied onto the element afterwards.
                        Bitmap photoBitmap = BitmapUtils.base64ToBitmap(photoUrlStr);
                        ImageElement imgEle = new ImageElement(context, photoBitmap, width, height);
                        imgEle.top = (float) object.getDouble("top") * scale;
                        imgEle.left = (float) object.getDouble("left") * scale;
                        imgEle.isPrinter = object.getInt("isPrinter");
                        imgEle.rate = object.getInt("rate");
                        imgEle.imageUrlString = object.getString("imageUrlString");
                        // isblack and grayYZ are read as strings and parsed as decimal integers,
                        // which matches the plain int values convertLabel2Json writes for them.
                        imgEle.isblack = Integer.parseInt(object.getString("isblack"));
                        imgEle.grayYZ = Integer.parseInt(object.getString("grayYZ"));
                        eleAdd = imgEle;
                        break;
                    case 5:
                        //5
                        TableElement tableElement = new TableElement(context, width, height);
                        tableElement.top = (float) object.getDouble("top") * scale;
                        tableElement.left = (float) object.getDouble("left") * scale;
                        tableElement.isPrinter = object.getInt("isPrinter");
                        tableElement.rate = object.getInt("rate");
                        tableElement.strokeWidth = (float) object.getDouble("strokeWidth");
                        // cellcount and rowcount give the grid dimensions. The individual row
                        // heights and column widths come from the lists parsed below.
                        tableElement.cellcount = object.getInt("cellcount");
                        tableElement.rowcount = object.getInt("rowcount");
                        tableElement.rowcount = object.getInt("rowcount");
                        tableElement.textMode = object.getInt("textMode");
                        tableElement.fontBlod = object.getInt("fontBlod");
                        tableElement.fontItalic = object.getInt("fontItalic");
                        tableElement.fontDelete = object.getInt("fontDelete");
                        tableElement.fontUnderline = object.getInt("fontUnderline");
                        // Both lists were saved as quoted JSON array text, such as "[10.0,12.5]".
                        // getString therefore returns that text unchanged for Gson to parse.
                        String rowHeightsStr = object.getString("rowHeights");
                        String columWidthsStr = object.getString("columWidths");

                        // A failure here is printed and skipped. Every table field after the
                        // failing one keeps whatever value the TableElement constructor gave it.
                        try
                        {
                            Gson gson = new Gson();
                            // The TypeToken subclasses carry the generic List<Float> and
                            // ArrayMap<String, String> types, which a plain Class argument would
                            // lose to erasure.
                            tableElement.rowHeights = gson.fromJson(rowHeightsStr, new TypeToken<List<Float>>() {}.getType());
                            tableElement.columWidths = gson.fromJson(columWidthsStr, new TypeToken<List<Float>>() {}.getType());
                            // The maps were saved as raw JSON objects rather than strings.
                            // getString returns their JSON text, which Gson turns back into
                            // ArrayMap<String, String>.
                            tableElement.contentmap = (ArrayMap<String, String>) gson.fromJson(object.getString("contentmap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.rowmap = (ArrayMap<String, String>) gson.fromJson(object.getString("rowmap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.colummap = (ArrayMap<String, String>) gson.fromJson(object.getString("colummap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.textsizemap = (ArrayMap<String, String>) gson.fromJson(object.getString("textsizemap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.texttypemap = (ArrayMap<String, String>) gson.fromJson(object.getString("texttypemap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.textRowmap = (ArrayMap<String, String>) gson.fromJson(object.getString("textRowmap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.textlinemap = (ArrayMap<String, String>) gson.fromJson(object.getString("textlinemap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.textModemap = (ArrayMap<String, String>) gson.fromJson(object.getString("textModemap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.textBmap = (ArrayMap<String, String>) gson.fromJson(object.getString("textBmap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.textImap = (ArrayMap<String, String>) gson.fromJson(object.getString("textImap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.textUmap = (ArrayMap<String, String>) gson.fromJson(object.getString("textUmap"), new TypeToken<ArrayMap<String, String>>() {}.getType());
                            tableElement.textDmap = (ArrayMap<String, String>) gson.fromJson(object.getString("textDmap"), new TypeToken<ArrayMap<String, String>>() {}.getType());


                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // These loops only log each parsed row height and column width. They
                        // require rowHeights and columWidths to be non-null once the Gson block
                        // finishes.
                        for (int ii = 0; ii < tableElement.rowHeights.size(); ii++)
                        {
                            Log.e("Util", "----------height:" + tableElement.rowHeights.get(ii));
                        }
                        for (int ii = 0; ii < tableElement.columWidths.size(); ii++)
                        {
                            Log.e("Util", "----------width:" + tableElement.columWidths.get(ii));
                        }
                        eleAdd = tableElement;
                        break;
                    case 6:
                        //6
                        LineElement lineElement = new LineElement(context, width, height);
                        // For lines, the stored height is used as read, times scale.
                        // convertLabel2Json halves the height when saving a line, so the stored
                        // value is half of the height it had in memory.
                        lineElement.top = (float) object.getDouble("top") * scale;
                        lineElement.left = (float) object.getDouble("left") * scale;
                        lineElement.isPrinter = object.getInt("isPrinter");
                        lineElement.rate = object.getInt("rate");
                        // lineSpace, like the other stroke and spacing values, is not multiplied
                        // by scale.
                        lineElement.lineSpace = (float) object.getDouble("lineSpace");
                        lineElement.lineType = object.getInt("lineType");
                        eleAdd = lineElement;
                        break;
                    case 7:
                        RectElement rectElement = new RectElement(context, width, height);
                        rectElement.top = (float) object.getDouble("top") * scale;
                        rectElement.left = (float) object.getDouble("left") * scale;
                        rectElement.isPrinter = object.getInt("isPrinter");
                        rectElement.rate = object.getInt("rate");
                        // rectRound and lineStrokeWidth are copied without the scale factor, so
                        // corner radius and stroke stay fixed when typeIn 2 resizes the rectangle.
                        rectElement.rectRound = (float) object.getDouble("rectRound");
                        rectElement.lineType = object.getInt("lineType");
                        rectElement.lineStrokeWidth = (float) object.getDouble("lineStrokeWidth");
                        rectElement.fillRect = object.getInt("fillRect");
                        eleAdd = rectElement;
                        break;
                    case 8:
                        //8
                        String logoUrlStr = object.getString("tempBitmap");
                        Bitmap logoBitmap = BitmapUtils.base64ToBitmap(logoUrlStr);
                        // LogoElement is built from the bitmap alone. Its scaled width and height
                        // are assigned afterwards instead of through the constructor.
                        LogoElement logoEle = new LogoElement(context, logoBitmap);
                        logoEle.top = (float) object.getDouble("top") * scale;
                        logoEle.left = (float) object.getDouble("left") * scale;
                        logoEle.width = width;
                        logoEle.height = height;
                        logoEle.isPrinter = object.getInt("isPrinter");
                        logoEle.rate = object.getInt("rate");
                        logoEle.imageUrlString = object.getString("imageUrlString");
                        eleAdd = logoEle;
                        break;
                    case 9:
                        // The stored time value goes into the constructor together with _content.
                        // The offset and the date and time format codes are set after
                        // construction.
                        String timef = object.getString("time");
                        TimeElement timeElement = new TimeElement(context, _content, width, height, timef);
                        timeElement.dataSourceColIndex = object.getInt("dataSourceColIndex");
                        timeElement.dataSourceColName = object.getString("dataSourceColName");
                        timeElement.top = (float) object.getDouble("top") * scale;
                        timeElement.left = (float) object.getDouble("left") * scale;
                        timeElement.autoBreak = object.getInt("autoBreak");
                        timeElement.textRowMode = object.getInt("textRowMode");
                        timeElement.textRowSpace = (float) object.getDouble("textRowSpace");
                        timeElement.fontBlod = object.getInt("fontBlod");
                        timeElement.fontIndex = object.getInt("fontIndex");
                        timeElement.fontItalic = object.getInt("fontItalic");
                        timeElement.fontDelete = object.getInt("fontDelete");
                        // As in the text case, the integer reread of width and height replaces the
                        // scaled doubles given to the constructor.
                        timeElement.width = (object.getInt("width")) * scale;
                        timeElement.height = (object.getInt("height")) * scale;
                        timeElement.isPrinter = object.getInt("isPrinter");
                        timeElement.rate = object.getInt("rate");
                        timeElement.familyName = object.getString("familyName");
                        timeElement.typeface = getFontByName(context, timeElement.familyName);
                        timeElement.textMode = object.getInt("textMode");
                        timeElement.timedeviation = object.getInt("timedeviation");
                        timeElement.date_format = object.getInt("date_format");
                        timeElement.time_format = object.getInt("time_format");
                        eleAdd = timeElement;
                        break;
                    default:
                        break;
                }
                // These calls run after every field from the switch has been assigned:
                // setFontSize, init, then rate with the element's own rate, in that order. Only
                // then is the element appended to lb.Elements.
                eleAdd.setFontSize();
                eleAdd.init();
                eleAdd.rate(eleAdd.rate);
                lb.Elements.add(eleAdd);

            }
        }
        catch (JSONException e)
        {
            // The error is only printed. Callers learn the outcome from the returned label or
            // null.
            e.printStackTrace();
        }
        // This detects only a failed top-level parse. Errors after that point still return lb,
        // whatever state it reached.
        if (jobj == null)
        {
            return null;
        }
        else
        {
            return lb;
        }
    }

    /**
     * Serializes the label into the header, printinfo and elements layout that convertJson2Label
     * reads. Every scalar, numbers included, is written as a quoted string. Positions and sizes
     * are divided by the combined screen factor, while spacing, stroke and font values are written
     * as they are.
     */
    static String convertLabel2Json(Label lb, NewActivity newActivity)
    {
        // A single builder collects the whole document; each element object is appended in the
        // order of lb.Elements.
        StringBuilder sb = new StringBuilder();
        // Saved coordinates are divided by this factor to undo the on-screen scaling. dpihscale
        // falls back to 1 when it is 0, then the factor is multiplied by the load-time ratio. For
        // example, dpihscale 2 and share_againscale 1 give 2, so a left of 100 is saved as 50.
        float scale = (lb.dpihscale != 0.0f ? lb.dpihscale : 1.0f);
        scale = scale * lb.share_againscale;
        // The JSON is assembled by hand. Texts, names and the bitmaps pass through
        // StringUtils.JsonFormat, so quotes and line breaks stay inside their strings.
        sb.append("{");
        sb.append("\"header\":");
        sb.append("{");
        sb.append("\"LabelName\":\"" + StringUtils.JsonFormat(lb.LabelName) + "\",");
        sb.append("\"LabelId\":\"" + lb.LabelId + "\",");
        sb.append("\"backGroundImageUrl\":\"" + StringUtils.JsonFormat(lb.backGroundImageUrl) + "\",");
        // isLock, Height and the other numbers become strings such as "1" or "30.0". On load they
        // are read back through getInt and getDouble, which accept numeric strings.
        sb.append("\"isLock\":\"" + lb.isLock + "\",");
        sb.append("\"Height\":\"" + lb.Height + "\",");
        sb.append("\"leftMargin\":\"" + lb.leftMargin + "\",");
        // Worked example: lb.scale 4, dpihscale 2 and share_againscale 2 give a divisor of 4, and
        // 4 / 4 * 2 = 2. That equals lb.scale divided by dpihscale alone, so share_againscale
        // cancels out of the saved header scale.
        sb.append("\"scale\":\"" + lb.scale / scale * lb.share_againscale + "\",");
        sb.append("\"topMargin\":\"" + lb.topMargin + "\",");
        sb.append("\"Width\":\"" + lb.Width + "\"");
        sb.append("}");
        sb.append(",\"printinfo\":");
        sb.append("{");
        sb.append("\"PrintDestiny\":\"" + lb.printInfo.PrintDestiny + "\",");
        sb.append("\"PrintSpeed\":\"" + lb.printInfo.PrintSpeed + "\",");
        sb.append("\"printCopies\":\"" + lb.printInfo.printCopies + "\",");
        sb.append("\"PrintQuantity\":\"" + lb.printInfo.PrintQuantity + "\",");
        sb.append("\"PageType\":\"" + lb.printInfo.PageType + "\",");
        sb.append("\"PrintDirect\":\"" + lb.printInfo.PrintDirect + "\"");
        sb.append("}");
        sb.append(",\"elements\":");
        sb.append("[");
        // i counts the elements written so far, so a comma goes before every element object except
        // the first.
        int i = 0;
        for (Element ele : lb.Elements)
        {
            if (i > 0)
                sb.append(",");
            i++;
            sb.append("{");
            // type is written first in each object because loading reads it to pick the element
            // class.
            sb.append("\"type\":\"" + ele.type + "\",");
            sb.append("\"id\":\"" + ele.id + "\",");
            // The cases cast ele to the subclass matching its type code. An element whose code and
            // class differ would fail with ClassCastException here.
            switch (ele.type)
            {
                case 1:
                    //1
                    sb.append("\"textCellSpace\":\"" + ele.textCellSpace + "\",");
                    sb.append("\"dataSourceColIndex\":\"" + ele.dataSourceColIndex + "\",");
                    sb.append("\"dataSourceColName\":\"" + StringUtils.JsonFormat(ele.dataSourceColName) + "\",");
                    TextElement text = (TextElement) ele;
                    sb.append("\"textMode\":\"" + text.textMode + "\",");
                    sb.append("\"top\":\"" + ele.top / scale + "\",");
                    sb.append("\"left\":\"" + ele.left / scale + "\",");
                    sb.append("\"autoBreak\":\"" + text.autoBreak + "\",");
                    sb.append("\"textRowMode\":\"" + text.textRowMode + "\",");
                    sb.append("\"textRowSpace\":\"" + text.textRowSpace + "\",");
                    sb.append("\"_content\":\"" + StringUtils.JsonFormat(ele._content) + "\",");
                    sb.append("\"fontBlod\":\"" + ele.fontBlod + "\",");
                    sb.append("\"fontIndex\":\"" + ele.fontIndex + "\",");
                    sb.append("\"fontItalic\":\"" + ele.fontItalic + "\",");
                    sb.append("\"fontDelete\":\"" + ele.fontDelete + "\",");
                    sb.append("\"fontUnderline\":\"" + ele.fontUnderline + "\",");
                    // Worked example: a width of 240 with a combined factor of 1.5 is saved as
                    // 160.
                    sb.append("\"width\":\"" + ele.width / scale + "\",");
                    sb.append("\"height\":\"" + ele.height / scale + "\",");
                    sb.append("\"isPrinter\":\"" + ele.isPrinter + "\",");
                    sb.append("\"ddStep\":\"" + ele.ddStep + "\",");
                    sb.append("\"rate\":\"" + ele.rate + "\",");
                    sb.append("\"familyName\":\"" + StringUtils.JsonFormat(ele.familyName) + "\",");
                    sb.append("\"inputMode\":\"" + ele.inputMode + "\",");
                    sb.append("\"textMode\":\"" + text.textMode + "\"");
                    break;
                case 2:
                    //2
                    sb.append("\"top\":\"" + ele.top / scale + "\",");
                    sb.append("\"left\":\"" + ele.left / scale + "\",");
                    Barcode1dElement b1d = (Barcode1dElement) ele;
                    sb.append("\"bformat\":\"" + b1d.bformat + "\",");
                    sb.append("\"fontDelete\":\"" + ele.fontDelete + "\",");
                    sb.append("\"dataSourceColIndex\":\"" + ele.dataSourceColIndex + "\",");
                    sb.append("\"inputMode\":\"" + ele.inputMode + "\",");
                    sb.append("\"dataSourceColName\":\"" + StringUtils.JsonFormat(ele.dataSourceColName) + "\",");
                    sb.append("\"textPlace\":\"" + b1d.textPlace + "\",");
                    sb.append("\"barcodeFormat\":\"" + b1d.barcodeFormat + "\",");
                    sb.append("\"textMode\":\"" + b1d.textMode + "\",");
                    sb.append("\"ddStep\":\"" + ele.ddStep + "\",");
                    sb.append("\"fontIndex\":\"" + ele.fontIndex + "\",");
                    sb.append("\"fontBlod\":\"" + ele.fontBlod + "\",");
                    sb.append("\"rate\":\"" + ele.rate + "\",");
                    sb.append("\"fontItalic\":\"" + ele.fontItalic + "\",");
                    sb.append("\"fontUnderline\":\"" + ele.fontUnderline + "\",");
                    sb.append("\"isPrinter\":\"" + ele.isPrinter + "\",");
                    sb.append("\"textCellSpace\":\"" + ele.textCellSpace + "\",");
                    sb.append("\"familyName\":\"" + StringUtils.JsonFormat(ele.familyName) + "\",");
                    sb.append("\"width\":\"" + ele.width / scale + "\",");
                    sb.append("\"height\":\"" + ele.height / scale + "\",");
                    sb.append("\"_content\":\"" + StringUtils.JsonFormat(ele._content) + "\"");
                    break;
                case 3:
                    //3
                    sb.append("\"dataSourceRowIndex\":\"" + ele.dataSourceRowIndex + "\",");
                    sb.append("\"ddStep\":\"" + ele.ddStep + "\",");
                    sb.append("\"left\":\"" + ele.left / scale + "\",");
                    sb.append("\"top\":\"" + ele.top / scale + "\",");
                    sb.append("\"width\":\"" + ele.width / scale + "\",");
                    sb.append("\"height\":\"" + ele.height / scale + "\",");
                    sb.append("\"dataSourceColName\":\"" + StringUtils.JsonFormat(ele.dataSourceColName) + "\",");
                    sb.append("\"dataSourceColIndex\":\"" + ele.dataSourceColIndex + "\",");
                    sb.append("\"inputMode\":\"" + ele.inputMode + "\",");
                    sb.append("\"isPrinter\":\"" + ele.isPrinter + "\",");
                    sb.append("\"rate\":\"" + ele.rate + "\",");
                    // These two-dimensional barcode settings are read through the base Element
                    // reference here. Loading assigns them through the Barcode2dElement variable.
                    sb.append("\"barcodeType\":\"" + ele.barcodeType + "\",");
                    sb.append("\"encoding\":\"" + ele.encoding + "\",");
                    sb.append("\"errorCorrectionLevel\":\"" + ele.errorCorrectionLevel + "\",");
                    sb.append("\"datamode\":\"" + ele.datamode + "\",");
                    sb.append("\"_content\":\"" + StringUtils.JsonFormat(ele._content) + "\"");
                    break;
                case 4:
                    //4
                    sb.append("\"left\":\"" + ele.left / scale + "\",");
                    sb.append("\"top\":\"" + ele.top / scale + "\",");
                    sb.append("\"width\":\"" + ele.width / scale + "\",");
                    sb.append("\"height\":\"" + ele.height / scale + "\",");
                    sb.append("\"isPrinter\":\"" + ele.isPrinter + "\",");
                    sb.append("\"_content\":\"" + StringUtils.JsonFormat(ele._content) + "\",");
                    sb.append("\"rate\":\"" + ele.rate + "\",");
                    ImageElement imgEle = (ImageElement) ele;
                    sb.append("\"imageUrlString\":\"" + imgEle.imageUrlString + "\",");
                    sb.append("\"isblack\":\"" + imgEle.isblack + "\",");
                    sb.append("\"grayYZ\":\"" + imgEle.grayYZ + "\",");
                    // The bitmap is encoded with BitmapUtils.bitmapToBase64 and escaped, the
                    // counterpart of the base64ToBitmap call made on load.
                    sb.append("\"tempBitmap\":\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(imgEle.tempBitmap)) + "\"");

                    break;
                case 5:
                    //5
                    sb.append("\"left\":\"" + ele.left / scale + "\",");
                    sb.append("\"top\":\"" + ele.top / scale + "\",");
                    sb.append("\"width\":\"" + ele.width / scale + "\",");
                    sb.append("\"height\":\"" + ele.height / scale + "\",");
                    sb.append("\"_content\":\"" + StringUtils.JsonFormat(ele._content) + "\",");
                    TableElement table = (TableElement) ele;
                    sb.append("\"rowcount\":\"" + table.rowcount + "\",");
                    sb.append("\"isPrinter\":\"" + table.isPrinter + "\",");
                    sb.append("\"strokeWidth\":\"" + table.strokeWidth + "\",");
                    sb.append("\"cellcount\":\"" + table.cellcount + "\",");
                    sb.append("\"rate\":\"" + table.rate + "\",");
                    sb.append("\"textMode\":\"" + table.textMode + "\",");
                    sb.append("\"fontBlod\":\"" + ele.fontBlod + "\",");
                    sb.append("\"fontItalic\":\"" + ele.fontItalic + "\",");
                    sb.append("\"fontDelete\":\"" + ele.fontDelete + "\",");
                    sb.append("\"fontUnderline\":\"" + ele.fontUnderline + "\",");
                    // One Gson instance serves all the table lists and maps in this element.
                    Gson journal = new Gson();
                    // rowHeights and columWidths are wrapped in quotes so they load back as
                    // strings. Float lists serialize without inner quotes, so the wrapping stays
                    // valid JSON.
                    sb.append("\"rowHeights\":\"" + journal.toJson(((TableElement) ele).rowHeights) + "\",");
                    sb.append("\"columWidths\":\"" + journal.toJson(((TableElement) ele).columWidths) + "\",");
                    // The maps are embedded as JSON objects without quotes. The last one,
                    // textDmap, has no trailing comma because the element object closes after the
                    // switch.
                    sb.append("\"contentmap\":" + journal.toJson(((TableElement) ele).contentmap) + ",");
                    sb.append("\"rowmap\":" + journal.toJson(((TableElement) ele).rowmap) + ",");
                    sb.append("\"colummap\":" + journal.toJson(((TableElement) ele).colummap) + ",");
                    sb.append("\"textsizemap\":" + journal.toJson(((TableElement) ele).textsizemap) + ",");
                    sb.append("\"texttypemap\":" + journal.toJson(((TableElement) ele).texttypemap) + ",");
                    sb.append("\"textRowmap\":" + journal.toJson(((TableElement) ele).textRowmap) + ",");
                    sb.append("\"textlinemap\":" + journal.toJson(((TableElement) ele).textlinemap) + ",");
                    sb.append("\"textModemap\":" + journal.toJson(((TableElement) ele).textModemap) + ",");
                    sb.append("\"textBmap\":" + journal.toJson(((TableElement) ele).textBmap) + ",");
                    sb.append("\"textImap\":" + journal.toJson(((TableElement) ele).textImap) + ",");
                    sb.append("\"textUmap\":" + journal.toJson(((TableElement) ele).textUmap) + ",");
                    sb.append("\"textDmap\":" + journal.toJson(((TableElement) ele).textDmap));
                    // Logs the whole document built so far, including earlier elements and their
                    // encoded bitmaps, not just this table.
                    Log.d("Util", "--------string:" + sb.toString());
                    break;
                case 6:
                    //6
                    sb.append("\"left\":\"" + ele.left / scale + "\",");
                    sb.append("\"top\":\"" + ele.top / scale + "\",");
                    sb.append("\"width\":\"" + ele.width / scale + "\",");
                    // The line height is halved in addition to the factor. Worked example: a
                    // height of 8 with factor 2 is saved as 8 / 2 / 2 = 2.
                    sb.append("\"height\":\"" + ele.height / 2 / scale + "\",");
                    sb.append("\"_content\":\"" + StringUtils.JsonFormat(ele._content) + "\",");
                    sb.append("\"isPrinter\":\"" + ele.isPrinter + "\",");
                    LineElement line = (LineElement) ele;
                    sb.append("\"lineSpace\":\"" + line.lineSpace + "\",");
                    sb.append("\"lineType\":\"" + line.lineType + "\",");
                    sb.append("\"rate\":\"" + ele.rate + "\"");
                    break;
                case 7:
                    //7
                    sb.append("\"left\":\"" + ele.left / scale + "\",");
                    sb.append("\"top\":\"" + ele.top / scale + "\",");
                    sb.append("\"width\":\"" + ele.width / scale + "\",");
                    sb.append("\"height\":\"" + ele.height / scale + "\",");
                    sb.append("\"_content\":\"" + StringUtils.JsonFormat(ele._content) + "\",");
                    sb.append("\"isPrinter\":\"" + ele.isPrinter + "\",");
                    RectElement rect = (RectElement) ele;
                    sb.append("\"rectRound\":\"" + rect.rectRound + "\",");
                    sb.append("\"lineType\":\"" + rect.lineType + "\",");
                    sb.append("\"lineStrokeWidth\":\"" + rect.lineStrokeWidth + "\",");
                    sb.append("\"fillRect\":\"" + rect.fillRect + "\",");
                    sb.append("\"rate\":\"" + ele.rate + "\"");
                    break;
                case 8:
                    //8
                    sb.append("\"left\":\"" + ele.left / scale + "\",");
                    sb.append("\"top\":\"" + ele.top / scale + "\",");
                    sb.append("\"width\":\"" + ele.width / scale + "\",");
                    sb.append("\"height\":\"" + ele.height / scale + "\",");
                    sb.append("\"_content\":\"" + StringUtils.JsonFormat(ele._content) + "\",");
                    sb.append("\"isPrinter\":\"" + ele.isPrinter + "\",");
                    sb.append("\"rate\":\"" + ele.rate + "\",");
                    LogoElement logoEle = (LogoElement) ele;
                    sb.append("\"imageUrlString\":\"" + logoEle.imageUrlString + "\",");
                    // As with images, the logo's current tempBitmap is stored as escaped base64
                    // under tempBitmap, where loading reads it.
                    sb.append("\"tempBitmap\":\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(logoEle.tempBitmap)) + "\"");
                    break;
                case 9:
                    //9
                    sb.append("\"textCellSpace\":\"" + ele.textCellSpace + "\",");
                    sb.append("\"dataSourceColIndex\":\"" + ele.dataSourceColIndex + "\",");
                    sb.append("\"dataSourceColName\":\"" + StringUtils.JsonFormat(ele.dataSourceColName) + "\",");
                    sb.append("\"top\":\"" + ele.top / scale + "\",");
                    sb.append("\"left\":\"" + ele.left / scale + "\",");
                    TimeElement timeEle = (TimeElement) ele;
                    sb.append("\"autoBreak\":\"" + timeEle.autoBreak + "\",");
                    sb.append("\"textRowMode\":\"" + timeEle.textRowMode + "\",");
                    sb.append("\"textRowSpace\":\"" + timeEle.textRowSpace + "\",");
                    sb.append("\"_content\":\"" + StringUtils.JsonFormat(ele._content) + "\",");
                    sb.append("\"time\":\"" + timeEle.time + "\",");
                    sb.append("\"fontBlod\":\"" + ele.fontBlod + "\",");
                    sb.append("\"fontIndex\":\"" + ele.fontIndex + "\",");
                    sb.append("\"fontItalic\":\"" + ele.fontItalic + "\",");
                    sb.append("\"fontDelete\":\"" + ele.fontDelete + "\",");
                    sb.append("\"width\":\"" + ele.width / scale + "\",");
                    sb.append("\"height\":\"" + ele.height / scale + "\",");
                    sb.append("\"isPrinter\":\"" + ele.isPrinter + "\",");
                    sb.append("\"rate\":\"" + ele.rate + "\",");
                    sb.append("\"familyName\":\"" + StringUtils.JsonFormat(ele.familyName) + "\",");
                    sb.append("\"textMode\":\"" + timeEle.textMode + "\",");
                    // timedeviation comes from the base Element, while the date and time formats
                    // come from the TimeElement cast.
                    sb.append("\"timedeviation\":\"" + ele.timedeviation + "\",");
                    sb.append("\"date_format\":\"" + timeEle.date_format + "\",");
                    sb.append("\"time_format\":\"" + timeEle.time_format + "\"");
                    break;

            }
            // Closes the element object whatever case ran, keeping the array well formed for the
            // listed types.
            sb.append("}");
        }
        sb.append("]");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Searches the app's private files directory, in a dfonts folder, for the first file whose
     * name starts with name, and loads it with Typeface.createFromFile. It returns null when the
     * folder does not exist or no file matches. A new Typeface is loaded on each call.
     */
    public static Typeface getFontByName(Context ctx, String name)
    {
        String filepath = ctx.getFilesDir() + "/dfonts/";
        File f = new File(filepath);
        if (f.exists())
        {
            File[] files = f.listFiles();
            // listFiles guarantees no order. When several files share the prefix, such as one name
            // being the start of another, which file wins is not defined.
            for (File fn : files)
            {
                // This is a prefix match, not an exact one, so a file name with an extension after
                // the family name still matches.
                if (fn.getName().startsWith(name))
                {
                    Typeface type = Typeface.createFromFile(fn.getPath());
                    return type;
                }
            }
        }
        return null;
    }
}
