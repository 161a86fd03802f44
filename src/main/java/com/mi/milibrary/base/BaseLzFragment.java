/*
 * Base fragment that holds back its data load until the page is both built and visible. onCreate
 * sets isCreated and makes the HUD. onCreateView builds the view as BaseFragment does and sets
 * isCreatedView, and setUserVisibleHint records isVisible; each of these two then calls
 * initFinish. initFinish runs setData only when all three flags are true. By default setData runs
 * once per instance, and later visible calls rerun it only when loadMoreTimes is true.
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
import com.mi.milibrary.utils.T;

/**
 * 懒加载的baseFragment
 */
public abstract class BaseLzFragment<V extends BaseView, P extends BasePresenter> extends Fragment {

    /**
     * 日志标签
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 当前fragment所连接的Presenter
     */
    protected P mPresenter;

    /**
     * 是否已经创建
     */
    protected boolean isCreated = false;
    /**
     * 是否已经创建视图，因为视图创建和加载数据不一样
     */
    protected boolean isCreatedView = false;
    /**
     * 当前页面是否可见
     */
    protected boolean isVisible = false;
    /**
     * 是否已经加载数据
     */
    protected boolean isLoad = false;
    /**
     * 是否重复加载
     */
    protected boolean loadMoreTimes = false;

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化view
     *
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

    /**
     * 为fragment设置界面显示
     */
    protected abstract void setData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        // The HUD is made once here; unlike in BaseFragment, the show methods do not re-create it.
        svProgressHUD = new SVProgressHUD(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any result other than a View or an Integer, null included, leaves view null and skips
        // createView.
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
            view = inflater.inflate((int) setLayout(), container, false);
            createView(savedInstanceState, view);
        }
        // Set only after initView has run. A pager may mark the page visible before its view
        // exists, so initFinish runs here too.
        isCreatedView = true;
        initFinish();
        return view;
    }

    /**
     * 创建view，各种初始化
     *
     * @param savedInstanceState
     */
    private void createView(Bundle savedInstanceState, View view) {
        initData();
        if (createPresenter() != null) {
            //绑定presenter
            mPresenter = createPresenter();
            mPresenter.attachView((V) this);
        }
        //view
        initView(view, savedInstanceState);
    }

    /**
     * 进行视图加载完成后的初始化设置
     */
    public void initFinish() {
        // Example in a pager: a hint of true can arrive before onCreateView, so isCreatedView is
        // false and nothing loads; onCreateView then sets it, and its call here loads. If the page
        // is swiped away and back (false, then true), the second true does nothing when
        // loadMoreTimes is false, and runs setData again when it is true.
        if (isCreated && isCreatedView && isVisible) {
            //默认只加载一次，loadMoreTimes为true时每次可见都加载
            if (!isLoad || (isLoad && loadMoreTimes)) {
                // isLoad is set before setData runs, so an initFinish call made from inside
                // setData does not load again unless loadMoreTimes is true.
                isLoad = true;
                setData();
            }
        }
    }

    /**
     * 加载图标
     */
    protected SVProgressHUD svProgressHUD;

    /**
     * 隐藏加载图标
     */
    protected void hideLoading() {
        // Relies on the HUD made in onCreate; onDestroy checks the field before calling this.
        if (svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }
    }

    /**
     * 显示加载图标，默认无法被点击
     */
    protected void showLoading() {
        svProgressHUD.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
    }

    /**
     * 显示加载图标，需要设置个性化加载文字，默认无法被点击
     *
     * @param msg
     */
    protected void showLoading(String msg) {
        svProgressHUD.showWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
    }

    /**
     * 显示加载图标，需要设置个性化加载文字、类型（是否可以点击）
     *
     * @param msg
     * @param SVProgressHUDMaskType
     */
    protected void showLoading(String msg, SVProgressHUD.SVProgressHUDMaskType SVProgressHUDMaskType) {
        svProgressHUD.showWithStatus(msg, SVProgressHUDMaskType);
    }

    /**
     * 显示toast提示用户
     *
     * @param msg 提示的文字
     */
    protected void showShortToast(String msg) {
        // msg is passed on as given, with no empty check.
        T.shortToast(getActivity(), msg);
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
            // Dismisses the HUD if it is showing, then drops the reference.
            hideLoading();
            svProgressHUD = null;
        }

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
        // putExtras copies the bundle's entries into the intent, so the target reads each key
        // directly.
        enterNextPage.putExtras(bundle);
        startActivity(enterNextPage);
        if (isFinish == true) {
            getActivity().finish();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is stored before initFinish reads it. A hint that arrives before onCreate finds
        // isCreated false, which leaves the load to onCreateView.
        isVisible = isVisibleToUser;
        initFinish();
    }

    /**
     * 关闭所在的activity
     */
    public void finish() {
        // Finishes the host activity, not just this fragment.
        getActivity().finish();
    }
}
