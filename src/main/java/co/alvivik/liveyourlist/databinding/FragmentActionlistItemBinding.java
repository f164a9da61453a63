/*
 * Binds the action-list item layout's description text and scroll view to typed fields. inflate
 * builds the tree from R.layout.fragment_actionlist_item and passes it to bind. bind looks up both
 * children by id and wraps them with the LinearLayout root, or throws naming the first one
 * missing.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentActionlistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentActionlistItemBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.descr = descr;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a given parent only supplies layout params, and addView does any
    // attaching.
    View root = inflater.inflate(R.layout.fragment_actionlist_item, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionlistItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // descr is checked before scroll_view, so when both are absent the reported id is R.id.descr.
    missingId: {
      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException unless the root
      // is a LinearLayout.
      return new FragmentActionlistItemBinding((LinearLayout) rootView, descr, scrollView);
    }
    // id still holds the id whose lookup failed, and its resource name becomes the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
