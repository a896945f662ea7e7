/*
 * Binds the fragment_xtr_zb layout to typed fields. inflate builds the tree and passes its root to
 * bind, which finds eight required children by id. bind then passes them, with the root cast to
 * LinearLayout, to the private constructor. Every view field of a returned binding is therefore
 * non-null. The first child absent in lookup order ends binding with a NullPointerException naming
 * it.
 */
package org.dravenex.szmjtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.t130.szmjtv.R;

public final class FragmentXtrZbBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button btnResolution1;

    public final Button btnResolution2;

    public final Button btnResolution3;

    public final Button btnResolution4;

    public final LinearLayout llBtnResolutionGroup;

    public final TvRecyclerView rvXtrChannel;

    public final ScrollView svGuide;

    public final TextView tvGuide;

    /**
     * Called only from bind after all eight lookups succeed, so no view argument is null.
     */
    private FragmentXtrZbBinding(
            LinearLayout rootView,
            Button btnResolution1,
            Button btnResolution2,
            Button btnResolution3,
            Button btnResolution4,
            LinearLayout llBtnResolutionGroup,
            TvRecyclerView rvXtrChannel,
            ScrollView svGuide,
            TextView tvGuide) {
        this.rootView = rootView;
        this.btnResolution1 = btnResolution1;
        this.btnResolution2 = btnResolution2;
        this.btnResolution3 = btnResolution3;
        this.btnResolution4 = btnResolution4;
        this.llBtnResolutionGroup = llBtnResolutionGroup;
        this.rvXtrChannel = rvXtrChannel;
        this.svGuide = svGuide;
        this.tvGuide = tvGuide;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is told not to attach, so it returns the layout root that bind expects. The
     * root is then added to parent only on request, and parent must be non-null in that case.
     */
    public static FragmentXtrZbBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_xtr_zb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, and a found view of the wrong class throws ClassCastException
     * when assigned to its typed local.
     */
    public static FragmentXtrZbBinding bind(View rootView) {
        // Each lookup sets id first, so a missing view leaves the block with its id.
        int id;
        missingId: {
            id = R.id.btnResolution1;
            Button btnResolution1 = ViewBindings.findChildViewById(rootView, id);
            if (btnResolution1 == null) {
                break missingId;
            }

            id = R.id.btnResolution2;
            Button btnResolution2 = ViewBindings.findChildViewById(rootView, id);
            if (btnResolution2 == null) {
                break missingId;
            }

            id = R.id.btnResolution3;
            Button btnResolution3 = ViewBindings.findChildViewById(rootView, id);
            if (btnResolution3 == null) {
                break missingId;
            }

            id = R.id.btnResolution4;
            Button btnResolution4 = ViewBindings.findChildViewById(rootView, id);
            if (btnResolution4 == null) {
                break missingId;
            }

            // The group is a separate required lookup. findChildViewById searches beneath the
            // root, so the buttons are found whether or not they sit inside this group.
            id = R.id.llBtnResolutionGroup;
            LinearLayout llBtnResolutionGroup = ViewBindings.findChildViewById(rootView, id);
            if (llBtnResolutionGroup == null) {
                break missingId;
            }

            id = R.id.rvXtrChannel;
            TvRecyclerView rvXtrChannel = ViewBindings.findChildViewById(rootView, id);
            if (rvXtrChannel == null) {
                break missingId;
            }

            id = R.id.svGuide;
            ScrollView svGuide = ViewBindings.findChildViewById(rootView, id);
            if (svGuide == null) {
                break missingId;
            }

            id = R.id.tvGuide;
            TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvGuide == null) {
                break missingId;
            }

            // The root cast happens after every lookup, so a non-LinearLayout root throws
            // ClassCastException here.
            return new FragmentXtrZbBinding((LinearLayout) rootView, btnResolution1,
                    btnResolution2, btnResolution3, btnResolution4, llBtnResolutionGroup,
                    rvXtrChannel, svGuide, tvGuide);
        }
        // id still holds the failed lookup. If btnResolution3 is absent, btnResolution4 and later
        // ids are never checked, and the message names btnResolution3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
