/*
 * Stores a private FrameLayout root field and hands it back from getRoot, its sole method.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemHasBgSelectorBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
