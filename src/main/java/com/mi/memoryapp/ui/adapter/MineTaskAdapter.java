/*
 * Shows task entries in a RecyclerView, one row per item with the task name and its creation-time
 * text. BaseQuickAdapter inflates the layout and calls convert per row, and LoadMoreModule lets
 * the library page in more items.
 */
package com.mi.memoryapp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.MineTaskListBean;

import java.util.List;

public class MineTaskAdapter extends BaseQuickAdapter<MineTaskListBean.RetDateInfoSBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public MineTaskAdapter(int layoutResId, @Nullable List<MineTaskListBean.RetDateInfoSBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineTaskListBean.RetDateInfoSBean.ListBean item) {
        // Both texts are set on every bind, so a recycled row never keeps the previous item's name
        // or time.
        helper.setText(R.id.item_task_title, item.getName());
        helper.setText(R.id.item_task_time, item.getCreateDt());
    }
}
