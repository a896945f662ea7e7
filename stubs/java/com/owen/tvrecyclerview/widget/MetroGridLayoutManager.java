// Stand-in for the TvRecyclerView library: a grid of spanCount columns whose items take colSpan columns and rowSpan square units of height.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.TwoWayLayoutManager;

public class MetroGridLayoutManager extends TwoWayLayoutManager {
    private final SparseIntArray colSpans = new SparseIntArray();
    private boolean spansChanged;

    public MetroGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        useColSpans();
    }

    public MetroGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        useColSpans();
    }

    // Spans are known once an item has been bound; an item not bound yet takes the last known span.
    private void useColSpans() {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int last = colSpans.size() > 0 ? colSpans.valueAt(colSpans.size() - 1) : 1;
                return Math.max(1, Math.min(colSpans.get(position, last), getSpanCount()));
            }
        });
    }

    @Override
    public void addView(View child, int index) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp.colSpan > 0) {
            int position = getPosition(child);
            if (colSpans.get(position) != lp.colSpan) {
                colSpans.put(position, lp.colSpan);
                spansChanged = true;
            }
            if (lp.rowSpan > 0) {
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                lp.height = width * Math.min(lp.colSpan, getSpanCount()) / getSpanCount() * lp.rowSpan / lp.colSpan;
            }
        }
        super.addView(child, index);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (spansChanged) {
            spansChanged = false;
            postOnAnimation(this::requestLayout);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(super.generateLayoutParams(lp));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        public int rowSpan;
        public int colSpan;
        public int sectionIndex;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
