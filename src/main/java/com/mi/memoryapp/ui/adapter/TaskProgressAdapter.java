/*
 * Shows progress steps. Each row has an icon chosen by the item's completion flag, a title and an
 * end-time text. The icon is loaded through MiLoadImageUtil into the row's ImageView using that
 * view's context.
 */
package com.mi.memoryapp.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.loadimg.MiLoadImageUtil;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.TaskProgressBean;

import java.util.List;

public class TaskProgressAdapter extends BaseQuickAdapter<TaskProgressBean.RetDateInfoSBean.SpeedOfProgressListBean, BaseViewHolder> {
    public TaskProgressAdapter(int layoutResId, @Nullable List<TaskProgressBean.RetDateInfoSBean.SpeedOfProgressListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskProgressBean.RetDateInfoSBean.SpeedOfProgressListBean item) {
        ImageView imagHead = helper.getView(R.id.item_task_progress_img);

        // A completed item gets ico_checked and any other gets ico_check. Loading it on every bind
        // keeps a recycled row from showing the previous item's icon.
        MiLoadImageUtil.loadImage(imagHead.getContext(), item.isCompleteState() ? R.mipmap.ico_checked : R.mipmap.ico_check, imagHead);
        helper.setText(R.id.item_task_progress_time_str_tv, item.getTitles());
        helper.setText(R.id.item_task_progress_time_tv, item.getEnddt());
    }
}
