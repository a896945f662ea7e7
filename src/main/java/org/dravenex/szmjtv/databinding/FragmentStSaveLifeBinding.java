/*
 * Binds the fragment_st_save_life layout to typed fields. inflate builds the view tree and passes
 * its root to bind, which looks up ten required children by id. bind then hands them, with the
 * root cast to FrameLayout, to the private constructor. bind is the only caller of that
 * constructor and checks each lookup first, so every view field of a returned binding is non-null.
 * The first child missing in lookup order ends binding with a NullPointerException that carries
 * that child's resource name.
 */
package org.dravenex.szmjtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.t130.szmjtv.R;

public final class FragmentStSaveLifeBinding implements ViewBinding {
    /**
     * The exact view passed to bind, exposed only through getRoot.
     */
    private final FrameLayout rootView;

    public final ImageView ivQcodeFg;

    public final TextView ivQcodeFgLink;

    public final ImageView ivQcodeSzmjApp;

    public final ImageView ivQcodeThisApp;

    public final ImageView ivQcodeU;

    public final TextView ivQcodeULink;

    public final TextView tvMyStLink;

    public final TextView tvQcodeSzmjAppLink;

    public final TextView tvQcodeThisApp;

    public final TextView tvQcodeThisAppLink;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so no view argument
     * is null here.
     */
    private FragmentStSaveLifeBinding(
            FrameLayout rootView,
            ImageView ivQcodeFg,
            TextView ivQcodeFgLink,
            ImageView ivQcodeSzmjApp,
            ImageView ivQcodeThisApp,
            ImageView ivQcodeU,
            TextView ivQcodeULink,
            TextView tvMyStLink,
            TextView tvQcodeSzmjAppLink,
            TextView tvQcodeThisApp,
            TextView tvQcodeThisAppLink) {
        this.rootView = rootView;
        this.ivQcodeFg = ivQcodeFg;
        this.ivQcodeFgLink = ivQcodeFgLink;
        this.ivQcodeSzmjApp = ivQcodeSzmjApp;
        this.ivQcodeThisApp = ivQcodeThisApp;
        this.ivQcodeU = ivQcodeU;
        this.ivQcodeULink = ivQcodeULink;
        this.tvMyStLink = tvMyStLink;
        this.tvQcodeSzmjAppLink = tvQcodeSzmjAppLink;
        this.tvQcodeThisApp = tvQcodeThisApp;
        this.tvQcodeThisAppLink = tvQcodeThisAppLink;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attach set to false makes the inflater return the layout's own root rather
     * than parent, and bind needs that root. When attachToParent is true, the root is added
     * afterwards, so parent must then be non-null.
     */
    public static FragmentStSaveLifeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_st_save_life, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ids are checked in field order. Each findChildViewById result is cast to the local's type,
     * so a view under the right id but of another class throws ClassCastException instead of being
     * skipped.
     */
    public static FragmentStSaveLifeBinding bind(View rootView) {
        // Each lookup sets id first, so a missing view leaves the block with its id.
        int id;
        missingId: {
            id = R.id.ivQcodeFg;
            ImageView ivQcodeFg = ViewBindings.findChildViewById(rootView, id);
            if (ivQcodeFg == null) {
                break missingId;
            }

            id = R.id.ivQcodeFgLink;
            TextView ivQcodeFgLink = ViewBindings.findChildViewById(rootView, id);
            if (ivQcodeFgLink == null) {
                break missingId;
            }

            id = R.id.ivQcodeSzmjApp;
            ImageView ivQcodeSzmjApp = ViewBindings.findChildViewById(rootView, id);
            if (ivQcodeSzmjApp == null) {
                break missingId;
            }

            id = R.id.ivQcodeThisApp;
            ImageView ivQcodeThisApp = ViewBindings.findChildViewById(rootView, id);
            if (ivQcodeThisApp == null) {
                break missingId;
            }

            id = R.id.ivQcodeU;
            ImageView ivQcodeU = ViewBindings.findChildViewById(rootView, id);
            if (ivQcodeU == null) {
                break missingId;
            }

            id = R.id.ivQcodeULink;
            TextView ivQcodeULink = ViewBindings.findChildViewById(rootView, id);
            if (ivQcodeULink == null) {
                break missingId;
            }

            id = R.id.tvMyStLink;
            TextView tvMyStLink = ViewBindings.findChildViewById(rootView, id);
            if (tvMyStLink == null) {
                break missingId;
            }

            id = R.id.tvQcodeSzmjAppLink;
            TextView tvQcodeSzmjAppLink = ViewBindings.findChildViewById(rootView, id);
            if (tvQcodeSzmjAppLink == null) {
                break missingId;
            }

            id = R.id.tvQcodeThisApp;
            TextView tvQcodeThisApp = ViewBindings.findChildViewById(rootView, id);
            if (tvQcodeThisApp == null) {
                break missingId;
            }

            id = R.id.tvQcodeThisAppLink;
            TextView tvQcodeThisAppLink = ViewBindings.findChildViewById(rootView, id);
            if (tvQcodeThisAppLink == null) {
                break missingId;
            }

            // This cast runs only after all ten lookups succeed, so a root that is not a
            // FrameLayout fails here with ClassCastException, not with the missing-view message.
            return new FragmentStSaveLifeBinding((FrameLayout) rootView, ivQcodeFg, ivQcodeFgLink,
                    ivQcodeSzmjApp, ivQcodeThisApp, ivQcodeU, ivQcodeULink, tvMyStLink,
                    tvQcodeSzmjAppLink, tvQcodeThisApp, tvQcodeThisAppLink);
        }
        // Reached only by a break, so id holds the first id whose lookup gave null. If ivQcodeFg
        // is found but ivQcodeFgLink is not, the message ends with ivQcodeFgLink's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
