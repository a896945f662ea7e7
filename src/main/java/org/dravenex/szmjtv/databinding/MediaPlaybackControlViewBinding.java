/*
 * Keeps a private ConstraintLayout root field and returns it from getRoot, the sole member
 * ViewBinding asks for.
 */
package org.dravenex.szmjtv.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MediaPlaybackControlViewBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
