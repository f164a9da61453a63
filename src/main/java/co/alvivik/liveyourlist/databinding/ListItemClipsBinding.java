/*
 * Binds list_item_clips, a ConstraintLayout holding a ProgressBar, the shoundIV ImageView, txtDesc
 * and txtTitle TextViews, a platform VideoView and a websiteBtn ImageButton. inflate produces the
 * layout, and bind verifies all six children in that order before constructing the binding. Any
 * gap raises a NullPointerException naming the first missing ID.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class ListItemClipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView shoundIV;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  /**
   * This is android.widget.VideoView, so the layout's videoView entry must be that class or a
   * subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ImageButton websiteBtn;

  private ListItemClipsBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull ImageView shoundIV, @NonNull TextView txtDesc, @NonNull TextView txtTitle,
      @NonNull VideoView videoView, @NonNull ImageButton websiteBtn) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.shoundIV = shoundIV;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
    this.videoView = videoView;
    this.websiteBtn = websiteBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemClipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the ConstraintLayout's own layout params from XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemClipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the inflated ConstraintLayout. Attaching through addView
    // afterwards keeps bind working on the right view, but needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_clips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemClipsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so a layout lacking txtTitle and websiteBtn yields a message
    // naming only txtTitle.
    missingId: {
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }

      ImageView shoundIV = ViewBindings.findChildViewById(rootView, R.id.shoundIV);
      if (shoundIV == null) {
        id = R.id.shoundIV;
        break missingId;
      }

      TextView txtDesc = ViewBindings.findChildViewById(rootView, R.id.txtDesc);
      if (txtDesc == null) {
        id = R.id.txtDesc;
        break missingId;
      }

      TextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.txtTitle);
      if (txtTitle == null) {
        id = R.id.txtTitle;
        break missingId;
      }

      VideoView videoView = ViewBindings.findChildViewById(rootView, R.id.videoView);
      if (videoView == null) {
        id = R.id.videoView;
        break missingId;
      }

      ImageButton websiteBtn = ViewBindings.findChildViewById(rootView, R.id.websiteBtn);
      if (websiteBtn == null) {
        id = R.id.websiteBtn;
        break missingId;
      }

      // The ConstraintLayout cast is deferred to here, so it runs only after all six children are
      // found.
      return new ListItemClipsBinding((ConstraintLayout) rootView, progressBar, shoundIV, txtDesc,
          txtTitle, videoView, websiteBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
