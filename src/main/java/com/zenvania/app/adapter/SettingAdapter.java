/*
 * Fills a list of icon-and-title cells from two parallel arrays of resource IDs, sizing each cell
 * from a host FrameLayout and the screen. Callers pass the host through getFramlayout and the data
 * through setList, which also records the screen width and height. getView reuses rows through a
 * ViewHolder tag and makes each row a third or half of the host's height. It picks icon and text
 * sizes from the screen area and _type, and for _type 1 it can swap one cell's icon and title
 * based on a static DrawArea field.
 */
package com.zenvania.app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.uitls.AppUtil;

/**
 * 底部适配器
 */
public class SettingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Parallel arrays of string and drawable resource IDs. getCount uses titles, so imgs needs at
     * least as many entries, and at least 12 when the _type 1 override applies.
     */
    private int[] titles;
    private int[] imgs;
    /**
     * True gives rows one third of the host height; false gives one half.
     */
    private boolean isAligned;
    /**
     * Chooses the sizing and override rules in getView. 3 keeps text at 12 on every screen, 1
     * enables the position 7 override, and other values use the default sizing.
     */
    public int _type = 0;
    private FrameLayout frameLayout;
    /**
     * Screen pixel size recorded in setList; both stay zero until then.
     */
    private int width;
    private int height;

    public SettingAdapter(Context context) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the host whose height sets the row heights. It must be set before the list draws,
     * because getView calls getHeight on it.
     */
    public void getFramlayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        notifyDataSetChanged();
    }

    public void setList(int[] images, int[] titles, boolean isAligned, int _type) {
        this.imgs = images;
        this.titles = titles;
        this.isAligned = isAligned;
        this._type = _type;
        notifyDataSetChanged();
        // The metrics are read once here, so getView can compare width times height without
        // querying the display for each row.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕分辨率
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    @Override
    public int getCount() {
        // setList must run before the list asks for a count, because titles is unset until then.
        return titles.length;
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
        final ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bottom, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: with a host 600 px tall, aligned rows are 200 px and unaligned rows are 300 px.
        if (isAligned) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(-1,
                    frameLayout.getHeight() / 3));
            mViewHolder.iv.setImageResource(imgs[position]);
            // For _type 3 the text is 12 in both screen cases. The else branch differs only by
            // using 14 on other screens.
            if (_type == 3) {
                ViewGroup.LayoutParams ivLayoutParam = mViewHolder.iv.getLayoutParams();
                // 20 dp icons are used only when width*height equals one of these two fixed
                // products; every other screen gets 35 dp icons.
                if (width * height == 138240 || width * height == 384000) {
                    ivLayoutParam.width = AppUtil.dp2px(mContext, 20);
                    ivLayoutParam.height = AppUtil.dp2px(mContext, 20);
                    mViewHolder.tv.setTextSize(12);
                } else {
                    ivLayoutParam.width = AppUtil.dp2px(mContext, 35);
                    ivLayoutParam.height = AppUtil.dp2px(mContext, 35);
                    mViewHolder.tv.setTextSize(12);
                }
            } else {
                ViewGroup.LayoutParams ivLayoutParam = mViewHolder.iv.getLayoutParams();
                if (width * height == 138240 || width * height == 384000) {
                    ivLayoutParam.width = AppUtil.dp2px(mContext, 20);
                    ivLayoutParam.height = AppUtil.dp2px(mContext, 20);
                    mViewHolder.tv.setTextSize(12);
                } else {
                    ivLayoutParam.width = AppUtil.dp2px(mContext, 35);
                    ivLayoutParam.height = AppUtil.dp2px(mContext, 35);
                    mViewHolder.tv.setTextSize(14);
                }
            }

            mViewHolder.tv.setText(mContext.getString(titles[position]));
            // When _type is 1, DrawArea.dragView exists and its isMunSelect is 1, the cell at
            // position 7 shows imgs[11] and the tabelTile6 string instead of its own entry.
            if (_type == 1 && DrawArea.dragView != null) {
                if (DrawArea.dragView.lb.isMunSelect == 1) {
                    if (position == 7) {
                        mViewHolder.iv.setImageResource(imgs[11]);
                        mViewHolder.tv.setText(R.string.tabelTile6);
                    }
                }
            }
        } else {
            // Same steps as the aligned branch; only the row height divisor, 2 instead of 3,
            // differs.
            convertView.setLayoutParams(new AbsListView.LayoutParams(-1,
                    frameLayout.getHeight() / 2));
            mViewHolder.iv.setImageResource(imgs[position]);
            if (_type == 3) {
                ViewGroup.LayoutParams ivLayoutParam = mViewHolder.iv.getLayoutParams();
                if (width * height == 138240 || width * height == 384000) {
                    ivLayoutParam.width = AppUtil.dp2px(mContext, 20);
                    ivLayoutParam.height = AppUtil.dp2px(mContext, 20);
                    mViewHolder.tv.setTextSize(12);
                } else {
                    ivLayoutParam.width = AppUtil.dp2px(mContext, 35);
                    ivLayoutParam.height = AppUtil.dp2px(mContext, 35);
                    mViewHolder.tv.setTextSize(12);
                }
            } else {
                ViewGroup.LayoutParams ivLayoutParam = mViewHolder.iv.getLayoutParams();
                if (width * height == 138240 || width * height == 384000) {
                    ivLayoutParam.width = AppUtil.dp2px(mContext, 20);
                    ivLayoutParam.height = AppUtil.dp2px(mContext, 20);
                    mViewHolder.tv.setTextSize(12);
                } else {
                    ivLayoutParam.width = AppUtil.dp2px(mContext, 35);
                    ivLayoutParam.height = AppUtil.dp2px(mContext, 35);
                    mViewHolder.tv.setTextSize(14);
                }
            }
            mViewHolder.tv.setText(mContext.getString(titles[position]));
            if (_type == 1 && DrawArea.dragView != null) {
                if (DrawArea.dragView.lb.isMunSelect == 1) {
                    if (position == 7) {
                        mViewHolder.iv.setImageResource(imgs[11]);
                        mViewHolder.tv.setText(R.string.tabelTile6);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the icon and title views, found once per inflated row and stored as that row's tag.
     */
    private class ViewHolder {
        private ImageView iv;
        private TextView tv;

        public ViewHolder(View v) {
            iv = (ImageView) v.findViewById(R.id.iv_bottom);
            tv = (TextView) v.findViewById(R.id.tv_bottom);
        }

    }

}
