// Stand-in for the TvRecyclerView library: item callbacks of a TvRecyclerView, empty until overridden.
package com.owen.tvrecyclerview.widget;

import android.view.View;

public class SimpleOnItemListener {
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
