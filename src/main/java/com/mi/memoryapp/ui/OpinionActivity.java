/*
 * Feedback screen: tapping the submit view shows a success toast and closes the screen, with no
 * request made in this class.
 */
package com.mi.memoryapp.ui;

import android.os.Bundle;

import com.mi.memoryapp.R;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;

public class OpinionActivity extends BaseActivity {

    @Override
    protected Object setLayout() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle("意见反馈");

        // Calling finish() after the toast returns the user to the previous screen while the toast
        // stays visible.
        findViewById(R.id.submit_tv).setOnClickListener(v -> {
            showShortToast("提交成功");
            finish();
        });
    }

    @Override
    protected void initData() {

    }




    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
