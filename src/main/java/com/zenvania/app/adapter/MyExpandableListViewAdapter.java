/*
 * Expandable list of DedicatedBean.RowsBean groups, each expanding into its ListBean children. A
 * group header shows the group's name with its child count, and its icon changes with the expanded
 * state. A child row shows the item's name and loads its image from a fixed server base joined to
 * the item's relative image path, showing the launcher icon if loading fails. Only mData drives
 * what is shown; allmData is a separate list that is only stored and returned through its setter
 * and getter.
 */
package com.zenvania.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvania.app.R;
import com.zenvania.app.bean.DedicatedBean;

import java.util.List;

/**
 * 分组ExpandableViewAdapter
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<DedicatedBean.RowsBean> mData;
    /**
     * Set only through setmData and returned by getmData; no count or view reads it, so setting it
     * does not change the displayed rows.
     */
    private List<DedicatedBean.RowsBean> allmData;

    public MyExpandableListViewAdapter(Context context, List<DedicatedBean.RowsBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setmData(List<DedicatedBean.RowsBean> allmData) {
        this.allmData = allmData;
    }

    public List<DedicatedBean.RowsBean> getmData() {
        return allmData;
    }

    // 获取分组个数
    @Override
    public int getGroupCount() {
        return mData.size();
    }

    // 获取分组的子项个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the children of the group at this position, and gives 0 when mData is null.
        return mData != null ? mData.get(groupPosition).getList().size() : 0;
    }

    // 获取某个分组对象
    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    // 获取子项对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getList().get(childPosition);
    }

    // 获取分组id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 获取子项id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // 判断id是否稳定
    @Override
    public boolean hasStableIds() {
        return true;
    }

    // 获取分组视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dedicated, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.img = (ImageView) convertView.findViewById(R.id.imag_dedicated);
            groupViewHolder.tv_name = (TextView) convertView.findViewById(R.id.text_dedicated);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        DedicatedBean.RowsBean dedicatedBean = (DedicatedBean.RowsBean) getGroup(groupPosition);
        // The round launcher icon marks a collapsed group, the square one an expanded group.
        if (isExpanded){
            groupViewHolder.img.setImageResource(R.mipmap.ic_launcher);
        }else {
            groupViewHolder.img.setImageResource(R.mipmap.ic_launcher_round);
        }
        // The count is the size of the group's child list, so a group "Food" with 3 items shows
        // "Food(3)".
        groupViewHolder.tv_name.setText(dedicatedBean.getName()+"("+String.valueOf(dedicatedBean.getList().size())+")");
        return  convertView;
    }

    // 获取子项视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
       if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.c_img = (ImageView) convertView.findViewById(R.id.img_cloud);
            childViewHolder.tv_c_name = (TextView) convertView.findViewById(R.id.text_cloud);
           convertView.setTag(childViewHolder);
        }else {
           childViewHolder = (ChildViewHolder) convertView.getTag();
        }
       DedicatedBean.RowsBean.ListBean bean = mData.get(groupPosition).getList().get(childPosition);
        // The item's image path is appended to the server base to form the URL, so it must be
        // relative; on a load failure Glide shows ic_launcher instead.
        Glide.with(context).load("http://203.0.113.10/labels/"+bean.getImage()).error(R.mipmap.ic_launcher).
                into(childViewHolder.c_img);
        childViewHolder.tv_c_name.setText(bean.getName());
        return convertView;
    }

    // 子项是否可选
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header's icon and name views so recycled headers skip the findViewById calls.
     */
    class GroupViewHolder{
         ImageView img;
         TextView tv_name;

    }

    /**
     * Caches the child row's image and name views for reuse.
     */
    class ChildViewHolder{
         ImageView c_img;
         TextView tv_c_name;
    }

}
