package com.zenvania.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvania.app.R;

/**
 * Grid of 1D code types; the one at mPosition is shown selected. Rows share the height of the
 * frame that holds the grid.
 */
public class CodeAdapter extends BaseAdapter {

    /** Columns of the grid (activity_yi's gv_code). */
    private static final int COLUMNS = 3;

    private final Context mContext;
    private int[] titles;
    private int mPosition;
    private FrameLayout frameLayout;

    public CodeAdapter(Context context) {
        mContext = context;
    }

    public void getFramlayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        notifyDataSetChanged();
    }

    public void setList(int[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public int getmPosition() {
        return mPosition;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_code, parent, false);
        }
        int rows = (titles.length + COLUMNS - 1) / COLUMNS;
        convertView.setLayoutParams(new AbsListView.LayoutParams(-1, frameLayout.getHeight() / rows));
        TextView tv = (TextView) convertView.findViewById(R.id.tv_code);
        tv.setText(titles[position]);
        tv.setTextColor(position == mPosition ? mContext.getResources().getColor(R.color.theme) : Color.BLACK);
        return convertView;
    }
}
