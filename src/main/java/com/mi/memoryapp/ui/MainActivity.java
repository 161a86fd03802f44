/*
 * Main screen built on a bottom-tab base activity. setItems supplies four tabs in display order,
 * and the first one is selected at start. Tapping the second tab opens CreateTaskActivity instead:
 * the click listener returns false for index 1 and true for every other index. Activity results
 * are passed to every attached fragment, and the static isForeground flag is true between onResume
 * and onPause.
 */
package com.mi.memoryapp.ui;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mi.memoryapp.R;
import com.mi.memoryapp.ui.fragment.FoundFragment;
import com.mi.memoryapp.ui.fragment.MineFragment;
import com.mi.memoryapp.ui.fragment.TaskFragment;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.base.bottom.BaseBottomActivity;
import com.mi.milibrary.base.bottom.BottomTabBean;
import com.mi.milibrary.utils.LogUtils;

import java.util.LinkedHashMap;

/**
 * 功能描述：首页
 */
public class MainActivity extends BaseBottomActivity {

    /**
     * 是否在最前端
     */
    public static boolean isForeground = false;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initCompletion() {

    }

    @Override
    public void init() {

    }

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }

    @Override
    public int setClickedColor() {
        return R.color.default_color;
    }

    @Override
    public int setUnClickedColor() {
        return R.color.color_8A8A8A;
    }

    @Override
    public LinkedHashMap<BottomTabBean, Fragment> setItems() {
        // LinkedHashMap keeps insertion order, and that order sets both where each tab appears and
        // the index the click listener receives.
        LinkedHashMap<BottomTabBean, Fragment> items = new LinkedHashMap<>();
        items.put(new BottomTabBean("任务提醒", R.mipmap.btn_remind, R.mipmap.btn_remind_grey), TaskFragment.getInstance());
        // This second entry is the index 1 that the click listener intercepts to open
        // CreateTaskActivity.
        items.put(new BottomTabBean("任务发布", R.mipmap.btn_release, R.mipmap.btn_release_grey), TaskFragment.getInstance());
        items.put(new BottomTabBean("发现", R.mipmap.btn_find, R.mipmap.btn_find_grey), FoundFragment.getInstance());
        items.put(new BottomTabBean("我的", R.mipmap.btn_user, R.mipmap.btn_user_grey), MineFragment.getInstance());
        return items;
    }

    @Override
    public int setBackGroundColor() {
        return R.color.color_white;
    }

    @Override
    public OnBottomItemClickListener setOnBottomItemClickListener() {
        return new OnBottomItemClickListener() {
            @Override
            public boolean click(int index) {

                /**
                 * 这里是写入的数据是发布页面，直接拦截跳转页面
                 */
                if (index == 1) {
                    Intent intent = new Intent(MainActivity.this, CreateTaskActivity.class);
                    startActivity(intent);
                    // Returning false here, against true for all other tabs, is how the listener
                    // marks this click as intercepted.
                    return false;
                }
                return true;
            }
        };

    }

    /**
     * 默认显示第几个栏目的序号
     *
     * @return >=0
     */
    @Override
    public int setChooseIndex() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike LoginActivity, every attached fragment gets the result here, so each one must
        // check requestCode itself.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments()
                .size() > 0) {
            for (Fragment mf : getSupportFragmentManager().getFragments()) {
                mf.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume and cleared before super.onPause. Being static, it
        // can be read without an instance of this activity.
        isForeground = true;
        LogUtils.loge(isForeground + "");
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        LogUtils.loge(isForeground + "");
        super.onPause();
    }
}
