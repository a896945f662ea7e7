/*
 * Binds the fragment_zx_audio layout. inflate creates the tree and passes its root to bind. bind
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

public final class FragmentZxAudioBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TvRecyclerView rvZxMedia;

    public final TvRecyclerView rvZxMediaCategory;

    private FragmentZxAudioBinding(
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
     * Inflates without attaching so bind receives the layout root, then adds it to parent only
     * when asked. parent must be non-null in that case.
     */
    public static FragmentZxAudioBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_zx_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If rvZxMedia is absent, rvZxMediaCategory is never looked up and the exception names
     * rvZxMedia.
     */
    public static FragmentZxAudioBinding bind(View rootView) {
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

            // A root that is not a LinearLayout passes both lookups and then fails here with
            // ClassCastException.
            return new FragmentZxAudioBinding((LinearLayout) rootView, rvZxMedia,
                    rvZxMediaCategory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
