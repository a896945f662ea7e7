/*
 * Holds a private TextView root field and returns it from getRoot, its only method.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemSpinnerDropdownStyleBinding implements ViewBinding {
    private TextView rootView;

    @Override
    public TextView getRoot() {
        return rootView;
    }
}
