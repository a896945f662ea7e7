/*
 * Binds the media player screen layout: three guidelines, the included loading layout, a progress
 * bar, a StyledPlayerView, a shutter view and title and subtitle text. inflate inflates it
 * detached, adds it to the parent only on request and passes the root to bind. bind resolves
 * children by id one at a time in declaration order and, at the first that is absent, throws an
 * exception carrying that id's resource name; on success every field is non-null.
 */
package org.dravenex.szmjtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.t130.szmjtv.R;

public final class ActivityPlayerMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LoadingStateBinding incLoading;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final StyledPlayerView playerView;

  /**
   * Not a child: bind sets this to the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View shutter;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityPlayerMediaBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline glEnd,
      @NonNull Guideline glStart, @NonNull Guideline guideline,
      @NonNull LoadingStateBinding incLoading, @NonNull ProgressBar loadingProgressBar,
      @NonNull StyledPlayerView playerView, @NonNull ConstraintLayout container,
      @NonNull View shutter, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.guideline = guideline;
    this.incLoading = incLoading;
    this.loadingProgressBar = loadingProgressBar;
    this.playerView = playerView;
    this.container = container;
    this.shutter = shutter;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout root; attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_player_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerMediaBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.glEnd;
      Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline glStart = ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.incLoading;
      View incLoading = ViewBindings.findChildViewById(rootView, id);
      if (incLoading == null) {
        break missingId;
      }
      // Binding the include right after its lookup lets incLoading expose the included views as
      // typed fields instead of a plain View.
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

      // No lookup here: the root doubles as the container, so this step cannot break out and id
      // keeps R.id.playerView until the next assignment.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.shutter;
      View shutter = ViewBindings.findChildViewById(rootView, id);
      if (shutter == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The first argument and container are the same ConstraintLayout; a root of another type
      // would already have failed with ClassCastException at the earlier cast.
      return new ActivityPlayerMediaBinding((ConstraintLayout) rootView, glEnd, glStart, guideline,
          binding_incLoading, loadingProgressBar, playerView, container, shutter, tvSubTitle,
          tvTitle);
    }
    // Example: if every view through playerView is present but shutter is not, id is R.id.shutter
    // here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
