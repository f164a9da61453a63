/*
 * Holds typed references to the views of the fragment_summit_content layout: title bar, title,
 * description and note texts, a profile image, a divider, an empty-state text, a RecyclerView and
 * a NestedScrollView. Callers get an instance from inflate, which inflates the layout and hands
 * the root to bind. They can also call bind directly on a view that is already inflated. bind
 * looks up all nine children before constructing, so a returned instance never holds a null field.
 * The root is cast to LinearLayout and returned unchanged by getRoot.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

/**
 * All fields are final and set once in the private constructor, so an instance always refers to
 * the same view objects. A re-inflated layout needs a fresh bind call.
 */
public final class FragmentSummitContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView note;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titlebar;

  private FragmentSummitContentBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull LinearLayout divider, @NonNull TextView empty, @NonNull TextView note,
      @NonNull ImageView profileImage, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull TextView title,
      @NonNull LinearLayout titlebar) {
    this.rootView = rootView;
    this.descr = descr;
    this.divider = divider;
    this.empty = empty;
    this.note = note;
    this.profileImage = profileImage;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.title = title;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSummitContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, the usual form when the caller places the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSummitContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. With true it would return the parent instead of the
    // layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_summit_content, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the returned binding rooted at the layout's own view
      // whichever flag is given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSummitContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block, skipping the constructor and falling through to the
    // throw below, with id naming the failed view.
    missingId: {
      id = R.id.descr;
      // findChildViewById searches the views under rootView, not rootView itself, so nested views
      // such as the list inside the scroll view are still found.
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titlebar;
      LinearLayout titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing child is reported before a
      // wrong root type would be.
      return new FragmentSummitContentBinding((LinearLayout) rootView, descr, divider, empty, note,
          profileImage, recyclerView, scrollView, title, titlebar);
    }
    // Only the first missing id in lookup order is named. For example, if both note and title are
    // absent, the message names note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
