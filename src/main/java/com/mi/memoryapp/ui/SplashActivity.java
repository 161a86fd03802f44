/*
 * Entry screen that gates on privacy consent stored under IS_AGREE_DEAL in preferences. Without
 * stored consent it shows a dialog: agreeing saves the flag, initializes the app and opens login,
 * while declining ends the process. With stored consent it waits 2000 ms before opening login. The
 * shared Handler lets onDestroy cancel that delayed jump.
 */
package com.mi.memoryapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mi.dialog.ui.PrivacyDialog;
import com.mi.memoryapp.R;
import com.mi.memoryapp.application.MyApplication;
import com.mi.memoryapp.utils.FinalData;
import com.mi.milibrary.AppConfig;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.PreferenceUtils;

public class SplashActivity extends BaseActivity {
    /**
     * Created during construction on the main thread, so posted work runs on that thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected Object setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //判断用户是否同意隐私政策，没有同意则弹框，同意则下一步
        if (!PreferenceUtils.getBoolean(FinalData.IS_AGREE_DEAL, false)) {
            new PrivacyDialog(SplashActivity.this)
                    .builder()
                    .setCallBack(new PrivacyDialog.OnPrivacyDialogCallback() {
                        @Override
                        public void agreeCallback() {
                            //保存用户同意状态到preferance
                            PreferenceUtils.setBoolean(FinalData.IS_AGREE_DEAL, true);
                            // This screen calls app initialization only right after the first
                            // agreement. The branch taken once consent is stored does not call it.
                            MyApplication.init(AppConfig.getApplicationContext());

                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes the splash screen from the back stack, so pressing
                            // Back from login does not return here.
                            finish();

                        }

                        @Override
                        public void unAgreeCallback() {
                            //用户关闭隐私政策，关闭app
                            System.exit(0);
                        }

                        @Override
                        public void agreementCallback() {
                            // Opens the agreement page over the splash screen without finishing
                            // it, so the user comes back to the dialog.
                            Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                            startActivity(intent);
                        }
                    })
                    .show();
        } else {
            // A 2000 ms delay before login when consent was already given. Closing the screen
            // before then drops it (onDestroy).
            mHandler.postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }, 2000);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed jump to
        // login.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected int setStatusBarColor() {
        return R.color.color_white;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
