/*
 * Keeps one private RoundFrameLayout root field and returns it unchanged from getRoot for
 * ViewBinding.
 */
package org.dravenex.szmjtv.databinding;

import androidx.viewbinding.ViewBinding;

import org.dravenex.szmjtv.widget.RoundFrameLayout;

public final class ItemBinding implements ViewBinding {
    private RoundFrameLayout rootView;

    @Override
    public RoundFrameLayout getRoot() {
        return rootView;
    }
}
