/*
 * Shows a paged list of help entries fetched from the server, with pull-to-refresh and load-more.
 * The first load, every refresh and every load-more all go through getData. The shared page
 * counter decides which page is requested and whether the list is cleared first, and it advances
 * after each accepted answer. Tapping an entry opens WebActivity with that entry's ID and a page
 * type of 1.
 */
package com.mi.memoryapp.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.HelpListBean;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.adapter.HelpListAdapter;
import com.mi.memoryapp.utils.FinalData;
import com.mi.mi_http.okhttp.MiSendRequestOkHttp;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class HelpListActivity extends BaseActivity {
    /**
     * The adapter is built on this very list, so it is cleared and refilled in place and the
     * adapter keeps seeing the same reference.
     */
    List<HelpListBean.RetDateInfoSBean.ListBean> mData = new ArrayList<>();
    HelpListAdapter mHelpListAdapter;
    /**
     * The next page to request, starting at 1. Refresh resets it, and only an accepted answer
     * advances it.
     */
    int page = 1;

    RecyclerView mReclyList;


    private SwipeRefreshLayout mRefList;

    @Override
    protected Object setLayout() {
        return R.layout.activity_helplist;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle("帮助中心");
        mReclyList = findViewById(R.id.reclylist);
        mRefList = findViewById(R.id.ref_list);
        mReclyList.setLayoutManager(new LinearLayoutManager(this));
        mHelpListAdapter = new HelpListAdapter(R.layout.item_help_list, mData);
        mHelpListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData();
            }
        });
        mHelpListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // position can index mData directly because the adapter was constructed on this
                // same list.
                bundle.putString("Id", mData.get(position).getID());
                bundle.putInt(FinalData.PAGE_TYPE, 1);
                gotoActivity(WebActivity.class, bundle, false);
            }
        });
        mReclyList.setAdapter(mHelpListAdapter);
        // The first load is started only after the adapter and its load-more listener are in
        // place.
        getData();
        mRefList.setColorSchemeResources(R.color.default_color);
        mRefList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next answer clear mData before adding rows. It also
                // makes any still-pending answer for an older page fail the pageIndex check.
                page = 1;
                getData();
            }
        });
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }

    @Override
    protected void initData() {

    }

    private void getData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pagenumber", page);
        // The page this request asks for, captured so that the callback can compare it with page
        // when the answer arrives.
        final int pageIndex = page;
        params.put("pagesize", FinalData.PAGE_SIZE);
        params.put("KeyWordS", "");

        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(),
                HttpUtil.UrlParams(MyUrl.getHelplist, params),
                0, new MyOkHttpCallBack<HelpListBean>(HelpListBean.class) {
                    @Override
                    protected void onSuccess(HelpListBean model) {
                        // The answer to a page asked for before a reload from page 1 is left out.
                        if (pageIndex != page) return;

                        // Only the answer for page 1 replaces the list; later pages are appended.
                        if (page == 1)
                            mData.clear();
                        mData.addAll(model.getRetDateInfoS().getList());
                        mHelpListAdapter.notifyDataSetChanged();
                        // page moves on only here, so a failed request leaves the number
                        // unchanged.
                        page++;
                        mRefList.setRefreshing(false);
                        // Load-more stops once the list holds at least the server's total. For
                        // example, a total of 25 delivered in pages of 10 gives 10, then 20, then
                        // 25 rows, and only the third answer ends loading.
                        if (mData.size() >= model.getRetDateInfoS().getCountNumb())
                            mHelpListAdapter.getLoadMoreModule().loadMoreEnd();
                        else
                            mHelpListAdapter.getLoadMoreModule().loadMoreComplete();


                    }

                    @Override
                    protected void onError(String message) {
                        mRefList.setRefreshing(false);
                        // Any error also marks load-more as ended, the same state reached when
                        // every row is in.
                        mHelpListAdapter.getLoadMoreModule().loadMoreEnd();
                        showShortToast(message);


                    }
                });
    }

}
