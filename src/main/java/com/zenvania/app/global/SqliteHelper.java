/*
 * Stores print templates and saved labels in two SQLite tables through the shared static DB
 * handle. DB must be assigned before init runs, because each table-creation step returns early
 * while it is null. init creates the LabelInfo table, then the templetes table, and upgrades
 * templetes in place by appending isuserdef and jsonContent columns when the stored schema lacks
 * them. The insert methods for both tables delete any row with the same id before inserting, so
 * each save keeps one row per id even though neither table declares a key. The readers map columns
 * by position, so their indexes follow the column order of the CREATE and ALTER statements.
 */
package com.zenvania.app.global;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvania.app.bean.DedicatedBean;
import com.zenvania.app.view.stv.core.LabelModel;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SqliteHelper {
    /**
     * Not assigned by any method here; the create methods and deleteTempletes skip their work
     * while it is null, but the other methods use it directly.
     */
    public static SQLiteDatabase DB;

    public static void init() {

        CreateLabelInfo();
        CreateLocalTempletes();


    }


    static void CreateLocalTempletes() {
        // Column order fixes the reader indexes: id 0, name 1, content 2, Density 3, Direct 4,
        // Gaplenght 5, Gaptype 6, Height 7, Quantity 8, Speed 9, Width 10, createdate 11.
        String sql = "CREATE TABLE IF NOT EXISTS [templetes]([id] [varchar(50)],[name] [varchar(200)],[content] [ntext],";
        sql += "[Density] [int],[Direct] [int],[Gaplenght] [varchar(10)],[Gaptype] int,[Height] [varchar(10)],";
        sql += "[Quantity] [int],[Speed] [int],[Width] [int],[createdate] [long])";
        if (DB == null) return;
        try {
            DB.execSQL(sql);
            //检测新增列是否存在，如果不存在就新增一下
            String checksql = "select * from sqlite_master where name='templetes' and sql like '%isuserdef%';  ";
            // ADD COLUMN rewrites the CREATE text kept in sqlite_master, so finding the column
            // name in that text shows the upgrade already ran and keeps it from running twice.
            Cursor cursor = DB.rawQuery(checksql, null);
            if (cursor.getCount() <= 0) {
                // Appended after createdate, so isuserdef becomes column 12 and jsonContent column
                // 13.
                sql = "ALTER TABLE " + "templetes" + " ADD COLUMN " + "isuserdef" + " int";
                DB.execSQL(sql);
            }

            checksql = "select * from sqlite_master where name='templetes' and sql like '%jsonContent%';  ";
            cursor = DB.rawQuery(checksql, null);
            if (cursor.getCount() <= 0) {
                sql = "ALTER TABLE " + "templetes" + " ADD COLUMN " + "jsonContent" + " ntext;";
                DB.execSQL(sql);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveTempletes(DedicatedBean.RowsBean.ListBean model) {
        try {
            String sql = "delete from templetes where id=?";
            // Deleting first leaves a single row for this id after the insert below.
            DB.execSQL(sql, new Object[]{String.valueOf(model.getId())});
            sql = "insert into templetes(id,name,content,Density,Direct,Gaplenght,Gaptype,Height,Quantity,Speed,Width,createdate,isuserdef,jsonContent) values(?,?,";
            sql += "?,?,";
            sql += "?,?,";
            sql += "?,?,";
            sql += "?,";
            sql += "?,?,";

            sql += "?,?,";
            sql += "?";

            sql += ")";
            // The image goes into the content column and getContent into jsonContent; the readers
            // take them back crosswise from columns 2 and 13. createdate is the save time, which
            // puts this template first in getTempletes.
            DB.execSQL(sql, new Object[]{
                    String.valueOf(model.getId()), String.valueOf(model.getName()),
                    String.valueOf(model.getImage()), String.valueOf(model.getDensity()),
                    String.valueOf(model.getDirect()), String.valueOf(model.getGaplength()),
                    String.valueOf(model.getGaptype()), String.valueOf(model.getHeight()),
                    String.valueOf(model.getQuantity()),
                    String.valueOf(model.getSpeed()), String.valueOf(model.getWidth()),
                    System.currentTimeMillis(), model.getIsuserdef(),
                    String.valueOf(model.getContent())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteTempletes(String id) {
        String sql = "delete from templetes where id=?";
        if (DB == null) return;
        try {
            DB.execSQL(sql, new Object[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when no row has this id; otherwise fills the bean from the first row, with cid
     * and id both set to the requested id and cname and name both from column 1.
     */
    public static DedicatedBean.RowsBean.ListBean getBean(String id) {
        String sql = "select * from templetes where id=?";
        Cursor cursor = DB.rawQuery(sql, new String[]{String.valueOf(id)});
        DedicatedBean.RowsBean.ListBean model = null;
        if (cursor.moveToFirst()) {
            model = new DedicatedBean.RowsBean.ListBean();
            model.setCid(id);
            model.setCname(cursor.getString(1));
            model.setName(cursor.getString(1));
            model.setDensity(cursor.getString(3));
            model.setDirect(cursor.getString(4));
            model.setGaplength(cursor.getString(5));
            model.setGaptype(cursor.getString(6));
            model.setHeight(cursor.getString(7));
            model.setId(id);
            model.setImage(cursor.getString(2));
            model.setQuantity(cursor.getString(8));
            model.setSpeed(cursor.getString(9));
            model.setWidth(cursor.getString(10));
            // When isuserdef is 1 the jsonContent text is URL-decoded, so "a%20b" or "a+b" comes
            // back as "a b"; any other value returns the text as stored.
            if (cursor.getColumnCount() > 11) {
                model.setIsuserdef(cursor.getInt(12));
                if (model.getIsuserdef() == 1) {
                    model.setContent(URLDecoder.decode(cursor.getString(13)));
                } else {
                    model.setContent(cursor.getString(13));
                }
            }
        }
        return model;
    }


    /**
     * Lists every template newest first; the mapping matches getBean except that cid and id come
     * from column 0. An empty table gives an empty list.
     */
    public static List<DedicatedBean.RowsBean.ListBean> getTempletes() {
        List<DedicatedBean.RowsBean.ListBean> data = new ArrayList<>();
        Cursor cursor = DB.rawQuery("select * from templetes order by createdate desc", null);
        while (cursor.moveToNext()) {
            DedicatedBean.RowsBean.ListBean model = new DedicatedBean.RowsBean.ListBean();
            model.setCid(cursor.getString(0));
            model.setCname(cursor.getString(1));
            model.setName(cursor.getString(1));
            model.setDensity(cursor.getString(3));
            model.setDirect(cursor.getString(4));
            model.setGaplength(cursor.getString(5));
            model.setGaptype(cursor.getString(6));
            model.setHeight(cursor.getString(7));
            model.setId(cursor.getString(0));
            model.setImage(cursor.getString(2));
            model.setQuantity(cursor.getString(8));
            model.setSpeed(cursor.getString(9));
            model.setWidth(cursor.getString(10));
            if (cursor.getColumnCount() >= 11) {
                model.setIsuserdef(cursor.getInt(12));
                if (model.getIsuserdef() == 1) {
                    model.setContent(URLDecoder.decode(cursor.getString(13)));
                } else {
                    model.setContent(cursor.getString(13));
                }
            }
            data.add(model);
        }
        return data;
    }


    //region  标签相关
    static void CreateLabelInfo() {
        // Save inserts by position, so values must follow this order: LabelID, LabelName, width,
        // height, rate, content, base64, createdate.
        String sql = "CREATE TABLE if not exists [LabelInfo] ([LabelID] [nvarchar(50)], [LabelName] [nvarchar(100)],width [varchar(50)],height [varchar(50)],rate [varchar(50)],[content] [ntext],[base64] [ntext],createdate long);";
        if (DB == null) return;
        try {
            DB.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 避免sqlite的bug
     */
    public static String sqliteEscape(String str) {
        // Removes each listed character instead of escaping it, so "a_b(1)" becomes "ab1"; a null
        // str throws NullPointerException.
        str = str.replace("/", "");
        str = str.replace("'", "");
        str = str.replace("[", "");
        str = str.replace("]", "");
        str = str.replace("%", "");
        str = str.replace("&", "");
        str = str.replace("_", "");
        str = str.replace("(", "");
        str = str.replace(")", "");
        return str;
    }

    public static int GetCount() {
        String sql = "select count(1) as count from LabelInfo";
        // count(1) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
        // total, read as text and parsed.
        Cursor cursor = DB.rawQuery(sql, null);
        cursor.moveToFirst();
        return Integer.parseInt(cursor.getString(0));
    }

    public static void Save(String lid, String name, float width, float height, int rate, String content, String base64) {

        String sql = "insert into LabelInfo values(?,?,?,?,?,?,?,?)";
        // Deleting by LabelID first leaves a single row for this lid; only the name passes through
        // sqliteEscape, and createdate is set to now so the label sorts first.
        DB.execSQL("delete from LabelInfo where LabelID=?", new Object[]{String.valueOf(lid)});
        DB.execSQL(sql, new Object[]{String.valueOf(lid), sqliteEscape(name), String.valueOf(width), String.valueOf(height), rate, String.valueOf(content), String.valueOf(base64), System.currentTimeMillis()});
    }

    public static void UpdateTime(String lid) {
        // Moves the label to the top of GetLabelInfos and GetLabelInfosDim without touching its
        // content.
        String sql = "update LabelInfo set createdate=? where LabelID=?";
        DB.execSQL(sql, new Object[]{System.currentTimeMillis(), String.valueOf(lid)});
    }

    public static LabelModel GetLabelInfo(String name) {
        // Exact match against the stored name, which Save escaped, so a name with stripped
        // characters only matches in its escaped form. Returns null on no match and the first row
        // when several labels share the name; rate is not read.
        String sql = "select * from LabelInfo where labelName=?";
        Cursor cursor = DB.rawQuery(sql, new String[]{String.valueOf(name)});
        LabelModel model = null;
        if (cursor.moveToFirst()) {
            model = new LabelModel();
            model.lid = cursor.getString(0);
            model.name = cursor.getString(1);
            model.width = cursor.getFloat(2);
            model.height = cursor.getFloat(3);
            model.content = cursor.getString(5);
            model.base64 = cursor.getString(6);
        }
        return model;
    }

    public static LabelModel GetLabelInfoById(String id) {
        // Same mapping as GetLabelInfo, keyed by LabelID; null when no row exists.
        String sql = "select * from LabelInfo where LabelID=?";

        Cursor cursor = DB.rawQuery(sql, new String[]{String.valueOf(id)});
        LabelModel model = null;
        if (cursor.moveToFirst()) {
            model = new LabelModel();
            model.lid = cursor.getString(0);
            model.name = cursor.getString(1);
            model.width = cursor.getFloat(2);
            model.height = cursor.getFloat(3);
            model.content = cursor.getString(5);
            model.base64 = cursor.getString(6);
        }
        return model;
    }

    public static List<LabelModel> GetLabelInfos(int top) {

        String sql;

        // top 1 returns every label; any other value, such as 0 or 5, returns only the five
        // newest.
        if (top == 1) {
            sql = "select * from LabelInfo order by createdate desc  ";
        } else {
            sql = "select * from LabelInfo order by createdate desc limit 5";
        }

        Cursor cursor = DB.rawQuery(sql, null);

        List<LabelModel> data = new ArrayList<LabelModel>();
        while (cursor.moveToNext()) {
            LabelModel model = new LabelModel();
            model.lid = cursor.getString(0);
            model.name = cursor.getString(1);
            model.width = cursor.getFloat(2);
            model.height = cursor.getFloat(3);
            model.content = cursor.getString(5);
            model.base64 = cursor.getString(6);
            data.add(model);
        }
        return data;
    }


    public static List<LabelModel> GetLabelInfosDim(String name) {

        String sql;

        sql = "select * from LabelInfo where LabelName  like ? order by createdate DESC";

        // "box" becomes "%box%" and matches "mybox2"; % or _ inside name act as LIKE wildcards.
        Cursor cursor = DB.rawQuery(sql, new String[]{"%" + name + "%"});

        List<LabelModel> data = new ArrayList<LabelModel>();
        while (cursor.moveToNext()) {
            LabelModel model = new LabelModel();
            model.lid = cursor.getString(0);
            model.name = cursor.getString(1);
            model.width = cursor.getFloat(2);
            model.height = cursor.getFloat(3);
            model.content = cursor.getString(5);
            model.base64 = cursor.getString(6);
            data.add(model);
        }
        return data;
    }


    public static void DelLabel(String lid) {
        DB.execSQL("delete from LabelInfo where LabelID=?", new Object[]{String.valueOf(lid)});
    }
    //endregion

}
