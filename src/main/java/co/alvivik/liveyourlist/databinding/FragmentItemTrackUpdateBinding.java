/*
 * Binds the fragment_item_track_update layout, whose root is a NestedScrollView containing a
 * message EditText, its prompt TextView and a CheckBox. inflate builds the tree unattached and
 * passes the root to bind. bind finds the three children by ID, reuses the root as scrollView and
 * builds the binding. bind also works on a root inflated elsewhere.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentItemTrackUpdateBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText messageET;

  @NonNull
  public final TextView messagePromptTV;

  @NonNull
  public final CheckBox receiveMsgCB;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentItemTrackUpdateBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText messageET, @NonNull TextView messagePromptTV,
      @NonNull CheckBox receiveMsgCB, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.messageET = messageET;
    this.messagePromptTV = messagePromptTV;
    this.receiveMsgCB = receiveMsgCB;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemTrackUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemTrackUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs. attachToParent is honoured by addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_item_track_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemTrackUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id, so a break leaves id naming the first missing view
    // in the order messageET, messagePromptTV, receiveMsgCB.
    missingId: {
      id = R.id.messageET;
      EditText messageET = ViewBindings.findChildViewById(rootView, id);
      if (messageET == null) {
        break missingId;
      }

      id = R.id.messagePromptTV;
      TextView messagePromptTV = ViewBindings.findChildViewById(rootView, id);
      if (messagePromptTV == null) {
        break missingId;
      }

      id = R.id.receiveMsgCB;
      CheckBox receiveMsgCB = ViewBindings.findChildViewById(rootView, id);
      if (receiveMsgCB == null) {
        break missingId;
      }

      // scrollView is the root itself, so it is cast, not searched for, and getRoot and scrollView
      // share one object.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new FragmentItemTrackUpdateBinding((NestedScrollView) rootView, messageET,
          messagePromptTV, receiveMsgCB, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
