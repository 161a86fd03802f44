/*
 * Lists finished task records in a RecyclerView. Each row gets a fixed status label plus the
 * record's name and creation time, and LoadMoreModule lets the library append further pages.
 */
package com.mi.memoryapp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.TaskPlanRecordListBean;

import java.util.List;

public class TaskFinishListAdapter extends BaseQuickAdapter<TaskPlanRecordListBean.RetDateInfoSBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public TaskFinishListAdapter(int layoutResId, @Nullable List<TaskPlanRecordListBean.RetDateInfoSBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskPlanRecordListBean.RetDateInfoSBean.ListBean item) {
        // The status text is the same for every row and depends on no field of the item.
        helper.setText(R.id.item_task_state_tv,"已完成");
        // Name and time are rewritten on every bind, so recycled rows show only the current
        // record.
        helper.setText(R.id.item_task_title, item.getName());
        helper.setText(R.id.item_task_time, item.getCreateDt());
    }
}
