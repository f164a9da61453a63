/*
 * Binds the fragment_login_forgot layout to typed fields for its description text, email input,
 * progress bar, scroll view and submit button. Either inflate overload builds the tree and passes
 * its root to bind. bind looks up the five children in a fixed order and returns a binding only
 * when all are found. Otherwise it throws a NullPointerException naming the first ID that was
 * missing. Fields are final, so each binding keeps the views it found at bind time.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentLoginForgotBinding implements ViewBinding {
  /**
   * Root of the inflated tree, obtained by casting the bound view to LinearLayout after all
   * children are found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final ProgressBar progressSend;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button submitBtn;

  /**
   * Private, so only bind creates instances, and only with views it has already found non-null.
   */
  private FragmentLoginForgotBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull EditText emailET, @NonNull ProgressBar progressSend,
      @NonNull NestedScrollView scrollView, @NonNull Button submitBtn) {
    this.rootView = rootView;
    this.descr = descr;
    this.emailET = emailET;
    this.progressSend = progressSend;
    this.scrollView = scrollView;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginForgotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching so the inflater returns the new root for bind;
   * attachToParent then decides whether it is added to parent, which must be non-null in that
   * case.
   */
  @NonNull
  public static FragmentLoginForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_forgot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginForgotBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the error path can name the one that failed.
    int id;
    missingId: {
      // The order matters for the message only: if descr is missing, the search stops at once and
      // none of the other four IDs is looked up.
      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.emailET;
      EditText emailET = ViewBindings.findChildViewById(rootView, id);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.progress_send;
      ProgressBar progressSend = ViewBindings.findChildViewById(rootView, id);
      if (progressSend == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new FragmentLoginForgotBinding((LinearLayout) rootView, descr, emailET, progressSend,
          scrollView, submitBtn);
    }
    // Reached only by a break; getResourceName turns id into its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
