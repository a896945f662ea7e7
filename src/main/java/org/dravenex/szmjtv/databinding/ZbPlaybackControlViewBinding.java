/*
 * Holds a private RelativeLayout root field and returns it from getRoot, its only method.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ZbPlaybackControlViewBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
