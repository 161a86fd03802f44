/*
 * Edits the user's reminder time. The value cached by UserUtil is shown first, and a picker dialog
 * replaces it with hour:minute. The submit button posts that text as the time parameter to the
 * notice-time endpoint. The cached User is updated and saved only after the server accepts the
 * change, so a failed request leaves the cache as it was.
 */
package com.mi.memoryapp.ui;

import android.os.Bundle;
import android.view.View;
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
import com.mi.time_select.MiMinTime;

import java.util.WeakHashMap;

/**
 * 编辑提醒时间
 */
public class EditRemindTimeActivity extends BaseActivity {

    private TextView mSelectTimeTv;
    private TextView mSubmitTv;

    @Override
    protected Object setLayout() {
        return R.layout.activity_edit_remind_time;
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
        setTopTitle("提醒时间");
        mSelectTimeTv = findViewById(R.id.select_time_tv);
        mSelectTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiMinTime time = new MiMinTime(EditRemindTimeActivity.this);
                // The callback passes minute before hour, and the label swaps them: minute "05"
                // and hour "21" show "21:05".
                time.builder().setTimeDialogCallBack(new MiMinTime.TimeDialogCallBack() {
                    @Override
                    public void callback(String minute, String hour) {
                        mSelectTimeTv.setText(hour + ":" + minute);
                    }
                }).show();
            }
        });
        mSubmitTv = findViewById(R.id.submit_tv);
        mSubmitTv.setOnClickListener(v -> {
            String time = mSelectTimeTv.getText().toString().trim();
            // Stops the submit while the label is empty, as when no time has been picked and none
            // was cached.
            if (CheckStringEmptyUtils.isEmpty(time)) {
                showShortToast("请选择提醒时间");
                return;
            }
            updateNoticeTime(time);
        });

        User user = UserUtil.getUser();
        // Needs a cached User, since the label starts from its stored reminder time.
        mSelectTimeTv.setText(user.getTipReceiveTime());
    }

    @Override
    protected void initData() {

    }

    /**
     * 更新提醒时间
     */
    public void updateNoticeTime(String time) {
        showLoading();
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("time", time);
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(MyUrl.noticeTime, paramsMap), 0, new MyOkHttpCallBack<BaseBean>(BaseBean.class) {
            @Override
            protected void onSuccess(BaseBean baseBean) {
                showShortToast("修改成功");
                //重新保存缓存
                User user = UserUtil.getUser();
                user.setTipReceiveTime(time);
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
