/*
 * Hosts the login and register pages as two tabs over a pager that cannot be swiped, so tapping a
 * tab is the only way to switch. initData fills the page and title lists, and initView then hands
 * them to the adapter, so initView relies on those lists already being filled. The selected tab's
 * label is shown in bold through a custom tab view. Activity results are forwarded only to the
 * page on show.
 */
package com.mi.memoryapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mi.memoryapp.R;
import com.mi.memoryapp.ui.adapter.TabFragmentAdapter;
import com.mi.memoryapp.ui.fragment.LoginFragment;
import com.mi.memoryapp.ui.fragment.RegisteredFragment;
import com.mi.memoryapp.view.CustomViewPager;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BaseFragment;
import com.mi.milibrary.base.BasePresenter;

import java.util.ArrayList;

/**
 * 功能描述：登录/注册
 */
public class LoginActivity extends BaseActivity {

    /**
     * TabLayout
     */
    private TabLayout mFragmentTabLayout;

    /**
     * ViewPager
     */
    private CustomViewPager mFragmentViewpager;

    /**
     * "登录"、"注册"页签
     */
    private TabFragmentAdapter mTabFragmentAdapter;
    /**
     * Pages and titles are matched by index: 0 is login and 1 is register.
     */
    private ArrayList<BaseFragment> mPageList = new ArrayList<>();
    private ArrayList<String> mTitleList = new ArrayList<>();

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // Clearing first keeps a repeated initData from adding the pages twice.
        mPageList.clear();
        mPageList.add(new LoginFragment());
        mPageList.add(new RegisteredFragment());

        mTitleList.clear();
        mTitleList.add("登录");
        mTitleList.add("注册");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFragmentTabLayout = findViewById(R.id.fragment_tab_layout);
        mFragmentViewpager = findViewById(R.id.fragment_viewpager);

        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        mTabFragmentAdapter.setList(mPageList, mTitleList);

        mFragmentViewpager.setAdapter(mTabFragmentAdapter);
        mFragmentViewpager.setCurrentItem(0);
        mFragmentViewpager.setSlidingEnable(false);//是否可以滑动

        mFragmentTabLayout.setBackgroundColor(getResources().getColor(R.color.color_white));//设置Tab背景色
        mFragmentTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//tab的模式：滚动模式
        mFragmentTabLayout.setTabTextColors(getResources().getColor(R.color.color_333), getResources().getColor(R.color.default_color));//设置Tab的未选中和选中状态文字显示的颜色
        mFragmentTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.default_color));//选中状态下指示条的颜色

        // setupWithViewPager creates the tabs from the adapter's titles, so the listener and the
        // custom views can only be attached after it.
        mFragmentTabLayout.setupWithViewPager(mFragmentViewpager);

        mFragmentTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The listener fires only on later changes, so the first tab, selected from the start, is
        // made bold by hand here.
        changeTabTextView(mFragmentTabLayout.getTabAt(0), true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission settings page is started by the activity, so its result (1025) arrives
        // here; hand it on as MainActivity does, but only to the page on show (the pager marks it
        // user-visible), since both the login and register pages act on 1025.
        for (Fragment mf : getSupportFragmentManager().getFragments()) {
            if (mf.getUserVisibleHint()) {
                mf.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Inflates tab_text_layout as the tab's custom view the first time it is needed, then sets its
     * android.R.id.text1 view to the bold style when selected and the normal style otherwise. That
     * layout must contain a view with that id.
     */
    public void changeTabTextView(TabLayout.Tab tab, boolean isSelected) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.tab_text_layout);
        }
        TextView text1 = tab.getCustomView().findViewById(android.R.id.text1);
        if (isSelected) {
            //选中加粗
            text1.setTextAppearance(LoginActivity.this, R.style.TabLayoutBoldTextSize);
        } else {
            //默认
            text1.setTextAppearance(LoginActivity.this, R.style.TabLayoutNormalTextSize);
        }
    }
}
