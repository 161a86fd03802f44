/*
 * Changes the user's display name. The field is prefilled from the cached User's users_truename,
 * and the submit button rejects a value that is blank after trimming. submit posts the name as
 * TrueName. On success the cached User gets the new name and is saved before the screen closes; on
 * error the loading state is cleared and the message is shown.
 */
package com.mi.memoryapp.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.BaseBean;
import com.mi.memoryapp.bean.User;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.CheckStringEmptyUtils;

import java.util.WeakHashMap;

/**
 * 修改昵称
 */
public class EditUserDataActivity extends BaseActivity {

    private EditText mNickNameEd;
    private TextView mSubmitTv;

    @Override
    protected Object setLayout() {
        return R.layout.activity_edit_user_data;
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
        setTopTitle("修改昵称");
        mNickNameEd = findViewById(R.id.nick_name_ed);
        mSubmitTv = findViewById(R.id.submit_tv);
        mSubmitTv.setOnClickListener(v -> {
            String nickName = mNickNameEd.getText().toString().trim();
            if (CheckStringEmptyUtils.isEmpty(nickName)) {
                showShortToast("请输入昵称");
                return;
            }
            submit(nickName);
        });
        User user = UserUtil.getUser();
        // Relies on a cached User being present when the screen opens.
        mNickNameEd.setText(user.getUsers_truename());
    }

    @Override
    protected void initData() {

    }

    public void submit(final String name) {
        showLoading();
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        // The trimmed name from the click handler is sent, not the raw field text.
        paramsMap.put("TrueName", name);
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(MyUrl.updateNickName, paramsMap), 0, new MyOkHttpCallBack<BaseBean>(BaseBean.class) {
            @Override
            protected void onSuccess(BaseBean baseBean) {
                showShortToast("修改成功");
                //重新保存缓存
                User user = UserUtil.getUser();
                user.setUsers_truename(name);
                UserUtil.saveUser(user);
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
