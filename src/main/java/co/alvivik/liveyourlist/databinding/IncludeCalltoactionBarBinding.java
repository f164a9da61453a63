/*
 * Binds the include_calltoaction_bar layout. Its LinearLayout root serves as callActionBar, and
 * one TextView child, callActionBarText, is found by id. Inflation ends in bind as in the other
 * bindings, and a missing text view raises a NullPointerException naming its id.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class IncludeCalltoactionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout callActionBar;

  @NonNull
  public final TextView callActionBarText;

  private IncludeCalltoactionBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout callActionBar, @NonNull TextView callActionBarText) {
    this.rootView = rootView;
    this.callActionBar = callActionBar;
    this.callActionBarText = callActionBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCalltoactionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCalltoactionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_calltoaction_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCalltoactionBarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The root is taken as callActionBar without a lookup, so callActionBar and getRoot() return
      // the same view; at this step only the cast can fail.
      LinearLayout callActionBar = (LinearLayout) rootView;

      id = R.id.callActionBarText;
      // Searches the root's descendants, so the text view must sit below the bar rather than be
      // the root itself.
      TextView callActionBarText = ViewBindings.findChildViewById(rootView, id);
      if (callActionBarText == null) {
        break missingId;
      }

      return new IncludeCalltoactionBarBinding((LinearLayout) rootView, callActionBar,
          callActionBarText);
    }
    // Only the text view's id can reach this point, since it is the single lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
