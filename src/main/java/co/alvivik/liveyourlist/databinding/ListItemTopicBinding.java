/*
 * Binds the list_item_topic layout to typed fields. The layout has a LinearLayout root holding an
 * ImageButton, two ImageViews and a TextView. inflate builds the tree from the layout resource,
 * optionally attaches it to a parent, and passes the root to bind. bind looks up each child in a
 * fixed order and builds the holder only when all of them are found. Otherwise it throws a
 * NullPointerException naming the first missing ID. gradientLL is the root itself, so the holder
 * reaches the root through both getRoot and that field.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class ListItemTopicBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * favorite is typed as an ImageButton, so the view with ID favorite in the layout must be one
   * for the assignment in bind to succeed.
   */
  @NonNull public final ImageButton favorite;

  /**
   * This is the same object as rootView. bind casts the root for it and does no ID lookup.
   */
  @NonNull public final LinearLayout gradientLL;

  @NonNull public final ImageView image;

  @NonNull public final ImageView listItemArrow;

  @NonNull public final TextView topic;

  private ListItemTopicBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageButton favorite,
      @NonNull LinearLayout gradientLL,
      @NonNull ImageView image,
      @NonNull ImageView listItemArrow,
      @NonNull TextView topic) {
    this.rootView = rootView;
    this.favorite = favorite;
    this.gradientLL = gradientLL;
    this.image = image;
    this.listItemArrow = listItemArrow;
    this.topic = topic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTopicBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes LayoutInflater return the item root, not the parent, while a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.list_item_topic, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTopicBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.favorite;
      ImageButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      // The cast comes after the favorite lookup. A missing favorite is reported before a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout gradientLL = (LinearLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The field name is camelCase, but the ID is list_item_arrow. A missing arrow is reported
      // only if favorite and image were both found, because they are checked first.
      id = R.id.list_item_arrow;
      ImageView listItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (listItemArrow == null) {
        break missingId;
      }

      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and gradientLL are one object.
      return new ListItemTopicBinding(
          (LinearLayout) rootView, favorite, gradientLL, image, listItemArrow, topic);
    }
    // getResourceName gives the "package:type/name" form, e.g. "co.alvivik.liveyourlist:id/topic",
    // for the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
