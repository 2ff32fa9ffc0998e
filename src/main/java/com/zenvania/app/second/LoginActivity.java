/*
 * Signs in with the typed name and password through a single GET request built from
 * UrlUtils.Login. A reply carrying a check code counts as success: it is stored in the
 * "SHARED_NAME" preferences and returned to the caller. Any other outcome keeps the screen open
 * and shows a message.
 */
package com.zenvania.app.second;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.uitls.HttpUtil;
import com.zenvania.app.uitls.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * description: 登录 - signs in for the user's own templates; saves the user id, check code and
 * power where LabelActivity and HistLabelAdapter read them, and returns login_id, login_code.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mUser;
    private EditText mPassword;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        mUser = (EditText) findViewById(R.id.login_user);
        mPassword = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_sure).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /** The server answers {"uid":"...","checkcode":"...","power":"0|1"}; no check code = refused. */
    @Override
    public void onClick(View view) {
        // Both fields are URL-encoded before substitution, so an '&' or a space in a password
        // stays inside its own parameter. Empty fields are still sent, since nothing is checked
        // before the request.
        String url = String.format(UrlUtils.Login, Uri.encode(mUser.getText().toString()), Uri.encode(mPassword.getText().toString()));
        HttpUtil.get(this, new HashMap<String, String>(), url, new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // optString returns "" for a missing key. A reply with a check code but no uid
                    // therefore still succeeds and stores an empty uid.
                    String uid = obj.optString("uid");
                    String checkcode = obj.optString("checkcode");
                    // Only the check code decides success: a reply like {"uid":"5"} with no
                    // checkcode shows login_failed.
                    if (TextUtils.isEmpty(checkcode)) {
                        Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // commit writes synchronously, so the values are on disk before the caller
                    // resumes and reads them. The key names must match the readers' spelling
                    // exactly, including "LOGING_UIN" and "LOGING_MSG".
                    getSharedPreferences("SHARED_NAME", MODE_PRIVATE).edit()
                            .putString("LOGING_UIN", uid)
                            .putString("LOGING_MSG", checkcode)
                            .putString("power", obj.optString("power"))
                            .commit();
                    Intent intent = new Intent();
                    intent.putExtra("login_id", uid);
                    intent.putExtra("login_code", checkcode);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    // Reached when the reply is not a JSON object at all, for example an HTML
                    // error page.
                    Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void callBackWhenFail(String result) {
                // The text handed over by HttpUtil is shown unchanged.
                Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
            }
        });
    }
}
