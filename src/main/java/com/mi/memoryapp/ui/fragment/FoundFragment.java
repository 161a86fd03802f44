/*
 * Shows a list of task-library categories and opens the matching task list when a row is tapped.
 * initView sets up the RecyclerView, its adapter over mDataList, an empty-state view and the click
 * handler. Each onResume calls getData, which posts a request with the shared header map and, on
 * success, replaces the list contents and tells the adapter to redraw; on failure it only shows a
 * toast.
 */
package com.mi.memoryapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.mi.memoryapp.ui.TaskLibListActivity;
import com.mi.memoryapp.ui.adapter.TaskLibClassAdapter;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseFragment;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.recycler.RecyclerViewUtil;

import java.util.ArrayList;

/**
 * 发现界面
 */
public class FoundFragment extends BaseFragment {
    /**
     * Disabled in initView, so pull-to-refresh never fires; fresh data comes only from the
     * onResume reload.
     */
    private SwipeRefreshLayout mFoundRefresh;
    private TextView mTitleTv;
    private RecyclerView mFoundRecycler;
    private TaskLibClassAdapter mTaskLibClassAdapter;
    /**
     * Holds the rows shown on screen; getData refills it in place and the click handler reads it
     * by position.
     */
    private ArrayList<TaskLibClassBean.RetDateInfoSBean> mDataList = new ArrayList<>();

    /**
     * The instance is created the first time FoundFragmentHolder is initialized, which the JVM
     * does once, so every caller gets the same fragment object.
     */
    public  static FoundFragment getInstance(){
        return FoundFragmentHolder.mFoundFragment;
    }

    private static final class FoundFragmentHolder{
        private static final FoundFragment mFoundFragment = new FoundFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_found;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mFoundRefresh = view.findViewById(R.id.found_refresh);
        mTitleTv = view.findViewById(R.id.title_tv);
        mFoundRecycler = view.findViewById(R.id.found_recycler);
        mFoundRefresh.setEnabled(false);

        mFoundRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewUtil.getEmptyDataView(getActivity(),mFoundRecycler, null);
        mTaskLibClassAdapter  = new TaskLibClassAdapter(R.layout.item_task_lib_class,mDataList);
        mFoundRecycler.setAdapter(mTaskLibClassAdapter);
        // The empty view appears while the adapter has no rows, such as before the first response
        // or when the server returns an empty category list.
        mTaskLibClassAdapter.setEmptyView(RecyclerViewUtil.getEmptyDataView(getActivity(),mFoundRecycler,null));
        mTaskLibClassAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent  = new Intent(getActivity(),TaskLibListActivity.class);
                // The row's ID is turned into a String by concatenation before it is passed under
                // the key "id", so an ID of 12 arrives as "12".
                intent.putExtra("id",mDataList.get(position).getID()+"");
                startActivity(intent);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means returning from TaskLibListActivity or another screen always
        // re-fetches the categories.
        getData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void initData() {

    }

    /**
     *
     * 获取分类信息
     */
    public void getData(){
        // The callback is given TaskLibClassBean.class so it can hand onSuccess a typed bean
        // rather than raw text.
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), MyUrl.getTaskLibClassList, 0, new MyOkHttpCallBack<TaskLibClassBean>(TaskLibClassBean.class) {

            @Override
            protected void onSuccess(TaskLibClassBean taskLibClassBean) {
                // Clearing first keeps repeated onResume loads from stacking duplicate rows;
                // addAll needs a non-null list from the bean.
                mDataList.clear();
                mDataList.addAll(taskLibClassBean.getRetDateInfoS());

                mTaskLibClassAdapter.notifyDataSetChanged();

            }

            @Override
            protected void onError(String errorMessage) {
                showShortToast(errorMessage);
            }

        });

    }
}
