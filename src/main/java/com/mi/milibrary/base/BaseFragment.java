/*
 * Base fragment for MVP pages. onCreateView gets the page from setLayout: either a ready View, or
 * a layout id that it inflates. It then runs initData, binds the presenter and runs initView
 * before returning the view. The class adds helpers for toasts, a loading HUD and starting
 * activities, and onDestroy releases the presenter and HUD. The HUD is created only after
 * createView has run.
 */
package com.mi.milibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mi.milibrary.utils.CheckStringEmptyUtils;
import com.mi.milibrary.utils.T;

/**
 * 基础的baseFragment
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter> extends Fragment {

    /**
     * 日志标签
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * 当前fragment所连接的Presenter
     */
    protected P mPresenter;

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化view
     * @param view
     * @param savedInstanceState
     */
    protected abstract void initView(View view, Bundle savedInstanceState);
    /**
     * 添加presenter到当前的view中
     *
     * @return 当前指定的presenter
     */
    protected abstract P createPresenter();

    /**
     * 加要显示的现有页面的layout到当前页面上面
     *
     * @return 当前页面的view
     */
    protected abstract Object setLayout();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any result other than a View or an Integer, null included, leaves view null and skips
        // createView, so the fragment shows no UI.
        if (setLayout() instanceof View) {
            view = (View) setLayout();
            if (view == null) {
                throw new RuntimeException("setLayout type must be view or int !");
            }
            createView(savedInstanceState, view);
        } else if (setLayout() instanceof Integer) {
            int layoutId = (int) setLayout();
            if (layoutId == 0) {
                throw new RuntimeException("setLayout type must be view or int !");
            }
            // Passing false for attachToRoot leaves it to the fragment manager to add the returned
            // view to the container.
            view = inflater.inflate((int) setLayout(), container, false);
            createView(savedInstanceState, view);
        }
        // This replaces any HUD that initView created earlier through showLoading, since it runs
        // after createView.
        svProgressHUD = new SVProgressHUD(getActivity());
        return view;
    }

    /**
     *  创建view，各种初始化
     * @param savedInstanceState
     */
    private void createView(Bundle savedInstanceState, View view) {
        initData();
        // As in BaseActivity, createPresenter runs twice, and the second instance is the one
        // stored and attached.
        if (createPresenter() != null) {
            //绑定presenter
            mPresenter = createPresenter();
            mPresenter.attachView((V) this);
        }
        //view
        initView(view, savedInstanceState);
    }

    /**
     * 用于toast提醒用户
     * @param msg
     */
    protected void showShortToast(String msg) {
        // Null or empty text shows nothing.
        if (!CheckStringEmptyUtils.isEmpty(msg)) {
            T.shortToast(getActivity(), msg);
        }
    }
    /**
     * 加载图标
     */
    private SVProgressHUD svProgressHUD;

    /**
     * 隐藏加载图标
     */
    protected void hideLoading() {
        if (svProgressHUD != null) {
            if (svProgressHUD.isShowing()) {
                svProgressHUD.dismiss();
            }
        }
    }

    /**
     * 显示加载图标，默认无法被点击
     */
    protected void showLoading() {
        if (svProgressHUD == null) {
            svProgressHUD = new SVProgressHUD(getActivity());
        }
        // Uses the BlackCancel mask, while BaseActivity's default show methods use GradientCancel.
        svProgressHUD.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
    }

    /**
     * 显示加载图标，需要设置个性化加载文字，默认无法被点击
     * @param msg
     */
    protected void showLoading(String msg) {
        if (svProgressHUD == null) {
            svProgressHUD = new SVProgressHUD(getActivity());
        }
        svProgressHUD.showWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
    }

    /**
     * 显示加载图标，需要设置个性化加载文字、类型（是否可以点击）
     * @param msg
     * @param SVProgressHUDMaskType
     */
    protected void showLoading(String msg, SVProgressHUD.SVProgressHUDMaskType SVProgressHUDMaskType) {
        if (svProgressHUD == null) {
            svProgressHUD = new SVProgressHUD(getActivity());
        }
        svProgressHUD.showWithStatus(msg, SVProgressHUDMaskType);
    }

    /**
     * activity跳转
     */
    public void gotoActivity(Class<?> cls, boolean isFinish) {
        Intent enterNextPage = new Intent(getActivity(), cls);
        startActivity(enterNextPage);
        if (isFinish == true) {
            getActivity().finish();
        }
    }

    /**
     * activity跳转，带有参数
     */
    public void gotoActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent enterNextPage = new Intent(getActivity(), cls);
        // putExtras copies each entry of the bundle into the intent, so the target reads the keys
        // directly rather than through a data extra.
        enterNextPage.putExtras(bundle);
        startActivity(enterNextPage);
        if (isFinish == true) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the HUD whenever the fragment pauses.
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除绑定
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.detachModel();
            mPresenter = null;
        }
        if (svProgressHUD != null) {
            // Dismisses the HUD if it is showing and drops it, so a later show call builds a new
            // one.
            hideLoading();
            svProgressHUD = null;
        }
    }

    /**
     * 关闭所在的activity
     */
    public void finish() {
        // Finishes the host activity, not just this fragment.
        getActivity().finish();
    }
}
