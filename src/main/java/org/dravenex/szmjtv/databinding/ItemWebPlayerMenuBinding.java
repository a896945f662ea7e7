/*
 * Keeps a private LinearLayout root field and returns it from getRoot, the only method here.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemWebPlayerMenuBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
