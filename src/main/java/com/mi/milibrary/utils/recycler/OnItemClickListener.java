/*
 * Callback for a click on a RecyclerView item, given the clicked view and its adapter position.
 */
package com.mi.milibrary.utils.recycler;

import android.view.View;

/**
 * RecyclerView条目点击
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
