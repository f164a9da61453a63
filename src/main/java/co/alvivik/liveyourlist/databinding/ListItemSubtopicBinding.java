/*
 * Binds the list_item_subtopic layout, a FrameLayout root with an ImageView and a TextView, to
 * typed fields. inflate builds the tree from the layout resource, optionally attaches it to a
 * parent, and passes the root to bind. bind looks up the two children in order and builds the
 * holder only when both are found. Otherwise it throws a NullPointerException naming the missing
 * ID.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class ListItemSubtopicBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView sidewayArrow;

  @NonNull public final TextView subtopicName;

  private ListItemSubtopicBinding(
      @NonNull FrameLayout rootView,
      @NonNull ImageView sidewayArrow,
      @NonNull TextView subtopicName) {
    this.rootView = rootView;
    this.sidewayArrow = sidewayArrow;
    this.subtopicName = subtopicName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSubtopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSubtopicBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so LayoutInflater returns the layout root rather than the parent, and
    // attaching is done below only on request. A null parent with attachToParent true makes
    // addView throw.
    View root = inflater.inflate(R.layout.list_item_subtopic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSubtopicBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      // sideway_arrow is checked before subtopic_name. If both are missing, the message names
      // sideway_arrow.
      id = R.id.sideway_arrow;
      ImageView sidewayArrow = ViewBindings.findChildViewById(rootView, id);
      if (sidewayArrow == null) {
        break missingId;
      }

      id = R.id.subtopic_name;
      TextView subtopicName = ViewBindings.findChildViewById(rootView, id);
      if (subtopicName == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups pass. A root of another type
      // therefore throws ClassCastException here, not the missing-view exception.
      return new ListItemSubtopicBinding((FrameLayout) rootView, sidewayArrow, subtopicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
