/*
 * Shows a paged list of tasks fetched from the server, with pull-to-refresh, load-more, per-row
 * delete and tap-to-open. onResume and pull-to-refresh set mPageIndex to 1 and call getData.
 * Load-more calls getData for whatever page mPageIndex holds. Each accepted response either
 * replaces or extends mDataList, which the adapter shares, and then advances mPageIndex. A delete
 * is confirmed in a dialog, sent to the server, and the row is removed locally when the call
 * succeeds.
 */
package com.mi.memoryapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.mi.dialog.ui.MiDialog;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.MineTaskListBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.adapter.MineTaskAdapter;
import com.mi.memoryapp.utils.FinalData;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MineTaskListActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter by reference. getData and delete change it in place, so
     * each change is followed by a notify call on the adapter.
     */
    private ArrayList<MineTaskListBean.RetDateInfoSBean.ListBean> mDataList = new ArrayList<>();
    private RecyclerView mDataRecy;
    private MineTaskAdapter mineTaskAdapter;
    private SwipeRefreshLayout mDataRefresh;
    /**
     * The next page to request, counted from 1. Refresh and onResume set it back to 1, and each
     * accepted page adds one.
     */
    private int mPageIndex = 1;

    @Override
    protected Object setLayout() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle("我的任务");
        mDataRefresh = findViewById(R.id.data_refresh);
        mDataRecy = findViewById(R.id.data_recy);

        mDataRefresh.setColorSchemeColors(getResources().getColor(R.color.default_color));
        mDataRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the fetch makes the response replace the list instead of
                // appending to it.
                mPageIndex = 1;
                getData();
            }
        });
        mDataRecy.setLayoutManager(new LinearLayoutManager(this));
        mineTaskAdapter = new MineTaskAdapter(R.layout.item_mine_task, mDataList);
        // The adapter shows this view whenever mDataList is empty, including before the first
        // response.
        mineTaskAdapter.setEmptyView(RecyclerViewUtil.getEmptyDataView(this, mDataRecy, null));
        mDataRecy.setAdapter(mineTaskAdapter);


        // Asks for the page mPageIndex currently names, which is the first page not yet loaded.
        // For example, after pages 1 and 2 have arrived it holds 3.
        mineTaskAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData();
            }

        });
        // Only these two child views raise item-child clicks, and the listener below tells them
        // apart by id.
        mineTaskAdapter.addChildClickViewIds(R.id.item_task_time_del, R.id.item_task_ly);
        mineTaskAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseAdapter, @NonNull View view, int position) {
                if (view.getId() == R.id.item_task_time_del) {

                    // delete runs only from the OK button. The cancel button has no callback, so
                    // cancelling leaves the list untouched.
                    new MiDialog(MineTaskListActivity.this, 2)
                            .builder()
                            .setTitle("提示")
                            .setMsg("确定要删除吗？")
                            .setCanceable(true)
                            .setCancelButton("取消", null)
                            .setOkButton("确定", new MiDialog.DialogCallBack() {
                                @Override
                                public void dialogCallBack(String info) {
                                    // The index captured at tap time is used when OK is pressed,
                                    // and delete reads the row at that index.
                                    delete(position);
                                }
                            }).show();
                } else if (view.getId() == R.id.item_task_ly) {
                    Intent intent = new Intent(MineTaskListActivity.this, CreateTaskActivity.class);
                    // Opens CreateTaskActivity with the tapped row's ID under "id", together with
                    // page type 4.
                    intent.putExtra(FinalData.PAGE_TYPE, 4);
                    intent.putExtra("id", mDataList.get(position).getID());
                    startActivity(intent);
                }


            }
        });

    }

    /**
     * Deletes the plan on the server by its ID. The row is removed locally only after the server
     * reports success, by the task itself, as the list may have changed meanwhile. On error the
     * list stays as it was and the message is toasted.
     */
    public void delete(int position) {
        // The ID goes into the parameter map passed to HttpUtil.UrlParams with the delete URL. The
        // body argument is a bare Object.
        MineTaskListBean.RetDateInfoSBean.ListBean task = mDataList.get(position);
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("PlanID", task.getID());
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(MyUrl.taskDelete, map), 0, new MyOkHttpCallBack<MineTaskListBean>(MineTaskListBean.class) {
            @Override
            protected void onSuccess(MineTaskListBean bean) {
                mDataList.remove(task);
                // Redraws the whole list rather than a single removed row.
                mineTaskAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(String message) {
                showShortToast(message);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Runs on first start and each time the screen comes back to the front, so returning from
        // CreateTaskActivity reloads from page 1.
        super.onResume();
        mPageIndex = 1;
        getData();
    }


    public void getData() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pagesize", FinalData.PAGE_SIZE);
        map.put("pagenumber", mPageIndex);
        // Snapshot of the page this request asks for, checked in onSuccess against the live
        // counter. Example: page 2 is in flight, the user pulls to refresh and mPageIndex becomes
        // 1. When the page-2 answer arrives, 2 != 1, so it is dropped.
        final int pageIndex = mPageIndex;
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(MyUrl.getMineTaskList, map), 0, new MyOkHttpCallBack<MineTaskListBean>(MineTaskListBean.class) {
            @Override
            protected void onSuccess(MineTaskListBean bean) {
                // The answer to a page asked for before a reload from page 1 is left out.
                if (pageIndex != mPageIndex) return;
                // Only accepted answers stop the spinner here. A dropped answer leaves it to the
                // newer request.
                mDataRefresh.setRefreshing(false);
                List<MineTaskListBean.RetDateInfoSBean.ListBean> dataList = bean.getRetDateInfoS().getList();

                // Page 1 replaces the contents, and later pages append to them.
                if (mPageIndex == 1) {
                    mDataList.clear();
                }
                mDataList.addAll(dataList);
                // Moves to the next page only after success. For example, a successful page 1 sets
                // it to 2.
                mPageIndex += 1;
                // A page shorter than PAGE_SIZE means there is nothing more. loadMoreEnd then
                // stops further load-more calls, while a full page keeps load-more enabled through
                // loadMoreComplete.
                if (dataList.size() < FinalData.PAGE_SIZE) {
                    mineTaskAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    mineTaskAdapter.getLoadMoreModule().loadMoreComplete();
                }
                mineTaskAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(String message) {
                // The error path does not check pageIndex. mPageIndex is unchanged, so a retry
                // asks for the same page again.
                mDataRefresh.setRefreshing(false);
                // Marks load-more as failed so the adapter can offer to retry it.
                mineTaskAdapter.getLoadMoreModule().loadMoreFail();
                showShortToast(message);
            }
        });
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
