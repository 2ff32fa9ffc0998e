/*
 * Shows saved IP entries, each a map whose "titleIp" value is displayed, with a delete icon on
 * every row. The constructor keeps the caller's list reference, so deletions here also change the
 * caller's list. A delete click removes that row and writes the remaining list through
 * ListDataSave under store "ip" and key "iplist". It then refreshes the view.
 */
package com.zenvania.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.R;
import com.zenvania.app.uitls.ListDataSave;

import java.util.List;
import java.util.Map;

public class WifiIpAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Map<String, Object>> dataList;   //存放的是数据源

    public WifiIpAdapter(Context context, List<Map<String, Object>> arraylist) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.dataList = arraylist;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.device_list_confirm, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The listener is reset on every call, not only on inflation. This way a recycled row
        // deletes its current position, not the one it was first built for.
        viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                // Removal shifts later items down one index. notifyDataSetChanged rebinds the rows
                // so their listeners capture the new positions.
                dataList.remove(position);
                new ListDataSave(mContext, "ip").setDataList("iplist", dataList);
                notifyDataSetChanged();
            }
        });
        // Each map needs a non-null titleIp value, since toString is called on it directly.
        viewHolder.wifiIp.setText(dataList.get(position).get("titleIp").toString());
        return view;
    }

    private class ViewHolder {
        private ImageView deleteIv;
        public TextView wifiIp;

        private ViewHolder(View targetView) {
            wifiIp = (TextView) targetView.findViewById(R.id.title);
            deleteIv = (ImageView) targetView.findViewById(R.id.delete_iv);
        }
    }
}
