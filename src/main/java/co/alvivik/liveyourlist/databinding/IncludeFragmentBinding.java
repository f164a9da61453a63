/*
 * Binds the include_fragment layout by inflating it straight into a required parent, which then
 * becomes the binding's root. The FrameLayout fragment_container is then found somewhere under
 * that parent by bind, which fails with a NullPointerException naming the id if it is absent.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class IncludeFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private IncludeFragmentBinding(@NonNull View rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, this overload attaches the inflated views to
    // parent, so they are already in place when bind runs.
    inflater.inflate(R.layout.include_fragment, parent);
    // bind receives parent, not the inflated view, so getRoot returns the caller's parent, and the
    // lookup covers all of its descendants, including views it held before.
    return bind(parent);
  }

  @NonNull
  public static IncludeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type can serve as the root.
      return new IncludeFragmentBinding(rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
