/*
 * Hosts a tab strip over a ViewPager of three child fragments with fixed titles, and ties them to
 * one pull-to-refresh gesture. Pulling down posts a GetDataMessage on the default EventBus, which
 * the child pages subscribe to, and the spinner stops when a GetDataFinishMessage comes back. An
 * EventSelectIndexMessage with index 0 brings the first tab forward. The selected tab gets a bold
 * custom text view, which changeTabTextView installs on first use. The fragment registers on the
 * bus in initData and unregisters in onDestroy.
 */
package com.mi.memoryapp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mi.memoryapp.R;
import com.mi.memoryapp.event.GetDataFinishMessage;
import com.mi.memoryapp.event.GetDataMessage;
import com.mi.memoryapp.ui.adapter.TabFragmentAdapter;
import com.mi.milibrary.base.BaseFragment;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.message.EventSelectIndexMessage;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends BaseFragment {
    private SwipeRefreshLayout mTaskListRefresh;
    private ImageView mTaskUserImg, mTaskBannerImg;
    private ArrayList<BaseFragment> mPageList = new ArrayList<>();
    private ArrayList<String> mTitle = new ArrayList<>();

    private ViewPager mFragmentViewpager;
    private TabLayout mFragmentTabLayout;
    private TabFragmentAdapter mTabFragmentAdapter;


    /**
     * Returns the one instance held by the nested holder class; the JVM creates it lazily and only
     * once, when getInstance first touches the holder.
     */
    public static TaskFragment getInstance(){
        return TaskFragmentHolder.mTaskFragment;
    }

    private static final class TaskFragmentHolder{
        private static final TaskFragment mTaskFragment = new TaskFragment();
    }
    @Override
    protected Object setLayout() {
        return R.layout.fragment_task;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Both lists are cleared first so that a repeated initData on the same instance does not
        // add the pages and titles a second time.
        mPageList.clear();
        mTitle.clear();

        // Pages and titles pair up by position (first page with first title, and so on), so adding
        // or reordering an entry in one list means changing the other the same way.
        mPageList.add(new TaskUnPlanListFragment());
        mPageList.add(new TaskFinishListFragment());
        mPageList.add(new TaskPlanFragment());
        mTitle.add("待办事项");
        mTitle.add("已办事项");
        mTitle.add("计划事项");

    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Clears the number badge on the launcher icon each time this view is built.
        ShortcutBadger.removeCount(getActivity());
        mTaskListRefresh = v.findViewById(R.id.task_list_refresh);
        mTaskUserImg = v.findViewById(R.id.task_user_img);
        mTaskBannerImg = v.findViewById(R.id.task_banner_img);

        mFragmentTabLayout = v.findViewById(R.id.fragment_tab_layout);
        mFragmentViewpager = v.findViewById(R.id.fragment_viewpager);


        mTaskUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventSelectIndexMessage eventSelectIndexMessage = new EventSelectIndexMessage();
                // This fragment also receives the event in pageChange, but acts there only on
                // index 0, so this post leaves its own tabs unchanged.
                eventSelectIndexMessage.setIndex(3);
                EventBus.getDefault().post(eventSelectIndexMessage);
            }
        });
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        mTabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager());
        mTabFragmentAdapter.setList(mPageList,mTitle);
        mFragmentViewpager.setAdapter(mTabFragmentAdapter);
        mFragmentViewpager.setCurrentItem(0);
        mFragmentTabLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        mFragmentTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentTabLayout.setTabTextColors(getResources().getColor(R.color.color_333),getResources().getColor(R.color.default_color));
        mFragmentTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.default_color));
        // Builds the tabs from the adapter's titles and keeps tab selection and page selection in
        // step.
        mFragmentTabLayout.setupWithViewPager(mFragmentViewpager);
        mFragmentTabLayout.setElevation(1);
        // Swaps the text style between bold and normal as the selection moves; reselecting the
        // current tab changes nothing.
        mFragmentTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabTextView(tab,true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabTextView(tab,false);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mTaskListRefresh.setProgressViewEndTarget(false, 300);    //设置下拉圈消失的高度位置
        mTaskListRefresh.setColorSchemeColors(getResources().getColor(R.color.default_color));    //设置下拉圈颜色
        mTaskListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each subscribed page reloads on this message: TaskPlanFragment refetches its
                // date list and TaskUnPlanListFragment reloads from page 1.
                EventBus.getDefault().post(new GetDataMessage());
            }
        });
        // The listener reports only later changes, so the tab selected at start is made bold here
        // by hand.
        changeTabTextView(mFragmentTabLayout.getTabAt(0),true);
    }
    /**
     * Runs on the main thread because it touches the refresh view; the first finish message from
     * any page ends the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDataFinish(GetDataFinishMessage message) {
        mTaskListRefresh.setRefreshing(false);
    }

    /**
     * 页面切换(待办)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pageChange(EventSelectIndexMessage message) {
        // Restyling tab 0 here makes it bold even when the pager was already on page 0 and no
        // selection event fires.
        if (message.getIndex() == 0){
            mFragmentViewpager.setCurrentItem(0);
            changeTabTextView(mFragmentTabLayout.getTabAt(0),true);
        }
    }

    /**
     * Installs R.layout.tab_text_layout as the tab's custom view the first time, then sets the
     * TextView with id android.R.id.text1 inside it to the bold or normal style; tab must not be
     * null and the layout must contain that TextView.
     */
    public void changeTabTextView(TabLayout.Tab tab,boolean isSelect){

        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.tab_text_layout);
        }
        TextView tabSelect = tab.getCustomView().findViewById(android.R.id.text1);
        if (isSelect){
            tabSelect.setTextAppearance(getContext(), R.style.TabLayoutBoldTextSize);
        }else {
            tabSelect.setTextAppearance(getContext(), R.style.TabLayoutNormalTextSize);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the destroyed fragment stops receiving bus
        // events; the isRegistered check skips the call when no registration is in place.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
