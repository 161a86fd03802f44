/*
 * Binds help-list entries to RecyclerView rows through BaseQuickAdapter, which inflates the given
 * layout and calls convert for each row to write the entry's title. Implementing LoadMoreModule
 * lets the library attach its load-more support so later pages can be appended.
 */
package com.mi.memoryapp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.HelpListBean;

import java.util.List;

public class HelpListAdapter extends BaseQuickAdapter<HelpListBean.RetDateInfoSBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public HelpListAdapter(int layoutResId, @Nullable List<HelpListBean.RetDateInfoSBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpListBean.RetDateInfoSBean.ListBean item) {
        // convert runs on every bind, including recycled rows, so the title is rewritten each time
        // and never left over from an earlier item.
        helper.setText(R.id.item_help_list_title, item.getTitle());
    }
}
