/*
 * Binds the action-list info layout's title, short description, description and scroll view to
 * typed fields. inflate builds the tree from R.layout.fragment_actionlist_info and passes it to
 * bind. bind requires all four child ids and returns a binding whose getRoot gives the
 * LinearLayout root.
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

public final class FragmentActionlistInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView shortDescr;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only way in is bind, which has already rejected any missing view.
   */
  private FragmentActionlistInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull NestedScrollView scrollView, @NonNull TextView shortDescr, @NonNull TextView title) {
    this.rootView = rootView;
    this.descr = descr;
    this.scrollView = scrollView;
    this.shortDescr = shortDescr;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionlistInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionlistInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent, if given, only provides layout params, and
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_actionlist_info, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionlistInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order descr, scroll_view, short_descr, title, and the first missing one
    // stops the search with its id left in id.
    missingId: {
      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.short_descr;
      TextView shortDescr = ViewBindings.findChildViewById(rootView, id);
      if (shortDescr == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentActionlistInfoBinding((LinearLayout) rootView, descr, scrollView,
          shortDescr, title);
    }
    // For example, with R.id.title absent, id holds R.id.title and the NullPointerException
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
