/*
 * Binds the fragment_photo_fullscreen layout, whose root is a RelativeLayout holding a single
 * required ImageView. inflate builds the tree and passes its root to bind. bind either returns a
 * binding with that ImageView set or throws a NullPointerException naming its ID.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentPhotoFullscreenBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the LinearLayout roots of the other layouts here, because bind
   * casts the root to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fullscreen;

  private FragmentPhotoFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fullscreen) {
    this.rootView = rootView;
    this.fullscreen = fullscreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned view is the root bind expects; attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static FragmentPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_photo_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoFullscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a failed bind always names this ID.
      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      // The cast happens after the lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new FragmentPhotoFullscreenBinding((RelativeLayout) rootView, fullscreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
