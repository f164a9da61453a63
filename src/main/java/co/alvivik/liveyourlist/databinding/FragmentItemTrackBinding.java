/*
 * Binds the fragment_item_track layout. inflate creates the view tree without attaching it and
 * hands the root to bind, which finds ten required children by ID and stores them in final fields
 * next to the root. Each child, including the scroll view and both LinearLayouts, is found by
 * lookup. The root itself is only cast to LinearLayout when the object is built. Callers use
 * getRoot to place the tree and the public fields to reach single widgets.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentItemTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText itemIdET;

  @NonNull
  public final ProgressBar progressSend;

  @NonNull
  public final TextView scanTV;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title2;

  @NonNull
  public final Button trackBtn;

  @NonNull
  public final LinearLayout trackNowLl;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentItemTrackBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull LinearLayout divider, @NonNull ImageView imageView, @NonNull EditText itemIdET,
      @NonNull ProgressBar progressSend, @NonNull TextView scanTV,
      @NonNull NestedScrollView scrollView, @NonNull TextView title2, @NonNull Button trackBtn,
      @NonNull LinearLayout trackNowLl) {
    this.rootView = rootView;
    this.descr = descr;
    this.divider = divider;
    this.imageView = imageView;
    this.itemIdET = itemIdET;
    this.progressSend = progressSend;
    this.scanTV = scanTV;
    this.scrollView = scrollView;
    this.title2 = title2;
    this.trackBtn = trackBtn;
    this.trackNowLl = trackNowLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than passed to inflate. With attachToRoot
    // true, inflate would return the parent instead of the layout root, and bind would then search
    // the wrong view.
    View root = inflater.inflate(R.layout.fragment_item_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemTrackBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order inside the labelled block. id is reassigned before each one, so
    // after a break it holds the ID of the first child not found.
    int id;
    missingId: {
      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.itemIdET;
      EditText itemIdET = ViewBindings.findChildViewById(rootView, id);
      if (itemIdET == null) {
        break missingId;
      }

      id = R.id.progress_send;
      ProgressBar progressSend = ViewBindings.findChildViewById(rootView, id);
      if (progressSend == null) {
        break missingId;
      }

      id = R.id.scanTV;
      TextView scanTV = ViewBindings.findChildViewById(rootView, id);
      if (scanTV == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.trackBtn;
      Button trackBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackBtn == null) {
        break missingId;
      }

      id = R.id.track_now_ll;
      LinearLayout trackNowLl = ViewBindings.findChildViewById(rootView, id);
      if (trackNowLl == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after all ten lookups succeed, so a missing child is
      // reported before a wrong root type, which would throw ClassCastException here.
      return new FragmentItemTrackBinding((LinearLayout) rootView, descr, divider, imageView,
          itemIdET, progressSend, scanTV, scrollView, title2, trackBtn, trackNowLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing child ends bind with this exception, so a partly filled binding is never
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
