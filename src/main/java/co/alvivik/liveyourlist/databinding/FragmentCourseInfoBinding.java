/*
 * Turns the fragment_course_info layout into one object with typed references to its views. The
 * two inflate methods build the view tree and pass it to bind. bind looks up the six required
 * children below the LinearLayout root and hands them, with the root, to the private constructor.
 * A binding is only built once every lookup succeeds, so each public field refers to a view from
 * the same tree.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentCourseInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bannerLL;

  @NonNull
  public final ImageView creatorImage;

  @NonNull
  public final TextView descr;

  @NonNull
  public final TextView note;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  private FragmentCourseInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannerLL, @NonNull ImageView creatorImage, @NonNull TextView descr,
      @NonNull TextView note, @NonNull NestedScrollView scrollView, @NonNull TextView title) {
    this.rootView = rootView;
    this.bannerLL = bannerLL;
    this.creatorImage = creatorImage;
    this.descr = descr;
    this.note = note;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view tree: with no parent and attach false, the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand lets the parent supply layout params
    // during inflation, while bind still receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_course_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseInfoBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.banner_LL;
      LinearLayout bannerLL = ViewBindings.findChildViewById(rootView, id);
      if (bannerLL == null) {
        break missingId;
      }

      id = R.id.creator_image;
      ImageView creatorImage = ViewBindings.findChildViewById(rootView, id);
      if (creatorImage == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top view is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentCourseInfoBinding((LinearLayout) rootView, bannerLL, creatorImage, descr,
          note, scrollView, title);
    }
    // id still holds the lookup that failed, so a layout lacking descr yields a message ending in
    // id/descr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
