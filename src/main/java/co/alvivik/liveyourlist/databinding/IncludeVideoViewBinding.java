/*
 * Binds include_video_view by inflating it straight into a required parent, which then serves as
 * the binding's root. It then checks for the play_button, video_image and video_view children in
 * that order. Only this two-argument inflate exists here, so this class never creates the layout
 * detached.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class IncludeVideoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final FrameLayout videoView;

  private IncludeVideoViewBinding(@NonNull View rootView, @NonNull ImageView playButton,
      @NonNull ImageView videoImage, @NonNull FrameLayout videoView) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.videoImage = videoImage;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so each call adds another
    // copy, and bind then searches parent itself.
    inflater.inflate(R.layout.include_video_view, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeVideoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView playButton = ViewBindings.findChildViewById(rootView, R.id.play_button);
      if (playButton == null) {
        id = R.id.play_button;
        break missingId;
      }

      ImageView videoImage = ViewBindings.findChildViewById(rootView, R.id.video_image);
      if (videoImage == null) {
        id = R.id.video_image;
        break missingId;
      }

      FrameLayout videoView = ViewBindings.findChildViewById(rootView, R.id.video_view);
      if (videoView == null) {
        id = R.id.video_view;
        break missingId;
      }

      return new IncludeVideoViewBinding(rootView, playButton, videoImage, videoView);
    }
    // Only the first missing ID in check order is reported: if play_button and video_view are both
    // absent, the message names play_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
