/*
 * Binds the fragment_login layout, giving typed fields for its email and password inputs, the
 * forgot TextView, the login button, a progress bar and a scroll view. inflate builds the tree and
 * hands its root to bind. bind looks up six children in a fixed order and returns a binding only
 * when all six are present; the first missing one ends the search and is named in a
 * NullPointerException. The private constructor leaves bind as the only way to get an instance.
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

import com.google.android.material.textfield.TextInputEditText;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts it to LinearLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final TextView forgot;

  @NonNull
  public final Button login;

  /**
   * Declared as the Material TextInputEditText, so the view with this ID must be that class or a
   * subclass; the generic result of findChildViewById is cast on assignment, and a mismatch throws
   * ClassCastException.
   */
  @NonNull
  public final TextInputEditText passwordET;

  @NonNull
  public final ProgressBar progressSend;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText emailET,
      @NonNull TextView forgot, @NonNull Button login, @NonNull TextInputEditText passwordET,
      @NonNull ProgressBar progressSend, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.emailET = emailET;
    this.forgot = forgot;
    this.login = login;
    this.passwordET = passwordET;
    this.progressSend = progressSend;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attachToRoot false so the return value is the new root rather than
   * parent, then added by hand only when attachToParent is true; that case needs a non-null parent
   * or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.emailET;
      EditText emailET = ViewBindings.findChildViewById(rootView, id);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.forgot;
      TextView forgot = ViewBindings.findChildViewById(rootView, id);
      if (forgot == null) {
        break missingId;
      }

      // Lookups stop at the first null: if emailET and forgot exist but login does not, the
      // message names login, and passwordET, progress_send and scroll_view are never checked.
      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.passwordET;
      TextInputEditText passwordET = ViewBindings.findChildViewById(rootView, id);
      if (passwordET == null) {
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

      // The root is cast only after all six children are found, so a wrong root type fails with
      // ClassCastException, not the missing-ID message.
      return new FragmentLoginBinding((LinearLayout) rootView, emailET, forgot, login, passwordET,
          progressSend, scrollView);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
