/*
 * Lists templates held as DedicatedBean.RowsBean.ListBean items, each row showing a bitmap decoded
 * from the item's base64 image plus its name and id. Delete removes the template through
 * SqliteHelper at once and drops it from the shared list. Opening a row returns a result to the
 * LabelActivity that hosts the list and finishes it. A template with isuserdef 0 sends its full
 * print settings, parsed into numbers, along with its image, while any other template sends only
 * its id under the marker "hist2".
 */
package com.zenvania.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.bean.DedicatedBean;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.LabelActivity;
import com.zenvania.app.uitls.BitmapUtils;

import java.util.List;

public class LocalTempleteAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, changed in place by delete, so whoever passed it in sees the removal too.
     */
    List<DedicatedBean.RowsBean.ListBean> mapList;
    private LayoutInflater inflater;
    private FrameLayout frameLayout;

    public LocalTempleteAdapter(Context mContext, List<DedicatedBean.RowsBean.ListBean> mapList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.mapList = mapList;
    }

    public int getCount() {
        return mapList.size();
    }

    public Object getItem(int position) {
        return mapList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_histlabel_ls, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DedicatedBean.RowsBean.ListBean map = mapList.get(position);
        // The base64 image is decoded into a new Bitmap on every bind, including for recycled
        // rows.
        final Bitmap bitmap = BitmapUtils.base64ToBitmap(map.getImage());
        holder.icon.setImageBitmap(bitmap);
        holder.nameView.setText(map.getName());
        holder.idView.setText(map.getId());
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes without any confirmation; the database row goes first, then the item is
                // removed from the list by object rather than by index, so a position captured
                // earlier cannot remove the wrong row.
                SqliteHelper.deleteTempletes(map.getId());
                mapList.remove(map);
                notifyDataSetChanged();
            }
        });


        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Numeric fields arrive as strings and are parsed here, for example density "8"
                // becomes int 8 and width "40.5" becomes float 40.5; a non-numeric value throws
                // NumberFormatException before setResult, so the activity stays open.
                if (map.getIsuserdef() == 0) {
                    intent.putExtra("from", "clound");
                    intent.putExtra("Density", Integer.parseInt(map.getDensity()));
                    intent.putExtra("Direct", Integer.parseInt(map.getDirect()));
                    intent.putExtra("Gaplenght", map.getGaplength());
                    intent.putExtra("Gaplenght", 0);
                    intent.putExtra("Gaptype", Integer.parseInt(map.getGaptype()));
                    intent.putExtra("Height", Float.parseFloat(map.getHeight()));
                    intent.putExtra("Name", map.getName());
                    intent.putExtra("Quantity", Integer.parseInt(map.getQuantity()));
                    intent.putExtra("Speed", Integer.parseInt(map.getSpeed()));
                    intent.putExtra("Width", Float.parseFloat(map.getWidth()));
                    intent.putExtra("bmp", map.getImage());
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((LabelActivity) mContext).finish();
                } else {
                    // User-defined templates pass only their id, leaving the receiver to load the
                    // rest.
                    intent.putExtra("from", "hist2");
                    intent.putExtra("id", map.getId());
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((LabelActivity) mContext).finish();
                }
            }
        });

        return convertView;
    }

    /**
     * The view ids must exist in listview_histlabel_ls; uploadIcon is looked up but given no
     * listener here.
     */
    private class ViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView idView;
        private ImageView deleteIcon;
        private ImageView uploadIcon;
        LinearLayout openLayout;
        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.imageView5);
            nameView = (TextView) view.findViewById(R.id.textView32);
            idView = (TextView) view.findViewById(R.id.textView33);
            deleteIcon = (ImageView) view.findViewById(R.id.imageView4);
            uploadIcon = (ImageView) view.findViewById(R.id.imageView3);
            openLayout = (LinearLayout) view.findViewById(R.id.openlabel);
        }
    }
}
