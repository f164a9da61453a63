/*
 * Binds list_item_course_lesson, a LinearLayout with checkedIV, descr, image and title children,
 * exposed as getRoot() and as gradientLL. inflate produces the row, and bind checks those four
 * children in that order, then constructs the binding. The first missing one is reported by name
 * in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class ListItemCourseLessonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkedIV;

  @NonNull
  public final TextView descr;

  @NonNull
  public final LinearLayout gradientLL;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ListItemCourseLessonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkedIV, @NonNull TextView descr, @NonNull LinearLayout gradientLL,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkedIV = checkedIV;
    this.descr = descr;
    this.gradientLL = gradientLL;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCourseLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCourseLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself. The later addView attaches it and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_course_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCourseLessonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // checkedIV is looked up first, so if every child is missing the message names checkedIV.
      ImageView checkedIV = ViewBindings.findChildViewById(rootView, R.id.checkedIV);
      if (checkedIV == null) {
        id = R.id.checkedIV;
        break missingId;
      }

      TextView descr = ViewBindings.findChildViewById(rootView, R.id.descr);
      if (descr == null) {
        id = R.id.descr;
        break missingId;
      }

      // The cast falls after checkedIV and descr are found but before image and title. Which error
      // a malformed row produces therefore depends on where its first problem sits in this order.
      LinearLayout gradientLL = (LinearLayout) rootView;

      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      return new ListItemCourseLessonBinding((LinearLayout) rootView, checkedIV, descr, gradientLL,
          image, title);
    }
    // getResourceName returns the package:type/entry form, so a missing title yields a message
    // ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
