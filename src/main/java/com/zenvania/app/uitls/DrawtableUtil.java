/*
 * Turns taps into table cells, keeps a TableElement's selection and merged-cell records, and
 * paints its borders, selection fill and per-cell text on an Android Canvas. Cells are 1-based and
 * are stored as text: a selection is a run of "|(row,col)" tokens. rowmap and colummap map a row
 * or column number to "|(n)" tokens that mark where the border after that row or column is erased,
 * because the cells on either side are merged. mergetable and splittable edit those maps from the
 * selection. tablecall and getmergecall grow a tapped selection over whole merged blocks, and the
 * draw and size methods read the same maps.
 */
package com.zenvania.app.uitls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.ArrayMap;

import com.zenvania.app.home.NewActivity;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.Label;
import com.zenvania.app.view.stv.core.TableElement;
import com.zenvania.app.view.stv.tool.Global;

import java.util.List;

/**
 * Keeps no state of its own. Every method reads or writes fields of the TableElement, or the
 * lists, maps and Canvas passed in. Lists of widths and heights are indexed by 0-based column or
 * row and must be at least as long as the counts passed with them.
 */
public class DrawtableUtil {

    /**
     * Handles a tap at (callev_endx, callev_endy) while a table is edited. If the tapped cell is a
     * hit, it becomes downcallarray, the selection may be rebuilt, init() runs and the
     * text-content control is clicked. If it is not, the tap goes to selecting().
     * label.isMunSelect chooses between two rule sets, and 0 takes the first.
     */
    public static void tablecall(TableElement tableElement, float callev_endx, float callev_endy, Label label, NewActivity context) {

        // Both selection strings are read once. They are compared with the tapped token from
        // callcontext by substring search. That matches whole cells only, because "|(" only ever
        // opens a token and ")" closes it, so "|(1,1)" is not found inside "|(1,12)" or "|(11,1)".
        String callarray = tableElement.callarray;

        String lastcallarray = tableElement.lastcallarray;

        if (label.isMunSelect == 0) {

            // When both a current and a previous selection exist, only a tap inside the current
            // one counts as a hit.
            if (!callarray.equals("") && !lastcallarray.equals("")) {
                // 如果在选择的表格中，就把之前的去掉，单次选择
                if (callarray.indexOf(tableElement.callcontext(callev_endx,
                        callev_endy)) != -1) {
                    // A hit clears the previous selection string, so it no longer takes part in
                    // later hit tests until something sets it again.
                    tableElement.lastcallarray = "";
                    String callarraystring = tableElement.callcontext(
                            callev_endx, callev_endy);
                    // downcallarray is emptied and refilled rather than replaced, so afterwards it
                    // holds just the tapped token, for example "|(2,3)".
                    tableElement.downcallarray.delete(0, tableElement.downcallarray.length());
                    tableElement.downcallarray.append(callarraystring);
                    // i is never changed, so getmergecall always runs in its growing mode (state
                    // 1).
                    int i = 1;
                    // Flood fill over merged cells. Each pass returns only the cells, joined by an
                    // erased border to the last batch, that callarray does not yet hold; they are
                    // appended, and the loop stops when a pass returns "". Example: tapping (1,1)
                    // with colummap {"1": "|(1)"} first yields "|(1,2)", which is appended; the
                    // next pass finds nothing new. getmergecall only reads the maps, so the
                    // condition and body calls give the same string.
                    while (getmergecall(callarray, callarraystring,
                            tableElement.rowmap, tableElement.colummap, i).length() > 0) {
                        callarraystring = getmergecall(callarray,
                                callarraystring, tableElement.rowmap,
                                tableElement.colummap, i);
                        callarray = callarray + callarraystring;
                    }
                    // The grown selection is stored on the element before init() and the click
                    // run.
                    tableElement.callarray = callarray;
                    tableElement.init();
                    // The text-content control is clicked from code only after the selection
                    // strings have been updated.
                    context._viewAttributes.tableAttr.textContent
                            .callOnClick();
                } else {
                    // A tap outside the current selection is passed on to selecting() with the raw
                    // coordinates.
                    tableElement.selecting(callev_endx, callev_endy);
                }
            } else {
                // Here at least one of the two strings is empty, and a hit in either one counts.
                // The tapped token is never empty, so an empty string never matches it.
                if (callarray.indexOf(tableElement.callcontext(callev_endx,
                        callev_endy)) != -1
                        || lastcallarray
                        .indexOf(tableElement.callcontext(callev_endx,
                                callev_endy)) != -1) {
                    // Same steps as the branch above. When the hit came from the previous
                    // selection, the tapped token is not yet in callarray, so the first
                    // getmergecall pass returns the tapped token as well and it gets appended.
                    tableElement.lastcallarray = "";
                    String callarraystring = tableElement.callcontext(
                            callev_endx, callev_endy);
                    tableElement.downcallarray.delete(0, tableElement.downcallarray.length());
                    tableElement.downcallarray.append(callarraystring);
                    int i = 1;
                    while (getmergecall(callarray, callarraystring,
                            tableElement.rowmap, tableElement.colummap, i).length() > 0) {
                        callarraystring = getmergecall(callarray,
                                callarraystring, tableElement.rowmap,
                                tableElement.colummap, i);
                        callarray = callarray + callarraystring;
                    }
                    tableElement.callarray = callarray;
                    tableElement.init();
                    context._viewAttributes.tableAttr.textContent
                            .callOnClick();
                } else {
                    tableElement.selecting(callev_endx, callev_endy);
                }
            }
        } else {
            // With isMunSelect not 0, a current selection longer than the previous one is treated
            // as an extension of it.
            if (callarray.length() > lastcallarray.length()) {
                String callarraystring = tableElement.callcontext(callev_endx,
                        callev_endy);

                // Removing the previous string as a substring leaves only the cells added since.
                // For example, "|(1,1)|(1,2)" minus "|(1,1)" gives "|(1,2)". If the previous
                // string does not appear intact inside the current one, lastnew is the whole
                // current string.
                String lastnew = callarray.replace(lastcallarray, "");
                // Only a tap on one of those newer cells sets downcallarray and clicks. Both
                // selection strings are left as they are.
                if (lastnew.indexOf(callarraystring) != -1) {
                    tableElement.downcallarray.delete(0, tableElement.downcallarray.length());
                    tableElement.downcallarray.append(callarraystring);

                    context._viewAttributes.tableAttr.textContent
                            .callOnClick();
                } else {
                    // A tap outside the newer cells goes to selecting() unchanged.
                    tableElement.selecting(callev_endx, callev_endy);
                }
            } else {
                // 设置calluarray为选择和差集
                String[] older = callarray.split("\\|");
                // Every token of the current selection is stripped from the previous selection,
                // leaving the cells the previous one had that the current one lacks. split gives
                // an empty first element for the leading "|", which the length check skips.
                String nearcallarray = lastcallarray;
                for (int j = 0; j < older.length; j++) {
                    if (older[j].length() > 2) {
                        nearcallarray = nearcallarray.replace("|" + older[j],
                                "");
                    }
                }
                String callarraystring = tableElement.callcontext(callev_endx,
                        callev_endy);
                // A tap in that difference swaps the two strings: the previous selection becomes
                // current and the current one becomes previous. Then init() and the click follow,
                // as in the other branches.
                if (nearcallarray.indexOf(callarraystring) != -1) {
                    tableElement.downcallarray.delete(0, tableElement.downcallarray.length());
                    tableElement.downcallarray.append(callarraystring);
                    tableElement.lastcallarray = callarray;
                    tableElement.callarray = lastcallarray;
                    tableElement.init();
                    context._viewAttributes.tableAttr.textContent
                            .callOnClick();
                } else {
                    // A tap outside the difference goes to selecting().
                    tableElement.selecting(callev_endx, callev_endy);
                }
            }
        }
    }

    /**
     * Records merges for the current selection. Two selected cells side by side in a row erase the
     * vertical border after the smaller column at that row (colummap). Two selected cells stacked
     * in a column erase the horizontal border after the smaller row at that column (rowmap).
     * mergerectangle then widens this to the selection's bounding box. The element must be a
     * TableElement, or the cast throws ClassCastException.
     */
    public static void mergetable(Element element) {
        TableElement tableElement = (TableElement) element;
        // Splitting on "|" gives an empty first element for the leading separator, so each step
        // keeps only entries longer than two characters.
        String[] selecttablearray = tableElement.callarray.split("\\|");
        for (int x = 0; x < selecttablearray.length; x++) {
            if (selecttablearray[x].length() > 2) {
                // Brackets are stripped in place, so when the inner loop reaches an entry it may
                // already be a plain "r,c". Stripping it again changes nothing.
                selecttablearray[x] = selecttablearray[x].replace("(", "");
                selecttablearray[x] = selecttablearray[x].replace(")", "");
                String[] mergecall = selecttablearray[x].split(",");
                // Every ordered pair is visited, so each adjacent pair is seen twice. The
                // duplicate checks below keep a token from being stored twice.
                for (int y = 0; y < selecttablearray.length; y++) {
                    if (x != y && selecttablearray[y].length() > 2) {
                        selecttablearray[y] = selecttablearray[y].replace("(",
                                "");
                        selecttablearray[y] = selecttablearray[y].replace(")",
                                "");
                        String[] mergemappart = selecttablearray[y].split(",");
                        if (mergemappart[0].equals(mergecall[0])) {
                            // 同行合并
                            if (Math.abs(Integer.valueOf(mergemappart[1])
                                    - Integer.valueOf(mergecall[1])) == 1) {

                                // The key is always the smaller column, so colummap[c] holding (r)
                                // means the border between columns c and c+1 is gone at row r.
                                // Example: selecting (2,3) and (2,4) adds "|(2)" under key "3".
                                if (Integer.valueOf(mergemappart[1]) > Integer
                                        .valueOf(mergecall[1])) {
                                    String colummapstring = tableElement.colummap
                                            .get(mergecall[1]);

                                    // isgoin stays true unless a stored token for this column
                                    // already names the row, so a repeat visit adds nothing.
                                    boolean isgoin = true;
                                    if (colummapstring != null
                                            && colummapstring.length() > 0) {
                                        String[] colummapstringarray = colummapstring
                                                .split("\\|");
                                        for (String colstr : colummapstringarray) {
                                            if (isgoin
                                                    && colstr.replace("(", "")
                                                    .replace(")", "")
                                                    .equals(mergecall[0]))
                                                isgoin = false;
                                        }
                                    }
                                    if (isgoin) {
                                        // A first entry for a column also starts with "|(", so
                                        // every stored value is a run of "|(n)" tokens.
                                        if (colummapstring != null)
                                            tableElement.colummap.put(
                                                    mergecall[1],
                                                    colummapstring + "|("
                                                            + mergecall[0]
                                                            + ")");
                                        else
                                            tableElement.colummap.put(
                                                    mergecall[1], "|("
                                                            + mergecall[0]
                                                            + ")");
                                    }
                                } else {
                                    // Mirror case: the other cell holds the smaller column, so its
                                    // column is the key. The row added is the shared row either
                                    // way.
                                    String colummapstring = tableElement.colummap
                                            .get(mergemappart[1]);
                                    // 避免重复添加
                                    boolean isgoin = true;
                                    if (colummapstring != null
                                            && colummapstring.length() > 0) {
                                        String[] colummapstringarray = colummapstring
                                                .split("\\|");
                                        for (String colstr : colummapstringarray) {
                                            if (isgoin
                                                    && colstr.replace("(", "")
                                                    .replace(")", "")
                                                    .equals(mergecall[0]))
                                                isgoin = false;
                                        }
                                    }
                                    if (isgoin) {
                                        if (colummapstring != null)
                                            tableElement.colummap.put(
                                                    mergemappart[1],
                                                    colummapstring + "|("
                                                            + mergecall[0]
                                                            + ")");
                                        else
                                            tableElement.colummap
                                                    .put(mergemappart[1], "|("
                                                            + mergecall[0]
                                                            + ")");
                                    }
                                }
                            }
                        } else {
                            // Only cells in the same column are tested here. Pairs sharing neither
                            // row nor column, such as diagonal neighbours, erase no border in this
                            // pass.
                            if (mergemappart[1].equals(mergecall[1])) {
                                // 同列合并
                                if (Math.abs(Integer.valueOf(mergemappart[0])
                                        - Integer.valueOf(mergecall[0])) == 1) {

                                    if (Integer.valueOf(mergemappart[0]) > Integer
                                            .valueOf(mergecall[0])) {
                                        // The key is the smaller row, so rowmap[r] holding (c)
                                        // means the border between rows r and r+1 is gone at
                                        // column c. Example: (3,2) and (4,2) add "|(2)" under key
                                        // "3".
                                        String rowmapstring = tableElement.rowmap
                                                .get(mergecall[0]);
                                        boolean isgoin = true;
                                        if (rowmapstring != null
                                                && rowmapstring.length() > 0) {
                                            String[] rowmapstringarray = rowmapstring
                                                    .split("\\|");
                                            for (String rowstr : rowmapstringarray) {
                                                if (isgoin
                                                        && rowstr
                                                        .replace("(",
                                                                "")
                                                        .replace(
                                                                ")",
                                                                "")
                                                        .equals(mergecall[1]))
                                                    isgoin = false;
                                            }
                                        }
                                        if (isgoin) {
                                            if (rowmapstring != null)
                                                tableElement.rowmap.put(
                                                        mergecall[0],
                                                        rowmapstring
                                                                + "|("
                                                                + mergecall[1]
                                                                + ")");
                                            else
                                                tableElement.rowmap.put(
                                                        mergecall[0], "|("
                                                                + mergecall[1]
                                                                + ")");
                                        }
                                    } else {
                                        // Mirror case with the other cell above. The shared column
                                        // is stored under that cell's row.
                                        String rowmapstring = tableElement.rowmap
                                                .get(mergemappart[0]);
                                        boolean isgoin = true;
                                        if (rowmapstring != null
                                                && rowmapstring.length() > 0) {
                                            String[] rowmapstringarray = rowmapstring
                                                    .split("\\|");
                                            for (String rowstr : rowmapstringarray) {
                                                if (isgoin
                                                        && rowstr
                                                        .replace("(",
                                                                "")
                                                        .replace(
                                                                ")",
                                                                "")
                                                        .equals(mergecall[1]))
                                                    isgoin = false;
                                            }
                                        }
                                        if (isgoin) {
                                            if (rowmapstring != null)
                                                tableElement.rowmap.put(
                                                        mergemappart[0],
                                                        rowmapstring
                                                                + "|("
                                                                + mergecall[1]
                                                                + ")");
                                            else
                                                tableElement.rowmap.put(
                                                        mergemappart[0], "|("
                                                                + mergecall[1]
                                                                + ")");
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        // Runs after the pairwise pass, so gaps such as a diagonal pair are filled out to a full
        // rectangle.
        mergerectangle(tableElement);
    }

    /**
     * Undoes merges inside the current selection. For each selected cell, each of its four
     * neighbours that is also selected gets the erased border between them restored, by removing
     * the matching token from rowmap or colummap. Merges with cells outside the selection stay,
     * and the selection string itself is not changed.
     */
    public static void splittable(Element element) {
        TableElement tableElement = (TableElement) element;
        String[] selecttablearray = tableElement.callarray.split("\\|");
        for (int x = 0; x < selecttablearray.length; x++) {
            if (selecttablearray[x].length() > 2) {
                selecttablearray[x] = selecttablearray[x].replace("(", "");
                selecttablearray[x] = selecttablearray[x].replace(")", "");
                // part holds the row and column text of one selected cell, for example ["2", "3"].
                String[] part = selecttablearray[x].split(",");
                // 上
                String uptag = "|("
                        + String.valueOf(Integer.valueOf(part[0]) - 1) + ","
                        + part[1] + ")";
                // If the cell above is selected, the border after row r-1 is restored at column c
                // by deleting "|(c)" from rowmap[r-1]. A missing entry stays missing. Example:
                // with (1,2) and (2,2) selected and rowmap {"1": "|(2)"}, the entry becomes "".
                if (tableElement.callarray.indexOf(uptag) != -1) {
                    String rowmapstring = tableElement.rowmap
                            .get(String.valueOf(Integer.valueOf(part[0]) - 1));
                    if (rowmapstring != null) {
                        rowmapstring = rowmapstring.replace("|(" + part[1]
                                + ")", "");
                        tableElement.rowmap.put(String.valueOf(Integer
                                .valueOf(part[0]) - 1), rowmapstring);
                    }
                }
                // 下
                String canceltag = "|("
                        + String.valueOf(Integer.valueOf(part[0]) + 1) + ","
                        + part[1] + ")";
                // The cell below uses rowmap[r] itself, because the border between rows r and r+1
                // is keyed by the upper row.
                if (tableElement.callarray.indexOf(canceltag) != -1) {
                    String rowmapstring2 = tableElement.rowmap.get(part[0]);
                    if (rowmapstring2 != null) {
                        rowmapstring2 = rowmapstring2.replace("|(" + part[1]
                                + ")", "");
                        tableElement.rowmap.put(part[0], rowmapstring2);
                    }
                }
                // 左
                String leftca = "|("
                        + part[0]
                        + ","
                        + String
                        .valueOf(Integer.valueOf(part[1]) - 1)
                        + ")";
                // Left and right use colummap in the same way: it is keyed by the smaller column
                // and holds row tokens.
                if (tableElement.callarray.indexOf(leftca) != -1) {
                    String colummapstring = tableElement.colummap.get(String
                            .valueOf(Integer.valueOf(part[1]) - 1));
                    if (colummapstring != null) {
                        colummapstring = colummapstring.replace(
                                "|(" + part[0] + ")", "");
                        tableElement.colummap.put(
                                String.valueOf(Integer
                                        .valueOf(part[1]) - 1),
                                colummapstring);
                    }
                }
                // 右
                String rightca = "|("
                        + part[0]
                        + ","
                        + String
                        .valueOf(Integer.valueOf(part[1]) + 1) + ")";
                if (tableElement.callarray.indexOf(rightca) != -1) {
                    String colummapstring2 = tableElement.colummap
                            .get(part[1]);
                    if (colummapstring2 != null) {
                        colummapstring2 = colummapstring2.replace(
                                "|(" + part[0] + ")", "");
                        tableElement.colummap.put(part[1],
                                colummapstring2);
                    }
                }
            }
        }
    }

    /**
     * Replaces the selection with every cell of the table in row-major order. For example, 2 rows
     * by 2 columns gives "|(1,1)|(1,2)|(2,1)|(2,2)". With a row or column count of 0 the selection
     * becomes empty. The merge maps are not touched.
     */
    public static void selecttable(Element element) {
        TableElement tableElement = (TableElement) element;

        StringBuilder callarray = new StringBuilder();
        for (int row = 1; row < tableElement.rowcount + 1; row++) {
            for (int colum = 1; colum < tableElement.cellcount + 1; colum++) {
                callarray.append("|("
                        + String.valueOf(row) + "," + String.valueOf(colum)
                        + ")");
            }
        }
        tableElement.callarray = callarray.toString();
    }

    /**
     * Fills one rectangle per "|(row,col)" token in array. Each rectangle's edges are running sums
     * of the column widths and row heights, offset by strokeWidth. Merged cells are not widened
     * here; a merged block is covered because each of its cells is filled.
     */
    public static void drawselectcall(String array,float strokeWidth,List<Float> columWidths,
                                      List<Float> rowHeights,Paint mPaint,Canvas canvas){

        // A null array draws nothing.
        if (array != null && array != "") {
            String[] arraystring = array.split("\\|");

            if (arraystring.length > 0) {
                for (int i = 0; i < arraystring.length; i++) {
                    if (arraystring[i].length() > 2) {
                        // 先根据坐标算出绘制的矩形坐标
                        arraystring[i] = arraystring[i].replace("(", "");
                        arraystring[i] = arraystring[i].replace(")", "");
                        String[] locations = arraystring[i].split(",");
                        // 起始点

                        float left = strokeWidth;
                        // Starts with the first cell's edges; each loop then shifts them to the
                        // requested column or row. Example: widths [100, 80, 60], strokeWidth 2,
                        // column 3: left goes 2, then 102, then 182, and right ends at 182 + 60 =
                        // 242.
                        float right = columWidths.get(0) + strokeWidth;
                        float top = strokeWidth;
                        float bottom = rowHeights.get(0) + strokeWidth;
                        // A column or row of 0, as callcontext returns for a miss, runs no steps
                        // and keeps the first cell's edges.
                        for (int j = 0; j < Integer
                                .valueOf(locations[1]); j++) {
                            if (j != 0) {
                                left = left
                                        + columWidths.get(j - 1);
                                right = left
                                        + columWidths.get(j);
                            }
                        }

                        for (int j = 0; j < Integer
                                .valueOf(locations[0]); j++) {
                            if (j != 0) {
                                top = top + rowHeights.get(j - 1);
                                bottom = top + rowHeights.get(j);
                            }
                        }
                        // The passed paint is left in fill style with this colour after the method
                        // returns.
                        mPaint.setStyle(Paint.Style.FILL);// 充满
                        mPaint.setColor(0xFFFFFF00);


                        // Right and bottom are pulled in by strokeWidth, so in the example above
                        // the rectangle ends at x 240.
                        canvas.drawRect(new RectF(left, top, right
                                        - strokeWidth, bottom - strokeWidth), mPaint);
                    }

                }
            }
        }
    }


    /**
     * Draws the horizontal border under each row, one segment per column. A segment is skipped
     * when rowmap lists that column for the row, which is how vertically merged cells appear
     * joined. x restarts at 0 for every row, and the last row's bottom edge is drawn too.
     */
    public static void drawrow(int rowcount,ArrayMap<String, String> rowmap,List<Float> eachrowHeights,
                               float table_top,float table_left,int cellcount,Canvas canvas,List<Float> eacheachcolumWidths,Paint mPaint){

        for (int i = 0; i < rowcount; i++) {
            // Keys are 1-based row numbers as strings, for example "2" for the border under the
            // second row.
            String rowmapstring = rowmap.get(String.valueOf(i + 1));


            String[] rowmapstringarray = null;
            // A row with no entry, or with an empty string, draws all its segments through the
            // plain branch.
            if (rowmapstring != null && rowmapstring.length() > 0) {
                rowmapstringarray = rowmapstring.split("\\|");
            }

            // table_top is advanced before drawing, so the line sits at the bottom of the current
            // row rather than its top.
            table_top = table_top + eachrowHeights.get(i);

            // 每一行都从最左侧开始绘制
            float line_left = 0;
            for (int j = 0; j < cellcount; j++) {
                if (rowmapstringarray != null) {
                    boolean isdefault = true;
                    // Once a token matches, later tokens are ignored. Empty strings from the
                    // leading "|" are skipped before the number is parsed. Example: rowmap {"1":
                    // "|(2)"} leaves out the second segment under row 1.
                    for (int k = 0; k < rowmapstringarray.length; k++) {
                        String mete = rowmapstringarray[k];
                        if (isdefault) {
                            if (!mete.equals("")) {
                                mete = mete.replace("(", "");
                                mete = mete.replace(")", "");
                                if ((j + 1) == Integer.valueOf(mete)) {
                                    // 不绘制之
                                    isdefault = false;
                                }
                            }
                        }
                    }

                    if (isdefault) {
                        canvas.drawLine(line_left, table_top,
                                line_left + eacheachcolumWidths.get(j),
                                table_top, mPaint);
                    }
                    // x advances by the column width whether or not the segment was drawn, so
                    // later segments stay aligned.
                    line_left = line_left + eacheachcolumWidths.get(j);
                } else {
                    canvas.drawLine(line_left, table_top,
                            line_left + eacheachcolumWidths.get(j),
                            table_top, mPaint);
                    line_left = line_left + eacheachcolumWidths.get(j);
                }
            }

        }
    }



    /**
     * Counterpart of drawrow for vertical borders. For each column it draws the line at that
     * column's right edge, one segment per row. A segment is left out when colummap for that
     * column names the row. y restarts at 0 for each column, and the outer edge of the rightmost
     * column is drawn too.
     */
    public static void drawcolum(int cellcount,ArrayMap<String, String> colummap,
                                 List<Float> eacheachcolumWidths,float table_left,
                                 float table_top,float startX,int rowcount,Canvas canvas,List<Float> eachrowHeights,Paint mPaint) {
        for (int i = 0; i < cellcount; i++) {
            String colummapstring = colummap.get(String
                    .valueOf(i + 1));
            String[] colummapstringarray = null;
            // A column with no entry, or with an empty string, draws every segment.
            if (colummapstring != null && colummapstring.length() > 0) {
                colummapstringarray = colummapstring.split("\\|");
            }

            // table_left is advanced by the column's width first, so the line sits at the column's
            // right edge.
            table_left = table_left
                    + eacheachcolumWidths.get(i);

            // 每一列都从最顶部开始绘制
            float line_top = 0;
            for (int j = 0; j < rowcount; j++) {
                if (colummapstringarray != null) {
                    boolean isdefault = true;
                    for (String string : colummapstringarray) {
                        if (isdefault) {
                            if (!string.equals("")) {
                                string = string.replace("(", "");
                                string = string.replace(")", "");
                                // Example: colummap {"1": "|(1)"} leaves out the first segment to
                                // the right of column 1, joining cells (1,1) and (1,2).
                                if ((j + 1) == Integer
                                        .valueOf(string)) {
                                    // 不绘制之
                                    isdefault = false;
                                }

                            }
                        }
                    }
                    if (isdefault) {
                        canvas.drawLine(table_left, line_top,
                                table_left, line_top
                                        + eachrowHeights.get(j),
                                mPaint);
                    }
                    line_top = line_top
                            + eachrowHeights.get(j);
                } else {
                    canvas.drawLine(table_left, line_top,
                            table_left, line_top
                                    + eachrowHeights.get(j),
                            mPaint);
                    line_top = line_top + eachrowHeights.get(j);
                }
            }
        }
    }



    /**
     * Draws the text of each cell from texts, keyed "row,col" with 1-based numbers, walking the
     * cells row by row with a running top-left corner. Per-cell maps on the element give line
     * spacing, font size, bold, italic, underline and strikethrough. alltextalignmap gives the
     * alignment and textlinemap the space added after each glyph. Absent entries count as 0. With
     * autoBreak 1 the text wraps and is centred vertically in the merged cell; otherwise it is
     * drawn on one line.
     */
    public static void drawcontent(TableElement tableElement,Context context,int rowcount,int cellcount,
                                   ArrayMap<String, String> texts,ArrayMap<String, String> alltextalignmap,
                                   List<Float> eachrowHeights,List<Float> eachcolumWidths,Canvas canvas,Paint mPaint){
        // Text is styled on a new Paint made for each call. Each cell that has text sets all four
        // styles from its own maps before drawing, replacing these element-wide values.
        Paint tmPaint = new Paint();
        tmPaint.setFakeBoldText(tableElement.fontBlod == 0 ? false : true); // 设置粗体
        // A skew of -0.25 slants the glyphs for italic; 0 leaves them upright.
        tmPaint.setTextSkewX(tableElement.fontItalic == 0 ? 0f : -0.25f); // 设置倾斜

        tmPaint.setUnderlineText(tableElement.fontUnderline == 0 ? false : true); // 设置下划线
        tmPaint.setStrikeThruText(tableElement.fontDelete == 0 ? false : true);

        // Maps the element-wide line mode to textRowSpace: 0 gives none, 1 gives 0.2 of fontSize,
        // 2 gives half. Other modes leave the field as it was. Each cell below sets the field
        // again.
        switch (tableElement.textRowMode) {
            case 0:
                tableElement.textRowSpace = 0;
                break;
            case 1:
                tableElement.textRowSpace = tableElement.fontSize * 0.2f;
                break;
            case 2:
                tableElement.textRowSpace = tableElement.fontSize * 0.50f;
                break;
            default:
                break;
        }

        // The first row and column start at an inset of 8 stroke widths times scale. Later ones
        // start at the running sum of sizes, less 4 stroke widths times scale, applied once after
        // the first, as the steps at the end of each loop show.
        float table_top = tableElement.strokeWidth * 8 * tableElement.scale;
        for (int i = 1; i < rowcount+1; i++) {
            float table_left = tableElement.strokeWidth * 8 * tableElement.scale;
            for (int j = 1; j < cellcount+1; j++) {
                // 行间距
                String textrow = tableElement.textRowmap.get(String.valueOf(i) + ","
                        + String.valueOf(j));
                int textrowmode = 0;
                if (textrow != null) {
                    textrowmode = Integer.parseInt(textrow);
                }
                // For each cell the mode defaults to 0, and a mode above 2 becomes that multiple
                // of fontSize; for example, 3 gives three times fontSize. The result is written to
                // the element's field, so after the loop the field holds the last cell's value.
                switch (textrowmode) {
                    case 0:
                        tableElement.textRowSpace = 0;
                        break;
                    case 1:
                        tableElement.textRowSpace = tableElement.fontSize * 0.2f;
                        break;
                    case 2:
                        tableElement.textRowSpace = tableElement.fontSize * 0.50f;
                        break;
                    default:
                        tableElement.textRowSpace = tableElement.fontSize * textrowmode;
                        break;
                }

                // Alignment code for the cell. In wrap mode, 0 draws glyph by glyph from the left
                // edge and 1 to 3 send each line through drawtext. The one-line mode ignores it.
                String alltextstring = alltextalignmap.get(String.valueOf(i) + ","
                        + String.valueOf(j));
                int alltextnum = 0;
                if (alltextstring != null) {
                    alltextnum = Integer.parseInt(alltextstring);
                }

                // 读取单元格字间距
                String cellspacestring = tableElement.textlinemap.get(String.valueOf(i) + ","
                        + String.valueOf(j));
                // cellspace is added after every glyph, both when measuring a line and when
                // advancing x. parseInt throws on a non-numeric entry.
                int cellspace = 0;
                if (cellspacestring != null) {
                    cellspace = Integer.parseInt(cellspacestring);
                }

                // 绘制
                String textmap = texts.get(String.valueOf(i) + ","
                        + String.valueOf(j));
                // A cell with no text draws nothing, but the corner still advances below.
                if (textmap != null) {
                    // 获取字体大小
                    float fontSize = tableElement.fontSize;
                    String tablefontsizestring = tableElement.textsizemap
                            .get(String.valueOf(i) + ","
                                    + String.valueOf(j));
                    if (tablefontsizestring != null) {
                        // A stored size is an index into Global.fontSize whose entry is multiplied
                        // by 8, so the index must lie within that array.
                        fontSize = Global.fontSize[Integer
                                .valueOf(tablefontsizestring)] * 8;
                    }

                    String boldStr = tableElement.textBmap.get(String.valueOf(i) + ","
                            + String.valueOf(j));
                    int bold = 0;
                    if (boldStr != null) {
                        bold = Integer.valueOf(boldStr);
                    }
                    tmPaint.setFakeBoldText(bold == 0 ? false : true); // 设置粗体
                    String italicStr = tableElement.textImap.get(String.valueOf(i) + ","
                            + String.valueOf(j));
                    int italic = 0;
                    if (italicStr != null) {
                        italic = Integer.valueOf(italicStr);
                    }
                    tmPaint.setTextSkewX(italic == 0 ? 0f : -0.25f); // 设置倾斜

                    String underlineStr = tableElement.textUmap.get(String.valueOf(i) + ","
                            + String.valueOf(j));
                    int underline = 0;
                    if (underlineStr != null) {
                        underline = Integer.valueOf(underlineStr);
                    }
                    tmPaint.setUnderlineText(underline == 0 ? false : true); // 设置下划线

                    String deleteStr = tableElement.textDmap.get(String.valueOf(i) + ","
                            + String.valueOf(j));
                    int delete = 0;
                    if (deleteStr != null) {
                        delete = Integer.valueOf(deleteStr);
                    }
                    tmPaint.setStrikeThruText(delete == 0 ? false : true); // 设置删除线

                    // The size is set before getFontMetrics, so fontHeight (descent minus ascent,
                    // positive because ascent is negative) matches this cell's size.
                    tmPaint.setTextSize(fontSize);
                    Paint.FontMetrics fontMetrics = tmPaint.getFontMetrics();
                    float fontHeight = fontMetrics.descent - fontMetrics.ascent;
                    // Only autoBreak 1 wraps; any other value uses the one-line branch.
                    if (tableElement.autoBreak == 1) {
                        char[] chars = textmap.toCharArray();
                        float cellWidth = 0;
                        // Width and height include any merged cells to the right and below. They
                        // are read from the element's own columWidths and rowHeights, not from the
                        // lists passed in.
                        cellWidth = DrawtableUtil.gettableW(i, j, tableElement);
                        float cellHeight = DrawtableUtil.gettableH(i, j, tableElement);

                        float cellwide = 0;

                        // First and last columns lose 12 stroke widths times scale from both width
                        // and height, and inner columns lose 8. The amount depends only on the
                        // column, also for the height.
                        if (j == 1 || j == cellcount) {
                            cellwide = cellWidth - tableElement.strokeWidth * 12 * tableElement.scale;

                            cellHeight = cellHeight - tableElement.strokeWidth * 12 * tableElement.scale;
                        } else {
                            cellwide = cellWidth - tableElement.strokeWidth * 8 * tableElement.scale;
                            cellHeight = cellHeight - tableElement.strokeWidth * 8 * tableElement.scale;

                        }
                        // The line count comes from the same wrapping rule the loop below uses, so
                        // the vertical centring matches what is drawn.
                        int rows = DrawtableUtil.gettext_rows(cellwide, chars, cellspace, tmPaint);

                        // Centres the block vertically. The block is rows times fontHeight plus
                        // (rows - 1) gaps of textRowSpace; half the slack goes above it, and
                        // fontSize more reaches the first baseline. Example: cellHeight 100,
                        // fontHeight 20, textRowSpace 4, rows 2: the block is 44 and the slack 56,
                        // so with fontSize 18 and table_top 8 the first baseline is 18 + 28 + 8 =
                        // 54.
                        float datatop = (fontSize + (cellHeight - (rows * (fontHeight + tableElement.textRowSpace) - tableElement.textRowSpace)) / 2 + table_top);

                        // The width starts at minus cellspace so the first glyph's spacing
                        // cancels, and a line of n glyphs measures n widths plus n - 1 gaps.
                        float textwidth = 0 - cellspace;
                        StringBuilder untext = new StringBuilder();

                        // text_top_old holds the x of the next glyph when no alignment is set; it
                        // restarts at the cell's left edge on each new line.
                        float text_top_old = table_left;
                        for (int k = 0; k < chars.length; k++) {
                            // 遇到换行符号
                            if (chars[k] == '\n') {
                                // A newline resets the width to 0 rather than minus cellspace, and
                                // moves the baseline down by fontSize plus textRowSpace.
                                textwidth = 0;
                                datatop = datatop + fontSize + tableElement.textRowSpace;

                                // In aligned mode, the buffered line is drawn on the baseline
                                // before the move and the buffer is cleared. The newline itself is
                                // never drawn.
                                if (alltextnum != 0) {
                                    drawtext(tableElement, untext.toString(),
                                            alltextnum, cellwide, canvas,
                                            table_left, datatop
                                                    - fontSize
                                                    - tableElement.textRowSpace,
                                            cellspace, tmPaint);
                                    untext = untext.delete(0, untext.length());
                                }

                                text_top_old = table_left;

                                continue;
                            }
                            textwidth = textwidth + (cellspace + tmPaint
                                    .measureText(String.valueOf(chars[k])));
                            // A glyph stays on the current line while the total is under cellwide.
                            // The very first glyph of the text always stays, even if it is wider
                            // than the cell.
                            if (textwidth < cellwide || k == 0) {
                                if (alltextnum != 0) {
                                    // Aligned mode buffers glyphs until the line is complete. Only
                                    // a first glyph that overflows on its own is drawn at once,
                                    // and it is not buffered.
                                    if (k == 0 && textwidth > cellwide) {
                                        drawtext(tableElement, String.valueOf(chars[k]),
                                                alltextnum, cellwide, canvas,
                                                table_left, datatop, cellspace,
                                                tmPaint);
                                    } else {
                                        untext = untext.append(chars[k]);

                                    }
                                } else {
                                    // Without alignment, each glyph is drawn immediately at the
                                    // running x.
                                    canvas.drawText(String.valueOf(chars[k]),
                                            text_top_old, datatop, tmPaint);
                                }
                                text_top_old = text_top_old
                                        + tmPaint.measureText(String
                                        .valueOf(chars[k])) + cellspace;
                            } else {
                                // Overflow wraps before this glyph: the width restarts with this
                                // glyph alone, and the baseline moves down one line step.
                                textwidth = 0 - cellspace;
                                textwidth = textwidth + (cellspace + tmPaint
                                        .measureText(String.valueOf(chars[k])));
                                datatop = datatop + fontSize
                                        + tableElement.textRowSpace;
                                if (alltextnum != 0) {
                                    // The buffer holds the finished previous line, so it is drawn
                                    // on the baseline before the move. The buffer then restarts
                                    // with the glyph that overflowed.
                                    drawtext(tableElement, untext.toString(),
                                            alltextnum, cellwide, canvas,
                                            table_left, datatop
                                                    - fontSize
                                                    - tableElement.textRowSpace,
                                            cellspace, tmPaint);

                                    untext = untext
                                            .replace(0, untext.length(),
                                                    String.valueOf(chars[k]));
                                } else {
                                    // Without alignment, the overflowing glyph opens the new line
                                    // at the cell's left edge, and x continues after it.
                                    canvas.drawText(String.valueOf(chars[k]),
                                            table_left, datatop, tmPaint);
                                }
                                text_top_old = table_left
                                        + tmPaint.measureText(String
                                        .valueOf(chars[k])) + cellspace;

                            }
                        }
                        // The last buffered line has no newline or overflow after it to flush it,
                        // so it is drawn here on the current baseline.
                        if (alltextnum != 0
                                && untext.toString().length() > 0) {
                            drawtext(tableElement, untext.toString(),
                                    alltextnum, cellwide, canvas,
                                    table_left, datatop, cellspace,
                                    tmPaint);
                        }

                    } else {
                        // 不换行
                        char[] chars = textmap.toCharArray();
                        float text_top_old = table_left;
                        for (int k = 0; k < chars.length; k++) {

                            // Without wrapping, the baseline sits one font size below table_top,
                            // and is not adjusted by cell height.
                            canvas.drawText(String.valueOf(chars[k]),
                                    text_top_old,
                                    table_top + fontSize, tmPaint);
                            text_top_old = text_top_old
                                    + tmPaint.measureText(String
                                    .valueOf(chars[k])) + cellspace;
                        }
                    }
                }
                // Example with strokeWidth 1, scale 1 and widths [100, 80]: column 1 starts at x 8
                // and column 2 at 8 + 100 - 4 = 104. The -4 applies only after column 1; later
                // columns add plain widths.
                table_left = table_left + eachcolumWidths.get(j - 1);
                if (j == 1) {
                    table_left = table_left - tableElement.strokeWidth * 4 * tableElement.scale;
                }

            }

            // Rows advance the same way: after row 1, its height less 4 stroke widths times scale,
            // then plain heights.
            table_top = table_top + eachrowHeights.get(i - 1);
            if (i == 1) {
                table_top = table_top - tableElement.strokeWidth * 4 * tableElement.scale;
            }
        }
    }

    /**
     * Maps a point to a cell token "|(row,col)" by walking row bands down from table_top and
     * column bands across from table_left. Bands are open intervals, so a point exactly on a
     * boundary or outside the table gives 0 for that coordinate, for example "|(0,3)". Example:
     * table_top 10 and heights [30, 30]: y 45 lies in (40, 70) and gives row 2, while y 40 gives
     * 0.
     */
    public static String callcontext(float callev_endx, float callev_endy,float table_top,
                                     float table_left,int rowcount,List<Float> eachrowHeights,int cellcount,
                                     List<Float> eachcolumWidths) {
        // 在编辑表格中，选择单元格
        int clumn = 0;
        int row = 0;

        float tableTop = table_top;
        float tableLeft = table_left;
        // The first iteration makes the same test as the others. With positive heights no two
        // bands overlap, so at most one row matches.
        for (int i = 0; i < rowcount; i++) {
            if (i == 0) {
                if (tableTop < callev_endy
                        && callev_endy < (tableTop + eachrowHeights
                        .get(i))) {
                    row = i + 1;
                }
            } else if (tableTop < callev_endy
                    && callev_endy < (tableTop + eachrowHeights
                    .get(i))) {
                row = i + 1;
            }
            // tableTop moves to the next band's top whether or not this band matched.
            tableTop = tableTop + eachrowHeights.get(i);

        }

        for (int i = 0; i < cellcount; i++) {
            if (i == 0) {
                if (tableLeft < callev_endx
                        && callev_endx < (tableLeft + eachcolumWidths
                        .get(i))) {
                    clumn = i + 1;
                }
            } else if (tableLeft < callev_endx
                    && callev_endx < (tableLeft + eachcolumWidths
                    .get(i))) {
                clumn = i + 1;
            }
            tableLeft = tableLeft + eachcolumWidths.get(i);

        }

        // The result uses the same token form as the selection strings, so callers can search for
        // it directly.
        return "|(" + String.valueOf(row) + "," + String.valueOf(clumn) + ")";
    }

    /**
     * Finds the cells joined by an erased border to any cell of mergecall. With state 1 it returns
     * the joined cells not already in old_mergecall, plus mergecall itself unless mergecall
     * already occurs there intact. With state 2 it keeps the mergecall tokens found in
     * old_mergecall and adds the joined cells that old_mergecall contains. It only reads rowmap
     * and colummap.
     */
    public static String getmergecall(String old_mergecall,String mergecall,
                                      ArrayMap<String, String> rowmap,ArrayMap<String, String> colummap,int state) {
        String new_mergecall = mergecall;

        // ispart ends true only with state 1 and mergecall occurring intact in old_mergecall.
        boolean ispart = old_mergecall.indexOf(mergecall) == -1 ? false : true;
        if (ispart && state == 1) {
            ispart = true;
        } else {
            ispart = false;
        }

        if (mergecall != null && mergecall != "") {

            String[] mergecallarray = mergecall.split("\\|");

            // old_mergecallnew is a working copy. State 1 appends each cell it finds and state 2
            // removes it, so a cell reached from two inputs is returned once.
            String old_mergecallnew = old_mergecall;

            for (int i = 0; i < mergecallarray.length; i++) {
                if (mergecallarray[i].length() > 2) {
                    mergecallarray[i] = mergecallarray[i].replace("(", "");
                    mergecallarray[i] = mergecallarray[i].replace(")", "");
                    String[] arraystring = mergecallarray[i].split(",");
                    if (arraystring.length >= 2) {
                        //上
                        String rowmapstring = rowmap.get(String
                                .valueOf(Integer.valueOf(arraystring[0]) - 1));
                        String[] rowmaparray = null;
                        if (rowmapstring != null && rowmapstring.length() > 0) {
                            rowmaparray = rowmapstring.split("\\|");
                        }
                        if (rowmaparray != null) {
                            for (int t = 0; t < rowmaparray.length; t++) {
                                if (!rowmaparray[t].equals("")) {
                                    rowmaparray[t] = rowmaparray[t].replace("(",
                                            "");
                                    rowmaparray[t] = rowmaparray[t].replace(")",
                                            "");

                                    if (arraystring[1].equals(rowmaparray[t])) {
                                        switch (state) {
                                            case 1:
                                                String reallcall = "|("
                                                        + String.valueOf(Integer
                                                        .valueOf(arraystring[0]) - 1)
                                                        + "," + arraystring[1] + ")";
                                                // State 1 adds the neighbour only when neither the
                                                // caller's string nor an earlier find already holds
                                                // it.
                                                if (old_mergecallnew.indexOf(reallcall) == -1) {
                                                    new_mergecall = new_mergecall + reallcall;
                                                    old_mergecallnew = old_mergecallnew + reallcall;
                                                }

                                                break;
                                            case 2:
                                                String canceltag = "|("
                                                        + String.valueOf(Integer
                                                        .valueOf(arraystring[0]) - 1)
                                                        + "," + arraystring[1] + ")";
                                                // State 2 takes the neighbour only while it is still
                                                // in the working copy, then removes it.
                                                if (old_mergecallnew.indexOf(canceltag) != -1) {
                                                    new_mergecall = new_mergecall + canceltag;
                                                    old_mergecallnew = old_mergecallnew.replace(
                                                            canceltag, "");
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }

                            }
                        }
                        // 下

                        String rowmapstring2 = rowmap.get(arraystring[0]);
                        // Down: the key is this cell's own row, and a match joins (r + 1, c).
                        String[] rowmaparray2 = null;
                        if (rowmapstring2 != null && rowmapstring2.length() > 0) {
                            rowmaparray2 = rowmapstring2.split("\\|");
                        }
                        if (rowmaparray2 != null) {
                            for (int t = 0; t < rowmaparray2.length; t++) {
                                if (!rowmaparray2[t].equals("")) {
                                    rowmaparray2[t] = rowmaparray2[t].replace(
                                            "(", "");
                                    rowmaparray2[t] = rowmaparray2[t].replace(
                                            ")", "");

                                    if (arraystring[1].equals(rowmaparray2[t])) {
                                        switch (state) {
                                            case 1:

                                                String canceltag2 = "|("
                                                        + String.valueOf(Integer
                                                        .valueOf(arraystring[0]) + 1)
                                                        + "," + arraystring[1] + ")";
                                                if (old_mergecallnew.indexOf(canceltag2) == -1) {
                                                    new_mergecall = new_mergecall + canceltag2;
                                                    old_mergecallnew = old_mergecallnew + canceltag2;
                                                }

                                                break;
                                            case 2:
                                                String reallcall2 = "|("
                                                        + String.valueOf(Integer
                                                        .valueOf(arraystring[0]) + 1)
                                                        + "," + arraystring[1] + ")";
                                                if (old_mergecallnew.indexOf(reallcall2) != -1) {
                                                    new_mergecall = new_mergecall + reallcall2;
                                                    old_mergecallnew = old_mergecallnew.replace(
                                                            reallcall2, "");
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                }
                            }
                        }

                        // 左
                        String colummapstring = colummap.get(String
                                .valueOf(Integer.valueOf(arraystring[1]) - 1));
                        // Left and right read colummap the same way, with row tokens keyed by the
                        // smaller column. A match under c - 1 joins (r, c - 1), and a match under
                        // c joins (r, c + 1).
                        String[] colummaparray = null;
                        if (colummapstring != null && colummapstring.length() > 0) {
                            colummaparray = colummapstring.split("\\|");
                        }
                        if (colummaparray != null) {
                            for (int t = 0; t < colummaparray.length; t++) {

                                if (!colummaparray[t].equals("")) {
                                    colummaparray[t] = colummaparray[t].replace(
                                            "(", "");
                                    colummaparray[t] = colummaparray[t].replace(
                                            ")", "");

                                    if (arraystring[0].equals(colummaparray[t])) {
                                        switch (state) {
                                            case 1:
                                                String leftca = "|("
                                                        + arraystring[0]
                                                        + ","
                                                        + String.valueOf(Integer
                                                        .valueOf(arraystring[1]) - 1)
                                                        + ")";
                                                if (old_mergecallnew.indexOf(leftca) == -1) {
                                                    new_mergecall = new_mergecall + leftca;
                                                    old_mergecallnew = old_mergecallnew + leftca;
                                                }

                                                break;
                                            case 2:
                                                String leftca2 = "|("
                                                        + arraystring[0]
                                                        + ","
                                                        + String.valueOf(Integer
                                                        .valueOf(arraystring[1]) - 1)
                                                        + ")";
                                                if (old_mergecallnew.indexOf(leftca2) != -1) {
                                                    new_mergecall = new_mergecall + leftca2;
                                                    old_mergecallnew = old_mergecallnew.replace(
                                                            leftca2, "");
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        // 右
                        String colummapstring2 = colummap.get(arraystring[1]);
                        String[] colummaparray2 = null;
                        if (colummapstring2 != null && colummapstring2.length() > 0) {
                            colummaparray2 = colummapstring2.split("\\|");
                        }
                        if (colummaparray2 != null) {
                            for (int t = 0; t < colummaparray2.length; t++) {

                                if (!colummaparray2[t].equals("")) {
                                    colummaparray2[t] = colummaparray2[t].replace(
                                            "(", "");
                                    colummaparray2[t] = colummaparray2[t].replace(
                                            ")", "");

                                    if (arraystring[0].equals(colummaparray2[t])) {
                                        switch (state) {

                                            case 1:

                                                String rightca2 = "|("
                                                        + arraystring[0]
                                                        + ","
                                                        + String.valueOf(Integer
                                                        .valueOf(arraystring[1]) + 1)
                                                        + ")";
                                                if (old_mergecallnew.indexOf(rightca2) == -1) {
                                                    new_mergecall = new_mergecall + rightca2;
                                                    old_mergecallnew = old_mergecallnew + rightca2;
                                                }

                                                break;
                                            case 2:
                                                String rightca = "|("
                                                        + arraystring[0]
                                                        + ","
                                                        + String.valueOf(Integer
                                                        .valueOf(arraystring[1]) + 1)
                                                        + ")";
                                                if (old_mergecallnew.indexOf(rightca) != -1) {
                                                    new_mergecall = new_mergecall + rightca;
                                                    old_mergecallnew = old_mergecallnew.replace(
                                                            rightca, "");
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            // In state 1, the input tokens are removed when they were already present, leaving
            // only new cells. A pass that finds nothing returns "", which ends the loop in
            // tablecall.
            if (ispart) {
                // 部分叠加
                new_mergecall = new_mergecall.replace(mergecall, "");
            }

            if (state == 2) {
                // In state 2, each input token missing from old_mergecall is removed from the
                // result.
                String[] arraygongtong = mergecall.split("\\|");
                for (int i = 0; i < arraygongtong.length; i++) {
                    if (arraygongtong[i].length() > 2) {
                        if (old_mergecall.indexOf("|" + arraygongtong[i]) == -1) {
                            new_mergecall = new_mergecall.replace("|"
                                    + arraygongtong[i], "");
                        }
                    }
                }
            }
        }

        return new_mergecall;
    }

    /**
     * Draws one line glyph by glyph on baseline y inside a box of width wide starting at left_x.
     * alltextnum 1 centres the line, 2 right-aligns it, and 3 spreads the glyphs across the width.
     * Any other value draws nothing.
     */
    private static void drawtext(TableElement tableElement, String value,
                                 int alltextnum, float wide, Canvas canvas, float left_x,
                                 float y, int cellspace, Paint mPaint) {
        float sw = 0;
        float eachsw = 0;
        switch (alltextnum) {
            case 1:
                // 居中对齐
                sw = (wide - mPaint.measureText(value) - (value
                        .length() - 1) * cellspace) / 2;
                left_x += sw;
                for (int i = 0; i < value.length(); i++) {
                    canvas.drawText(String.valueOf(value.charAt(i)),
                            left_x, y, mPaint);
                    left_x += mPaint.measureText(String.valueOf(value
                            .charAt(i)))
                            + cellspace;
                }
                break;
            case 2:
                // 右对齐
                sw = (wide - mPaint.measureText(value) - (value
                        .length() - 1) * cellspace);
                left_x += sw;
                for (int i = 0; i < value.length(); i++) {
                    canvas.drawText(String.valueOf(value.charAt(i)),
                            left_x, y, mPaint);
                    left_x += mPaint.measureText(String.valueOf(value
                            .charAt(i)))
                            + cellspace;
                }

                break;
            case 3:
                // 分散对齐
                if (value.length() > 1) {
                    // The gaps replace cellspace: the room left by the glyphs is split evenly
                    // between them, for example (100 - 40) / 2 = 30 for three glyphs. A single
                    // glyph gets no gap and stays at left_x. Text wider than the box gives
                    // negative gaps, so the glyphs overlap.
                    eachsw = (wide - mPaint.measureText(value))
                            / (value.length() - 1);
                } else {
                    eachsw = 0;
                }
                for (int i = 0; i < value.length(); i++) {
                    canvas.drawText(String.valueOf(value.charAt(i)),
                            left_x, y, mPaint);
                    left_x += mPaint.measureText(String.valueOf(value
                            .charAt(i)))
                            + eachsw;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 合并单元格为矩形
     */
    private static void mergerectangle(TableElement tableElement) {
        // Finds the selection's bounding box. For each cell inside it, the border below is erased
        // except on the bottom row, the border to the right is erased except on the rightmost
        // column, and any box cell missing from callarray is added. Example: "|(1,1)|(2,2)" gives
        // rows 1 to 2 and columns 1 to 2. rowmap["1"] gains (1) and (2), colummap["1"] gains (1)
        // and (2), and callarray gains "|(1,2)|(2,1)".
        String[] arraystring = tableElement.callarray.split("\\|");
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
        for (int i = 0; i < arraystring.length; i++) {
            if (arraystring[i].length() > 2) {
                arraystring[i] = arraystring[i].replace("(", "");
                arraystring[i] = arraystring[i].replace(")", "");
                String[] locations = arraystring[i].split(",");

                int rowlocation = Integer.valueOf(locations[0]);
                int colunlocation = Integer.valueOf(locations[1]);

                // 0 marks an unset bound, since valid cells are 1-based. The first token sets all
                // four bounds and later tokens only widen them.
                if (top == 0)
                    top = rowlocation;
                if (bottom == 0)
                    bottom = rowlocation;
                if (left == 0)
                    left = colunlocation;
                if (right == 0)
                    right = colunlocation;

                if (rowlocation < top)
                    top = rowlocation;
                if (rowlocation > bottom)
                    bottom = rowlocation;
                if (colunlocation < left)
                    left = colunlocation;
                if (colunlocation > right)
                    right = colunlocation;
            }
        }
        for (int i = top; i <= bottom; i++) {
            for (int j = left; j <= right; j++) {
                // The bottom row keeps the border below it, because that border faces cells
                // outside the box.
                if (i != bottom) {
                    String rowmapstring2 = tableElement.rowmap.get(String
                            .valueOf(i));
                    if (rowmapstring2 == null) {
                        tableElement.rowmap.put(String.valueOf(i), "|("
                                + String.valueOf(j) + ")");
                    } else {
                        // Searching for "(j)" matches whole tokens only, because each token opens
                        // with "(" and closes with ")"; column 1 does not match "(11)".
                        if (rowmapstring2.indexOf("(" + String.valueOf(j)
                                + ")") == -1) {
                            String newstring = rowmapstring2 + "|("
                                    + String.valueOf(j) + ")";
                            tableElement.rowmap.put(String.valueOf(i), newstring);
                        }
                    }
                }

                // The same applies to the vertical border on the right: colummap[j] gains row i on
                // every column except the rightmost.
                if (j != right) {
                    String colummapstring = tableElement.colummap.get(String
                            .valueOf(j));
                    if (colummapstring == null) {
                        tableElement.colummap.put(String.valueOf(j), "|("
                                + String.valueOf(i) + ")");
                    } else {
                        if (colummapstring.indexOf("(" + String.valueOf(i)
                                + ")") == -1) {
                            String newstring = colummapstring + "|("
                                    + String.valueOf(i) + ")";
                            tableElement.colummap.put(String.valueOf(j), newstring);
                        }
                    }
                }

                // Cells already selected are skipped, so each box cell appears in callarray once.
                String call = "|(" + String.valueOf(i) + ","
                        + String.valueOf(j) + ")";
                // 查看是否已经存在于调用字符串中
                if (tableElement.callarray.indexOf(call) != -1)
                    continue;
                String web = "|(" + String.valueOf(i) + ","
                        + String.valueOf(j) + ")";

                tableElement.callarray = tableElement.callarray + web;

            }
        }
    }

    /**
     * 根据单元格坐标查看合并的坐标
     */
    public static String getminrowcolum(String arraystring,
                                        TableElement tableElement) {

        // Strips the token down to "row,col". The result is returned in that bare form too,
        // without "|(" and ")".
        arraystring = arraystring.replace("|", "");
        arraystring = arraystring.replace("(", "");
        arraystring = arraystring.replace(")", "");
        String[] locations = arraystring.split(",");
        int rowlocation = Integer.valueOf(locations[0]);
        int colunlocation = Integer.valueOf(locations[1]);
        // Walks up while the row above is merged downward at this cell's column, then left while
        // the column to the left is merged rightward at this cell's row. This reaches the top-left
        // cell of the merged block along the cell's own row and column. Example: rowmap {"1":
        // "|(2)"}, colummap {"1": "|(2)"} and "|(2,2)" give "1,1".
        while (tableElement.rowmap
                .get(String.valueOf(rowlocation - 1)) != null
                && (tableElement.rowmap.get(
                String.valueOf(rowlocation - 1)).indexOf(
                "|(" + arraystring.split(",")[1] + ")") != -1)) {
            rowlocation = rowlocation - 1;
        }

        while (tableElement.colummap.get(String
                .valueOf(colunlocation - 1)) != null
                && (tableElement.colummap.get(
                String.valueOf(colunlocation - 1)).indexOf(
                "|(" + arraystring.split(",")[0] + ")") != -1)) {
            colunlocation = colunlocation - 1;
        }

        return String.valueOf(rowlocation) + "," + String.valueOf(colunlocation);

    }

    /**
     * 获取合并单元格长度
     */
    public static float gettableW(int row, int colum, TableElement tableElement) {
        // Starts with the cell's own width and adds each following column while colummap for the
        // current column lists this row, so the result covers the merged run to the right.
        // Example: widths [100, 80, 60] with colummap {"1": "|(1)", "2": "|(1)"} gives 240 for
        // cell (1,1), less 4 stroke widths times scale, because the run ends on the last column.
        float table_wide = tableElement.columWidths
                .get(colum - 1);
        while (tableElement.colummap.get(String.valueOf(colum)) != null
                && (tableElement.colummap.get(String
                .valueOf(colum)).indexOf("|(" + String.valueOf(row) + ")") != -1)) {
            // 累加被合并的列宽

            table_wide = table_wide + tableElement.columWidths
                    .get(colum++);
        }
        // colum has been advanced to the run's last column, so the trim applies whenever the
        // merged run reaches the table's right edge.
        if (colum == tableElement.cellcount)
            table_wide = table_wide - tableElement.strokeWidth * 4
                    * tableElement.scale;
        return table_wide;
    }

    /**
     * 获取合并单元格高度
     */
    public static float gettableH(int row, int colum, TableElement tableElement) {
        // Same as gettableW, going down: the cell's height plus each following row while rowmap
        // for the current row lists this column. The result is trimmed by 4 stroke widths times
        // scale when the run ends on the last row.
        float table_high = tableElement.rowHeights
                .get(row - 1);
        while (tableElement.rowmap.get(String.valueOf(row)) != null
                && (tableElement.rowmap.get(String
                .valueOf(row)).indexOf("|(" + String.valueOf(colum) + ")") != -1)) {
            // 累加被合并的行高
            table_high = table_high + tableElement.rowHeights
                    .get(row++);
        }
        if (row == tableElement.rowcount)
            table_high = table_high - tableElement.strokeWidth * 4
                    * tableElement.scale;
        return table_high;
    }

    /**
     * Counts the lines that drawcontent's wrapping produces. A newline starts a line, and so does
     * any glyph after the first that brings the running width to table_wide or beyond; that glyph
     * opens the new line. Example: table_wide 50, cellspace 0, glyphs 20 wide: "abcd" measures 20,
     * 40, then 60 wraps at "c", giving 2 lines.
     */
    public static int gettext_rows(float table_wide, char[] data,int cellspace,Paint tmpPaint) {
        int rows = 1;
        // Starting at minus cellspace mirrors drawcontent, so a line of n glyphs measures n widths
        // plus n - 1 gaps.
        float textwidth = 0 - cellspace;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\n') {
                // The width is reset to 0 here, as drawcontent does after a newline, so the line
                // after a newline counts one extra gap.
                textwidth = 0;
                rows = rows + 1;
                continue;
            }
            textwidth = textwidth + (cellspace + tmpPaint
                    .measureText(String.valueOf(data[i])));
            if (textwidth < table_wide || i == 0) {
            } else {
                textwidth = 0 - cellspace;
                textwidth = textwidth + cellspace
                        + tmpPaint.measureText(String.valueOf(data[i]));
                rows = rows + 1;
            }
        }
        return rows;
    }

}
