/*
 * Binds layout_exoplayer_control_views, a LinearLayout holding two TextViews, a DefaultTimeBar,
 * three ImageButtons and the videoTimeContainer LinearLayout. Inflation yields a root that bind
 * checks for each of the seven children before calling the private constructor. A missing child
 * aborts with a NullPointerException naming its resource.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class LayoutExoplayerControlViewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  /**
   * Typed as media3's DefaultTimeBar, so the view with ID exo_progress must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final LinearLayout videoTimeContainer;

  private LayoutExoplayerControlViewsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exoDuration, @NonNull ImageButton exoFfwd, @NonNull ImageButton exoPlayPause,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ImageButton exoRew, @NonNull LinearLayout videoTimeContainer) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.videoTimeContainer = videoTimeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExoplayerControlViewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExoplayerControlViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps root as the layout's own LinearLayout. Attaching happens
    // afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_exoplayer_control_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExoplayerControlViewsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field-name order and stop at the first failure: with exo_ffwd and exo_rew both
    // absent, the thrown message names only exo_ffwd.
    missingId: {
      // exo_duration and exo_position are resolved from androidx.media3.ui.R, while the other five
      // IDs come from the app's own R. The layout must therefore carry those library IDs on these
      // two TextViews.
      TextView exoDuration = ViewBindings.findChildViewById(rootView, androidx.media3.ui.R.id.exo_duration);
      if (exoDuration == null) {
        id = androidx.media3.ui.R.id.exo_duration;
        break missingId;
      }

      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, R.id.exo_ffwd);
      if (exoFfwd == null) {
        id = R.id.exo_ffwd;
        break missingId;
      }

      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, R.id.exo_play_pause);
      if (exoPlayPause == null) {
        id = R.id.exo_play_pause;
        break missingId;
      }

      TextView exoPosition = ViewBindings.findChildViewById(rootView, androidx.media3.ui.R.id.exo_position);
      if (exoPosition == null) {
        id = androidx.media3.ui.R.id.exo_position;
        break missingId;
      }

      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, R.id.exo_progress);
      if (exoProgress == null) {
        id = R.id.exo_progress;
        break missingId;
      }

      ImageButton exoRew = ViewBindings.findChildViewById(rootView, R.id.exo_rew);
      if (exoRew == null) {
        id = R.id.exo_rew;
        break missingId;
      }

      LinearLayout videoTimeContainer = ViewBindings.findChildViewById(rootView, R.id.videoTimeContainer);
      if (videoTimeContainer == null) {
        id = R.id.videoTimeContainer;
        break missingId;
      }

      // The root cast is deferred to construction, after all seven lookups succeed, so a missing
      // child is reported before a wrong root type.
      return new LayoutExoplayerControlViewsBinding((LinearLayout) rootView, exoDuration, exoFfwd,
          exoPlayPause, exoPosition, exoProgress, exoRew, videoTimeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
