/*
 * Shows a loading dialog, then opens CourseLearningActivity with this activity's intent extras
 * passed along unchanged and no transition animation. It finishes itself later, and dismisses the
 * dialog in onDestroy. Both steps are posted on the window's decor view, at 235 ms and 800 ms, so
 * CourseLearningActivity is started before this screen closes.
 */
package com.dallevia.www.courselearning.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.BaseActivity;
import com.dallevia.www.basiclib.widget.LoadingDialog;

public class TransitActivity extends BaseActivity {

    private LoadingDialog mLoadingDialog;
    private Bundle bundle;

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        // Keeps the launching intent's extras so the delayed callback can forward them as they
        // are.
        this.bundle = getIntent().getExtras();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_transit_activity;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.showDialog();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(TransitActivity.this, CourseLearningActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }, 235);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
        super.onDestroy();
    }
}
