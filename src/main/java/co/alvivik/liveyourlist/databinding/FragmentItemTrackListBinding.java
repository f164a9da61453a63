/*
 * Binds the fragment_item_track_list layout, whose root is a SwipeRefreshLayout. inflate produces
 * the view tree and passes its root to bind. bind looks up nine required children by ID, takes
 * swipeContainer as the root itself, and returns an object that exposes them as final fields.
 * getRoot and swipeContainer return the same object.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentItemTrackListBinding implements ViewBinding {
  /**
   * Same object as swipeContainer; kept private and returned through getRoot.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * divider and divider2 are typed as plain View, so callers get no widget-specific methods on
   * them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView itemStartedBookDescrTv;

  @NonNull
  public final TextView nameLocationTv;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextView startedDateTV;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout viewLL;

  private FragmentItemTrackListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull View divider, @NonNull View divider2, @NonNull ImageView image,
      @NonNull TextView itemStartedBookDescrTv, @NonNull TextView nameLocationTv,
      @NonNull RecyclerView recyclerview, @NonNull NestedScrollView scrollview,
      @NonNull TextView startedDateTV, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull LinearLayout viewLL) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.image = image;
    this.itemStartedBookDescrTv = itemStartedBookDescrTv;
    this.nameLocationTv = nameLocationTv;
    this.recyclerview = recyclerview;
    this.scrollview = scrollview;
    this.startedDateTV = startedDateTV;
    this.swipeContainer = swipeContainer;
    this.viewLL = viewLL;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and, when asked, attached afterwards by addView, so bind
    // always receives the layout root and not the parent. Passing true for attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_item_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemTrackListBinding bind(@NonNull View rootView) {
    // id is updated before each lookup and read only after a break. The exception therefore names
    // the first child missing in this order: divider, divider2, image and so on, up to view_LL.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.itemStartedBookDescrTv;
      TextView itemStartedBookDescrTv = ViewBindings.findChildViewById(rootView, id);
      if (itemStartedBookDescrTv == null) {
        break missingId;
      }

      id = R.id.nameLocationTv;
      TextView nameLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (nameLocationTv == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.startedDateTV;
      TextView startedDateTV = ViewBindings.findChildViewById(rootView, id);
      if (startedDateTV == null) {
        break missingId;
      }

      // swipeContainer is the root, so it is cast rather than looked up, because the child search
      // does not match the root itself. The cast runs after the first eight lookups, so a missing
      // earlier child is reported before a wrong root type would raise ClassCastException.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.view_LL;
      LinearLayout viewLL = ViewBindings.findChildViewById(rootView, id);
      if (viewLL == null) {
        break missingId;
      }

      return new FragmentItemTrackListBinding((SwipeRefreshLayout) rootView, divider, divider2,
          image, itemStartedBookDescrTv, nameLocationTv, recyclerview, scrollview, startedDateTV,
          swipeContainer, viewLL);
    }
    // Reached only by break. getResourceName converts the int held in id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
