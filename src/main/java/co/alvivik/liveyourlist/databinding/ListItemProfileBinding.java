/*
 * Binds the list_item_profile layout to typed fields. inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and then passes the root to bind. bind looks up each
 * child by ID and builds the holder. The root must be a LinearLayout, and it also serves as
 * gradientLL. Callers get either a holder whose fields are all set or a NullPointerException
 * naming the first ID that was not found.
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

public final class ListItemProfileBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView descr;

  /**
   * This is the same object as rootView: bind casts the root to get it and does no ID lookup.
   */
  @NonNull public final LinearLayout gradientLL;

  @NonNull public final ImageView image;

  @NonNull public final TextView title;

  private ListItemProfileBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView descr,
      @NonNull LinearLayout gradientLL,
      @NonNull ImageView image,
      @NonNull TextView title) {
    this.rootView = rootView;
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
  public static ListItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root instead of the parent,
    // while a non-null parent still supplies layout params. The view is attached by hand below, so
    // bind receives the right view.
    View root = inflater.inflate(R.layout.list_item_profile, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProfileBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      // This cast runs after the descr lookup, so a missing descr is reported before a root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout gradientLL = (LinearLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemProfileBinding((LinearLayout) rootView, descr, gradientLL, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
