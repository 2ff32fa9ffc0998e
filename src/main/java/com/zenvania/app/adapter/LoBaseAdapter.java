package com.zenvania.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a live list: each row is inflated from one layout and filled by bindData.
 */
public abstract class LoBaseAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<T> mList;
    private final int mLayoutId;

    public LoBaseAdapter(Context context, List<T> list, int layoutId) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mLayoutId = layoutId;
    }

    /** Fills the row at position; viewType is the row's view type. */
    public abstract void bindData(int position, ViewHolder holder, int viewType);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindData(position, (ViewHolder) convertView.getTag(), getItemViewType(position));
        return convertView;
    }

    /** Finds a row's views once and keeps them. */
    public static class ViewHolder {

        private final View mItemView;
        private final SparseArray<View> mViews = new SparseArray<>();

        ViewHolder(View itemView) {
            mItemView = itemView;
        }

        public View findViewById(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mItemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
