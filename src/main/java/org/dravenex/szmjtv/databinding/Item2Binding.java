/*
 * Holds a private FrameLayout root field and returns it from getRoot, its only method.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class Item2Binding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
