// Stand-in for the TvRecyclerView library: a RecyclerView for remote control use whose items report focus and clicks.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {
    private SimpleOnItemListener itemListener;
    private ItemDecoration spacing;
    private int selectedPosition = NO_POSITION;
    private int activatedPosition = NO_POSITION;

    private final OnClickListener itemClick = v -> {
        int position = getChildAdapterPosition(v);
        if (itemListener != null && position != NO_POSITION) {
            itemListener.onItemClick(this, v, position);
        }
    };

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without app:layoutManager in the layout the list is a one-column grid.
        if (getLayoutManager() == null) {
            setLayoutManager(new MetroGridLayoutManager(context, 1));
        }
    }

    public void setOnItemListener(SimpleOnItemListener listener) {
        itemListener = listener;
    }

    // Gaps between items: verticalSpacing below each item, horizontalSpacing to its right.
    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        if (spacing != null) {
            removeItemDecoration(spacing);
        }
        spacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, horizontalSpacing, verticalSpacing);
            }
        };
        addItemDecoration(spacing);
    }

    // Marks one item activated (the current choice of the list), the others not.
    public void setItemActivated(int position) {
        activatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(getChildAdapterPosition(child) == position);
        }
    }

    // Selects the item: focuses it when laid out, else scrolls to it; the list's focus returns to it.
    public void setSelection(int position) {
        selectedPosition = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setOnClickListener(itemClick);
        if (activatedPosition != NO_POSITION) {
            child.setActivated(getChildAdapterPosition(child) == activatedPosition);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return;
        }
        selectedPosition = position;
        if (itemListener != null) {
            itemListener.onItemSelected(this, child, position);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null && holder.itemView.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
