/*
 * BaseQuickAdapter that lays MiListInterface items out as cells of a three-column grid. For each
 * cell it picks the text colour and background from the item's flag, then sets margins and width
 * from the cell's position so the three columns fill the screen width evenly.
 */
package com.mi.dialog.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.dialog.R;
import com.mi.dialog.inter.MiListInterface;
import com.mi.milibrary.utils.ScreenUtils;

import java.util.List;

public class TestViewAdapter extends BaseQuickAdapter<MiListInterface, BaseViewHolder> {

    public TestViewAdapter(int layoutResId, @Nullable List<MiListInterface> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MiListInterface item) {
        TextView mTextView = helper.getView(R.id.dialog_item_bill_class_tv);
        mTextView.setText(item.getMiDialogShowData());
        if (item.getMiDialogFlag()) {
            mTextView.setTextColor(mTextView.getResources().getColor(R.color.color_ff4e50));
            mTextView.setBackgroundResource(R.drawable.dialog_bg_fff5f5);
        } else {
            mTextView.setTextColor(mTextView.getResources().getColor(R.color.color_black));
            mTextView.setBackgroundResource(R.drawable.dialog_bg_f3f3f3);
        }

        // The column is taken as position modulo 3, so this assumes a span count of 3.
        int position = helper.getAdapterPosition();
        // The cast only succeeds when a GridLayoutManager supplies the layout params.
        ViewGroup.MarginLayoutParams mLayoutParams = (GridLayoutManager.LayoutParams) mTextView.getLayoutParams();
        // Column margins: outer edges 40, inner gaps 20 on each side of the middle column. A
        // recycled cell may come from another column, so each case sets both sides.
        switch (position % 3) {
            case 0:
                mLayoutParams.leftMargin = 40;
                mLayoutParams.rightMargin = 0;
                break;
            case 1:
                mLayoutParams.leftMargin = 20;
                mLayoutParams.rightMargin = 20;
                break;
            case 2:
                mLayoutParams.leftMargin = 0;
                mLayoutParams.rightMargin = 40;
                break;
        }
        // Applied to every cell, including those in the first row.
        mLayoutParams.topMargin = 20;
        // The margins of one row add up to 40+0+20+20+0+40 = 120, matching the 40*3 subtracted. On
        // a 1080-pixel screen each cell is (1080-120)/3 = 320; integer division drops any
        // remainder.
        mLayoutParams.width = (ScreenUtils.getScreenWidth(mTextView.getContext()) - 40 * 3) / 3;
        mTextView.setLayoutParams(mLayoutParams);
    }
}
