/*
 * Holds typed references for the fragment_course_lesson_list layout, whose LinearLayout root
 * contains an image and a FrameLayout. inflate creates the tree and passes it to bind, which looks
 * up both children and builds the binding only when both exist.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentCourseLessonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moduleImage;

  @NonNull
  public final FrameLayout viewLL;

  private FragmentCourseLessonListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView moduleImage, @NonNull FrameLayout viewLL) {
    this.rootView = rootView;
    this.moduleImage = moduleImage;
    this.viewLL = viewLL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseLessonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseLessonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course_lesson_list, parent, false);
    // When attachToParent is true, the root is added to parent after inflation; parent was already
    // used for layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseLessonListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.module_image;
      ImageView moduleImage = ViewBindings.findChildViewById(rootView, id);
      if (moduleImage == null) {
        break missingId;
      }

      // The view_LL id names a FrameLayout here, so the field type follows the layout's view
      // class, not the id's suffix.
      id = R.id.view_LL;
      FrameLayout viewLL = ViewBindings.findChildViewById(rootView, id);
      if (viewLL == null) {
        break missingId;
      }

      return new FragmentCourseLessonListBinding((LinearLayout) rootView, moduleImage, viewLL);
    }
    // id is left at whichever of the two lookups failed first; if module_image is missing, view_LL
    // is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
