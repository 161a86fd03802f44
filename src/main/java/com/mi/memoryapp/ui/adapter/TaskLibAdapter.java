/*
 * Binds the same item type as MineTaskAdapter, using the same title and time view ids, filled with
 * the item's name and creation time. LoadMoreModule lets the library page in more rows.
 */
package com.mi.memoryapp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.MineTaskListBean;

import java.util.List;

public class TaskLibAdapter extends BaseQuickAdapter<MineTaskListBean.RetDateInfoSBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public TaskLibAdapter(int layoutResId, @Nullable List<MineTaskListBean.RetDateInfoSBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineTaskListBean.RetDateInfoSBean.ListBean item) {
        // Both views are set on every bind, so a recycled row never shows stale text.
        helper.setText(R.id.item_task_title, item.getName());
        helper.setText(R.id.item_task_time, item.getCreateDt());
    }
}
