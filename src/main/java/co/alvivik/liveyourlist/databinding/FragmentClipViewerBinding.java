/*
 * Binds the fragment_clip_viewer layout, a ConstraintLayout root whose one required child is a
 * ViewPager2. inflate builds the tree and passes it to bind. bind returns a binding holding that
 * pager, or throws a NullPointerException naming viewPagerClips when the pager is absent.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import co.alvivik.liveyourlist.R;

public final class FragmentClipViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 viewPagerClips;

  private FragmentClipViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 viewPagerClips) {
    this.rootView = rootView;
    this.viewPagerClips = viewPagerClips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClipViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClipViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clip_viewer, parent, false);
    // A true attachToParent with a null parent fails at addView, so the flag needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClipViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, the labeled block has one way out to the error path, and id is always
    // viewPagerClips when that path runs.
    missingId: {
      id = R.id.viewPagerClips;
      ViewPager2 viewPagerClips = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerClips == null) {
        break missingId;
      }

      // The root is cast only after the pager is found, so a tree missing the pager reports the
      // missing id rather than a ClassCastException.
      return new FragmentClipViewerBinding((ConstraintLayout) rootView, viewPagerClips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
