/*
 * Binds list_item_actionlist, a CardView with image, note, status and title children. inflate
 * creates the card, with or without attaching it, and hands it to bind. bind verifies the four
 * children in that order and returns an instance holding them. The card is stored as both rootView
 * and cardView.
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

public final class ListItemActionlistBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  private ListItemActionlistBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView image, @NonNull TextView note, @NonNull TextView status,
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
  public static ListItemActionlistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemActionlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate from inflation so that root stays the card itself rather than
    // parent. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_actionlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemActionlistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens first, so a root that is not a CardView fails with ClassCastException
      // before any child lookup.
      CardView cardView = (CardView) rootView;

      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }

      TextView note = ViewBindings.findChildViewById(rootView, R.id.note);
      if (note == null) {
        id = R.id.note;
        break missingId;
      }

      TextView status = ViewBindings.findChildViewById(rootView, R.id.status);
      if (status == null) {
        id = R.id.status;
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      return new ListItemActionlistBinding((CardView) rootView, cardView, image, note, status,
          title);
    }
    // Reached only through a break. The message is built from the recorded ID's full resource
    // name, of the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
