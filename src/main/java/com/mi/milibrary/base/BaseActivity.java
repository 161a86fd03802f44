/*
 * Base screen for MVP activities. onCreate locks the screen to portrait, adds it to
 * BaseAppManager, sets the content from setLayout, then runs initData, binds the presenter and
 * runs initView, and finally styles the status bar. Subclasses supply those hooks and get helpers
 * for the shared title bar, toasts, a loading HUD, page jumps and EventBus. One SVProgressHUD
 * field is shared by the show and hide methods and is hidden in onPause. onDestroy undoes the
 * setup: it releases the presenter, dismisses and clears the HUD, removes the screen from
 * BaseAppManager and unregisters it from EventBus.
 */
package com.mi.milibrary.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.gyf.immersionbar.ImmersionBar;
import com.mi.milibrary.R;
import com.mi.milibrary.utils.BaseAppManager;
import com.mi.milibrary.utils.CheckStringEmptyUtils;
import com.mi.milibrary.utils.T;

import org.greenrobot.eventbus.EventBus;

/**
 * baseActivity
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter> extends AppCompatActivity {
    /**
     * 日志标签
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * 当前的activity所连接的Presenter
     */
    protected P mPersenter;




    /**
     *  头部返回按钮的ImageView对象
     */
    protected ImageView mTopBackIv;
    /**
     *   头部返回按钮的获取LinearLayout的对象
     */
    protected LinearLayout mTopBackLy;
    /**
     *  头部标题的TextView的显示
     */
    protected TextView mTopTitleTv;

    /**
     *头部的添加按钮的ImageView对象
     */
    protected ImageView mTopAddImg;

    /**
     *头部保存
     */
    protected TextView mTopSaveTv;
    /**
     *  头部右侧按钮的LinearLayout
     */
    protected LinearLayout mTopRightLy;

    /**
     *   头部布局LinearLayout获取
     */
    protected LinearLayout mTopLy;

    /**
     * 沉浸式状态栏
     */
    private ImmersionBar mImmersionBar;

    /**
     * Runs before the presenter is bound, so mPersenter is still null here.
     */
    protected abstract void initData(); //初始化数据

    /**
     * Runs after binding, so mPersenter is set here whenever createPresenter returned non-null.
     */
    protected abstract void initView(Bundle savedInstanceState); //初始化view

    /**
     *  添加presenter到当前的view中
     * @return  当前指定的presenter
     */
    protected abstract P createPresenter();

    /**
     *  加要显示的现有页面的layout到当前页面上面
     * @return  当前页面的view
     */
    protected abstract Object setLayout();
    /**
     *设置状态栏颜色,当0为透明模式
     *
     */
    protected abstract int setStatusBarColor();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass is forced to portrait; to change this, a subclass must set the
        // orientation again after super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
        //添加该活动
        BaseAppManager.getInstance().addActivity(this);
        // Made up front so the show and hide methods find it; onDestroy sets the field to null,
        // which is why the show methods re-create it.
        svProgressHUD = new SVProgressHUD(this);
        // setLayout may return a View or a layout resource id, and it is called again for each
        // test and cast. Any other result, null included, matches neither branch, so no content
        // view is set and createView never runs.
        if (setLayout() instanceof View) {
            View layout = (View) setLayout();
            if (layout == null) {
                throw new RuntimeException("setLayout type must be view or int !");
            }
            setContentView((View) setLayout());
            createView(savedInstanceState);
        } else if (setLayout() instanceof Integer) {
            int layoutId = (int) setLayout();
            // A layout id of 0 names no resource, so it is rejected.
            if (layoutId == 0) {
                throw new RuntimeException("setLayout type must be view or int !");
            }
            setContentView((int) setLayout());
            createView(savedInstanceState);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A return of 0 gives a transparent status bar. Any other value is handed to
            // ImmersionBar as the bar colour, with dark status icons.
            if (setStatusBarColor() == 0) {
                mImmersionBar = ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(true);
            } else {
                mImmersionBar = ImmersionBar.with(this)
                        .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色---不指定沉浸式状态栏颜色，就修改状态栏模式为深色，否则导致状态栏文字看不清
                        .statusBarDarkFont(true) //状态栏深色模式，只能修改字体图标颜色为黑色和白色，而不能修改状态栏颜色
                        .statusBarColor(setStatusBarColor());
            }
            mImmersionBar.init();

        }

        // When the screen is started again from the launcher (MAIN action with LAUNCHER category)
        // while it is not the root of its task, it finishes at once. This shows the existing task
        // rather than a second copy on top of it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    /**
     * 初始化数据、绑定presenter并初始化view
     */
    private void createView(Bundle savedInstanceState) {
        initData();
        // createPresenter is called twice. The first result only decides whether to bind, and the
        // second instance is the one stored in mPersenter and attached.
        if (createPresenter() != null) {
            //绑定presenter
            mPersenter = createPresenter();
            mPersenter.attachView((V) this);
        }
        //view
        initView(savedInstanceState);
    }

    /**
     * 加载图标
     */
    private SVProgressHUD svProgressHUD;
    /**
     * 用于toast提醒用户
     */
    protected void showShortToast(String msg) {
        // Null or empty text, as judged by CheckStringEmptyUtils, shows nothing.
        if (!CheckStringEmptyUtils.isEmpty(msg)) {
            T.shortToast(this, msg);
        }
    }

    protected void showShortToast(int msgid) {
        // No string resource has id 0, so 0 is skipped; getString throws for any other id that
        // does not exist.
        if (msgid != 0) {
            T.shortToast(this, getResources().getString(msgid));
        }
    }

    private void findTitle() {
        mTopBackIv = findViewById(R.id.top_back_iv);
        mTopBackLy = findViewById(R.id.top_back_ly);
        mTopTitleTv = findViewById(R.id.top_title_tv);
        mTopAddImg = findViewById(R.id.top_add_img);
        mTopSaveTv = findViewById(R.id.top_save_tv);
        mTopRightLy = findViewById(R.id.top_right_ly);
        mTopLy = findViewById(R.id.top_ly);
    }

    /**
     * 显示右上文字按钮并设置点击事件
     */
    protected void setRightTvClick(String msg, View.OnClickListener onClickListener) {
        // The views are looked up on every call, so this does not rely on the title-bar fields
        // being filled earlier. The current layout must contain both ids, because the results are
        // used without a null check. The click listener sits on the whole right-hand container.
        mTopRightLy = findViewById(R.id.top_right_ly);
        mTopSaveTv = findViewById(R.id.top_save_tv);
        mTopRightLy.setVisibility(View.VISIBLE);
        mTopSaveTv.setVisibility(View.VISIBLE);
        mTopSaveTv.setText(msg);
        mTopRightLy.setOnClickListener(onClickListener);


    }

    /**
     * 显示右上图片按钮并设置点击事件
     */
    protected void setRightImgClick(int resouceId, View.OnClickListener onClickListener) {
        mTopRightLy = findViewById(R.id.top_right_ly);
        mTopAddImg = findViewById(R.id.top_add_img);
        mTopRightLy.setVisibility(View.VISIBLE);
        mTopAddImg.setVisibility(View.VISIBLE);
        // With 0, the image already in the layout stays, but the container is still shown and made
        // clickable.
        if (resouceId != 0) {
            mTopAddImg.setImageDrawable(getResources().getDrawable(resouceId));
        }
        mTopRightLy.setOnClickListener(onClickListener);
    }

    /**
     * 设置标题，左上返回按钮关闭当前页面
     */
    protected void setTopTitle(String msg) {
        // Pressing the back container finishes this activity; calling this again replaces the
        // earlier listener.
        mTopBackLy = findViewById(R.id.top_back_ly);
        mTopTitleTv = findViewById(R.id.top_title_tv);
        mTopTitleTv.setText(msg);
        mTopBackLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置标题，左上返回按钮关闭当前页面
     */
    protected void setTopTitle(int msgid) {
        mTopBackLy = findViewById(R.id.top_back_ly);
        mTopTitleTv = findViewById(R.id.top_title_tv);
        // getString throws for an id with no string resource, including 0.
        mTopTitleTv.setText(getResources().getString(msgid));
        mTopBackLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 隐藏加载图标
     */
    protected void hideLoading() {
        // Does nothing when onDestroy has already cleared the HUD or when it is not showing.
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
        // Re-created on demand because onDestroy sets the field to null.
        if(svProgressHUD==null){
           svProgressHUD = new SVProgressHUD(this);
        }
        svProgressHUD.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
    }

    /**
     * 显示加载图标，需要设置个性化加载文字，默认无法被点击
     *
     * @param msg
     */
    protected void showLoading(String msg) {
        if(svProgressHUD==null){
            svProgressHUD = new SVProgressHUD(this);
        }
        svProgressHUD.showWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
    }

    /**
     * 显示加载图标，需要设置个性化加载文字、类型（是否可以点击）
     *
     * @param msg
     * @param SVProgressHUDMaskType
     */
    protected void showLoading(String msg, SVProgressHUD.SVProgressHUDMaskType SVProgressHUDMaskType) {
        if(svProgressHUD==null){
            svProgressHUD = new SVProgressHUD(this);
        }
        svProgressHUD.showWithStatus(msg, SVProgressHUDMaskType);
    }


    /**
     * 显示或者隐藏软件盘
     */
    public void showOrHide() {
        // This flips the keyboard between shown and hidden rather than setting one state, so the
        // result depends on the current state, which isShowing reports.
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 判断当前是否显示输入法
     *
     * @return 是否显示输入法
     */
    public boolean isShowing() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(getWindow().getDecorView());
        // Reads the IME insets of the decor view; while the view is not attached the insets are
        // null and this returns false.
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }


    /**
     * Starts cls with no extras; when isFinish is true, this activity finishes right after the
     * start call.
     */
    public void gotoActivity(Class<?> cls, boolean isFinish) {
        Intent enterNextPage = new Intent(this, cls);
        startActivity(enterNextPage);
        if (isFinish == true) {
            finish();
        }
    }

    public void gotoActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent enterNextPage = new Intent(this, cls);
        // The whole bundle is stored as one extra under the key data, so the target reads it with
        // getBundleExtra("data"). The fragment bases instead copy the bundle's entries straight
        // into the intent.
        enterNextPage.putExtra("data", bundle);
        startActivity(enterNextPage);
        if (isFinish == true) {
            finish();
        }
    }

    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        EventBus eventBus = EventBus.getDefault();
        // EventBus throws when the same subscriber registers twice, so the check makes repeated
        // calls harmless.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * 取消注册EventBus
     */
    protected void unRegisterEventBus() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the HUD each time the screen leaves the foreground, so it is not still up on
        // return.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除绑定
        if (mPersenter != null) {
            // After detachView and detachModel the reference is cleared, so no later code here
            // reaches the presenter.
            mPersenter.detachView();
            mPersenter.detachModel();
            mPersenter = null;
        }
        if (svProgressHUD != null) {
            svProgressHUD.dismiss();
            svProgressHUD = null;
        }
        // Removes the screen from the list it joined in onCreate.
        BaseAppManager.getInstance().removeActivity(this);

        EventBus eventBus = EventBus.getDefault();
        // Unregisters even when the subclass never called unRegisterEventBus.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }
}
