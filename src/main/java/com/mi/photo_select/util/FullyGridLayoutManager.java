/*
 * Subclass of GridLayoutManager whose only constructor passes context, span count, orientation and
 * reverse flag unchanged to GridLayoutManager.
 */
package com.mi.photo_select.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局，RecyclerView放在ScrollView中时按全部内容测量高度(GridLayoutManager默认自动测量)
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
