/*
 * Binds the list_item_three layout to typed fields for a LinearLayout root that holds an image, a
 * title and a descr TextView. The fields, the lookup order and the error handling match
 * ListItemProfileBinding; only the inflated layout resource differs. inflate builds the tree,
 * optionally attaches it to a parent, and passes the root to bind. bind returns a holder with
 * every field set or throws a NullPointerException naming the first ID not found.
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

public final class ListItemThreeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView descr;

  /**
   * This is the same LinearLayout as rootView. It is obtained by casting the root, not by an ID
   * lookup.
   */
  @NonNull public final LinearLayout gradientLL;

  @NonNull public final ImageView image;

  @NonNull public final TextView title;

  private ListItemThreeBinding(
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
  public static ListItemThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemThreeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root instead of the parent, so bind gets the item
    // view. A non-null parent still sets its layout params.
    View root = inflater.inflate(R.layout.list_item_three, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemThreeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      // The lookups run in the order descr, image, title. If image and title are both missing, the
      // message names image, for example "co.alvivik.liveyourlist:id/image".
      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      // The root is cast after the descr check, so a missing descr is reported before a
      // non-LinearLayout root throws ClassCastException.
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

      return new ListItemThreeBinding((LinearLayout) rootView, descr, gradientLL, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
