/*
 * Menu screen for the default-attribute editors: it overrides the BaseActivity hooks to supply its
 * layout and wire six buttons, and the activity itself is the single click listener that maps each
 * button id to the screen it starts.
 */
package com.zenvania.app.second;

import android.content.Intent;
import android.view.View;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.third.ErActivity;
import com.zenvania.app.third.ImageActivity;
import com.zenvania.app.third.LabelSuActivity;
import com.zenvania.app.third.RectangleActivity;
import com.zenvania.app.third.TextActivity;
import com.zenvania.app.third.YiActivity;

/**
 * description: 默认属性 - the list of the default-attribute screens.
 */
public class DefaultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_default;
    }

    @Override
    protected void initViews() {
        // Each registration routes clicks to onClick below. A new button needs both a line here
        // and a matching case there, or its clicks do nothing.
        findViewById(R.id.default_label).setOnClickListener(this);
        findViewById(R.id.default_text).setOnClickListener(this);
        findViewById(R.id.default_1d).setOnClickListener(this);
        findViewById(R.id.default_2d).setOnClickListener(this);
        findViewById(R.id.default_image).setOnClickListener(this);
        findViewById(R.id.default_rect).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Ids with no case fall through silently. Each case starts its target without asking for a
        // result, so this screen stays underneath on the back stack.
        switch (view.getId()) {
            case R.id.default_label:
                startActivity(new Intent(this, LabelSuActivity.class));
                break;
            case R.id.default_text:
                startActivity(new Intent(this, TextActivity.class));
                break;
            case R.id.default_1d:
                startActivity(new Intent(this, YiActivity.class));
                break;
            case R.id.default_2d:
                startActivity(new Intent(this, ErActivity.class));
                break;
            case R.id.default_image:
                startActivity(new Intent(this, ImageActivity.class));
                break;
            case R.id.default_rect:
                startActivity(new Intent(this, RectangleActivity.class));
                break;
        }
    }
}
