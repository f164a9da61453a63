/*
 * Gives typed access to the views of the fragment_content layout. Its root is a
 * SwipeRefreshLayout, and the layout holds text, image, list and scrolling views plus five
 * numbered groups, each made of a question TextView, a LinearLayout and an answer EditText.
 * inflate creates the tree and passes it to bind. bind looks up twenty-five children in a fixed
 * order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException that names the first missing id. swipeContainer is not looked up but taken
 * from the root, so it and getRoot return the same view.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public final class FragmentContentBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; the public swipeContainer field holds the same
   * reference.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * answer1 to answer5 pair by number with question1 to question5 and question1LL to question5LL.
   * bind requires all fifteen, so a tree with fewer than five numbered groups cannot be bound by
   * this class.
   */
  @NonNull
  public final EditText answer1;

  @NonNull
  public final EditText answer2;

  @NonNull
  public final EditText answer3;

  @NonNull
  public final EditText answer4;

  @NonNull
  public final EditText answer5;

  @NonNull
  public final TextView descr;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout journalView;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final TextView question1;

  @NonNull
  public final LinearLayout question1LL;

  @NonNull
  public final TextView question2;

  @NonNull
  public final LinearLayout question2LL;

  @NonNull
  public final TextView question3;

  @NonNull
  public final LinearLayout question3LL;

  @NonNull
  public final TextView question4;

  @NonNull
  public final LinearLayout question4LL;

  @NonNull
  public final TextView question5;

  @NonNull
  public final LinearLayout question5LL;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final FrameLayout video2;

  @NonNull
  public final ImageView video2Backdrop;

  /**
   * Takes the twenty-six views in field order. Only bind calls it, and only after every looked-up
   * view has come back non-null.
   */
  private FragmentContentBinding(@NonNull SwipeRefreshLayout rootView, @NonNull EditText answer1,
      @NonNull EditText answer2, @NonNull EditText answer3, @NonNull EditText answer4,
      @NonNull EditText answer5, @NonNull TextView descr, @NonNull TextView empty,
      @NonNull ImageView image2, @NonNull TextView info, @NonNull LinearLayout journalView,
      @NonNull LinearLayout list, @NonNull TextView question1, @NonNull LinearLayout question1LL,
      @NonNull TextView question2, @NonNull LinearLayout question2LL, @NonNull TextView question3,
      @NonNull LinearLayout question3LL, @NonNull TextView question4,
      @NonNull LinearLayout question4LL, @NonNull TextView question5,
      @NonNull LinearLayout question5LL, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull FrameLayout video2, @NonNull ImageView video2Backdrop) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.answer5 = answer5;
    this.descr = descr;
    this.empty = empty;
    this.image2 = image2;
    this.info = info;
    this.journalView = journalView;
    this.list = list;
    this.question1 = question1;
    this.question1LL = question1LL;
    this.question2 = question2;
    this.question2LL = question2LL;
    this.question3 = question3;
    this.question3LL = question3LL;
    this.question4 = question4;
    this.question4LL = question4LL;
    this.question5 = question5;
    this.question5LL = question5LL;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.swipeContainer = swipeContainer;
    this.video2 = video2;
    this.video2Backdrop = video2Backdrop;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      // The view is added by hand because the inflater was told not to attach; a true flag with a
      // null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out to the throw after the block. Lookups run in the order written,
    // from answer1 to video2_backdrop, so if both descr and info are missing, the message names
    // descr.
    missingId: {
      id = R.id.answer1;
      // findChildViewById is generic, so the declared local type sets the expected view class. A
      // view with this id but a different class throws ClassCastException on assignment instead of
      // being reported as missing.
      EditText answer1 = ViewBindings.findChildViewById(rootView, id);
      if (answer1 == null) {
        break missingId;
      }

      id = R.id.answer2;
      EditText answer2 = ViewBindings.findChildViewById(rootView, id);
      if (answer2 == null) {
        break missingId;
      }

      id = R.id.answer3;
      EditText answer3 = ViewBindings.findChildViewById(rootView, id);
      if (answer3 == null) {
        break missingId;
      }

      id = R.id.answer4;
      EditText answer4 = ViewBindings.findChildViewById(rootView, id);
      if (answer4 == null) {
        break missingId;
      }

      id = R.id.answer5;
      EditText answer5 = ViewBindings.findChildViewById(rootView, id);
      if (answer5 == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.journalView;
      LinearLayout journalView = ViewBindings.findChildViewById(rootView, id);
      if (journalView == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Each question TextView is checked just before its LinearLayout, so a missing question2 is
      // reported ahead of a missing question2LL.
      id = R.id.question1;
      TextView question1 = ViewBindings.findChildViewById(rootView, id);
      if (question1 == null) {
        break missingId;
      }

      id = R.id.question1LL;
      LinearLayout question1LL = ViewBindings.findChildViewById(rootView, id);
      if (question1LL == null) {
        break missingId;
      }

      id = R.id.question2;
      TextView question2 = ViewBindings.findChildViewById(rootView, id);
      if (question2 == null) {
        break missingId;
      }

      id = R.id.question2LL;
      LinearLayout question2LL = ViewBindings.findChildViewById(rootView, id);
      if (question2LL == null) {
        break missingId;
      }

      id = R.id.question3;
      TextView question3 = ViewBindings.findChildViewById(rootView, id);
      if (question3 == null) {
        break missingId;
      }

      id = R.id.question3LL;
      LinearLayout question3LL = ViewBindings.findChildViewById(rootView, id);
      if (question3LL == null) {
        break missingId;
      }

      id = R.id.question4;
      TextView question4 = ViewBindings.findChildViewById(rootView, id);
      if (question4 == null) {
        break missingId;
      }

      id = R.id.question4LL;
      LinearLayout question4LL = ViewBindings.findChildViewById(rootView, id);
      if (question4LL == null) {
        break missingId;
      }

      id = R.id.question5;
      TextView question5 = ViewBindings.findChildViewById(rootView, id);
      if (question5 == null) {
        break missingId;
      }

      id = R.id.question5LL;
      LinearLayout question5LL = ViewBindings.findChildViewById(rootView, id);
      if (question5LL == null) {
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

      // The root is cast here, in the middle of the lookups. A SwipeRefreshLayout root passes,
      // while a root of another type throws ClassCastException before video2 and video2_backdrop
      // are checked.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      // id was last set to scroll_view and is reassigned here before the next lookup, so the error
      // path never names the root.
      id = R.id.video2;
      FrameLayout video2 = ViewBindings.findChildViewById(rootView, id);
      if (video2 == null) {
        break missingId;
      }

      id = R.id.video2_backdrop;
      ImageView video2Backdrop = ViewBindings.findChildViewById(rootView, id);
      if (video2Backdrop == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as swipeContainer, so both fields hold
      // one object.
      return new FragmentContentBinding((SwipeRefreshLayout) rootView, answer1, answer2, answer3,
          answer4, answer5, descr, empty, image2, info, journalView, list, question1, question1LL,
          question2, question2LL, question3, question3LL, question4, question4LL, question5,
          question5LL, recyclerView, scrollView, swipeContainer, video2, video2Backdrop);
    }
    // id holds the failed lookup at this point; for example, it is video2 when every earlier view
    // was found but that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
