package com.zenvania.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.view.stv.core.TimeElement;

/**
 * The date (format 1) or time (format 2) patterns of a TimeElement, in the pattern set its locale
 * draws with; tapping one makes it the element's format and redraws the element.
 */
public class DateAdapter extends BaseAdapter {

    private final Context mContext;
    private final TimeElement el;
    private final int format;
    private final String[] choices;

    public DateAdapter(Context context, TimeElement el, int format) {
        mContext = context;
        this.el = el;
        this.format = format;
        boolean cn = context.getResources().getConfiguration().locale.getCountry().equals("CN");
        if (format == 1) {
            choices = cn ? el.date_choice : el.date_choiceTW;
        } else {
            choices = cn ? el.time_choice : el.time_choiceTW;
        }
    }

    @Override
    public int getCount() {
        return choices.length;
    }

    @Override
    public Object getItem(int position) {
        return choices[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_date, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_date);
        tv.setText(choices[position].trim());
        int selected = format == 1 ? el.date_format : el.time_format;
        tv.setTextColor(position == selected ? mContext.getResources().getColor(R.color.theme) : Color.BLACK);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (format == 1) {
                    el.date_format = position;
                } else {
                    el.time_format = position;
                }
                el.init();
                DrawArea.dragView.invalidate();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
