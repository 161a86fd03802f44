/*
 * Resets a forgotten password in two server calls: the send-code button checks the phone field and
 * posts a request for a verification code, and the submit button checks the lengths of the four
 * fields before posting the phone, both passwords and the code. The views are looked up once in
 * initView and read again inside each click handler and request builder. A shared CountDownTimer
 * ties the code request to its button: a successful send disables the button, each tick rewrites
 * its label, and onFinish makes it clickable again. A successful reset closes the page.
 */
package com.mi.memoryapp.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.UserInfoBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.CheckStringEmptyUtils;
import com.mi.milibrary.utils.RegularUtil;

import java.util.WeakHashMap;

/**
 * 功能描述：忘记密码
 */
public class ForGetPwdActivity extends BaseActivity {

    /**
     * 手机号
     */
    private EditText mPhoneEd;

    /**
     * 手机验证码
     */
    private EditText mPhoneCodeEd;

    /**
     * "发送验证码"
     */
    private TextView mSendPhoneCodeTv;

    /**
     * 新密码
     */
    private EditText mPwdEd;

    /**
     * 确认密码
     */
    private EditText mPwdAgainEd;

    /**
     * "提交"
     */
    private TextView mSubmitTv;

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTopTitle("");

        mPhoneEd = findViewById(R.id.phone_ed);
        mPhoneCodeEd = findViewById(R.id.phone_code_ed);
        mSendPhoneCodeTv = findViewById(R.id.send_phone_code_tv);
        mPwdEd = findViewById(R.id.pwd_ed);
        mPwdAgainEd = findViewById(R.id.pwd_again_ed);
        mSubmitTv = findViewById(R.id.submit_tv);

        // Only emptiness is checked here; the format check is in getPhoneCode, so a non-empty but
        // malformed number gets a different toast.
        mSendPhoneCodeTv.setOnClickListener(v -> {
            if (CheckStringEmptyUtils.isEmpty(mPhoneEd.getText().toString().trim())) {
                showShortToast("请输入手机号");
                return;
            }
            getPhoneCode();
        });

        mSubmitTv.setOnClickListener(v -> {
            String phone = mPhoneEd.getText().toString().trim();
            String code = mPhoneCodeEd.getText().toString().trim();
            String pwd = mPwdEd.getText().toString().trim();
            String pwdAgain = mPwdAgainEd.getText().toString().trim();

            // Each field is paired with its empty-field message and a min/max length: the phone
            // must be exactly 11 characters, the code at most 10, and both passwords 6 to 20.
            String checkResult = CheckStringEmptyUtils.checkStringLengList(
                    new CheckStringEmptyUtils.CheckStringLengBean(phone, "请输入手机号", 11, 11),
                    new CheckStringEmptyUtils.CheckStringLengBean(code, "请输入验证码", 0, 10),
                    new CheckStringEmptyUtils.CheckStringLengBean(pwd, "请输入新密码", 6, 20),
                    new CheckStringEmptyUtils.CheckStringLengBean(pwdAgain, "请确认新密码", 6, 20));

            // The helper's return is both the pass flag and the error text: any value other than
            // "NOHAVEEMPTY" is shown as the toast, and only that value lets submit run.
            if (CheckStringEmptyUtils.isEqual(checkResult, "NOHAVEEMPTY")) {
                submit();
            } else {
                showShortToast(checkResult);
            }
        });

    }

    @Override
    protected void initData() {

    }


    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        // The number is read again from the field rather than passed in, so it is the same trimmed
        // text the click handler found non-empty.
        String phone = mPhoneEd.getText().toString().trim();
        //手机号验证结果
        if (!RegularUtil.isPhoneNum(phone)) {
            showShortToast("手机号格式有误,请重新输入");
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("TypeID", "3");
        params.put("User_telphone", phone);
        // The callback runs after this method returns. Success starts the 59-second countdown on
        // the button, which is not clickable until it finishes; onDestroy drops the timer, so an
        // answer after the page is gone only shows the toast.
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(),
                HttpUtil.UrlParams(MyUrl.sendPhoneCode, params),
                0, new MyOkHttpCallBack<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    protected void onSuccess(UserInfoBean model) {
                        showShortToast("发送成功");
                        if (timer != null) {
                            mSendPhoneCodeTv.setClickable(false);
                            timer.start();
                        }

                    }

                    @Override
                    protected void onError(String message) {
                        hideLoading();
                        showShortToast(message);
                    }
                });
    }

    /**
     * Reads the fields again after the click handler's length checks and sends both password
     * fields as separate parameters; nothing here compares them.
     */
    public void submit() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("User_telphone", mPhoneEd.getText().toString().trim());
        params.put("User_Pwd", mPwdEd.getText().toString().trim());
        params.put("User_Pwd2", mPwdAgainEd.getText().toString().trim());
        params.put("SMSVerificationCode", mPhoneCodeEd.getText().toString().trim());
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(),
                HttpUtil.UrlParams(MyUrl.LoginPasswordReSet, params),
                0, new MyOkHttpCallBack<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    protected void onSuccess(UserInfoBean model) {
                        showShortToast("新密码设置成功");
                        // The page closes only on success; on error the fields keep their text so
                        // the user can correct them and submit again.
                        finish();
                    }

                    @Override
                    protected void onError(String message) {
                        showShortToast(message);
                    }
                });
    }

    /**
     * Counts down 59 seconds in one-second ticks. Being a field initializer, it exists before any
     * click, and once it has finished a later successful send can start it again.
     */
    CountDownTimer timer = new CountDownTimer(59 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left come from integer division, so 58,500 ms shows 58.
            mSendPhoneCodeTv.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            // Restoring clickability here is the only thing that re-enables sending after a
            // successful request.
            mSendPhoneCodeTv.setText("重新发送");
            mSendPhoneCodeTv.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer = null;
    }
}
