/*
 * Picks print label templates from three sources: cloud templates fetched by country code,
 * dedicated templates fetched for a logged-in user, and templates saved locally through
 * SqliteHelper. Three lists share one screen, and onClick shows exactly one of them per tab, while
 * the radio group's own change callback is left empty. Login state lives in shared preferences
 * under SHARED_NAME; onResume reads it to show a logout link, and the dedicated tab either fetches
 * with the stored uid and check code or first sends the user to LoginActivity. Tapping a cloud or
 * dedicated template downloads its image as Base64 and stores the template locally. For a cloud
 * template, the activity can also finish with the template's parameters as its result. Search text
 * filters the cloud groups into one synthetic group, using the adapter's saved copy of the full
 * rows to restore them.
 */
package com.zenvania.app.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wevey.selector.dialog.DialogInterface;
import com.wevey.selector.dialog.NormalAlertDialog;
import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.adapter.LoBaseAdapter;
import com.zenvania.app.adapter.LocalTempleteAdapter;
import com.zenvania.app.adapter.MyExpandableListViewAdapter;
import com.zenvania.app.bean.CloudBean;
import com.zenvania.app.bean.DedicatedBean;
import com.zenvania.app.dialog.NewProgressDialog;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.second.LoginActivity;
import com.zenvania.app.uitls.HttpUtil;
import com.zenvania.app.uitls.Network;
import com.zenvania.app.uitls.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LabelActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code only matched in onActivityResult, where a successful result's "result" extra is
     * shown as a toast.
     */
    private static final int CAPTUREACTIVITY = 0x89;
    private static final int LOGIN = 0x1;
    /**
     * Preference keys under SHARED_NAME; a non-empty value for either key counts as logged in.
     */
    public static final String LOGING_MSG = "LOGING_MSG";
    public static final String LOGING_UIN = "LOGING_UIN";
    public static final String SHARED_NAME = "SHARED_NAME";
    private List<CloudBean.RowsBean> mCloudList = new ArrayList<>();
    /**
     * Rows behind the dedicated list, cleared and refilled in place by getDedicated.
     */
    private List<DedicatedBean.RowsBean> mDedicaLlst = new ArrayList<>();
    /**
     * Rows currently shown in the cloud list; search replaces them, and the adapter's getmData
     * copy is used to restore them.
     */
    private List<DedicatedBean.RowsBean> cmDedicaLlst = new ArrayList<>();
    private ExpandableListView lv_cloud;
    private MyExpandableListViewAdapter cmExpandAdapter;
    private LoBaseAdapter<CloudBean.RowsBean> mAdapterCloud;
    private MyExpandableListViewAdapter mExpandAdapter;
    private ExpandableListView mExpandlistView;
    ListView listViewLocalTempletes;
    private static final String TAG = "LabelActivity";
    private String mloginMag;
    private String mloginUin;
    TextView loginOut;
    EditText edittext_search;


    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so a login or logout done in another screen shows up here;
        // relies on loginOut having been assigned in initViews.
        SharedPreferences sp = mContext.getSharedPreferences(SHARED_NAME, MODE_PRIVATE);
        mloginMag = sp.getString(LOGING_MSG, null);
        mloginUin = sp.getString(LOGING_UIN, null);
        if (!TextUtils.isEmpty(mloginMag) || !TextUtils.isEmpty(mloginUin)) {
            // For example, a stored uin "42" displays as "42@退出", which opens the logout dialog
            // defined in initViews.
            loginOut.setText(mloginUin + "@退出");
            loginOut.setVisibility(View.VISIBLE);
        } else {
            loginOut.setText("");
            loginOut.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_label;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // 设置内容区域为沉浸状态
        super.setTranslucent(R.id.home_label);
        final RadioButton rbDedicated = (RadioButton) findViewById(R.id.dedicated);
        final RadioButton rbLocal = (RadioButton) findViewById(R.id.local);
        final RadioButton rbCloud = (RadioButton) findViewById(R.id.cloud);
        edittext_search = (EditText) findViewById(R.id.search_tv);
        edittext_search.addTextChangedListener(new MyEditTextChangeListener());
        loginOut = (TextView) findViewById(R.id.loginOut);
        loginOut.setText("");//默认不显示
        // Starts visible with empty text; onResume then decides, from stored preferences, whether
        // it stays shown.
        loginOut.setVisibility(View.VISIBLE);
        loginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NormalAlertDialog.Builder(mContext)
                        .setTitleVisible(true)
                        .setTitleText("系统提示")
                        .setTitleTextColor(R.color.black_light)
                        .setContentText("确认退出登录？")
                        .setContentTextColor(R.color.black_light)
                        .setLeftButtonText("取消")
                        .setLeftButtonTextColor(R.color.black_light)
                        .setRightButtonText("确认")
                        .setRightButtonTextColor(R.color.black_light)
                        .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog>() {
                            @Override
                            public void clickLeftButton(NormalAlertDialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                            @Override
                            public void clickRightButton(NormalAlertDialog dialog, View v) {
                                loginOut.setText("");
                                loginOut.setVisibility(View.GONE);
                                SharedPreferences sp = mContext.getSharedPreferences(SHARED_NAME, MODE_PRIVATE);
                                // commit writes synchronously, so a following onResume or
                                // dedicated tap already sees the user as logged out; the "power"
                                // key is dropped as well.
                                sp.edit().remove(LOGING_UIN).remove(LOGING_MSG).remove("power").commit();
                                // onCheckedChanged does nothing, so the list switch only happens
                                // through onClick; callOnClick (API 15+, hence the annotation)
                                // runs it after the check.
                                rbLocal.setChecked(true);
                                rbLocal.callOnClick();
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();
            }
        });
        listViewLocalTempletes = (ListView) findViewById(R.id.ll_labels);
        // Loaded now although hidden, so the local tab already has data when first shown.
        getLocalTempletes();
        LinearLayout ivBack = (LinearLayout) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        String title = getString(R.string.Bottom3);
        tvTitle.setText(title);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rgLable);
        rg.setOnCheckedChangeListener(this);
        rbDedicated.setOnClickListener(this);
        rbLocal.setOnClickListener(this);
        rbCloud.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        lv_cloud = (ExpandableListView) findViewById(R.id.cexpandableListView);
        // Toggles the group by hand, without animation, and returns true so the default expand
        // handling does not run a second time.
        lv_cloud.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });

        lv_cloud.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
                // Indexes cmDedicaLlst, so while a search is active the positions refer to the
                // single results group, not the original cloud groups.
                final DedicatedBean.RowsBean.ListBean bean = cmDedicaLlst.get(groupPosition).getList().get(childPosition);
                final NewProgressDialog progressDialog2 = new NewProgressDialog(LabelActivity.this, getResources().getString(R.string.Templatedownload));
                progressDialog2.show();

                HttpUtil.downloadBitmap2Base64(LabelActivity.this, "http://203.0.113.10/zenvania/" + bean.getImage(),
                        new HttpUtil.HttpPostCallBack() {

                            @Override
                            public void callBackWhenSuccess(String result) {
                                progressDialog2.hide();
                                // The bean's image field is swapped to the Base64 data only for
                                // saveTempletes and then restored to the path, so the listed bean
                                // still downloads correctly on a later tap.
                                String origin = bean.getImage();
                                bean.setImage(result);
                                SqliteHelper.saveTempletes(bean);
                                bean.setImage(origin);
                                Toast.makeText(LabelActivity.this, LabelActivity.this.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();


                                // A template with isuserdef 0 is returned in full: each string
                                // field goes through Integer.parseInt or Float.parseFloat, which
                                // throw on non-numeric text. Other templates return only their id
                                // under "hist2", relying on the copy just saved locally.
                                if (bean.getIsuserdef() == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("from", "clound");
                                    intent.putExtra("Density", Integer.parseInt(bean.getDensity()));
                                    intent.putExtra("Direct", Integer.parseInt(bean.getDirect()));
                                    intent.putExtra("Gaplenght", bean.getGaplength());
                                    intent.putExtra("Gaptype", Integer.parseInt(bean.getGaptype()));
                                    intent.putExtra("Height", Float.parseFloat(bean.getHeight()));
                                    intent.putExtra("Name", bean.getName());
                                    intent.putExtra("Quantity", Integer.parseInt(bean.getQuantity()));
                                    intent.putExtra("Speed", Integer.parseInt(bean.getSpeed()));
                                    intent.putExtra("Width", Float.parseFloat(bean.getWidth()));
                                    intent.putExtra("bmp", result);
                                    setResult(RESULT_OK, intent);
                                    progressDialog2.dismiss();
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("from", "hist2");
                                    intent.putExtra("id", bean.getId());
                                    setResult(RESULT_OK, intent);
                                    progressDialog2.dismiss();
                                    finish();
                                }
                            }

                            @Override
                            public void callBackWhenFail(String result) {
                                progressDialog2.hide();
                                Toast.makeText(LabelActivity.this, LabelActivity.this.getResources().getString(R.string.defeated), Toast.LENGTH_SHORT).show();

                            }
                        });
                // The listener is not marking the click as consumed; all work is done in the
                // asynchronous download callbacks.
                return false;
            }
        });

        mExpandlistView = (ExpandableListView) findViewById(R.id.expandableListView);

        mExpandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });

        mExpandlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
                // Dedicated templates are only saved locally; unlike the cloud list, this listener
                // never sets a result or finishes.
                final DedicatedBean.RowsBean.ListBean bean = mDedicaLlst.get(groupPosition).getList().get(childPosition);
                final NewProgressDialog progressDialog2 = new NewProgressDialog(LabelActivity.this, getResources().getString(R.string.Templatedownload));
                progressDialog2.show();
                HttpUtil.downloadBitmap2Base64(LabelActivity.this, "http://203.0.113.10/zenvania/" + bean.getImage(),
                        new HttpUtil.HttpPostCallBack() {

                            @Override
                            public void callBackWhenSuccess(String result) {
                                progressDialog2.hide();
                                String origin = bean.getImage();
                                bean.setImage(result);
                                SqliteHelper.saveTempletes(bean);
                                bean.setImage(origin);
                                Toast.makeText(LabelActivity.this, LabelActivity.this.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void callBackWhenFail(String result) {
                                progressDialog2.hide();
                                Toast.makeText(LabelActivity.this, LabelActivity.this.getResources().getString(R.string.defeated), Toast.LENGTH_SHORT).show();
                            }
                        });
                return false;
            }
        });

        // Opens on the cloud view, the same state the cloud tab sets in onClick.
        listViewLocalTempletes.setVisibility(View.GONE);
        mExpandlistView.setVisibility(View.GONE);
        lv_cloud.setVisibility(View.VISIBLE);


        Network network = new Network();
        if (network.isNetworkConnected(this)) {
            // Uses the locale's country code, for example "CN", as the argument to
            // templateLanguage; without a network a toast is shown and the cloud list stays empty.
            getCloud(templateLanguage(getResources().getConfiguration().locale.getCountry()));
        } else {
            Toast.makeText(LabelActivity.this, getResources().getString(R.string.qjcwlsflj), Toast.LENGTH_LONG).show();
        }
        // The adapter wraps the same cmDedicaLlst instance that getCloud refills and the search
        // watcher rewrites, so those changes show after notifyDataSetChanged.
        cmExpandAdapter = new MyExpandableListViewAdapter(mContext, cmDedicaLlst);
        lv_cloud.setAdapter(cmExpandAdapter);
    }

    /**
     * Tab switching is handled per button in onClick, so selection changes need no work here.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud:
                listViewLocalTempletes.setVisibility(View.GONE);
                mExpandlistView.setVisibility(View.GONE);
                lv_cloud.setVisibility(View.VISIBLE);


                Network network = new Network();
                if (network.isNetworkConnected(this)) {
                    getCloud(templateLanguage(getResources().getConfiguration().locale.getCountry()));
                } else {
                    Toast.makeText(LabelActivity.this, getResources().getString(R.string.qjcwlsflj), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.local:
                listViewLocalTempletes.setVisibility(View.VISIBLE);
                lv_cloud.setVisibility(View.GONE);
                mExpandlistView.setVisibility(View.GONE);
                getLocalTempletes();

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.dedicated:
                // Login state is read again here rather than trusted from onResume, since the
                // logout dialog may have cleared it since then.
                SharedPreferences sp = mContext.getSharedPreferences(SHARED_NAME, MODE_PRIVATE);
                mloginMag = sp.getString(LOGING_MSG, null);
                mloginUin = sp.getString(LOGING_UIN, null);
                if (!TextUtils.isEmpty(mloginMag) || !TextUtils.isEmpty(mloginUin)) {
                    listViewLocalTempletes.setVisibility(View.GONE);
                    lv_cloud.setVisibility(View.GONE);
                    mExpandlistView.setVisibility(View.VISIBLE);
                    getDedicated(String.format("http://203.0.113.10/zenvania/api.ashx?action=getmytempletes&uid=%s&checkcode=%s", mloginUin, mloginMag));
                    break;
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, LOGIN);
                    break;
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == LOGIN) {
                lv_cloud.setVisibility(View.GONE);
                mExpandlistView.setVisibility(View.VISIBLE);
                // Uses the id and code returned by LoginActivity in the intent instead of reading
                // preferences, so the fetch does not depend on those values already being stored.
                String mUserId = data.getStringExtra("login_id");
                String mToken = data.getStringExtra("login_code");

                Log.d(TAG, "onActivityResult: " + mUserId);
                getDedicated(String.format("http://203.0.113.10/zenvania/api.ashx?action=getmytempletes&uid=%s&checkcode=%s", mUserId, mToken));
            } else if (requestCode == CAPTUREACTIVITY) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                Toast.makeText(this, scanResult, Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads all locally saved templates and replaces the adapter on each call.
     */
    void getLocalTempletes() {
        List<DedicatedBean.RowsBean.ListBean> bean = SqliteHelper.getTempletes();
        LocalTempleteAdapter adapter = new LocalTempleteAdapter(LabelActivity.this, bean);
        listViewLocalTempletes.setAdapter(adapter);
    }


    /**
     * Fetches dedicated templates and parses the JSON into a DedicatedBean. Errors are ignored,
     * which leaves the previous rows on screen.
     */
    private void getDedicated(String urlStr) {
        OkHttpUtils
                .get()
                .url(urlStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<DedicatedBean>() {
                        }.getType();
                        DedicatedBean bean = gson.fromJson(response, type);
                        // Clears and refills the existing list instead of assigning a new one,
                        // keeping the field the same list the child click listener indexes.
                        mDedicaLlst.clear();
                        mDedicaLlst.addAll(bean.getRows());
                        mExpandAdapter = new MyExpandableListViewAdapter(mContext, mDedicaLlst);
                        mExpandlistView.setAdapter(mExpandAdapter);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * Fetches cloud templates into cmDedicaLlst in place. Errors are ignored, leaving the current
     * rows and the adapter's stored copy unchanged.
     */
    private void getCloud(String urlStr) {
        OkHttpUtils
                .get()
                .url(urlStr)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<DedicatedBean>() {
                        }.getType();
                        DedicatedBean bean = gson.fromJson(response, type);
                        cmDedicaLlst.clear();
                        cmDedicaLlst.addAll(bean.getRows());
                        cmExpandAdapter.notifyDataSetChanged();
                        // setmData stores the fresh rows as the adapter's full copy, which the
                        // search watcher filters and restores from.
                        cmExpandAdapter.setmData(bean.getRows());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    // 按国家代码生成云模板地址
    private String templateLanguage(String language) {
        // The country code is substituted into the UrlUtils.Clouds format string.
        return String.format(UrlUtils.Clouds, language);
    }

    /**
     * Any text change forces the cloud tab and view, then rebuilds cmDedicaLlst from the adapter's
     * full copy of the cloud rows.
     */
    public class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String strSearch = s.toString();
            RadioButton cloud = (RadioButton) findViewById(R.id.cloud);
            cloud.setChecked(true);
            listViewLocalTempletes.setVisibility(View.GONE);
            mExpandlistView.setVisibility(View.GONE);
            lv_cloud.setVisibility(View.VISIBLE);
            // Before initViews assigns the cloud adapter, a text change only switches the visible
            // list.
            if (cmExpandAdapter != null) {
                cmDedicaLlst.clear();
                // Empty text restores all saved cloud groups and collapses the first one; if
                // getmData is null, the cloud list stays empty.
                if (strSearch.equals("") && cmExpandAdapter.getmData() != null) {
                    cmDedicaLlst.addAll(cmExpandAdapter.getmData());
                    cmExpandAdapter.notifyDataSetChanged();
                    //分组已显示并且有数据，收起第一个组
                    if (lv_cloud.getVisibility() == View.VISIBLE && lv_cloud.getAdapter().getCount() > 0) {
                        lv_cloud.collapseGroup(0);
                    }
                } else {


                    // Non-empty text builds one synthetic group holding every child whose name
                    // contains the text, ignoring case. For example, "ab" matches "Label AB 40x30"
                    // and not "Tag 50".
                    DedicatedBean.RowsBean item = new DedicatedBean.RowsBean();
                    item.setName("符合搜索条件的模板");//expandableListview第一行模板分组
                    List<DedicatedBean.RowsBean.ListBean> labelThings = new ArrayList<>();//模板里的符合搜索条件的数据
                    List<DedicatedBean.RowsBean> subjectBeans = cmExpandAdapter.getmData();
                    if (subjectBeans != null) {
                        int cm1 = subjectBeans.size();
                        for (int i = 0; i < cm1; i++) {
                            // Each group's getList result must be non-null, since its size is read
                            // without a check.
                            int cm2 = subjectBeans.get(i).getList().size();
                            for (int j = 0; j < cm2; j++) {
                                DedicatedBean.RowsBean.ListBean labelThing = subjectBeans.get(i).getList().get(j);
                                if (labelThing.getName().toLowerCase().contains(strSearch.toLowerCase())) {
                                    labelThings.add(labelThing);
                                }
                            }
                        }
                        item.setList(labelThings);
                        cmDedicaLlst.add(item);
                        cmExpandAdapter.notifyDataSetChanged();
                        //分组已显示并且有数据，展开第一个组
                        if (lv_cloud.getVisibility() == View.VISIBLE && lv_cloud.getAdapter().getCount() > 0) {
                            // The single results group is expanded so that matches are visible
                            // without a tap.
                            lv_cloud.expandGroup(0);
                        }
                    }

                }
            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }


    }

}
