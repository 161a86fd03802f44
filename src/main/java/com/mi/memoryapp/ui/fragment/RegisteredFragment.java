/*
 * Lets a user register with phone, nickname and password once the privacy-policy box is ticked.
 * The register button first requests permissions. If all are granted, pushRegister obtains a push
 * id through TH and sends it with the form. Otherwise the user can open the settings page or fall
 * back to register, which sends an empty registrationMatchID. Both paths validate the same fields
 * and, on success, store the token, login flags and credentials before getUserData loads the
 * profile and opens MainActivity. The agreement tick is kept in preferences and reread on each
 * resume.
 */
package com.mi.memoryapp.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.techain.ac.Callback;
import com.baidu.techain.ac.TH;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mi.dialog.ui.MiDialog;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.RegisteredBean;
import com.mi.memoryapp.bean.UserInfoBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.MainActivity;
import com.mi.memoryapp.ui.WebActivity;
import com.mi.memoryapp.utils.FinalData;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseFragment;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.CheckStringEmptyUtils;
import com.mi.milibrary.utils.PreferenceUtils;
import com.mi.milibrary.utils.T;

import java.util.List;
import java.util.WeakHashMap;

public class RegisteredFragment extends BaseFragment {

    /**
     * These three permissions are checked again in onActivityResult; checkPermission requests them
     * plus the notification-service permission, four names in all.
     */
    String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private EditText mRegisteredPhoneEd;
    private EditText mRegisteredPwdEd;
    private EditText mRegisteredNickNameEd;
    private TextView mRegisteredTv;
    private TextView mLoginAgreeTv;
    private ImageView mLoginAgreeImg;
    /**
     * Mirrors the preference FinalData.AGREE_FLAG: it is loaded in onResume, flipped and saved by
     * the tick image, and must be true before anything is requested or sent.
     */
    private boolean agreeFlag;


    /**
     * Returns one shared instance, created by the holder class the first time it is accessed, so
     * every caller gets the same fragment object.
     */
    public static RegisteredFragment getInstance() {
        return RegisteredFragmentHolder.mRegisteredFragment;
    }

    private static final class RegisteredFragmentHolder {
        private static final RegisteredFragment mRegisteredFragment = new RegisteredFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_registered;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view, Bundle bundle) {
        mRegisteredPhoneEd = view.findViewById(R.id.registered_phone_ed);
        mRegisteredNickNameEd = view.findViewById(R.id.registered_nick_name_ed);
        mRegisteredPwdEd = view.findViewById(R.id.registered_pwd_ed);
        mRegisteredTv = view.findViewById(R.id.registered_tv);
        mLoginAgreeImg = view.findViewById(R.id.login_agree_img);
        mLoginAgreeTv = view.findViewById(R.id.login_agree_tv);

        resolveAgreementEvent();

        // Without the agreement tick nothing is requested or sent; with it, registration continues
        // only through the permission callback below.
        mRegisteredTv.setOnClickListener(v -> {
            if (!agreeFlag) {
                showShortToast("请先同意固忆宝用户隐私政策");
                return;
            }
            checkPermission();

        });
        // Saved at once, so the choice persists and onResume reloads the same value.
        mLoginAgreeImg.setOnClickListener(v -> {
            agreeFlag = !agreeFlag;
            PreferenceUtils.setBoolean(FinalData.AGREE_FLAG, agreeFlag);
            setView();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume so the tick icon always matches the stored value, not only the
        // value seen in initView.
        agreeFlag = PreferenceUtils.getBoolean(FinalData.AGREE_FLAG, false);
        setView();
    }

    /**
     * Every permission outcome can lead to a registration attempt. A full grant goes to
     * pushRegister; a partial grant, or a refusal of all four, shows a dialog whose buttons lead
     * to the settings page or to register.
     */
    private void checkPermission() {
        XXPermissions.with(this)
                .permission("android.permission.NOTIFICATION_SERVICE")
                .permission(permission)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is true only when every requested permission, the notification one
                        // included, was granted.
                        if (all) {
                            pushRegister();
                        } else {
                            new MiDialog(getActivity(), 2).builder().setMsg("为了使用App的全部功能，请开始权限。").setTitle("提示")
                                    .setCanceable(false)
                                    .setOkButton("去开启", new MiDialog.DialogCallBack() {
                                        @Override
                                        public void dialogCallBack(String str) {
                                            // Opens the permission settings page; onActivityResult
                                            // then picks the registration path from what is
                                            // granted on return.
                                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                                        }
                                    }).setCancelButton("暂不开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Registers without a push id, so the server gets an empty
                                    // registrationMatchID.
                                    register();
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Nothing was granted, so onGranted did not run: offer the same choice.
                        if (permissions.size() > permission.length) {
                            // Four names are requested against a three-element array, so the
                            // denied list exceeds three only when all four were refused (4 > 3);
                            // this reuses the partial-grant branch to show the dialog.
                            onGranted(permissions, false);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the permission settings page
        if (requestCode == 1025) {
            // Only the three entries of permission are checked here, not the notification one, so
            // granting camera and storage is enough to take the push path.
            if (XXPermissions.isGranted(getActivity(),permission)) {
                pushRegister();
            } else {
                register();
            }
        }
    }

    /**
     * Fallback registration: same validation and success handling as pushRegister, but no TH calls
     * are made and registrationMatchID is sent empty.
     */
    public void register() {
        String phone = mRegisteredPhoneEd.getText().toString().trim();
        String pwd = mRegisteredPwdEd.getText().toString().trim();
        String nickName = mRegisteredNickNameEd.getText().toString().trim();

        // Checked in this order after trimming: phone exactly 11 characters, nickname 1 to 8,
        // password 6 to 20. A 10-digit phone therefore yields a message instead of the marker
        // string.
        String msg = CheckStringEmptyUtils.checkStringLengList(
                new CheckStringEmptyUtils.CheckStringLengBean(phone, "请输入手机号", 11, 11),
                new CheckStringEmptyUtils.CheckStringLengBean(nickName, "请输入昵称", 1, 8),
                new CheckStringEmptyUtils.CheckStringLengBean(pwd, "请输入6～20位新密码", 6, 20)
        );

        // Any result other than the marker is a message for the user and stops the request.
        if (!msg.equals("NOHAVEEMPTY")) {
            showShortToast(msg);
            return;
        }

        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("User_TrueName", nickName);
        param.put("User_telphone", phone);
        param.put("User_Pwd", pwd);
        // The confirmation field gets the same value because the screen reads only one password
        // box.
        param.put("User_pwd2", pwd);
        param.put("registrationMatchID", "");

        MiSendRequestOkHttp.sendPost(null, new Object(), HttpUtil.UrlParams(MyUrl.register, param), 0, new MyOkHttpCallBack<RegisteredBean>(RegisteredBean.class) {
            @Override
            protected void onSuccess(RegisteredBean registeredBean) {
                hideLoading();
                // Stored before getUserData sends its request with HttpUtil.getHeadMap().
                HttpUtil.saveToken(registeredBean.getRetDateInfoS().getToken());
                PreferenceUtils.setBoolean("IS_LOGIN", true);
                PreferenceUtils.setBoolean(FinalData.AUTOMATIC_LOGIN, true);
                PreferenceUtils.setBoolean(FinalData.REMEMBER_PASSWORD, true);
                // The typed phone is kept with setString and the password with setSecretString,
                // alongside the login flags set above.
                PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_USER, phone);
                PreferenceUtils.setSecretString(FinalData.AUTOMATIC_LOGIN_PWD, pwd);
                getUserData();
            }

            @Override
            protected void onError(String msg) {
                hideLoading();
                showShortToast(msg);
            }
        });
    }

    /**
     * Registration with a push id: after validation TH is enabled and initialised, and the request
     * is sent only from the getPushUid callback.
     */
    public void pushRegister() {
        String phone = mRegisteredPhoneEd.getText().toString().trim();
        String pwd = mRegisteredPwdEd.getText().toString().trim();
        String nickName = mRegisteredNickNameEd.getText().toString().trim();

        String msg = CheckStringEmptyUtils.checkStringLengList(
                new CheckStringEmptyUtils.CheckStringLengBean(phone, "请输入手机号", 11, 11),
                new CheckStringEmptyUtils.CheckStringLengBean(nickName, "请输入昵称", 1, 8),
                new CheckStringEmptyUtils.CheckStringLengBean(pwd, "请输入6～20位新密码", 6, 20)
        );

        if (!msg.equals("NOHAVEEMPTY")) {
            showShortToast(msg);
            return;
        }

        // setAgreePolicy comes before init, and both run only after the form is valid, so invalid
        // input never reaches TH.
        TH.setAgreePolicy(getActivity(), true);
        TH.init(getActivity(), "YOUR_APP_KEY", "YOUR_SECRET_KEY", 100019);

        TH.tinvoke(100019, "getPushUid", new Callback() {
            @Override
            public Object onEnd(Object... objects) {
                // With a null result nothing is sent and no message is shown.
                if (objects != null) {
                    try {
                        // objects[0] must be a String; a wrong type or an empty array throws and
                        // lands in the catch below.
                        String pushUid = (String) objects[0];
                        WeakHashMap<String, Object> param = new WeakHashMap<>();
                        param.put("User_TrueName", nickName);
                        param.put("User_telphone", phone);
                        param.put("User_Pwd", pwd);
                        param.put("User_pwd2", pwd);
                        param.put("registrationMatchID", pushUid);

                        MiSendRequestOkHttp.sendPost(null, new Object(), HttpUtil.UrlParams(MyUrl.register, param), 0, new MyOkHttpCallBack<RegisteredBean>(RegisteredBean.class) {
                            @Override
                            protected void onSuccess(RegisteredBean registeredBean) {
                                hideLoading();
                                HttpUtil.saveToken(registeredBean.getRetDateInfoS().getToken());
                                PreferenceUtils.setBoolean("IS_LOGIN", true);
                                PreferenceUtils.setBoolean(FinalData.AUTOMATIC_LOGIN, true);
                                PreferenceUtils.setBoolean(FinalData.REMEMBER_PASSWORD, true);
                                PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_USER, phone);
                                PreferenceUtils.setSecretString(FinalData.AUTOMATIC_LOGIN_PWD, pwd);
                                getUserData();
                            }

                            @Override
                            protected void onError(String msg) {
                                hideLoading();
                                showShortToast(msg);
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, "百度推送获取设别id失败：--> " + e.getMessage().toString());
                        T.shortToast(getActivity(), "登录失败,请稍后重试");
                    }
                }
                return null;
            }

            @Override
            public Object onError(Object... objects) {
                // Failure arguments are logged as JSON, and the user sees the same message as in
                // the catch block.
                Log.e(TAG, "百度推送注册失败：--> " + new Gson().toJson(objects));
                T.shortToast(getActivity(), "登录失败,请稍后重试");
                return null;
            }
        });
    }

    /**
     * Loads the profile after a successful registration; showLoading here is matched by
     * hideLoading in both callbacks. On success the profile is stored, MainActivity is started and
     * finish() is called.
     */
    private void getUserData() {
        showLoading();
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), MyUrl.getUserData, 0, new MyOkHttpCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            protected void onSuccess(UserInfoBean userInfoBean) {
                hideLoading();
                UserUtil.saveUser(userInfoBean.getRetDateInfoS());
                startActivity(new Intent(getActivity(), MainActivity.class));
                finish();
            }

            @Override
            protected void onError(String msg) {
                hideLoading();
                showShortToast(msg);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void setView() {
        // Picks the checked or unchecked icon from agreeFlag; called after each toggle and on
        // resume.
        mLoginAgreeImg.setImageDrawable(getResources().getDrawable(agreeFlag ? R.mipmap.ico_checked : R.mipmap.ico_check));
    }

    private void resolveAgreementEvent() {
        String serviceAgreement = "已阅知并同意《固忆宝用户隐私政策》";
        SpannableStringBuilder span = new SpannableStringBuilder(serviceAgreement);
        fillAgreement(span, serviceAgreement, "《固忆宝用户隐私政策》");
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the link
        // would not respond.
        mLoginAgreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        mLoginAgreeTv.setText(span);
    }

    private void fillAgreement(SpannableStringBuilder span, String allStr, String agreementStr) {
        // agreementStr must occur in allStr. Here the full text has 17 characters and the
        // bracketed title begins at index 6, giving start 6 and end 17, so both spans cover the
        // title through the last character.
        int start = allStr.indexOf(agreementStr);
        int end = start + agreementStr.length();
        // Tapping the title opens WebActivity with no extras.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                startActivity(intent);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.default_color)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
