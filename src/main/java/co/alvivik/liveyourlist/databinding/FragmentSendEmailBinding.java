/*
 * Holds typed references to the views of the fragment_send_email layout, so callers can reach the
 * name, email and body inputs without repeated lookups. Both inflate overloads end in bind, which
 * resolves each child id and builds the instance only once every child is found. The root must be
 * a LinearLayout, and it also serves as viewLL, so getRoot and viewLL return the same object.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentSendEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText bodyET;

  @NonNull
  public final TextView bodyPromptTV;

  @NonNull
  public final TextView descrTV;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final EditText nameET;

  @NonNull
  public final LinearLayout viewLL;

  private FragmentSendEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText bodyET,
      @NonNull TextView bodyPromptTV, @NonNull TextView descrTV, @NonNull EditText emailET,
      @NonNull EditText nameET, @NonNull LinearLayout viewLL) {
    this.rootView = rootView;
    this.bodyET = bodyET;
    this.bodyPromptTV = bodyPromptTV;
    this.descrTV = descrTV;
    this.emailET = emailET;
    this.nameET = nameET;
    this.viewLL = viewLL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes are not resolved against any container,
    // so a caller adding the view later supplies its own layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent generate the root's layout params.
    // Attaching is then done by hand below, so one addView path serves both flag values.
    View root = inflater.inflate(R.layout.fragment_send_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out of this labeled block, skipping the return and
    // reaching the throw with id still holding the failed lookup. Lookups run in a fixed order, so
    // only the first absent view is reported: if both bodyET and nameET are missing, the message
    // names bodyET.
    missingId: {
      id = R.id.bodyET;
      EditText bodyET = ViewBindings.findChildViewById(rootView, id);
      if (bodyET == null) {
        break missingId;
      }

      id = R.id.bodyPromptTV;
      TextView bodyPromptTV = ViewBindings.findChildViewById(rootView, id);
      if (bodyPromptTV == null) {
        break missingId;
      }

      id = R.id.descrTV;
      TextView descrTV = ViewBindings.findChildViewById(rootView, id);
      if (descrTV == null) {
        break missingId;
      }

      id = R.id.emailET;
      EditText emailET = ViewBindings.findChildViewById(rootView, id);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.nameET;
      EditText nameET = ViewBindings.findChildViewById(rootView, id);
      if (nameET == null) {
        break missingId;
      }

      // viewLL is the root itself rather than a child, so no lookup or null check applies. The
      // cast throws ClassCastException if the layout root is another view type.
      LinearLayout viewLL = (LinearLayout) rootView;

      return new FragmentSendEmailBinding((LinearLayout) rootView, bodyET, bodyPromptTV, descrTV,
          emailET, nameET, viewLL);
    }
    // getResourceName turns the numeric id into its package:type/entry form, which keeps the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
