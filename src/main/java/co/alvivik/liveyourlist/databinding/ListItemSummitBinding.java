/*
 * Binds the list_item_summit layout, whose root is a CardView, to typed fields for an image and
 * three text views. inflate builds the tree from the layout resource, optionally attaches it to a
 * parent, and passes the root to bind. bind resolves the children in order. The resulting holder
 * has every field set; otherwise bind throws a NullPointerException naming the first missing ID.
 * cardView is not a child view but the root itself, so rootView and cardView always refer to one
 * object.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class ListItemSummitBinding implements ViewBinding {
  @NonNull private final CardView rootView;

  /**
   * This is the same object as rootView. bind takes it by casting the root and does no ID lookup.
   */
  @NonNull public final CardView cardView;

  @NonNull public final ImageView image;

  @NonNull public final TextView note;

  @NonNull public final TextView status;

  @NonNull public final TextView title;

  private ListItemSummitBinding(
      @NonNull CardView rootView,
      @NonNull CardView cardView,
      @NonNull ImageView image,
      @NonNull TextView note,
      @NonNull TextView status,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.note = note;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSummitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSummitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes LayoutInflater return the CardView root instead of the parent. A
    // non-null parent still provides layout params. attachToParent true needs a non-null parent,
    // or addView throws.
    View root = inflater.inflate(R.layout.list_item_summit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSummitBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a CardView therefore throws
      // ClassCastException before any missing child can be reported.
      CardView cardView = (CardView) rootView;

      // The children are checked in the order image, note, status, title. If note and title are
      // both missing, only note is named in the message.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, cast again for rootView and already cast as cardView.
      return new ListItemSummitBinding(
          (CardView) rootView, cardView, image, note, status, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
