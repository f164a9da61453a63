/*
 * Binds the fragment_course_lesson_section_list layout, whose root is a SwipeRefreshLayout holding
 * a nested scroll view, a RecyclerView, a LinearLayout and two floating action buttons. inflate
 * builds the tree and routes it through bind. bind finds five children below the root and takes
 * the root itself as the swipe container before calling the private constructor. rootView and
 * swipeContainer therefore refer to the same SwipeRefreshLayout.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentCourseLessonSectionListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final FloatingActionButton nextLessonFab;

  @NonNull
  public final FloatingActionButton previousLessonFab;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView, exposed publicly so callers can reach the refresh container by name
   * while getRoot serves the ViewBinding contract.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout viewLL;

  private FragmentCourseLessonSectionListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull NestedScrollView nestedScrollView, @NonNull FloatingActionButton nextLessonFab,
      @NonNull FloatingActionButton previousLessonFab, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull LinearLayout viewLL) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.nextLessonFab = nextLessonFab;
    this.previousLessonFab = previousLessonFab;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
    this.viewLL = viewLL;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseLessonSectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseLessonSectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course_lesson_section_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseLessonSectionListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.next_lesson_fab;
      FloatingActionButton nextLessonFab = ViewBindings.findChildViewById(rootView, id);
      if (nextLessonFab == null) {
        break missingId;
      }

      id = R.id.previous_lesson_fab;
      FloatingActionButton previousLessonFab = ViewBindings.findChildViewById(rootView, id);
      if (previousLessonFab == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The swipe container is the root view, and findChildViewById only searches the root's
      // children. It is therefore taken by cast instead of a lookup and can never be the reported
      // missing id.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      // view_LL is checked after the cast, so a missing view_LL is reported only once all four
      // earlier lookups pass.
      id = R.id.view_LL;
      LinearLayout viewLL = ViewBindings.findChildViewById(rootView, id);
      if (viewLL == null) {
        break missingId;
      }

      // The same root object fills both the root and swipeContainer slots; a root of another type
      // has already thrown ClassCastException at the earlier cast.
      return new FragmentCourseLessonSectionListBinding((SwipeRefreshLayout) rootView,
          nestedScrollView, nextLessonFab, previousLessonFab, recyclerView, swipeContainer, viewLL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
