package com.zenvania.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenvania.app.R;

import java.util.Arrays;

/**
 * The scan-and-print templates; an item is the template name that PrintActivity draws.
 */
public class SaoAdapter extends LoBaseAdapter<String> {

    public SaoAdapter(Context context) {
        super(context, Arrays.asList("30*50A", "30*50B", "30*50C"), R.layout.item_sao);
    }

    @Override
    public void bindData(int position, ViewHolder holder, int viewType) {
        ((TextView) holder.findViewById(R.id.tv_sao)).setText(getItem(position));
    }
}
