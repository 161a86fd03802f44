/*
 * Lists unfinished tasks in a RecyclerView. Each row gets a fixed status label with the item's
 * name and creation time, and LoadMoreModule lets the library append more pages.
 */
package com.mi.memoryapp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.TaskUnFinishListBean;

import java.util.List;

public class TaskUnListAdapter extends BaseQuickAdapter<TaskUnFinishListBean.RetDateInfoSBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public TaskUnListAdapter(int layoutResId, @Nullable List<TaskUnFinishListBean.RetDateInfoSBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskUnFinishListBean.RetDateInfoSBean.ListBean item) {
        // The label is the same for every row and ignores the item; the view ids match
        // TaskFinishListAdapter's rows.
        helper.setText(R.id.item_task_state_tv,"未完成");
        // Name and time are reset on each bind so recycled rows show only the current item.
        helper.setText(R.id.item_task_title, item.getName());
        helper.setText(R.id.item_task_time, item.getCreateDt());
    }
}
