/*
 * Fills a grid of date cells. Each cell is sized as a square from the screen width and the column
 * count, shows the last part of the item's dash-separated date text with its weekday, and switches
 * background and text colours by the item's selected flag.
 */
package com.mi.memoryapp.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.PlanDateListBean;
import com.mi.milibrary.utils.ScreenUtils;

import java.util.List;

public class TaskPlanDateAdapter extends BaseQuickAdapter<PlanDateListBean.RetDateInfoSBean, BaseViewHolder> {

    /**
     * Column count used by the width and margin maths; cells fit the screen only when the grid's
     * span count matches it.
     */
    private int number = 5;

    public TaskPlanDateAdapter(int layoutResId, @Nullable List<PlanDateListBean.RetDateInfoSBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanDateListBean.RetDateInfoSBean item) {
        LinearLayout layout = helper.getView(R.id.item_task_plan_ly);
        // The cast requires the RecyclerView to use a GridLayoutManager; params from another
        // layout manager would throw ClassCastException.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) layout.getLayoutParams();

        // Square cells: screen width split into `number` columns with 25px gaps
        int width = ScreenUtils.getScreenWidth(layout.getContext());
        // Five cells each have a 25px left gap, plus one trailing gap, making six gaps. On a
        // 1080px screen: (1080 - 6*25) / 5 = 186, and 5*186 + 150 = 1080. Integer division can
        // leave up to four pixels unused.
        layoutParams.width = (width - (number + 1) * 25) / number;
        layoutParams.height = layoutParams.width;
        // Only position number - 1, the fifth item, gets the extra right margin; any later items
        // get only the left gap.
        if (helper.getLayoutPosition() == number - 1) {
            layoutParams.setMargins(25, 0, 25, 0);
        } else {
            layoutParams.setMargins(25, 0, 0, 0);
        }
        layout.setLayoutParams(layoutParams);

        TextView date = helper.getView(R.id.item_task_plan_date);
        TextView week = helper.getView(R.id.item_task_plan_week);
        // With three or more dash parts the third is shown, so "a-b-c" shows "c"; otherwise the
        // whole text is shown.
        String[] dateArr=item.getDataStr().split("-");
        if(dateArr.length>2){
            date.setText(dateArr[2]);
        }else {
            date.setText(item.getDataStr());
        }
        week.setText(item.getDataWeek());
        // Both branches set the background and both colours, so recycled cells never keep another
        // item's selected look.
        if (item.isSelect()) {
            layout.setBackground(layout.getContext().getResources().getDrawable(R.drawable.bg_default_corners_20));
            date.setTextColor(date.getContext().getResources().getColor(R.color.color_white));
            week.setTextColor(week.getContext().getResources().getColor(R.color.color_white));
        } else {
            layout.setBackground(layout.getContext().getResources().getDrawable(R.drawable.bg_eef3ff_corners_20));
            date.setTextColor(date.getContext().getResources().getColor(R.color.default_color));
            week.setTextColor(week.getContext().getResources().getColor(R.color.default_color));
        }
    }
}
