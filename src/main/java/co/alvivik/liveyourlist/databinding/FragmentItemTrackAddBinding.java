/*
 * Holds typed references to the views of the fragment_item_track_add layout, so callers read
 * fields instead of looking up IDs. Either inflate overload creates the layout and passes its root
 * to bind. bind finds each required child by ID and builds the object, and it can also be called
 * on a root inflated elsewhere. The root doubles as gradientLL, so that field and getRoot return
 * the same LinearLayout.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentItemTrackAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gradientLL;

  @NonNull
  public final EditText locationET;

  @NonNull
  public final EditText messageET;

  @NonNull
  public final TextView msgPromptTV;

  @NonNull
  public final TextView name;

  @NonNull
  public final EditText nameET;

  @NonNull
  public final CheckBox receiveMsgCB;

  private FragmentItemTrackAddBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gradientLL, @NonNull EditText locationET, @NonNull EditText messageET,
      @NonNull TextView msgPromptTV, @NonNull TextView name, @NonNull EditText nameET,
      @NonNull CheckBox receiveMsgCB) {
    this.rootView = rootView;
    this.gradientLL = gradientLL;
    this.locationET = locationET;
    this.messageET = messageET;
    this.msgPromptTV = msgPromptTV;
    this.name = name;
    this.nameET = nameET;
    this.receiveMsgCB = receiveMsgCB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemTrackAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemTrackAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters and
    // inflate returns the layout root that bind needs. Attaching is done by addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_item_track_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemTrackAddBinding bind(@NonNull View rootView) {
    // gradientLL is the root itself, taken by cast rather than lookup because the child search
    // does not match the root. A root that is not a LinearLayout throws ClassCastException here,
    // before any ID is checked.
    LinearLayout gradientLL = (LinearLayout) rootView;

    int id;

    // id is set before each lookup, so when a child is missing and the block is left by break, id
    // still holds that child's ID. The first missing view in this order is the one reported.
    missingId:
    {
      id = R.id.locationET;
      EditText locationET = ViewBindings.findChildViewById(rootView, id);
      if (locationET == null) {
        break missingId;
      }

      id = R.id.messageET;
      EditText messageET = ViewBindings.findChildViewById(rootView, id);
      if (messageET == null) {
        break missingId;
      }

      id = R.id.msgPromptTV;
      TextView msgPromptTV = ViewBindings.findChildViewById(rootView, id);
      if (msgPromptTV == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameET;
      EditText nameET = ViewBindings.findChildViewById(rootView, id);
      if (nameET == null) {
        break missingId;
      }

      id = R.id.receiveMsgCB;
      CheckBox receiveMsgCB = ViewBindings.findChildViewById(rootView, id);
      if (receiveMsgCB == null) {
        break missingId;
      }

      return new FragmentItemTrackAddBinding((LinearLayout) rootView, gradientLL, locationET,
          messageET, msgPromptTV, name, nameET, receiveMsgCB);
    }
    // getResourceName turns the numeric ID into its readable resource name, so the message shows
    // an entry such as nameET rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
