/*
 * Stores a private TextView root field and hands it back from getRoot, its sole method.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TabLayoutTabTextBinding implements ViewBinding {
    private TextView rootView;

    @Override
    public TextView getRoot() {
        return rootView;
    }
}
