/*
 * Binds a form layout under a FrameLayout root: query, refill and submit buttons, five text
 * fields, an image and a text view, a LinearLayout, a progress bar and a WebView. Only the
 * three-argument inflate exists; it inflates detached, adds the root to the parent when asked,
 * then calls bind. bind looks up all thirteen children by id in field order and returns only when
 * each is found; the first absent id aborts with an exception naming it.
 */
package org.dravenex.szmjtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.t130.szmjtv.R;

public final class FragmentIWantToStBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnQuery;

  @NonNull
  public final Button btnRefill;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText edtStContent;

  @NonNull
  public final EditText edtStFrom;

  @NonNull
  public final EditText edtStName;

  @NonNull
  public final EditText edtStNum;

  @NonNull
  public final EditText edtStTitle;

  @NonNull
  public final ImageView ivQcImeLink;

  /**
   * Looked up by R.id.lltcgcd, not by an id matching the field name, so a missing-view message for
   * this field names lltcgcd.
   */
  @NonNull
  public final LinearLayout formLayout;

  /**
   * Bound from R.id.loadingProgressBar; the layout must keep that id for this field to resolve.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvImeLink;

  /**
   * Bound from R.id.wvTdBulletin; the field name and the id differ, so search the layout by the
   * id.
   */
  @NonNull
  public final WebView tdBulletinWebView;

  private FragmentIWantToStBinding(@NonNull FrameLayout rootView, @NonNull Button btnQuery,
      @NonNull Button btnRefill, @NonNull Button btnSubmit, @NonNull EditText edtStContent,
      @NonNull EditText edtStFrom, @NonNull EditText edtStName, @NonNull EditText edtStNum,
      @NonNull EditText edtStTitle, @NonNull ImageView ivQcImeLink,
      @NonNull LinearLayout formLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView tvImeLink, @NonNull WebView tdBulletinWebView) {
    this.rootView = rootView;
    this.btnQuery = btnQuery;
    this.btnRefill = btnRefill;
    this.btnSubmit = btnSubmit;
    this.edtStContent = edtStContent;
    this.edtStFrom = edtStFrom;
    this.edtStName = edtStName;
    this.edtStNum = edtStNum;
    this.edtStTitle = edtStTitle;
    this.ivQcImeLink = ivQcImeLink;
    this.formLayout = formLayout;
    this.progressBar = progressBar;
    this.tvImeLink = tvImeLink;
    this.tdBulletinWebView = tdBulletinWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No one-argument overload is provided, so callers always pass a parent, which may be null only
   * when attachToParent is false.
   */
  @NonNull
  public static FragmentIWantToStBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the call returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_i_want_to_st, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIWantToStBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnQuery;
      Button btnQuery = ViewBindings.findChildViewById(rootView, id);
      if (btnQuery == null) {
        break missingId;
      }

      id = R.id.btnRefill;
      Button btnRefill = ViewBindings.findChildViewById(rootView, id);
      if (btnRefill == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edtStContent;
      EditText edtStContent = ViewBindings.findChildViewById(rootView, id);
      if (edtStContent == null) {
        break missingId;
      }

      id = R.id.edtStFrom;
      EditText edtStFrom = ViewBindings.findChildViewById(rootView, id);
      if (edtStFrom == null) {
        break missingId;
      }

      id = R.id.edtStName;
      EditText edtStName = ViewBindings.findChildViewById(rootView, id);
      if (edtStName == null) {
        break missingId;
      }

      id = R.id.edtStNum;
      EditText edtStNum = ViewBindings.findChildViewById(rootView, id);
      if (edtStNum == null) {
        break missingId;
      }

      id = R.id.edtStTitle;
      EditText edtStTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtStTitle == null) {
        break missingId;
      }

      id = R.id.ivQcImeLink;
      ImageView ivQcImeLink = ViewBindings.findChildViewById(rootView, id);
      if (ivQcImeLink == null) {
        break missingId;
      }

      // Because the id differs from the field name, removing or renaming lltcgcd in the layout
      // makes bind throw here even though the field is unchanged.
      id = R.id.lltcgcd;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvImeLink;
      TextView tvImeLink = ViewBindings.findChildViewById(rootView, id);
      if (tvImeLink == null) {
        break missingId;
      }

      id = R.id.wvTdBulletin;
      WebView tdBulletinWebView = ViewBindings.findChildViewById(rootView, id);
      if (tdBulletinWebView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; all thirteen children are non-null here
      // because each null check above breaks out first.
      return new FragmentIWantToStBinding((FrameLayout) rootView, btnQuery, btnRefill, btnSubmit,
          edtStContent, edtStFrom, edtStName, edtStNum, edtStTitle, ivQcImeLink, formLayout,
          progressBar, tvImeLink, tdBulletinWebView);
    }
    // id holds the id whose lookup failed; if every button and text field is present but the image
    // view is not, it is R.id.ivQcImeLink and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
