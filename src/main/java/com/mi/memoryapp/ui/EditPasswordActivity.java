/*
 * Lets the user change the password by entering the old one and the new one twice, checking them
 * locally, and posting them to the change-password endpoint. The click handler in initView
 * validates the fields and then calls submit, which reads the three fields again itself. On
 * success the saved login settings are wiped, all screens are closed and the login screen is
 * opened, so the user must sign in again. On failure the loading state is cleared and the server
 * or network message is shown.
 */
package com.mi.memoryapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.BaseBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.utils.FinalData;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.BaseAppManager;
import com.mi.milibrary.utils.CheckStringEmptyUtils;
import com.mi.milibrary.utils.PreferenceUtils;

import java.util.WeakHashMap;

/**
 * 修改密码
 */
public class EditPasswordActivity extends BaseActivity {

    private EditText mOldPwdEd;
    private EditText mNewPwdEd;
    private EditText mNewPwd1Ed;
    private TextView mSubmitTv;

    @Override
    protected Object setLayout() {
        return R.layout.activity_edit_password;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle("修改密码");
        mOldPwdEd = findViewById(R.id.old_pwd_ed);
        mNewPwdEd = findViewById(R.id.new_pwd_ed);
        mNewPwd1Ed = findViewById(R.id.new_pwd1_ed);
        mSubmitTv = findViewById(R.id.submit_tv);


        mSubmitTv.setOnClickListener(v -> {
            String oldPwd = mOldPwdEd.getText().toString().trim();
            String newPwd = mNewPwdEd.getText().toString().trim();
            String newPwd1 = mNewPwd1Ed.getText().toString().trim();

            //校验密码
            String checkResult = CheckStringEmptyUtils.checkStringLengList(
                    new CheckStringEmptyUtils.CheckStringLengBean(oldPwd, "请输入6～20位旧密码", 6, 20),
                    new CheckStringEmptyUtils.CheckStringLengBean(newPwd, "请输入6～20位新密码", 6, 20));
            // checkStringLengList returns the literal "NOHAVEEMPTY" when every entry is within its
            // 6–20 bounds; anything else is a message that is shown as is.
            if (!checkResult.equals("NOHAVEEMPTY")) {
                showShortToast(checkResult);
                return;
            }
            // The confirmation field gets no length check of its own; it passes only by equalling
            // the new password, which has already passed 6–20.
            if (!newPwd.equals(newPwd1)) {
                showShortToast("两次新密码不一致");
                return;
            }

            submit();
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * The click handler calls this only after validation. The three passwords go out as query
     * parameters built by UrlParams, with an empty Object as the body.
     */
    public void submit() {
        showLoading();
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("oldpassword", mOldPwdEd.getText().toString().trim());
        paramsMap.put("newpassword", mNewPwdEd.getText().toString().trim());
        paramsMap.put("newpasswordTrue", mNewPwd1Ed.getText().toString().trim());
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(MyUrl.updatePwd, paramsMap), 0, new MyOkHttpCallBack<BaseBean>(BaseBean.class) {
            @Override
            protected void onSuccess(BaseBean baseBean) {
                showShortToast("修改成功，请重新登录！");
                //清除自动登陆密码信息
                PreferenceUtils.setBoolean(FinalData.AUTOMATIC_LOGIN, false);
                PreferenceUtils.setBoolean(FinalData.REMEMBER_PASSWORD, false);
                PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_USER, "");
                PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_PWD, "");
                //关闭所有界面
                BaseAppManager.getInstance().clear();
                //跳转登录
                startActivity(new Intent(EditPasswordActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            protected void onError(String errMsg) {
                hideLoading();
                showShortToast(errMsg);
            }
        });
    }
}
