/*
 * Binds the fragment_member_content layout to typed fields for its six buttons, the tagSP Spinner,
 * three TextViews and the scroll view. inflate builds the tree and hands its root to bind. bind
 * looks up these twelve children in a fixed order, following the alphabetical order of their IDs,
 * and returns a binding only if every one is found. The first lookup that fails stops the search,
 * and its ID is named in a NullPointerException. The constructor is private and the fields are
 * final, so a binding always holds a complete set of views from one tree.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentMemberContentBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to LinearLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six buttons actionlists, articles, journals, lessons, tips, trackings and videos are each
   * required; a layout that drops any of them makes bind throw.
   */
  @NonNull
  public final Button actionlistsBtn;

  @NonNull
  public final Button articlesBtn;

  @NonNull
  public final TextView descr;

  @NonNull
  public final Button journalsBtn;

  @NonNull
  public final Button lessonsBtn;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Declared as a Spinner, so the view with ID tagSP must be a Spinner or subclass;
   * findChildViewById's generic result is cast on assignment, and any other type throws
   * ClassCastException.
   */
  @NonNull
  public final Spinner tagSP;

  @NonNull
  public final Button tipsBtn;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  @NonNull
  public final Button trackingsBtn;

  @NonNull
  public final Button videosBtn;

  /**
   * Stores the views bind found without checking them again; its private access leaves the
   * non-null contract with bind.
   */
  private FragmentMemberContentBinding(@NonNull LinearLayout rootView,
      @NonNull Button actionlistsBtn, @NonNull Button articlesBtn, @NonNull TextView descr,
      @NonNull Button journalsBtn, @NonNull Button lessonsBtn, @NonNull NestedScrollView scrollView,
      @NonNull Spinner tagSP, @NonNull Button tipsBtn, @NonNull TextView title2,
      @NonNull TextView title3, @NonNull Button trackingsBtn, @NonNull Button videosBtn) {
    this.rootView = rootView;
    this.actionlistsBtn = actionlistsBtn;
    this.articlesBtn = articlesBtn;
    this.descr = descr;
    this.journalsBtn = journalsBtn;
    this.lessonsBtn = lessonsBtn;
    this.scrollView = scrollView;
    this.tagSP = tagSP;
    this.tipsBtn = tipsBtn;
    this.title2 = title2;
    this.title3 = title3;
    this.trackingsBtn = trackingsBtn;
    this.videosBtn = videosBtn;
  }

  /**
   * Returns LinearLayout rather than View, so callers get the concrete root type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given LayoutParams from a parent, so its
   * layout_ attributes take effect only once it is added to a container.
   */
  @NonNull
  public static FragmentMemberContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so the inflater returns the new root, not parent; the manual
   * addView then attaches it when asked. attachToParent true with a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentMemberContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_member_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberContentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.actionlists_btn;
      Button actionlistsBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionlistsBtn == null) {
        break missingId;
      }

      id = R.id.articles_btn;
      Button articlesBtn = ViewBindings.findChildViewById(rootView, id);
      if (articlesBtn == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.journals_btn;
      Button journalsBtn = ViewBindings.findChildViewById(rootView, id);
      if (journalsBtn == null) {
        break missingId;
      }

      // If the four views before it exist but lessons_btn does not, the message names lessons_btn
      // and the seven IDs after it go unchecked.
      id = R.id.lessons_btn;
      Button lessonsBtn = ViewBindings.findChildViewById(rootView, id);
      if (lessonsBtn == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tagSP;
      Spinner tagSP = ViewBindings.findChildViewById(rootView, id);
      if (tagSP == null) {
        break missingId;
      }

      id = R.id.tips_btn;
      Button tipsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tipsBtn == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.trackings_btn;
      Button trackingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackingsBtn == null) {
        break missingId;
      }

      id = R.id.videos_btn;
      Button videosBtn = ViewBindings.findChildViewById(rootView, id);
      if (videosBtn == null) {
        break missingId;
      }

      // The root is cast only once all twelve children are present, so a wrong root type fails
      // with ClassCastException instead of the missing-ID message.
      return new FragmentMemberContentBinding((LinearLayout) rootView, actionlistsBtn, articlesBtn,
          descr, journalsBtn, lessonsBtn, scrollView, tagSP, tipsBtn, title2, title3, trackingsBtn,
          videosBtn);
    }
    // getResourceName expands id to its package:type/entry name, which the message then reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
