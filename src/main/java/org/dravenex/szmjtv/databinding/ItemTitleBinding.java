/*
 * Holds a private LinearLayout root field and returns it from getRoot, its only method.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemTitleBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
