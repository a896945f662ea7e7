/*
 * Stores one private RoundFrameLayout root field and hands it back from getRoot, its sole method.
 */
package org.dravenex.szmjtv.databinding;

import androidx.viewbinding.ViewBinding;

import org.dravenex.szmjtv.widget.RoundFrameLayout;

public final class ItemZxMediaBinding implements ViewBinding {
    private RoundFrameLayout rootView;

    @Override
    public RoundFrameLayout getRoot() {
        return rootView;
    }
}
