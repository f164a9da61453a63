/*
 * Binds the fragment_course_home layout: a LinearLayout root with creator, descr and note
 * TextViews, a LinearLayout named instructionBar, and a NestedScrollView. inflate builds the tree
 * and hands it to bind. bind looks up the five children in that order and either returns a binding
 * holding all of them or throws a NullPointerException naming the first id not found.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentCourseHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so a root of another
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView creator;

  @NonNull
  public final TextView descr;

  @NonNull
  public final LinearLayout instructionBar;

  @NonNull
  public final TextView note;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentCourseHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView creator,
      @NonNull TextView descr, @NonNull LinearLayout instructionBar, @NonNull TextView note,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.creator = creator;
    this.descr = descr;
    this.instructionBar = instructionBar;
    this.note = note;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course_home, parent, false);
    // Adding by hand after inflating unattached means a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Unlike the list and content bindings, no field here aliases the root. All five come from
    // lookups, so each field is a descendant of getRoot.
    missingId: {
      id = R.id.creator;
      TextView creator = ViewBindings.findChildViewById(rootView, id);
      if (creator == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.instructionBar;
      LinearLayout instructionBar = ViewBindings.findChildViewById(rootView, id);
      if (instructionBar == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      // scroll_view is the last lookup, so it is reported only when the four views before it are
      // all present.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after every lookup succeeds, so a tree lacking a child
      // reports the missing id even if its root is of another type.
      return new FragmentCourseHomeBinding((LinearLayout) rootView, creator, descr, instructionBar,
          note, scrollView);
    }
    // id holds the failed lookup's id here; for example, it is note when creator, descr and
    // instructionBar were found but note was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
