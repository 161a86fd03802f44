/*
 * Lists task categories fetched from the server each time the screen resumes. It has no paging,
 * and pull-to-refresh is turned off. Tapping a row opens TaskLibListActivity with that category's
 * ID passed as a String.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.TaskLibClassBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.adapter.TaskLibClassAdapter;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.recycler.RecyclerViewUtil;

import java.util.ArrayList;

public class TaskLibClassListActivity extends BaseActivity {

    /**
     * Shared with the adapter and replaced wholesale by each response.
     */
    private ArrayList<TaskLibClassBean.RetDateInfoSBean> mDataList = new ArrayList<>();
    private RecyclerView mDataRecy;
    private TaskLibClassAdapter mTaskLibClassAdapter;
    private SwipeRefreshLayout mDataRefresh;

    @Override
    protected Object setLayout() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle("任务分类");
        mDataRefresh = findViewById(R.id.data_refresh);
        mDataRecy = findViewById(R.id.data_recy);

        // The reused layout contains a SwipeRefreshLayout, but the gesture is off, so reloads
        // happen only in onResume.
        mDataRefresh.setEnabled(false);
        mDataRecy.setLayoutManager(new LinearLayoutManager(this));
        mTaskLibClassAdapter = new TaskLibClassAdapter(R.layout.item_task_lib_class, mDataList);
        mTaskLibClassAdapter.setEmptyView(RecyclerViewUtil.getEmptyDataView(this, mDataRecy, null));
        mDataRecy.setAdapter(mTaskLibClassAdapter);
        mTaskLibClassAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(TaskLibClassListActivity.this, TaskLibListActivity.class);
                // Concatenating with "" turns the ID into a String extra, so the receiver has to
                // read it as a String.
                intent.putExtra("id", "" + mDataList.get(position).getID());
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        // Runs on first start and on every return, so the categories are fetched again each time.
        super.onResume();
        getData();
    }

    @Override
    protected void initData() {

    }

    public void getData() {
        // The request uses the URL with no parameters and a bare Object body.
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(),new Object(), MyUrl.getTaskLibClassList,0, new MyOkHttpCallBack<TaskLibClassBean>(TaskLibClassBean.class) {
            @Override
            protected void onSuccess(TaskLibClassBean bean) {
                // Clearing before adding keeps repeated resumes from duplicating rows.
                mDataList.clear();
                mDataList.addAll(bean.getRetDateInfoS());
                mTaskLibClassAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(String message) {
                // On error the rows already shown are left in place.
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
