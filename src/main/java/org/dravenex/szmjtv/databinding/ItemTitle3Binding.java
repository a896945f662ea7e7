/*
 * Stores a private LinearLayout root field and hands it back from getRoot, its sole method.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemTitle3Binding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
