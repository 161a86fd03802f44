/*
 * Hosts a bottom tab bar below a content area and swaps fragments as tabs are chosen. initData
 * runs the subclass init(), and initView reads the subclass's colors, click filter and tab map,
 * builds one bar item per entry, then selects the default tab and calls initCompletion().
 * selectIndex is the single switch path for clicks, the default choice and EventBus messages: it
 * hides other added fragments, adds the target if needed, shows it, commits at once and recolors
 * the bar. Three parallel lists indexed by tab position hold the beans, the fragments and the item
 * views.
 */
package com.mi.milibrary.base.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mi.milibrary.R;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.base.BaseView;
import com.mi.milibrary.message.EventSelectIndexMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 底部导航的baseActivity：上方显示fragment，下方为setItems()生成的栏目
 * 同一个fragment可以放在多个栏目下，只会添加一次
 */
public abstract class BaseBottomActivity<V extends BaseView, P extends BasePresenter> extends BaseActivity<V, P> {

    /**
     * 栏目和fragment按setItems()的顺序保存，下标即栏目序号
     */
    private ArrayList<BottomTabBean> mTabList = new ArrayList<>();
    /**
     * This list, mTabList and mItemViewList always grow together, so one position addresses the
     * same tab in all three.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<View> mItemViewList = new ArrayList<>();
    private LinearLayout mBottomBarLy;
    private OnBottomItemClickListener mOnBottomItemClickListener;
    /**
     * 当前显示的栏目序号
     */
    private int mCurrentIndex = -1;

    /**
     * 初始化，在生成底部栏目之前调用
     */
    public abstract void init();

    /**
     * 底部栏目生成并显示默认栏目后调用
     */
    protected abstract void initCompletion();

    /**
     * 选中时文字颜色(颜色资源id)
     */
    public abstract int setClickedColor();

    /**
     * 未选中时文字颜色(颜色资源id)
     */
    public abstract int setUnClickedColor();

    /**
     * 栏目和对应的fragment，顺序即栏目顺序
     */
    public abstract LinkedHashMap<BottomTabBean, Fragment> setItems();

    /**
     * 底部栏背景颜色(颜色资源id)
     */
    public abstract int setBackGroundColor();

    /**
     * 栏目点击拦截，返回false时不切换
     */
    public abstract OnBottomItemClickListener setOnBottomItemClickListener();

    /**
     * 默认显示第几个栏目的序号
     */
    public abstract int setChooseIndex();

    @Override
    protected Object setLayout() {
        return R.layout.lib_bottom_activity;
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        registerEventBus();
        mBottomBarLy = findViewById(R.id.lib_bottom_bar_ly);
        // setBackGroundColor must return a color resource id, because ContextCompat.getColor
        // resolves it as a resource.
        mBottomBarLy.setBackgroundColor(ContextCompat.getColor(this, setBackGroundColor()));
        // Fetched once here; a null result lets every click switch tabs.
        mOnBottomItemClickListener = setOnBottomItemClickListener();

        LinkedHashMap<BottomTabBean, Fragment> items = setItems();
        for (Map.Entry<BottomTabBean, Fragment> entry : items.entrySet()) {
            // The index is taken before adding, so it equals this entry's position in all three
            // lists, and LinkedHashMap iteration keeps the setItems() order.
            final int index = mTabList.size();
            mTabList.add(entry.getKey());
            mFragmentList.add(entry.getValue());

            // Inflated against the bar without attaching, so the item keeps its layout parameters
            // when addView adds it below.
            View itemView = LayoutInflater.from(this).inflate(R.layout.lib_bottom_item, mBottomBarLy, false);
            TextView titleTv = itemView.findViewById(R.id.lib_bottom_item_tv);
            titleTv.setText(entry.getKey().getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先询问点击监听，返回false则停留在当前栏目
                    if (mOnBottomItemClickListener == null || mOnBottomItemClickListener.click(index)) {
                        selectIndex(index);
                    }
                }
            });
            mBottomBarLy.addView(itemView);
            mItemViewList.add(itemView);
        }
        // setChooseIndex must return a position from 0 to the tab count minus 1, or the list
        // lookup in selectIndex throws.
        selectIndex(setChooseIndex());
        initCompletion();
    }

    /**
     * 切换到第index个栏目
     */
    private void selectIndex(int index) {
        // Precondition: index must be a valid tab position, including indexes arriving through
        // EventBus.
        Fragment fragment = mFragmentList.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : mFragmentList) {
            // 同一个fragment在多个栏目下时不隐藏
            if (f != fragment && f.isAdded()) {
                transaction.hide(f);
            }
        }
        // Adding only when not yet added lets one fragment instance back several tabs while being
        // added once.
        if (!fragment.isAdded()) {
            transaction.add(R.id.lib_bottom_content_fl, fragment);
        }
        transaction.show(fragment);
        // 立即执行，避免连续切换时重复添加同一个fragment
        transaction.commitNowAllowingStateLoss();
        // Updated after the commit so refreshBottomBar highlights the newly shown tab.
        mCurrentIndex = index;
        refreshBottomBar();
    }

    /**
     * 刷新底部栏目的图标和文字颜色
     */
    private void refreshBottomBar() {
        // Colors are resolved once per refresh; each item is highlighted only when its position
        // equals mCurrentIndex, so with two tabs and index 1, item 0 turns grey and item 1 is
        // colored.
        int clickedColor = ContextCompat.getColor(this, setClickedColor());
        int unClickedColor = ContextCompat.getColor(this, setUnClickedColor());
        for (int i = 0; i < mItemViewList.size(); i++) {
            View itemView = mItemViewList.get(i);
            BottomTabBean bean = mTabList.get(i);
            ImageView iconImg = itemView.findViewById(R.id.lib_bottom_item_img);
            TextView titleTv = itemView.findViewById(R.id.lib_bottom_item_tv);
            boolean selected = i == mCurrentIndex;
            iconImg.setImageResource(selected ? bean.getSelectedIcon() : bean.getGreyIcon());
            titleTv.setTextColor(selected ? clickedColor : unClickedColor);
        }
    }

    /**
     * 其他页面通过EventBus切换栏目，不经过点击监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectIndexEvent(EventSelectIndexMessage message) {
        // The same index rule applies here; a message whose index was never set switches to tab 0.
        selectIndex(message.getIndex());
    }

    /**
     * 底部栏目点击监听
     */
    public interface OnBottomItemClickListener {
        /**
         * @param index 点击的栏目序号
         * @return true切换到该栏目，false不切换
         */
        boolean click(int index);
    }
}
