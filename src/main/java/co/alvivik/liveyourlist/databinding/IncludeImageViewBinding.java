/*
 * Binds the include_image_view layout. Both inflate overloads inflate the layout and hand its root
 * to bind. bind checks for the image_view child and builds the instance through the private
 * constructor. The root LinearLayout is exposed twice, as getRoot() and as imageLL.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class IncludeImageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout imageLL;

  @NonNull
  public final ImageView imageView;

  private IncludeImageViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout imageLL,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageLL = imageLL;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than parent, and
    // addView then attaches it. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.include_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeImageViewBinding bind(@NonNull View rootView) {
    // The cast runs before the child lookup, so a root that is not a LinearLayout fails with
    // ClassCastException first.
    LinearLayout imageLL = (LinearLayout) rootView;

    ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
    if (imageView == null) {
      int id = R.id.image_view;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new IncludeImageViewBinding((LinearLayout) rootView, imageLL, imageView);
  }
}
