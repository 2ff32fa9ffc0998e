/*
 * Shows logo categories from a web service in a grouped list, and on a category click loads that
 * category's logos as images in a second list. update() fetches the groups and their category
 * entries, then requests each category's logos in the background only to record how many it holds.
 * A child click runs getImaglsit(), which refills imagData and refreshes the image list. When the
 * caller passed a LOGOACTIVITY extra, tapping an image returns its full URL under LOGO_IMAG and
 * closes the screen. Network replies and UI updates share the list fields, and progressDialog is
 * shown before each request and hidden when it ends.
 */
package com.zenvania.app.second;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.adapter.LoBaseAdapter;
import com.zenvania.app.adapter.LogoAdapter;
import com.zenvania.app.bean.LogoIamgbean;
import com.zenvania.app.bean.LogolistBean;
import com.zenvania.app.dialog.NewProgressDialog;
import com.zenvania.app.uitls.HttpUtil;
import com.zenvania.app.uitls.Network;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back button through onClick and image taps through onItemClick.
 */
public class LogoActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Result-intent key under which a picked logo's full image URL is returned.
     */
    public static final String LOGO_IMAG = "LOGO_IMAG";
    LogoAdapter logoAdapter;
    private ImageView iv_power,iv_general,iv_operator;
    private boolean isGeneral=true;
    private ListView lv1;
    private LinearLayout ly_lv1;
    private LoBaseAdapter<LogoIamgbean.RowsBean> mAdapter;
    private LoBaseAdapter<LogolistBean.RowsBean> mAdapter1;
    /**
     * imagData backs mAdapter and holds the logos of the category last clicked; it is cleared and
     * refilled in place so the adapter keeps the same list reference.
     */
    private List<LogolistBean.RowsBean> listData=new ArrayList<>();
    private List<LogoIamgbean.RowsBean> imagData= new ArrayList<>();
    private static final String TAG = "LogoActivity";
    private ListView mListView;
    private TextView mlogoTv1;
    private String mylogoList;
    /**
     * Stays -1 unless the launching intent carries LOGOACTIVITY; any other value switches image
     * taps into pick-and-return mode.
     */
    private int intExtra=-1;
    /**
     * One {id, name} object per group row, in server order; index i matches childList index i.
     */
    List<JSONObject> parentlist =new ArrayList<>();
    /**
     * childList.get(g).get(c) is the raw category object for group g, child c, and its "id" is
     * what both logo requests send.
     */
    List<List<JSONObject>> childList=new ArrayList<>();
    /**
     * Holds the same inner lists as listj, so per-category counts that arrive after the adapter is
     * built land in the lists the adapter was given.
     */
    private List<List<Map<String, String>>> listi= new ArrayList<>();
    /**
     * One list per group of {number, size} maps filled by getlsitsize(); entries are appended in
     * response order, so "number" records which child each count belongs to.
     */
    private ArrayList<List<Map<String, String>>> listj=new ArrayList<>();
    ExpandableListView expandableListView;
    NewProgressDialog progressDialog;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_logo_new;
    }

    /**
     * Initialize the view
     */
    @Override
    protected void initViews() {
        super.setTranslucent(R.id.home_main);
        LinearLayout iv_back = (LinearLayout) this.findViewById(R.id.iv_back);
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.Logo_management));
        iv_back.setOnClickListener(this);
        expandableListView= (ExpandableListView) findViewById(R.id.grouplist);
        // Passing null removes the default expand/collapse indicator for the groups.
        expandableListView.setGroupIndicator(null);

        // A category tap shows the dialog and loads that category's logos; the dialog is hidden by
        // getImaglsit's callbacks or here if the id is missing.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override


            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                progressDialog.show();
                JSONObject obj = childList.get(groupPosition).get(childPosition);
                try {
                 getImaglsit(obj.getString("id"));

                }catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.hide();
                }
                // Returning false reports the click as not consumed.
                return false;
            }

         });


        mListView = (ListView) this.findViewById(R.id.mListView);
        // mAdapter reads imagData by position, so any change to imagData must be followed by
        // notifyDataSetChanged().
        mAdapter = new LoBaseAdapter<LogoIamgbean.RowsBean>(this, imagData, R.layout.item_logo_imag) {

            @Override
            public void bindData(int position, LoBaseAdapter.ViewHolder holder, int viewType) {
                ImageView iv_title = (ImageView) holder.findViewById(R.id.logo_iv);
                // The image URL is the labels base path plus the row's image value, with a 500 ms
                // cross-fade; onItemClick builds the same URL to return.
                Glide.with((Context) mContext).load("http://203.0.113.10/labels/"+ imagData.get(position).getImage()).crossFade(500).into(iv_title);
            }
        };
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);

    }

    /**
     * Init data
     */
    @Override
    protected void initData() {
        // Without a connection only a toast is shown: progressDialog stays unset and no request is
        // made.
        if (new Network().isNetworkConnected(this)) {
            progressDialog=new NewProgressDialog(this,getResources().getString(R.string.Tryingtoload));
            Intent intent = getIntent();
            // Read before update() so onItemClick already knows whether this screen was opened to
            // pick a logo.
            intExtra = intent.getIntExtra("LOGOACTIVITY", -1);
            progressDialog.show();
            update();
        }else {
            Toast.makeText(this, getResources().getString(R.string.qjcwlsflj), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Posts an empty parameter map to the getLogoTypes URL for the device's country, builds the
     * group lists, starts one count request per category, then attaches the adapter.
     */
    private void update() {
        // getCountry() gives the locale's region code, e.g. "US", which becomes the lan parameter.
        String language = getResources().getConfiguration().locale.getCountry();
        mylogoList = ligoLanguage(language);
        HttpUtil.post(this, new HashMap<String, String>(), mylogoList, new HttpUtil.HttpPostCallBack() {
            //s为json字符串
            @Override
            public void callBackWhenSuccess(String s) {
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(s);
                    // Each row needs "id", "name" and a "list" array; a row lacking any of them
                    // throws JSONException, which skips the remaining rows and the adapter setup
                    // below.
                    JSONArray jsonArray= jsonObject.getJSONArray("rows");
                    if (jsonArray.length()<0){
                        return;
                    }
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object= jsonArray.getJSONObject(i);
                        JSONObject object1=new JSONObject();
                        object1.put("id",object.getString("id"));
                        object1.put("name",object.getString("name"));
                        parentlist.add(object1);
                        // Every group gets a child list, even an empty one, keeping parentlist and
                        // childList the same length.
                        List<JSONObject> childlist= new ArrayList();
                        JSONArray jsonArray1= object.getJSONArray("list");
                        for (int g=0;g<jsonArray1.length();g++){
                            childlist.add(jsonArray1.getJSONObject(g));
                        }
                        childList.add(childlist);
                    }
                    // Only the count lists are reset here; parentlist and childList keep whatever
                    // they already held.
                    listi.clear();
                    listj.clear();
                    // Example: with two groups of three and one categories, listj gets two empty
                    // lists and four requests start; if child 1 of group 0 returns 5 rows,
                    // listj[0] gains {number: "1", size: "5"}.
                    for (int k = 0; k < childList.size(); k++) {
                        listj.add(new ArrayList<Map<String,String>>());
                        for (int l = 0; l < childList.get(k).size(); l++) {
                            try {
                                getlsitsize(childList.get(k).get(l).getString("id"),k,l);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Copies the inner list references rather than their current contents, which
                    // are usually still empty because the count requests have not returned.
                    if (listj.size()>0){
                        for (int n=0;n<listj.size();n++){
                            listi.add(listj.get(n));
                        }
                    }
                    // The adapter is built from all three lists once per successful reply.
                    logoAdapter=new  LogoAdapter(LogoActivity.this,parentlist,childList,listi);
                    expandableListView.setAdapter(logoAdapter);
                    logoAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after parsing whether or not it failed, so the dialog does not stay up on
                // bad JSON.
                progressDialog.hide();
            }

            @Override
            public void callBackWhenFail(String s) {
                progressDialog.hide();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Fetches the logos of one category and replaces imagData with its rows; relies on mAdapter
     * from initViews and progressDialog from initData.
     */
    public void getImaglsit(String id){
        String url= String.format("http://203.0.113.10/labels/api.ashx?action=getLogos&id=%s",id);

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.hide();
                    }
                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();

                        Type type = new TypeToken<LogoIamgbean>() {
                        }.getType();
                        // reponse为json字符串
                        LogoIamgbean rb = gson.fromJson(response, type);
                        // Cleared only on a successful response; on error the previously shown
                        // logos remain.
                        imagData.clear();
                        imagData.addAll(rb.getRows());
                        mAdapter.notifyDataSetChanged();
                        progressDialog.hide();

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Only taps in the image list act; lv1 is compared but never assigned here, so that branch
        // does nothing.
        if (parent==mListView){
            // With no LOGOACTIVITY extra, image taps are ignored and the screen stays open.
            if (intExtra!=-1){
                String imagurl= "http://203.0.113.10/labels/"+imagData.get(position).getImage();
                Intent intent=new Intent();
                intent.putExtra(LOGO_IMAG,imagurl);
                setResult(RESULT_OK,intent);
                finish();
            }else {
                return ;
            }
        }else if(parent==lv1){
            return;
        }
    }
    /**
     * Requests the same logo list as getImaglsit() but keeps only its row count; failures are
     * ignored, so that child gets no entry in listj.
     */
    public void getlsitsize(String id,final int groupPosition,final int childPosition){
        String url= String.format("http://203.0.113.10/labels/api.ashx?action=getLogos&id=%s",id);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                        Type type = new TypeToken<LogoIamgbean>() {
                        }.getType();
                        // reponse为json字符串
                        LogoIamgbean rb = gson.fromJson(response, type);
                        // groupPosition and childPosition are final so the callback can use them
                        // after the loop in update() has moved on.
                        Map<String, String> map = new HashMap<>();
                        map.put("number", String.valueOf(childPosition));
                        map.put("size", String.valueOf(rb.getRows().size()));
                        // Appends to the group's list in whatever order responses arrive, not in
                        // child order.
                        listj.get(groupPosition).add(map);

                    }
                });
    }
    /**
     * Builds the category-list URL for a region code; type is fixed at 1.
     */
    private String ligoLanguage(String country) {
        String url= String.format("http://203.0.113.10/labels/api.ashx?action=getLogoTypes&lan=%s&type=1",country);
        return url;
    }

}
