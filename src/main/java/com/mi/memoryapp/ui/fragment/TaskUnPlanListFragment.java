/*
 * Shows a paged plan list requested with TypeID 0 and no date, reloading from page 1 on every
 * onResume and on each GetDataMessage from the host's refresh. Answers append to mDataList, which
 * backs the adapter. Each accepted answer and each failure posts GetDataFinishMessage so the
 * refresh spinner stops. Tapping an entry opens CreateTaskActivity with page type 1 and the
 * entry's id.
 */
package com.mi.memoryapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.TaskUnFinishListBean;
import com.mi.memoryapp.event.GetDataFinishMessage;
import com.mi.memoryapp.event.GetDataMessage;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.CreateTaskActivity;
import com.mi.memoryapp.ui.adapter.TaskUnListAdapter;
import com.mi.memoryapp.utils.FinalData;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseFragment;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskUnPlanListFragment extends BaseFragment {
    private RecyclerView mTaskListRecy;

    /**
     * Shared with the adapter, so positions from its clicks index this list directly.
     */
    private ArrayList<TaskUnFinishListBean.RetDateInfoSBean.ListBean> mDataList = new ArrayList<>();
    /**
     * Next page to fetch, counted from 1; set to 1 for a reload and raised after each accepted
     * page.
     */
    private int mPageIndex = 1;


    private TaskUnListAdapter mTaskListAdapter;


    /**
     * Returns the single instance the holder class creates on first use.
     */
    public static TaskUnPlanListFragment getInstance(){
        return TaskUnPlanListFragmentHolder.mTaskUnPlanListFragment;
    }

    private static final class TaskUnPlanListFragmentHolder{
        private static final TaskUnPlanListFragment mTaskUnPlanListFragment = new TaskUnPlanListFragment();
    }
    @Override
    protected Object setLayout() {
        return R.layout.fragment_task_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        mTaskListRecy = v.findViewById(R.id.task_list_recy);
        mTaskListAdapter = new TaskUnListAdapter(R.layout.item_task_list,mDataList);
        mTaskListRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTaskListRecy.setAdapter(mTaskListAdapter);
        // The empty view appears whenever mDataList is empty, such as between the page-1 clear and
        // its answer.
        mTaskListAdapter.setEmptyView(RecyclerViewUtil.getEmptyDataView(getActivity(), mTaskListRecy,null));
        mTaskListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CreateTaskActivity.class);
                intent.putExtra(FinalData.PAGE_TYPE,1);
                intent.putExtra("id",mDataList.get(position).getID());
                startActivity(intent);
            }
        });
        // Load-more starts off; getData still reports end or completion to the module after each
        // page.
        mTaskListAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mTaskListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> getData());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page refetches the list from the start.
        mPageIndex = 1;
        getData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDataMessage(GetDataMessage message) {
        mPageIndex = 1;
        getData();
    }
    public void getData(){
        // A page-1 request clears the list first so the reload replaces, rather than extends, what
        // was shown.
        if (mPageIndex == 1) {
            mDataList.clear();
            mTaskListAdapter.notifyDataSetChanged();
        }

        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("pagesize", FinalData.PAGE_SIZE);
        param.put("pagenumber", mPageIndex);
        param.put("TypeID", 0);
        // Captured for the check in onSuccess: if page 2 is pending when a reload sets mPageIndex
        // to 1, and its answer arrives while mPageIndex is still 1, then 2 differs from 1 and that
        // answer is dropped.
        final int pageIndex = mPageIndex;

        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(MyUrl.getPlanList, param),
                0, new MyOkHttpCallBack<TaskUnFinishListBean>(TaskUnFinishListBean.class) {
                    @Override
                    protected void onError(String error) {
                        // Failures are reported whatever page they were for; mPageIndex is not
                        // raised, so the next load asks for the same page again.
                        mTaskListAdapter.getLoadMoreModule().loadMoreFail();
                        mTaskListAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new GetDataFinishMessage());
                        showShortToast(error);
                    }
                    @Override
                    protected void onSuccess(TaskUnFinishListBean dataBean) {
                        // The answer to a page asked for before a reload from page 1 is left out.
                        if (pageIndex != mPageIndex) return;
                        List<TaskUnFinishListBean.RetDateInfoSBean.ListBean> list = dataBean.getRetDateInfoS().getList();
                        mDataList.addAll(list);
                        mPageIndex++;
                        // A page shorter than FinalData.PAGE_SIZE, even an empty one, ends paging.
                        if (list.size() < FinalData.PAGE_SIZE){
                            mTaskListAdapter.getLoadMoreModule().loadMoreEnd();
                        }else {
                            mTaskListAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        mTaskListAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new GetDataFinishMessage());
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData; after this no GetDataMessage reaches the fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
