/*
 * Shows finished plan records as a paged list that grows as the user scrolls. mPageIndex holds the
 * next page to ask for. onResume and every GetDataMessage event reset it to 1, which clears
 * mDataList before the request, and the load-more callback asks for the following page. Each reply
 * appends to mDataList, the list handed to the adapter, updates the load-more state and posts
 * GetDataFinishMessage. Tapping a row opens CreateTaskActivity with that record's plan id.
 */
package com.mi.memoryapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.TaskPlanRecordListBean;
import com.mi.memoryapp.event.GetDataFinishMessage;
import com.mi.memoryapp.event.GetDataMessage;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.CreateTaskActivity;
import com.mi.memoryapp.ui.adapter.TaskFinishListAdapter;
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

public class TaskFinishListFragment extends BaseFragment {

    private RecyclerView mTaskListRecy;
    /**
     * Given to the adapter at construction and read by position on item clicks; only getData
     * changes it.
     */
    private ArrayList<TaskPlanRecordListBean.RetDateInfoSBean.ListBean> mDataList = new ArrayList<>();
    private TaskFinishListAdapter mTaskFinishListAdapter;


    public static TaskFinishListFragment getInstance() {
        return TaskFinishListFragmentHolder.mTaskFinishListFragment;
    }

    private static final class TaskFinishListFragmentHolder {
        private static final TaskFinishListFragment mTaskFinishListFragment = new TaskFinishListFragment();
    }

    /**
     * Counts from 1; after a successful reply it points at the page after the last one received.
     */
    private int mPageIndex = 1;


    @Override
    protected Object setLayout() {
        return R.layout.fragment_task_list;
    }

    @Override
    protected void initData() {
        // The check stops a second call from registering twice, which EventBus would reject with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        mTaskListRecy = view.findViewById(R.id.task_list_recy);
        mTaskFinishListAdapter = new TaskFinishListAdapter(R.layout.item_task_list, mDataList);
        mTaskListRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTaskListRecy.setAdapter(mTaskFinishListAdapter);
        mTaskFinishListAdapter.setEmptyView(RecyclerViewUtil.getEmptyDataView(getActivity(), mTaskListRecy, null));
        mTaskFinishListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getActivity(), CreateTaskActivity.class);
                intent.putExtra(FinalData.PAGE_TYPE, 2);
                // The plan id comes from mDataList at the clicked position and is sent with page
                // type 2.
                intent.putExtra("id",mDataList.get(position).getPlanID());
                startActivity(intent);
            }
        });

        // Asks for mPageIndex, which the last successful reply already advanced.
        mTaskFinishListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            getData();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, dropping the rows loaded earlier.
        mPageIndex = 1;
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDataMessage(GetDataMessage message) {
        mPageIndex = 1;
        getData();
    }

    public void getData() {
        // Page 1 empties the list and redraws before sending, so stale rows vanish at once and the
        // reply replaces them instead of extending them.
        if (mPageIndex == 1) {
            mDataList.clear();
            mTaskFinishListAdapter.notifyDataSetChanged();
        }
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("pagesize", FinalData.PAGE_SIZE);
        param.put("pagenumber", mPageIndex);
        // Captured so the callback can tell whether a reset happened while this request was
        // pending. For example, if page 3 is pending and onResume resets to 1, the page 3 reply
        // sees 3 != 1 and is dropped.
        final int pageIndex = mPageIndex;
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(MyUrl.getRecordPlanList,param), 0, new MyOkHttpCallBack<TaskPlanRecordListBean>(TaskPlanRecordListBean.class) {
            @Override
            protected void onSuccess(TaskPlanRecordListBean taskPlanRecordListBean) {
                // The answer to a page asked for before a reload from page 1 is left out.
                if (pageIndex != mPageIndex) return;
                List<TaskPlanRecordListBean.RetDateInfoSBean.ListBean> list = taskPlanRecordListBean.getRetDateInfoS().getList();
                mDataList.addAll(list);
                mPageIndex++;
                // A short page means no more data: with a page size of 10, a reply of 7 rows ends
                // loading, while exactly 10 leaves it open, so a final full page costs one more
                // request.
                if (list.size() < FinalData.PAGE_SIZE) {
                    mTaskFinishListAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    mTaskFinishListAdapter.getLoadMoreModule().loadMoreComplete();
                }
                mTaskFinishListAdapter.notifyDataSetChanged();
                // Posted on success and on error, but not when a stale reply is dropped.
                EventBus.getDefault().post(new GetDataFinishMessage());
            }

            @Override
            protected void onError(String msg) {
                // mPageIndex is not advanced here, so a retry after loadMoreFail asks for the same
                // page again.
                mTaskFinishListAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new GetDataFinishMessage());
                mTaskFinishListAdapter.getLoadMoreModule().loadMoreFail();
                hideLoading();
                showShortToast(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initData, so no events reach this fragment after
        // destruction.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
