/*
 * Binds a player layout rooted in a FrameLayout holding the included loading layout, a progress
 * bar, a StyledPlayerView and a shutter view. inflate inflates detached, attaches only on request
 * and calls bind, which finds each child by id in order and throws with the name of the first
 * missing one.
 */
package org.dravenex.szmjtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.t130.szmjtv.R;

public final class ActivityPlayerZb1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingStateBinding incLoading;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final StyledPlayerView playerView;

  /**
   * Set by bind to the root itself rather than found by id, so container and getRoot() refer to
   * one view.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View shutter;

  private ActivityPlayerZb1Binding(@NonNull FrameLayout rootView,
      @NonNull LoadingStateBinding incLoading, @NonNull ProgressBar loadingProgressBar,
      @NonNull StyledPlayerView playerView, @NonNull FrameLayout container,
      @NonNull View shutter) {
    this.rootView = rootView;
    this.incLoading = incLoading;
    this.loadingProgressBar = loadingProgressBar;
    this.playerView = playerView;
    this.container = container;
    this.shutter = shutter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerZb1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerZb1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; with attachToParent true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.activity_player_zb_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerZb1Binding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.incLoading;
      View incLoading = ViewBindings.findChildViewById(rootView, id);
      if (incLoading == null) {
        break missingId;
      }
      // The include is wrapped in its own binding so its child views are reachable through the
      // incLoading field.
      LoadingStateBinding binding_incLoading = LoadingStateBinding.bind(incLoading);

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.playerView;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Casting here assumes a FrameLayout root; another root type throws ClassCastException
      // before shutter is looked up.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.shutter;
      View shutter = ViewBindings.findChildViewById(rootView, id);
      if (shutter == null) {
        break missingId;
      }

      return new ActivityPlayerZb1Binding((FrameLayout) rootView, binding_incLoading,
          loadingProgressBar, playerView, container, shutter);
    }
    // Reaching this line means a lookup broke out; if only shutter is missing, id is R.id.shutter
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
