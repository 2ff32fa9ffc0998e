package com.zenvania.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvania.app.R;

/**
 * The scan-and-print templates; an item is the template name that PrintActivity draws.
 */
public class SaoAdapter extends BaseAdapter {

    private static final String[] NAMES = {"30*50A", "30*50B", "30*50C"};

    private final Context mContext;

    public SaoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sao, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sao)).setText(NAMES[position]);
        return convertView;
    }
}
