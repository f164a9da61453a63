/*
 * Binds the fragment_customlist_list layout, whose only required child is a FloatingActionButton
 * under the id addFAB. inflate builds the tree and hands its root to bind. bind casts that root to
 * LinearLayout and throws NullPointerException naming addFAB if the button is absent.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentCustomlistListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addFAB;

  private FragmentCustomlistListBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addFAB) {
    this.rootView = rootView;
    this.addFAB = addFAB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomlistListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomlistListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout's own root, then adds it to parent only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_customlist_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomlistListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.addFAB;
      FloatingActionButton addFAB = ViewBindings.findChildViewById(rootView, id);
      if (addFAB == null) {
        break missingId;
      }

      // No other view in the layout is referenced by this class; only the addFAB id and a
      // LinearLayout root are required here.
      return new FragmentCustomlistListBinding((LinearLayout) rootView, addFAB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after the break, with id still holding R.id.addFAB.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
