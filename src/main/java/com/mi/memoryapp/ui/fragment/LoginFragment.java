/*
 * Runs the login screen: a privacy-agreement checkbox stored in preferences gates the login
 * button, and a press triggers a permission request. If every permission is granted, initPushLogin
 * obtains a push device id through TH and logs in with it. Otherwise a dialog offers the settings
 * page or initLogin, which logs in with an empty registration id. Both paths validate the phone
 * and password fields, save the token and credentials on success, then call getUserData, which
 * stores the user, starts MainActivity and finishes. onResume restores the checkbox and, when
 * auto-login was saved, refills the fields and starts the same permission flow.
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

import com.baidu.techain.ac.Callback;
import com.baidu.techain.ac.TH;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mi.dialog.ui.MiDialog;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.LoginBean;
import com.mi.memoryapp.bean.UserInfoBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.ForGetPwdActivity;
import com.mi.memoryapp.ui.MainActivity;
import com.mi.memoryapp.ui.WebActivity;
import com.mi.memoryapp.utils.FinalData;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseFragment;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.CheckStringEmptyUtils;
import com.mi.milibrary.utils.LogUtils;
import com.mi.milibrary.utils.PreferenceUtils;
import com.mi.milibrary.utils.T;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class LoginFragment extends BaseFragment {

    private EditText mLoginPhoneEd;
    private EditText mLoginPwdEd;
    private TextView mLoginTv;
    private ImageView mLoginAgreeImg;
    private TextView mLoginAgreeTv;
    /**
     * Mirrors the FinalData.AGREE_FLAG preference; onResume reloads it and the checkbox click
     * writes it back.
     */
    private boolean agreeFlag;
    private TextView mLoginForgetPwdTv;

    /**
     * Returns the one instance built lazily when LoginFragmentHolder is first initialized.
     */
    public   static LoginFragment getInstance(){
        return LoginFragmentHolder.mLoginFragment;
    }

    private static final class LoginFragmentHolder{
        private static final LoginFragment mLoginFragment = new LoginFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_login;
    }

    /**
     * Used by the permission request, by the isGranted check in onActivityResult and by the length
     * test in onDenied, so changing it affects all three.
     */
    String[] permission = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};//相机存储权限
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mLoginPhoneEd = view.findViewById(R.id.login_phone_ed);
        mLoginPwdEd = view.findViewById(R.id.login_pwd_ed);
        mLoginTv = view.findViewById(R.id.login_tv);
        mLoginAgreeImg = view.findViewById(R.id.login_agree_img);
        mLoginAgreeTv = view.findViewById(R.id.login_agree_tv);
        mLoginForgetPwdTv = view.findViewById(R.id.login_forget_pwd_tv);
        resolveAgreementEvent();
        mLoginTv.setOnClickListener(v -> {
            // Without agreement nothing else runs, so neither the permission request nor any
            // network call happens.
            if (!agreeFlag){
                showShortToast("请先同意固忆宝用户隐私政策");
                return;
            }
            checkPermission();

        });
        mLoginAgreeImg.setOnClickListener(v -> {
            // Saving right away lets onResume show the same checkbox state after the fragment is
            // recreated.
            agreeFlag = !agreeFlag;
            PreferenceUtils.setBoolean(FinalData.AGREE_FLAG, agreeFlag);
            setView();
        });
        //忘记密码
        mLoginForgetPwdTv.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ForGetPwdActivity.class));
        });
    }

    private void checkPermission(){
        // Requests the notification permission string along with the four in permission, five in
        // all.
        XXPermissions.with(this)
                    .permission("android.permission.NOTIFICATION_SERVICE")
                    .permission(permission)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Only a full grant leads to push login; a partial grant falls to the
                            // dialog.
                            if (all) {

                                //推送登录
                                initPushLogin();
                            }else {
                                // The dialog can't be cancelled, so the user must either open the
                                // permission settings or go on with plain login.
                                new MiDialog(getActivity(), 2).builder().setMsg("为了使用App的全部功能，请开始权限。").setTitle("提示").setCanceable(false).setOkButton("去开启", new MiDialog.DialogCallBack() {
                                    @Override
                                    public void dialogCallBack(String id) {
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    }
                                }).setCancelButton("暂不开启", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        initLogin();
                                    }
                                }).show();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Nothing was granted, so onGranted did not run: offer the same choice.
                            if (permissions.size() > permission.length) {
                                // With five permissions requested, the size test passes only when
                                // all five come back denied (five is more than four); a shorter
                                // denied list does nothing here.
                                onGranted(permissions, false);
                            }
                        }
                    });

    }
    /**
     *
     *   登录
     */
    private void initLogin(){
        //X5浏览器
        HashMap<String, Object> map = new HashMap<>(2);
        //极速模式
        map.put("use_speedy_classloader", true);
        //独立dex文件位置
        map.put("use_dexloader_service", true);
        // The X5 browser settings and init are applied before the fields are read, so they run
        // even when validation fails below.
        QbSdk.initTbsSettings(map);
        //移动数据是否预下载
        QbSdk.setDownloadWithoutWifi(true);
        //X5内核初始化接口
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {
            }
        };
        QbSdk.initX5Environment(getActivity(), preInitCallback);

        // Entering this method counts as agreement and stores it, even though the button already
        // required it.
        PreferenceUtils.setBoolean(FinalData.AGREE_FLAG,true);//同意服务条款
        String Phone_str = mLoginPhoneEd.getText().toString().trim();
        String PWD_str = mLoginPwdEd.getText().toString().trim();
        //验证提示
        String checkStr = CheckStringEmptyUtils.checkStringList(
                new CheckStringEmptyUtils.CheckStringBean(Phone_str,"请输入手机号"),
                new CheckStringEmptyUtils.CheckStringBean(PWD_str,"请输入密码")
        );
        // checkStringList returns "NOHAVEEMPTY" when both fields have text; any other value is
        // shown to the user as the prompt.
        if (!checkStr.equals("NOHAVEEMPTY")){
            showShortToast(checkStr);
            return;
        }
        // The loading view opened here is closed in both onSuccess and onError.
        showLoading();
        // The keys are string literals, which stay reachable, so the weak keys are not dropped
        // before UrlParams reads them.
        WeakHashMap<String, Object> params  = new WeakHashMap<>();
        params.put("User_name",Phone_str);
        params.put("User_pwd", PWD_str);
        // An empty registration id is what separates this login from initPushLogin, which sends
        // the push device id.
        params.put("registrationMatchID", "");
        // Credentials travel as URL parameters built by UrlParams, and no header map is passed;
        // the token is saved only after this succeeds.
        MiSendRequestOkHttp.sendPost(null,new Object(), HttpUtil.UrlParams(MyUrl.login,params), 0, new MyOkHttpCallBack<LoginBean>(LoginBean.class) {

            @Override
            protected void onSuccess(LoginBean loginBean) {
                hideLoading();
                // The token is stored before getUserData runs, and that request is built with
                // getHeadMap.
                HttpUtil.saveToken(loginBean.getRetDateInfoS().getToken());
                PreferenceUtils.setBoolean("IS_LOGIN",true);
                // These flags and saved credentials are what onResume reads back to auto-fill the
                // fields and start login again.
                PreferenceUtils.setBoolean(FinalData.AUTOMATIC_LOGIN,true);
                PreferenceUtils.setBoolean(FinalData.REMEMBER_PASSWORD,true);
                PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_USER,Phone_str);
                // The password goes through setSecretString and onResume reads it with
                // getSecretString, so both sides must use the paired calls.
                PreferenceUtils.setSecretString(FinalData.AUTOMATIC_LOGIN_PWD,PWD_str);
                //获取用户信息
                getUserData();

            }

            @Override
            protected void onError(String errorMessage) {
                hideLoading();
                showShortToast(errorMessage);
            }

        });

    }

    /**
     *
     * 推送登录
     */
    private void initPushLogin(){

        // Runs the same X5 setup and field checks as initLogin, then fetches the push device id
        // before sending the login request.
        LogUtils.loge("推送登录");
        //X5浏览器
        HashMap<String, Object> map = new HashMap<>(2);
        //极速模式
        map.put("use_speedy_classloader", true);
        //独立dex文件位置
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //移动数据是否预下载
        QbSdk.setDownloadWithoutWifi(true);
        //X5内核初始化接口
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {
            }
        };
        QbSdk.initX5Environment(getActivity(), preInitCallback);

        PreferenceUtils.setBoolean(FinalData.AGREE_FLAG,true);//同意服务条款
        String Phone_str = mLoginPhoneEd.getText().toString().trim();
        String PWD_str = mLoginPwdEd.getText().toString().trim();
        //验证提示
        String checkStr = CheckStringEmptyUtils.checkStringList(
                new CheckStringEmptyUtils.CheckStringBean(Phone_str,"请输入手机号"),
                new CheckStringEmptyUtils.CheckStringBean(PWD_str,"请输入密码")
        );
        if (!checkStr.equals("NOHAVEEMPTY")){
            showShortToast(checkStr);
            return;
        }
        // This loading view is closed by the login callbacks, by the catch block or by the
        // getPushUid onError handler.
        showLoading();

        // 用户已同意隐私政策，初始化推送SDK
        TH.setAgreePolicy(getActivity(), true);
        // Agreement is set on TH before init here, and the tinvoke calls below come after init.
        TH.init(getActivity(), "YOUR_APP_ID", "YOUR_APP_KEY", 100028, 100019);
            // 查询推送是否可用
            TH.tinvoke(100019, "isPushEnabled", new Callback() {
                @Override
                public Object onEnd(Object... args) {
                    LogUtils.loge("onEnd:"+args[0]);
                    return null;
                }
                @Override
                public Object onError(Object... args) {
                    LogUtils.loge("onError:"+args[0]);
                    return null;
                }
            });
            // 打开推送Debug模式
            TH.tinvoke(100019, "setDebug", new Class[]{boolean.class}, true);
            // 获取推送设备的唯一标识id，用于定位推送目标用户，随后带着该id登录
            TH.tinvoke(100019, "getPushUid", new Callback() {
                @Override
                public Object onEnd(Object... args) {
                    if (args != null) {
                        try {
                            // A non-String first argument throws ClassCastException, which the
                            // catch below turns into a failure toast.
                            String deviceToken = (String) args[0];
                            LogUtils.loge("deviceToken:"+deviceToken);
                            WeakHashMap<String, Object> params  = new WeakHashMap<>();
                            params.put("User_name",Phone_str);
                            params.put("User_pwd", PWD_str);
                            // Sends the device id in the field that initLogin leaves empty.
                            params.put("registrationMatchID", deviceToken);
                            MiSendRequestOkHttp.sendPost(null,new Object(), HttpUtil.UrlParams(MyUrl.login,params), 0, new MyOkHttpCallBack<LoginBean>(LoginBean.class) {

                                @Override
                                protected void onSuccess(LoginBean loginBean) {
                                    hideLoading();
                                    // Same success steps as in initLogin; a change to one copy
                                    // must be repeated in the other.
                                    HttpUtil.saveToken(loginBean.getRetDateInfoS().getToken());
                                    PreferenceUtils.setBoolean("IS_LOGIN",true);
                                    PreferenceUtils.setBoolean(FinalData.AUTOMATIC_LOGIN,true);
                                    PreferenceUtils.setBoolean(FinalData.REMEMBER_PASSWORD,true);
                                    PreferenceUtils.setString(FinalData.AUTOMATIC_LOGIN_USER,Phone_str);
                                    PreferenceUtils.setSecretString(FinalData.AUTOMATIC_LOGIN_PWD,PWD_str);
                                    //获取用户信息
                                    getUserData();

                                }

                                @Override
                                protected void onError(String errorMessage) {
                                    hideLoading();
                                    showShortToast(errorMessage);
                                }

                            });
                        } catch (Exception e) {

                            // Any exception thrown while building or sending the request ends
                            // here, closes the loading view and shows a generic failure.
                            Log.e(TAG, "百度推送获取设别id失败：--> " + e.getMessage().toString());
                            hideLoading();
                            T.shortToast(getActivity(),"登录失败,请稍后重试");
                        }

                    }
                    return null;
                }
                @Override
                public Object onError(Object... args) {
                    // The failure arguments are written to the log as JSON.
                    Log.e(TAG, "百度推送注册失败：--> " + new Gson().toJson(args));
                    hideLoading();
                    T.shortToast(getActivity(),"登录失败,请稍后重试");
                    return null;
                }
            });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 1025 the path is re-chosen from the current grant state of the four
        // entries in permission, leaving out the notification string.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(getActivity(),permission)){

                //推送登录
                initPushLogin();
            }else {
               //登录
               initLogin();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored flag decides both the checkbox image and whether auto-login may run.
        agreeFlag = PreferenceUtils.getBoolean(FinalData.AGREE_FLAG, false);
        setView();
        if (!agreeFlag){
            return;
        }
        // Auto-login refills the saved phone and password and runs the same permission flow the
        // login button uses, with no tap needed.
        if (PreferenceUtils.getBoolean(FinalData.AUTOMATIC_LOGIN, false)){
            mLoginPhoneEd.setText(PreferenceUtils.getString(FinalData.AUTOMATIC_LOGIN_USER,""));
            mLoginPwdEd.setText(PreferenceUtils.getSecretString(FinalData.AUTOMATIC_LOGIN_PWD,""));
            checkPermission();
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void initData() {

    }
    /**
     *
     *    获取用户信息
     */
    private void getUserData(){
        showLoading();
        // Uses the shared header map, whereas the login calls pass none.
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), MyUrl.getUserData, 0, new MyOkHttpCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            protected void onSuccess(UserInfoBean userInfoBean) {
                hideLoading();
                //保存用户信息
                UserUtil.saveUser(userInfoBean.getRetDateInfoS());
                startActivity(new Intent(getActivity(),MainActivity.class));
                // Called after startActivity so the login screen closes once the main screen has
                // been launched.
                finish();
            }

            @Override
            protected void onError(String errorMessage) {
                hideLoading();
                showShortToast(errorMessage);
            }

        });
    }

    private void setView(){
        // Shows the checked or unchecked icon to match agreeFlag.
        mLoginAgreeImg.setImageDrawable(getResources().getDrawable(agreeFlag?R.mipmap.ico_checked:R.mipmap.ico_check));
    }


    /**
     * 文案控制
     * 设置字体颜色
     */
    private void resolveAgreementEvent(){
        // The builder starts with the same text passed as wholeString, so offsets found in that
        // string also apply to the builder.
        SpannableStringBuilder builder = new SpannableStringBuilder("已阅知并同意《固忆宝用户隐私政策》");
        fillAgreement(builder,"已阅知并同意《固忆宝用户隐私政策》","《固忆宝用户隐私政策》");
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpan.
        mLoginAgreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        mLoginAgreeTv.setText(builder);
    }

    private void fillAgreement(SpannableStringBuilder builder, String wholeString, String agreeString){
        // agreeString must occur in wholeString, or start becomes -1; here the title begins after
        // six characters, so start is 6 and end is 6 + 11 = 17, the end of the text.
        final int start = wholeString.indexOf(agreeString);
        final int end = start + agreeString.length();

        final ClickableSpan agreementSpan = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                //去协议界面
                Intent intent = new Intent(getActivity(), WebActivity.class);
                startActivity(intent);
            }
        };
        // Only the title range opens WebActivity; EXCLUSIVE_INCLUSIVE lets the link grow over text
        // added right after position 17.
        builder.setSpan(agreementSpan,start,end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.default_color));
        // The colour span covers the same range but does not grow over text added at either edge.
        builder.setSpan(colorSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
