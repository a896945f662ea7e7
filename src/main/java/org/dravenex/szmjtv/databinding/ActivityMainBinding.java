/*
 * Inflates the main activity layout and binds its content and frame containers, an image view, a
 * TvTabLayout and an included loading layout, exposing each as a final field. inflate always
 * inflates detached, adds the root itself only when asked, then hands the view to bind, which
 * looks the children up by id in a fixed order and throws naming the first one it cannot find.
 */
package org.dravenex.szmjtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.t130.szmjtv.R;
import org.dravenex.szmjtv.tablayout.TvTabLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LoadingStateBinding incLoading;

  @NonNull
  public final ImageView space;

  @NonNull
  public final TvTabLayout tabLayout;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout content,
      @NonNull FrameLayout frameLayout, @NonNull LoadingStateBinding incLoading,
      @NonNull ImageView space, @NonNull TvTabLayout tabLayout) {
    this.rootView = rootView;
    this.content = content;
    this.frameLayout = frameLayout;
    this.incLoading = incLoading;
    this.space = space;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the layout root rather than the parent;
    // with attachToParent true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.incLoading;
      View incLoading = ViewBindings.findChildViewById(rootView, id);
      if (incLoading == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding right after its lookup, so
      // callers reach the included views through incLoading rather than a bare View.
      LoadingStateBinding binding_incLoading = LoadingStateBinding.bind(incLoading);

      id = R.id.space;
      ImageView space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TvTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type makes it throw
      // ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, content, frameLayout,
          binding_incLoading, space, tabLayout);
    }
    // id still holds the last id tried, so if content is found but frameLayout is not, the message
    // ends with the resource name of R.id.frameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
