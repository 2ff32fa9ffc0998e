/*
 * Shows saved labels as list rows, each with a thumbnail decoded from the label's base64 image,
 * its name and its id, and gives each row four actions. Delete asks for confirmation, removes the
 * label by id through SqliteHelper and reloads the list from the database. Upload runs only when
 * the stored "power" preference is "1"; it asks for confirmation, shows a progress dialog and
 * posts the label's fields plus print settings read from its JSON content. Open hands the id back
 * as the activity result, and share writes the content to a ".puty" file and sends it. Handlers
 * cast the context to HistoryActivity, and the progress dialog field is shared between the upload
 * confirmation and the HTTP callbacks.
 */
package com.zenvania.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;
import com.zenvania.app.R;
import com.zenvania.app.dialog.HintDialog;
import com.zenvania.app.dialog.NewProgressDialog;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.HistoryActivity;
import com.zenvania.app.home.newlabel.Util;
import com.zenvania.app.uitls.HttpUtil;
import com.zenvania.app.view.stv.core.Label;
import com.zenvania.app.view.stv.core.LabelModel;
import com.zenvania.app.wxapi.Shareuitls;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HistLabelAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list for the rows; a confirmed delete replaces this reference with a fresh database
     * query, so a list obtained earlier from getMapList is no longer the one the adapter shows.
     */
    private List<LabelModel> mapList;
    private LayoutInflater inflater;
    private FrameLayout frameLayout;
    /**
     * Stays null until the first confirmed upload; it is assigned just before the request so the
     * asynchronous success or failure callback can dismiss it, and each later upload overwrites
     * it.
     */
    private NewProgressDialog Progressdialog;
    public List<LabelModel> getMapList() {
        return mapList;
    }
    public HistLabelAdapter(Context mContext, List<LabelModel> mapList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.mapList = mapList;
    }
    /**
     * Stores the given layout and asks the list to redraw.
     */
    public void getFramlayout(FrameLayout frameLayout){
        this.frameLayout = frameLayout;
        notifyDataSetChanged();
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

    /**
     * Reuses the holder cached in a recycled row; all four click listeners are rebuilt on every
     * bind and capture this call's position, so a recycled row's buttons always act on the item it
     * currently shows.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_histlabel, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.w(String.valueOf(mContext), "===============================" + String.valueOf(position));
        // The stored base64 text is turned back into raw image bytes, which Glide decodes into the
        // thumbnail; Base64.decode throws IllegalArgumentException on malformed input.
        byte[] decode = Base64.decode(mapList.get(position).base64, Base64.DEFAULT);
        //设置更新UI
        Glide.with(mContext)
                .load(decode)
                .into(holder.icon);
        holder.nameView.setText(mapList.get(position).name);
        holder.idView.setText(mapList.get(position).lid);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintDialog hintDialog = new HintDialog();
                hintDialog.setHintContent(mContext.getString(R.string.delete_msg));
                hintDialog.setOnHintDialogListener(new HintDialog.OnHintDialogListener() {
                    @Override
                    public void confirm(boolean found) {
                        // Only a true confirmation deletes; otherwise nothing changes.
                        if (found) {
                            //根据id删除某行
                            SqliteHelper.DelLabel(mapList.get(position).lid);
                            // The local removal is followed straight away by replacing the whole
                            // list with GetLabelInfos(1), so the rows shown afterwards are
                            // whatever that query returns, not just the old list minus one.
                            mapList.remove(position);
                            mapList = SqliteHelper.GetLabelInfos(1);
                            notifyDataSetChanged();
                        }
                    }
                });
                // The context must be a HistoryActivity, or this cast throws ClassCastException
                // when the delete icon is tapped.
                hintDialog.show(((HistoryActivity) mContext).getFragmentManager(), "HintDialog");
            }
        });
        holder.uploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = mContext.getSharedPreferences("SHARED_NAME", Context.MODE_PRIVATE);
                // Defaults to an empty string when nothing is stored, so without a saved value the
                // else branch shows the login toast; only the exact value "1" allows uploading.
                String power = preferences.getString("power", "");
                if (power.equals("1")) {
                    new NormalAlertDialog.Builder(mContext)
                            .setTitleVisible(true)
                            .setTitleText(mContext.getResources().getString(R.string.xtts))
                            .setTitleTextColor(R.color.black_light)
                            .setContentText(mContext.getResources().getString(R.string.qrscfwq))
                            .setContentTextColor(R.color.black_light)
                            .setLeftButtonText(mContext.getResources().getString(R.string.cancel))
                            .setLeftButtonTextColor(R.color.black_light)
                            .setRightButtonText(mContext.getResources().getString(R.string.sure))
                            .setRightButtonTextColor(R.color.black_light)
                            .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickLeftButton(final NormalAlertDialog alertDialog, View view) {
                                    alertDialog.dismiss();
                                }

                                @Override
                                public void clickRightButton(final NormalAlertDialog alertDialog, View view) {
                                    // The progress dialog is shown before the confirmation dialog
                                    // closes and before the request starts, and cannot be
                                    // dismissed by touching outside, so it stays up until an HTTP
                                    // callback dismisses it.
                                    Progressdialog = new NewProgressDialog(mContext, mContext.getResources().getString(R.string.cancel), 2);
                                    Progressdialog.setCanceledOnTouchOutside(false);
                                    Progressdialog.show();
                                    alertDialog.dismiss();
                                    // Row values are read when the button is tapped; width and
                                    // height are turned into strings because every request
                                    // parameter is a string.
                                    final String id = mapList.get(position).lid;
                                    final String name = mapList.get(position).name;
                                    final String content = mapList.get(position).content;
                                    final String width = String.valueOf(mapList.get(position).width);
                                    final String height = String.valueOf(mapList.get(position).height);
                                    final String base64 = mapList.get(position).base64;
                                    upload(id, name, content, width, height, base64);
                                }
                            })
                            .build()
                            .show();

                } else {
                    Toast.makeText(mContext, "请先登陆", Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("from", "hist");
                // Returns the label id with the marker "hist" through setResult, then closes this
                // activity so the caller receives it.
                intent.putExtra("id",mapList.get(position).lid);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((HistoryActivity) mContext).finish();
            }
        });
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share reloads the label by id from SqliteHelper instead of using the row's copy,
                // parses its content into a Label only to get LabelName for the file name, and
                // passes the string returned by savelabel on to sendfile.
                LabelModel labelModel = SqliteHelper.GetLabelInfoById(mapList.get(position).lid);
                String content = labelModel.content;
                Label comlabe = Util.convertJson2Label(mContext, content, 3);
                String s = Shareuitls.savelabel(mContext, content, "普贴" + comlabe.LabelName + ".puty");
                Shareuitls.sendfile(mContext, s);


            }
        });
        return convertView;
    }

    /**
     * Builds the request from the label's own fields, adds print settings parsed from its JSON
     * content, then posts it; params1 receives the same keys as params.
     */
    private void upload(String id, String name, String content, String width, String height, String image) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("name", name);
        params.put("content", content);
        params.put("width", width);
        params.put("height", height);
        params.put("image", image);
        //处理参数
        RequestParams params1 = new RequestParams(); //利用这个集合封装请求的参数。
        params1.put("id", id);
        params1.put("name", name);
        params1.put("content", content);
        params1.put("width", width);
        params1.put("height", height);
        params1.put("image", image);
        try {
            // The content must be a JSON object holding a "printinfo" object with PrintDestiny,
            // PrintDirect, PrintSpeed and PageType; getString throws at the first missing key, so
            // if only PrintSpeed is missing, density and direct are already added to params1 while
            // speed, gaptype, gaplenght and quantity are not.
            JSONObject jsonObj = (JSONObject) new JSONTokener(content).nextValue();
            JSONObject jsonobject1 = jsonObj.getJSONObject("printinfo");
            String PrintDestiny = jsonobject1.getString("PrintDestiny");
            String PrintDirect = jsonobject1.getString("PrintDirect");
            String PrintSpeed = jsonobject1.getString("PrintSpeed");
            String PageType = jsonobject1.getString("PageType");
            params1.put("density", PrintDestiny);
            params1.put("direct", PrintDirect);
            params1.put("speed", PrintSpeed);
            params1.put("gaptype", PageType);
            // The gap length "0" and quantity "2" are sent as fixed values, whatever the label
            // holds.
            params1.put("gaplenght", "0");
            params1.put("quantity", "2");

            // The posted map gets its print settings only after all four reads succeeded, so on a
            // JSONException it carries just the six base fields.
            params.put("density", PrintDestiny);
            params.put("direct", PrintDirect);
            params.put("speed", PrintSpeed);
            params.put("gaptype", PageType);
            params.put("gaplenght", "0");
            params.put("quantity", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks show a short toast and dismiss the progress dialog, so it closes whether
        // the post succeeds or fails.
        HttpUtil.post(mContext, params, "http://203.0.113.10/labels/api.ashx?action=uploadTemplete", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String response) {
                Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
                if (Progressdialog != null)
                    Progressdialog.dismiss();
            }

            @Override
            public void callBackWhenFail(String response) {
                Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
                if (Progressdialog != null)
                    Progressdialog.dismiss();
            }
        });
    }

    /**
     * Holds the row's child views, looked up once per inflated row; the ids must exist in
     * listview_histlabel or the fields stay null.
     */
    private class ViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView idView;
        private ImageView deleteIcon;
        private ImageView uploadIcon;
        private ImageView shareIcon;
        LinearLayout openLayout;
        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.imageView5);
            nameView = (TextView) view.findViewById(R.id.textView32);
            idView = (TextView) view.findViewById(R.id.textView33);
            deleteIcon = (ImageView) view.findViewById(R.id.imageView4);
            uploadIcon = (ImageView) view.findViewById(R.id.imageView3);
            openLayout = (LinearLayout) view.findViewById(R.id.openlabel);
            shareIcon=(ImageView) view.findViewById(R.id.imageview_share);
        }
    }
}
