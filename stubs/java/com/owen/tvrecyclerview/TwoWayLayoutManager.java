// Stand-in for the TvRecyclerView library: the base layout manager of its lists and grids.
package com.owen.tvrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class TwoWayLayoutManager extends GridLayoutManager {
    public TwoWayLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TwoWayLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
