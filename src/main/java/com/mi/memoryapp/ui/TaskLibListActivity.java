/*
 * Shows a paged, pull-to-refresh list of task-library entries for the class id passed in the
 * starting Intent, and opens CreateTaskActivity for a tapped entry. Every load goes through
 * getData, which posts the current page number, page size and class id and adds the answer to
 * mDataList, the list the adapter draws from. A swipe and onResume both set mPageIndex back to 1
 * before loading, so the next answer replaces the list. The adapter's load-more hook calls getData
 * without a reset, so the next page is appended. mPageIndex only moves forward after a page
 * arrives.
 */
package com.mi.memoryapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.MineTaskListBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.adapter.TaskLibAdapter;
import com.mi.memoryapp.utils.FinalData;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 任务库列表
 */
public class TaskLibListActivity extends BaseActivity {
    private SwipeRefreshLayout mDataRefresh;
    private RecyclerView mDataRecy;
    /**
     * Number of the next page to ask for: it starts at 1, goes back to 1 on a refresh or resume,
     * and rises by one after each page that arrives.
     */
    private int mPageIndex = 1;
    /**
     * Handed to the adapter as its backing list, so it is changed in place and never replaced; it
     * is cleared only when page 1 comes back.
     */
    private ArrayList<MineTaskListBean.RetDateInfoSBean.ListBean> mDataList = new ArrayList<>();
    private TaskLibAdapter mTaskLibAdapter;
    /**
     * Sent with every request as the bcid parameter; initData sets it from the Intent extra "id".
     */
    private String mClassId = "";

    @Override
    protected Object setLayout() {
        return R.layout.activity_task_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        mClassId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        setTopTitle("任务库");

        mDataRefresh = findViewById(R.id.data_refresh);
        mDataRecy = findViewById(R.id.data_recy);
        mDataRefresh.setColorSchemeColors(getResources().getColor(R.color.default_color));
        mDataRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the next answer clear the list instead of adding to
                // it.
                mPageIndex = 1;
                getData();
            }
        });
        mDataRecy.setLayoutManager(new LinearLayoutManager(this));
        mTaskLibAdapter = new TaskLibAdapter(R.layout.item_task_lib, mDataList);
        mDataRecy.setAdapter(mTaskLibAdapter);
        mTaskLibAdapter.setEmptyView(RecyclerViewUtil.getEmptyDataView(TaskLibListActivity.this,
                mDataRecy, null));
        // Load-more leaves mPageIndex as it is, so it asks for the page after the last one that
        // arrived.
        mTaskLibAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData();
            }
        });
        mTaskLibAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(TaskLibListActivity.this,
                        CreateTaskActivity.class);
                // Opens the create screen with page type 5 and the id of the tapped entry;
                // position indexes mDataList directly because it is the adapter's own list.
                intent.putExtra(FinalData.PAGE_TYPE, 5);
                intent.putExtra("id", mDataList.get(position).getID());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes to the front, so entries changed on
        // another screen show up on return.
        mPageIndex = 1;
        getData();
    }

    public void getData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pagesize", FinalData.PAGE_SIZE);
        params.put("pagenumber", mPageIndex);
        // Page number captured when the request is sent; it is compared with mPageIndex on arrival
        // to spot a reset made while the request was in flight.
        final int pageIndex = mPageIndex;
        params.put("bcid", mClassId);
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(),
                HttpUtil.UrlParams(MyUrl.getTaskLibList, params), 0,
                new MyOkHttpCallBack<MineTaskListBean>(MineTaskListBean.class) {
                    @Override
                    protected void onSuccess(MineTaskListBean response) {
                        // The answer to a page asked for before a reload from page 1 is left out.
                        if (pageIndex != mPageIndex) return;
                        mDataRefresh.setRefreshing(false);
                        List<MineTaskListBean.RetDateInfoSBean.ListBean> dataList = response.getRetDateInfoS().getList();
                        // A first page replaces the list; later pages are appended after it.
                        if (mPageIndex == 1) {
                            mDataList.clear();
                        }
                        mDataList.addAll(dataList);
                        mPageIndex++;

                        // A short page means there is nothing more to fetch: with a page size of
                        // 20, say, 20 rows keep load-more open and 7 rows end it.
                        if (dataList.size() < FinalData.PAGE_SIZE) {
                            mTaskLibAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            mTaskLibAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // Full redraw, because an answer for page 1 may have removed rows as well
                        // as added them.
                        mTaskLibAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(String message) {
                        mDataRefresh.setRefreshing(false);
                        // Marks the load as failed and leaves mPageIndex unchanged, so a retry
                        // asks for the same page again.
                        mTaskLibAdapter.getLoadMoreModule().loadMoreFail();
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
