/*
 * Binds the fragment_item_track_list_instructions layout, a NestedScrollView holding one required
 * TextView. inflate creates the tree unattached and hands the root to bind, which finds
 * instructionsTV by ID. scrollView is the root itself, so it and getRoot return the same object.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentItemTrackListInstructionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView instructionsTV;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentItemTrackListInstructionsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView instructionsTV, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.instructionsTV = instructionsTV;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemTrackListInstructionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemTrackListInstructionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root for bind. A requested
    // attach happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_item_track_list_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemTrackListInstructionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.instructionsTV;
      TextView instructionsTV = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTV == null) {
        break missingId;
      }

      // No lookup for scrollView, because it is the root cast to NestedScrollView. A different
      // root type throws ClassCastException once instructionsTV has been found.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new FragmentItemTrackListInstructionsBinding((NestedScrollView) rootView, instructionsTV, scrollView);
    }
    // Reachable only when instructionsTV is missing, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
