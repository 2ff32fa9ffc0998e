/*
 * Expandable list whose group headers come from JSONObjects showing their "name" and a plus or
 * minus arrow. Each child row shows the child JSONObject's "name" followed by the "size" value
 * from a map in a parallel list. groupArray, childArray and list must line up index for index,
 * because list.get(i).get(i1) supplies the suffix for childArray.get(i).get(i1). Drawing a group
 * header also sorts that group's maps in place by their numeric "number" value. getImaglsit
 * fetches a logo list over HTTP and writes "name(count)" into a given TextView.
 */
package com.zenvania.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvania.app.R;
import com.zenvania.app.bean.LogoIamgbean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//继承BaseExpandableListAdapter重写，方法

public class LogoAdapter extends BaseExpandableListAdapter{

    private List<String> listj=new ArrayList<String>();
    private List<List> listi=new ArrayList<List>();
    /**
     * Replaced by the constructor argument, so the maps used for sorting and the size suffix
     * belong to the caller.
     */
    private List<List<Map<String,String>>> list=new ArrayList<List<Map<String,String>>>();
    private  Context mContext;
    private List<JSONObject> groupArray;
    private  List<List<JSONObject>> childArray;

    public LogoAdapter(Context context,
                       List<JSONObject> groupArray,
                       List<List<JSONObject>> childArray,
                       List<List<Map<String, String>>> list) {
        this.mContext = context;
        this.groupArray=groupArray;
        this.childArray=childArray;
        this.list=list;
    }

    //返回一级菜单的个数
    @Override
    public int getGroupCount() {

        return groupArray.size();
    }

    //返回一级菜单中子菜单的个数
    @Override
    public int getChildrenCount(int i) {
        return childArray.get(i).size();
    }

    //获得一级菜单的内容
    @Override
    public Object getGroup(int i) {
        return groupArray.get(i);
    }

    //获得二级菜单的内容
    @Override
    public Object getChild(int i, int i1) {
        return childArray.get(i).get(i1);
    }

    //组ID
    @Override
    public long getGroupId(int i) {
        return i;
    }

    //子ID
    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    //定义一级菜单的实现布局以及控件的内容来源
    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder groupHolder = null;
       View  view1=view;
        if (view1 == null) {
            groupHolder = new GroupHolder();
            // Inflated with no parent, so the layout root's own layout parameters are not applied.
            view1 = LayoutInflater.from(mContext).inflate(R.layout.logoparent, null);
            groupHolder.groupName = (TextView) view1.findViewById(R.id.textView34);
            groupHolder.arrow = (ImageView) view1.findViewById(R.id.imageView6);
            view1.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view1.getTag();
        }
        // b is the group's expanded state: the minus image while expanded, the plus image while
        // collapsed.
        if (b) {
            groupHolder.arrow.setBackgroundResource(R.drawable.minus_button);
        } else {
            groupHolder.arrow.setBackgroundResource(R.drawable.plus_button);
        }
        try {
            groupHolder.groupName.setText(groupArray.get(i).getString("name"));
            // Sorts in place every time the header is drawn, comparing "number" as integers, so
            // "10" and "2" come out as "2", "10", not in text order; each value must be an integer
            // string, since Integer.valueOf throws NumberFormatException, which the JSONException
            // catch does not handle.
            Collections.sort(list.get(i), new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> o1, Map<String, String> o2) {
                    if(Integer.valueOf(o1.get("number"))>Integer.valueOf(o2.get("number")))
                        return 1;
                    if(Integer.valueOf(o1.get("number"))<Integer.valueOf(o2.get("number")))
                        return -1;
                    return 0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view1;
    }

    //定义二级菜单的实现布局以及控件的内容来源
    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder childHolder = null;
        View view2=view;
        if (view2 == null) {
            childHolder = new ChildHolder();
            view2= LayoutInflater.from(mContext).inflate(R.layout.logochildlayout, null);
            childHolder.childName = (TextView) view2.findViewById(R.id.textView35);
            view2.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) view2.getTag();
        }
        try {
            // Fills the row only when both indices are in range for childArray; otherwise a
            // recycled view keeps the text it had before.
            if(childArray.size()>i&&childArray.get(i).size()>i1)
            {
                JSONObject jsonObject = childArray.get(i).get(i1);
                Map<String, String> map = list.get(i).get(i1);
                // For example, a child named "Icons" whose map has size "12" shows "Icons(12)".
                childHolder.childName.setText(jsonObject.getString("name")+"("+map.get("size")+")");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view2;
    }

    //二级菜单是否可选
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    //分组划定义的内布局实现的定义
    class GroupHolder {
        public TextView groupName;
        public ImageView arrow;
    }
    /**
     * Puts id into the query string and fetches asynchronously; the TextView passed in is updated
     * when the call finishes, not when this method returns.
     */
    public void getImaglsit(String id,  final int groupPosition, final int childPosition, final TextView childName)
    {
        String url = String.format("http://203.0.113.10/labels/api.ashx?action=getLogos&id=%s", id);

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request the row falls back to the bare child name with no
                        // count.
                        try {
                            childName.setText(childArray.get(groupPosition).get(childPosition).getString("name"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson=new Gson();
                        // The count shown is the number of rows in the parsed response, so three
                        // logos give "name(3)"; a response without rows makes getRows() return
                        // null and size() throw.
                        LogoIamgbean translation1 = gson.fromJson(response, new TypeToken<LogoIamgbean>(){}.getType());
                        try {
                            childName.setText(childArray.get(groupPosition).get(childPosition).getString("name")+"("+String.valueOf(translation1.getRows().size()+")"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
    //定义子菜单定义内部布局的实现
    class ChildHolder {
        public TextView childName;
    }

}
