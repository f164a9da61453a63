/*
 * Wraps the account-screen layout so callers reach its views through typed final fields instead of
 * repeated lookups. Either inflate overload builds the view tree from R.layout.fragment_account
 * and hands it to bind. bind finds all twelve child views by id and calls the private constructor
 * only if every one is present. getRoot then returns the LinearLayout root. The fields never
 * change after construction, so one instance stays tied to one view tree.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAccountBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the view it receives to that type; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * confirmPasswordET and passwordET are TextInputEditText while nameET is a plain EditText, so
   * code reading them must use the matching type.
   */
  @NonNull
  public final TextInputEditText confirmPasswordET;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView emailTV;

  @NonNull
  public final TextView logout;

  @NonNull
  public final EditText nameET;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final TextInputEditText passwordET;

  @NonNull
  public final TextView passwordStrength;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwitchMaterial pushSwitch;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText confirmPasswordET, @NonNull TextView delete,
      @NonNull TextView emailTV, @NonNull TextView logout, @NonNull EditText nameET,
      @NonNull TextView nameTV, @NonNull TextInputEditText passwordET,
      @NonNull TextView passwordStrength, @NonNull ImageView profileImage,
      @NonNull ProgressBar progressBar, @NonNull SwitchMaterial pushSwitch,
      @NonNull NestedScrollView scrollView) {
    // Only stores references; every null check has already happened in bind, which is the sole
    // caller.
    this.rootView = rootView;
    this.confirmPasswordET = confirmPasswordET;
    this.delete = delete;
    this.emailTV = emailTV;
    this.logout = logout;
    this.nameET = nameET;
    this.nameTV = nameTV;
    this.passwordET = passwordET;
    this.passwordStrength = passwordStrength;
    this.profileImage = profileImage;
    this.progressBar = progressBar;
    this.pushSwitch = pushSwitch;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent and false means the root gets no layout params from any container.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. The parent can still supply
    // layout params, the root is added afterwards by addView, and bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id first, so a break out of this labeled block leaves id
    // holding the view that was not found. The label and the String declared after the block share
    // a name but live in separate namespaces.
    missingId: {
      id = R.id.confirm_passwordET;
      TextInputEditText confirmPasswordET = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordET == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.emailTV;
      TextView emailTV = ViewBindings.findChildViewById(rootView, id);
      if (emailTV == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.nameET;
      EditText nameET = ViewBindings.findChildViewById(rootView, id);
      if (nameET == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
        break missingId;
      }

      id = R.id.passwordET;
      TextInputEditText passwordET = ViewBindings.findChildViewById(rootView, id);
      if (passwordET == null) {
        break missingId;
      }

      id = R.id.password_strength;
      TextView passwordStrength = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrength == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.push_switch;
      SwitchMaterial pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new FragmentAccountBinding((LinearLayout) rootView, confirmPasswordET, delete, emailTV,
          logout, nameET, nameTV, passwordET, passwordStrength, profileImage, progressBar,
          pushSwitch, scrollView);
    }
    // Reached only through a break. For example, if confirmPasswordET and delete are found but
    // R.id.emailTV is absent, id still holds R.id.emailTV and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
