/*
 * Binds a view tree whose root is a ConstraintLayout. bind requires a ProgressBar pbProgress and a
 * TextView tvMsg beneath that root. It returns them together with the root, which serves as both
 * rootView and contentLayout. The class offers bind but no inflate, so callers supply an already
 * inflated root.
 */
package org.dravenex.szmjtv.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.t130.szmjtv.R;

public final class LoadingStateBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Always the same object as the root, because bind passes one cast view for both.
     */
    public final ConstraintLayout contentLayout;

    public final ProgressBar pbProgress;

    public final TextView tvMsg;

    private LoadingStateBinding(
            ConstraintLayout rootView,
            ConstraintLayout contentLayout,
            ProgressBar pbProgress,
            TextView tvMsg) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.pbProgress = pbProgress;
        this.tvMsg = tvMsg;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LoadingStateBinding bind(View rootView) {
        // This cast runs before any lookup, so a root of another type throws ClassCastException
        // even when both children exist.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        // Each lookup sets id first, so a missing view leaves the block with its id.
        int id;
        missingId: {
            id = R.id.pbProgress;
            ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }

            id = R.id.tvMsg;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            return new LoadingStateBinding((ConstraintLayout) rootView, contentLayout, pbProgress, tvMsg);
        }
        // id names whichever lookup failed. A missing pbProgress is reported before tvMsg is ever
        // searched for.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
