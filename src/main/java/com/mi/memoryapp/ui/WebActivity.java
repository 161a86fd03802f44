/*
 * Shows one rich-text page fetched from the server in a WebView: the agreement when no page type
 * is given, or otherwise a help item whose id comes with the Intent. initData reads an optional
 * "data" Bundle to set mPageType and mId, and initView configures the WebView and then calls
 * getData or getDetail. Both requests end the same way: the title goes into the top bar and is
 * also formatted into a heading placed between FinalData.WEB_HEAD and the body text, and the
 * joined string is loaded into the WebView.
 */
package com.mi.memoryapp.ui;

import android.os.Bundle;

import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.AgreementBean;
import com.mi.memoryapp.bean.HelpItemBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.utils.FinalData;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.LogUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebActivity extends BaseActivity {
    private WebView mWebView;
    private String mId;
    /**
     * 0 selects the agreement page; any other value selects a help item looked up by mId.
     */
    private int mPageType = 0;

    @Override
    protected Object setLayout() {
        return R.layout.fileviewer_activity_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        Bundle bundleExtra = getIntent().getBundleExtra("data");
        // Without the Bundle mId stays null, and page type 0 never reads mId.
        if (bundleExtra == null) {
            mPageType = 0;
        }else {
            mPageType = bundleExtra.getInt(FinalData.PAGE_TYPE, 0);
            mId = bundleExtra.getString("Id");
        }
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        setTopTitle("");
        mWebView = findViewById(R.id.web_view);
        // webView加载web资源
        WebSettings settings = mWebView.getSettings();
        // Scripts in the loaded content may run and open windows; the wide-viewport and overview
        // settings fit the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);//隐藏缩放控件
        settings.setUseWideViewPort(true);// 设置加载进来的页面自适应手机屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片

        // The request is sent only after mWebView is found, because both success callbacks load
        // their content into it.
        if (mPageType == 0) {
            getData();
        }else {
            getDetail();
        }
    }

    private void getDetail() {
        // The help id is appended straight onto the detail URL rather than sent as a parameter.
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(),
                MyUrl.getHelpDetail+mId, 0,
                new MyOkHttpCallBack<HelpItemBean>(HelpItemBean.class) {
                    @Override
                    protected void onSuccess(HelpItemBean response) {
                        mTopTitleTv.setText(response.getRetDateInfoS().getTitle());
                        // 拼接标题到content中
                        String title = String.format(FinalData.DETAILS_TITLE, response.getRetDateInfoS().getTitle());
                        String content = response.getRetDateInfoS().getContext();
                        String formatContent = FinalData.WEB_HEAD + title + content;
                        // Loads the assembled HTML from memory with FinalData's MIME type and
                        // encoding, instead of fetching it from a URL.
                        mWebView.loadDataWithBaseURL("null", formatContent, FinalData.MIME_TYPE, FinalData.ENCODING, "");
                    }

                    @Override
                    protected void onError(String message) {
                        // On failure the message is logged and shown as a toast, any loading
                        // indicator is hidden, and the WebView keeps whatever it already showed.
                        LogUtils.loge(TAG, "onFailure: " + message);
                        hideLoading();
                        showShortToast(message);
                    }
                }
        );
    }

    private void getData() {
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(),
                MyUrl.getAgreement, 0,
                new MyOkHttpCallBack<AgreementBean>(AgreementBean.class) {
                    @Override
                    protected void onSuccess(AgreementBean response) {
                        // Mirrors the success path in getDetail, so a change to the page layout
                        // belongs in both places.
                        mTopTitleTv.setText(response.getRetDateInfoS().getTitle());
                        // 拼接标题到content中
                        String title = String.format(FinalData.DETAILS_TITLE, response.getRetDateInfoS().getTitle());
                        String content = response.getRetDateInfoS().getContext();
                        String formatContent = FinalData.WEB_HEAD + title + content;
                        mWebView.loadDataWithBaseURL("null", formatContent, FinalData.MIME_TYPE, FinalData.ENCODING, "");
                    }

                    @Override
                    protected void onError(String message) {
                        hideLoading();
                        showShortToast(message);
                    }
                }
        );
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }
}
