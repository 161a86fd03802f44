/*
 * Renders plan entries, each row showing the plan name, part of its end-time text, and a state
 * marker. The marker is visible only when the item's state equals 4.
 */
package com.mi.memoryapp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.TaskPlanListBean;

import java.util.List;

public class TaskPlanAdapter extends BaseQuickAdapter<TaskPlanListBean.RetDateInfoSBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public TaskPlanAdapter(int layoutResId, @Nullable List<TaskPlanListBean.RetDateInfoSBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskPlanListBean.RetDateInfoSBean.ListBean item) {
        helper.setText(R.id.item_task_plan_title, item.getName());
        // Show only the time part of "date time" when present
        String endDt=item.getEnddt();
        // The split is on single spaces. Text with one space gives two parts and the second is
        // shown. Text with no space gives one part, so the whole string is shown. With two spaces
        // only the middle part appears.
        String[] arrStr=endDt.split(" ");
        if(arrStr.length>1){
            helper.setText(R.id.item_task_plan_time, arrStr[1]);
        }else {
            helper.setText(R.id.item_task_plan_time, endDt);
        }
        // The visibility is set in both cases on every bind, so a recycled row never keeps the
        // previous item's marker.
        helper.setVisible(R.id.item_task_plan_state, item.getState() == 4 ? true : false);
    }
}
