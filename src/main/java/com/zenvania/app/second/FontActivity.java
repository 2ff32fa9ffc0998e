/*
 * Lets the user pick a font file. Names already stored in files/dfonts are listed first, and names
 * the server adds arrive later through an asynchronous request. Picking a name either uses the
 * stored file or downloads it into the same folder first, then hands it to the caller. fontNames
 * backs the adapter directly, so each change to it needs notifyDataSetChanged. fontUrls holds
 * entries only for names that came from the server while not yet stored.
 */
package com.zenvania.app.second;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.uitls.SettingSharePreferen;
import com.zenvania.app.uitls.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * description: 字体 - the fonts in files/dfonts and those the server offers; a chosen one is
 * downloaded into files/dfonts and returned as FONT_STRING (name) and FONT_PATH (file).
 */
public class FontActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The adapter reads this list by reference, and onItemClick indexes it by position, so its
     * order is the display order.
     */
    private final List<String> fontNames = new ArrayList<>();
    /** Download address of each font that is on the server but not yet in files/dfonts. */
    private final Map<String, String> fontUrls = new HashMap<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set in initData. onItemClick and the download both build file paths from it.
     */
    private File fontDir;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_font;
    }

    @Override
    protected void initViews() {
        ListView list = (ListView) findViewById(R.id.font_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fontNames);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // mkdirs creates the folder on first run and does nothing if it already exists. Listing
        // right after puts local files ahead of any server entry.
        fontDir = new File(getFilesDir(), "dfonts");
        fontDir.mkdirs();
        for (File file : fontDir.listFiles()) {
            fontNames.add(file.getName());
        }
        // The device locale's country code, such as "CN" or "US", fills the format placeholder of
        // UrlUtils.Font.
        getServerFonts(String.format(UrlUtils.Font, getResources().getConfiguration().locale.getCountry()));
    }

    /** The server answers {"rows":[{"name":"Song.ttf","url":"http://..."}]}. */
    private void getServerFonts(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves only the local fonts in the list, with no message to
                    // the user.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONArray rows = new JSONObject(response).getJSONArray("rows");
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                String name = row.getString("name");
                                // A name already present, stored locally or listed earlier, is
                                // skipped. A stored font therefore gets no URL and is always read
                                // from disk, and a duplicate server row keeps only its first url.
                                if (!fontNames.contains(name)) {
                                    fontNames.add(name);
                                    fontUrls.put(name, row.getString("url"));
                                }
                            }
                            // One refresh after the whole batch. The new rows appear below the
                            // local ones because they were appended.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = fontNames.get(position);
        // The list name is also the file name: "Song.ttf" maps to files/dfonts/Song.ttf, the same
        // place FileCallBack saves a download. A font downloaded once is therefore found here the
        // next time.
        File file = new File(fontDir, name);
        if (file.exists()) {
            choose(file);
            return;
        }
        OkHttpUtils
                .get()
                .url(fontUrls.get(name))
                .build()
                .execute(new FileCallBack(fontDir.getPath(), name) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the screen stays open and nothing is returned, so the user
                        // can try again.
                        Toast.makeText(FontActivity.this, getString(R.string.font_download_failed), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        choose(response);
                    }
                });
    }

    /**
     * Returns the font and closes. FONT_STRING is the name without its last extension ("Song.ttf"
     * gives "Song"), and FONT_PATH is the full file path.
     */
    private void choose(File file) {
        String name = file.getName();
        // Only a caller that passed "from" = "setting" also has the name saved as "fontName".
        // Other callers just receive the result.
        if ("setting".equals(getIntent().getStringExtra("from"))) {
            new SettingSharePreferen(this).Put("fontName", name);
        }
        Intent intent = new Intent();
        intent.putExtra("FONT_STRING", name.substring(0, name.lastIndexOf('.')));
        intent.putExtra("FONT_PATH", file.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
