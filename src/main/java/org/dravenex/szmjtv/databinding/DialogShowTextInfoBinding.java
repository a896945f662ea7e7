/*
 * A view binding whose root is a ScrollView, held in rootView and returned unchanged by getRoot.
 */
package org.dravenex.szmjtv.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogShowTextInfoBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
