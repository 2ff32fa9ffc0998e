// Stand-in for the bigkoo/contrarywind Android-PickerView options picker: a dialog listing the options; a tap picks one.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class OptionsPickerView {
    private final Dialog dialog;
    private final ListView listView;

    private OptionsPickerView(Builder builder) {
        dialog = new Dialog(builder.context);
        listView = new ListView(builder.context);
        final OnOptionsSelectListener listener = builder.listener;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // A one-level list: the second and third levels have no choice.
                listener.onOptionsSelect(position, 0, 0, view);
            }
        });
        dialog.setContentView(listView);
    }

    public void setPicker(List<?> options) {
        listView.setAdapter(new ArrayAdapter<Object>(listView.getContext(),
                android.R.layout.simple_list_item_1, options.toArray()));
    }

    public void show() {
        dialog.show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
