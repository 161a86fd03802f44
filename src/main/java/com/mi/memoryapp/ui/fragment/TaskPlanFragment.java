/*
 * Shows a row of plan dates fetched from the server and, under it, the paged plan list for the
 * selected date. onResume and each GetDataMessage reload the date list; a successful load selects
 * the first date, and setDateView fills the header and calls getData for that date. getData lets
 * one list request run at a time and uses mDateChoice to drop answers for a date that was replaced
 * meanwhile. Tapping a plan opens CreateTaskActivity with page type 3 and the plan's id. List
 * answers that are not dropped as stale, and failed date requests, post GetDataFinishMessage so
 * the host's refresh spinner stops.
 */
package com.mi.memoryapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.PlanDateListBean;
import com.mi.memoryapp.bean.TaskPlanListBean;
import com.mi.memoryapp.event.GetDataFinishMessage;
import com.mi.memoryapp.event.GetDataMessage;
import com.mi.memoryapp.http.HttpUtil;
import com.mi.memoryapp.http.MyOkHttpCallBack;
import com.mi.memoryapp.http.MyUrl;
import com.mi.memoryapp.ui.CreateTaskActivity;
import com.mi.memoryapp.ui.adapter.TaskPlanAdapter;
import com.mi.memoryapp.ui.adapter.TaskPlanDateAdapter;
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

public class TaskPlanFragment extends BaseFragment {
    private RecyclerView mTaskDateRecy,mTaskListRecy;
    private RelativeLayout mTodayLy;
    private TextView mTodayTv,mDateTv,mWeekTv;
    private ImageView mTaskAddImg;
    private TaskPlanAdapter mTaskPlanAdapter;
    private TaskPlanDateAdapter mTaskPlanDateAdapter;


    /**
     * Backs mTaskPlanAdapter directly, so the adapter shows this list and click positions index
     * into it.
     */
    private ArrayList<TaskPlanListBean.RetDateInfoSBean.ListBean> mDataList = new ArrayList<>();
    /**
     * Next page number to request, starting at 1; reset to 1 for a new date and raised by one
     * after each page that is shown.
     */
    private int mPageIndex = 1;
    /**
     * Dates shown in the grid; each bean carries its own select flag, and the click handler leaves
     * exactly one of them set.
     */
    private ArrayList<PlanDateListBean.RetDateInfoSBean> mDateList = new ArrayList<>();
    /**
     * Index into mDateList of the date whose plans are shown; getData does nothing while it is
     * past the end of the list.
     */
    private int mSelectDateIndex = 0;
    /**
     * Returns the single instance the holder class creates lazily on first use.
     */
    public static TaskPlanFragment getInstance(){
        return TaskPlanFragmentHolder.mTaskPlanFragment;
    }

    private static final class TaskPlanFragmentHolder{
        private static final TaskPlanFragment mTaskPlanFragment = new TaskPlanFragment();
    }
    @Override
    protected Object setLayout() {
        return R.layout.fragment_task_plan;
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
        mTodayTv = v.findViewById(R.id.today_tv);
        mDateTv = v.findViewById(R.id.date_tv);
        mWeekTv = v.findViewById(R.id.week_tv);
        mTaskAddImg = v.findViewById(R.id.task_add_img);
        mTaskDateRecy = v.findViewById(R.id.task_date_recy);
        mTaskListRecy = v.findViewById(R.id.task_list_recy);
        mTodayLy =  v.findViewById(R.id.today_ly);
        mTaskPlanAdapter = new TaskPlanAdapter(R.layout.item_task_plan,mDataList);
        mTaskListRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTaskListRecy.setAdapter(mTaskPlanAdapter);
        // The empty view shows whenever mDataList is empty, including between a page-1 clear and
        // its answer.
        mTaskPlanAdapter.setEmptyView(RecyclerViewUtil.getEmptyDataView(getActivity(), mTaskListRecy,null));
        mTaskPlanDateAdapter = new TaskPlanDateAdapter(R.layout.item_task_plan_date,mDateList);
        // Dates are laid out five to a row.
        mTaskDateRecy.setLayoutManager(new GridLayoutManager(getActivity(),5));
        mTaskDateRecy.setAdapter(mTaskPlanDateAdapter);
        // Load-more starts switched off; getData still reports each page's end or completion to
        // the module.
        mTaskPlanAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mTaskPlanDateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Clears every flag, then marks the tapped date, so exactly one date is selected
                // before its plans are loaded.
                for (int i = 0;i<mDateList.size();i++){
                    mDateList.get(i).setSelect(false);
                }
                mDateList.get(position).setSelect(true);
                mTaskPlanDateAdapter.notifyDataSetChanged();
                setDateView(position);
            }
        });
        mTaskPlanAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CreateTaskActivity.class);
                intent.putExtra(FinalData.PAGE_TYPE,3);
                // position maps straight into mDataList because the adapter was built on that same
                // list.
                intent.putExtra("id",mDataList.get(position).getID());
                startActivity(intent);
            }
        });
        // Opens CreateTaskActivity without the PAGE_TYPE or id extras that the item click above
        // passes.
        mTaskAddImg.setOnClickListener(view -> startActivity(new Intent(getActivity(), CreateTaskActivity.class)));

        mTaskPlanAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> getData());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the page restarts from page 1 and refetches the dates, which in turn
        // reselects the first date and reloads its plans.
        mPageIndex = 1;
        getDateList();
    }

    private void setDateView(int position){
        mSelectDateIndex = position;
        PlanDateListBean.RetDateInfoSBean bean = mDateList.get(position);
        // For today the header shows a fixed label; otherwise it shows the third dash-separated
        // part of the date string, and keeps its old text if the string has fewer than three
        // parts.
        if (bean.isIsTaday()){
            mTodayTv.setText("今天");
        }else {
            String[] split = bean.getDataStr().split("-");
            if (split.length > 2){
                mTodayTv.setText(split[2]);
            }
        }
        mDateTv.setText(bean.getDataStr());
        mWeekTv.setText(bean.getDataWeek());
        // Page 1 makes getData clear the old plans; raising mDateChoice before the call marks any
        // request still in flight as stale.
        mPageIndex = 1;
        mDateChoice++;
        getData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDataMessage(GetDataMessage message) {
        // A refresh reloads the dates, not just the list, and so ends up back on the first date.
        getDateList();
    }
    private void getDateList() {

        // Dates come from a POST to MyUrl.planDateList with the shared header map.
        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), MyUrl.planDateList,
                0, new MyOkHttpCallBack<PlanDateListBean>(PlanDateListBean.class) {
                    @Override
                    protected void onError(String error) {
                        // On failure the previously loaded dates stay, so the date row is shown
                        // only if some exist; the spinner is stopped through GetDataFinishMessage
                        // and the error is shown as a toast.
                        if (mDateList.size()>0){
                            mTodayLy.setVisibility(View.VISIBLE);
                            mTaskDateRecy.setVisibility(View.VISIBLE);
                        }else {
                            mTodayLy.setVisibility(View.GONE);
                            mTaskDateRecy.setVisibility(View.GONE);
                        }
                        mTaskPlanAdapter.getLoadMoreModule().loadMoreFail();
                        EventBus.getDefault().post(new GetDataFinishMessage());
                        showShortToast(error);
                    }
                    @Override
                    protected void onSuccess(PlanDateListBean retDateInfos) {
                        // Replaces the dates rather than merging, so indexes and select flags
                        // start fresh from the server's answer.
                        mDateList.clear();
                        mDateList.addAll(retDateInfos.getRetDateInfoS());
                        mTaskPlanDateAdapter.notifyDataSetChanged();
                        if (mDateList.size()>0){
                            mTodayLy.setVisibility(View.VISIBLE);
                            mTaskDateRecy.setVisibility(View.VISIBLE);
                            // Every successful load lands on the first date, whatever date was
                            // chosen before; an empty answer hides the date row and loads no
                            // plans.
                            mDateList.get(0).setSelect(true);
                            setDateView(0);
                        }else {
                            mTodayLy.setVisibility(View.GONE);
                            mTaskDateRecy.setVisibility(View.GONE);
                        }
                    }
                });
    }
    /**
     * Allows one list request at a time. A call made while a request is pending is dropped, not
     * queued; a date chosen meanwhile is loaded when the pending answer arrives, in its place.
     */
    boolean isLoadData = false;
    /**
     * Counts date choices, so that an answer asked for before the latest choice is not shown.
     */
    private int mDateChoice = 0;
    public void getData(){
        // Guards against an empty date list or an index left over from a longer one.
        if (mSelectDateIndex >= mDateList.size())
            return;
        if (isLoadData)
            return;

        isLoadData = true;
        // A page-1 request starts a fresh list, so the old plans are cleared and the empty view
        // shows until the answer comes.
        if (mPageIndex == 1) {
            mDataList.clear();
            mTaskPlanAdapter.notifyDataSetChanged();
        }

        // Captured so the callbacks can compare the choice they were asked for with the latest
        // one.
        final int dateChoice = mDateChoice;
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
        weakHashMap.put("pagesize", FinalData.PAGE_SIZE);
        weakHashMap.put("pagenumber", mPageIndex);
        weakHashMap.put("TypeID", 1);
        // The date string is sent exactly as the date list returned it.
        weakHashMap.put("DateStr", mDateList.get(mSelectDateIndex).getDataStr());

        MiSendRequestOkHttp.sendPost(HttpUtil.getHeadMap(), new Object(), HttpUtil.UrlParams(MyUrl.getPlanList, weakHashMap),
                0, new MyOkHttpCallBack<TaskPlanListBean>(TaskPlanListBean.class) {
                    @Override
                    protected void onError(String error) {
                        // isLoadData is cleared before the stale check so the retry below is not
                        // dropped by the guard in getData.
                        isLoadData = false;
                        // Example: date 0's request runs with dateChoice 1; tapping date 2 sets
                        // mDateChoice to 2 and that getData call returns at the guard; when date
                        // 0's answer arrives, 1 differs from 2, so it is discarded and getData
                        // runs again for date 2.
                        if (dateChoice != mDateChoice) {
                            getData();
                            return;
                        }
                        mTaskPlanAdapter.getLoadMoreModule().loadMoreFail();
                        mTaskPlanAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new GetDataFinishMessage());
                        showShortToast(error);
                    }
                    @Override
                    protected void onSuccess(TaskPlanListBean dataBean) {
                        isLoadData = false;
                        if (dateChoice != mDateChoice) {
                            getData();
                            return;
                        }
                        // Appends to the list, so pages build up in order until the next page-1
                        // clear.
                        List<TaskPlanListBean.RetDateInfoSBean.ListBean> list = dataBean.getRetDateInfoS().getList();
                        mDataList.addAll(list);
                        mPageIndex++;
                        // A page shorter than FinalData.PAGE_SIZE, including an empty one, is
                        // taken as the last.
                        if (list.size() < FinalData.PAGE_SIZE){
                            mTaskPlanAdapter.getLoadMoreModule().loadMoreEnd();
                        }else {
                            mTaskPlanAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        mTaskPlanAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new GetDataFinishMessage());
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so a destroyed fragment gets no further refresh
        // messages.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
