/*
 * Binds each TaskLibClassBean.RetDateInfoSBean entry directly to a row, not a nested list item,
 * showing only its title. LoadMoreModule lets the library append further pages.
 */
package com.mi.memoryapp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.TaskLibClassBean;

import java.util.List;

public class TaskLibClassAdapter extends BaseQuickAdapter<TaskLibClassBean.RetDateInfoSBean, BaseViewHolder> implements LoadMoreModule {
    public TaskLibClassAdapter(int layoutResId, @Nullable List<TaskLibClassBean.RetDateInfoSBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskLibClassBean.RetDateInfoSBean item) {
        // The title is set on each bind, so recycled rows are overwritten.
        helper.setText(R.id.item_task_class_title, item.getTitle());
    }
}
