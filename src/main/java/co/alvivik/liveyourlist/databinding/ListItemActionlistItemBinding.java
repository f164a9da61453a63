/*
 * Binds list_item_actionlist_item, a LinearLayout row holding a detailsBtn ImageButton and an
 * itemCK CheckBox. inflate passes the row to bind, which looks up both children. The row itself is
 * then exposed as viewLL and as getRoot(), and bind is the only way to reach the private
 * constructor.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class ListItemActionlistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton detailsBtn;

  @NonNull
  public final CheckBox itemCK;

  @NonNull
  public final LinearLayout viewLL;

  private ListItemActionlistItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton detailsBtn, @NonNull CheckBox itemCK, @NonNull LinearLayout viewLL) {
    this.rootView = rootView;
    this.detailsBtn = detailsBtn;
    this.itemCK = itemCK;
    this.viewLL = viewLL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemActionlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemActionlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root remains the row rather than parent because attachment is done by addView after
    // inflation. That branch needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_actionlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemActionlistItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // detailsBtn is checked before itemCK, so when both are missing the exception names
      // detailsBtn.
      ImageButton detailsBtn = ViewBindings.findChildViewById(rootView, R.id.detailsBtn);
      if (detailsBtn == null) {
        id = R.id.detailsBtn;
        break missingId;
      }

      CheckBox itemCK = ViewBindings.findChildViewById(rootView, R.id.itemCK);
      if (itemCK == null) {
        id = R.id.itemCK;
        break missingId;
      }

      // The LinearLayout cast comes after both lookups. A root of another type that has both
      // children therefore fails here with ClassCastException rather than with the missing-view
      // exception.
      LinearLayout viewLL = (LinearLayout) rootView;

      return new ListItemActionlistItemBinding((LinearLayout) rootView, detailsBtn, itemCK, viewLL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
