/*
 * Binds the fragment_item_unlock_confirmation layout: a LinearLayout root with a Button, a message
 * TextView and a NestedScrollView. inflate produces the tree unattached and passes its root to
 * bind, which finds all three children by ID and constructs the binding. The scroll view here is a
 * child of the root, not the root itself.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentItemUnlockConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button courseBtn;

  @NonNull
  public final TextView message;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentItemUnlockConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button courseBtn, @NonNull TextView message, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.courseBtn = courseBtn;
    this.message = message;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemUnlockConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemUnlockConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root, rather than parent, as inflate's return value.
    // Attachment, when asked for, is done with addView and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_item_unlock_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemUnlockConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.course_btn;
      Button courseBtn = ViewBindings.findChildViewById(rootView, id);
      if (courseBtn == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // scroll_view is a descendant here, not the root, so it needs a lookup and can be the ID
      // reported as missing.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all three children are found, so a wrong root
      // type shows up as ClassCastException, not as a missing-view message.
      return new FragmentItemUnlockConfirmationBinding((LinearLayout) rootView, courseBtn, message,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
