/*
 * Holds a private ImageView root field and returns it from getRoot, its only method.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class TabLayoutTabIconBinding implements ViewBinding {
    private ImageView rootView;

    @Override
    public ImageView getRoot() {
        return rootView;
    }
}
