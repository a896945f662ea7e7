/*
 * Binds the fragment_zx_video layout. inflate creates the tree and hands its root to bind. bind
 * requires two TvRecyclerView children, rvZxMedia then rvZxMediaCategory, and wraps them with the
 * root cast to LinearLayout.
 */
package org.dravenex.szmjtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.t130.szmjtv.R;

public final class FragmentZxVideoBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TvRecyclerView rvZxMedia;

    public final TvRecyclerView rvZxMediaCategory;

    private FragmentZxVideoBinding(
            LinearLayout rootView,
            TvRecyclerView rvZxMedia,
            TvRecyclerView rvZxMediaCategory) {
        this.rootView = rootView;
        this.rvZxMedia = rvZxMedia;
        this.rvZxMediaCategory = rvZxMediaCategory;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so bind gets the layout root itself, then adds that root to
     * parent only on request. parent must then be non-null.
     */
    public static FragmentZxVideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_zx_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If rvZxMedia is absent, rvZxMediaCategory is never checked and the exception names
     * rvZxMedia.
     */
    public static FragmentZxVideoBinding bind(View rootView) {
        // Each lookup sets id first, so a missing view leaves the block with its id.
        int id;
        missingId: {
            id = R.id.rvZxMedia;
            TvRecyclerView rvZxMedia = ViewBindings.findChildViewById(rootView, id);
            if (rvZxMedia == null) {
                break missingId;
            }

            id = R.id.rvZxMediaCategory;
            TvRecyclerView rvZxMediaCategory = ViewBindings.findChildViewById(rootView, id);
            if (rvZxMediaCategory == null) {
                break missingId;
            }

            // A root of any type other than LinearLayout clears both lookups and then throws
            // ClassCastException here.
            return new FragmentZxVideoBinding((LinearLayout) rootView, rvZxMedia, rvZxMediaCategory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
