/*
 * Builds the view shown in place of a list without data, inflated from lib_empty_view, with
 * optional caller text.
 */
package com.mi.milibrary.utils.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.milibrary.R;
import com.mi.milibrary.utils.CheckStringEmptyUtils;

/**
 * RecyclerView相关
 */
public class RecyclerViewUtil {

    /**
     * 无数据时显示的view
     *
     * @param recyclerView 列表，作为布局参数的父布局，不会被添加进去
     * @param msg          显示的文字，为空时显示"暂无数据"
     */
    public static View getEmptyDataView(Context context, RecyclerView recyclerView, String msg) {
        // With recyclerView as root and attachToRoot false, the view gets the list's layout params
        // but is not added; the caller places it.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_empty_view, recyclerView, false);
        TextView msgTv = view.findViewById(R.id.lib_empty_tv);
        // An empty msg leaves the layout's own text in place.
        if (!CheckStringEmptyUtils.isEmpty(msg)) {
            msgTv.setText(msg);
        }
        return view;
    }
}
