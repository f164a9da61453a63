/*
 * Holds the five views of the fragment_virtual_event layout under a LinearLayout root. Both
 * inflate overloads end in bind, which looks up descr, detailsBtn, gradientLL, headline and
 * speakerBtn by id, in that order. The binding is built only when all five are found; otherwise
 * the first missing one is reported by resource name in a NullPointerException.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentVirtualEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  @NonNull
  public final Button detailsBtn;

  @NonNull
  public final LinearLayout gradientLL;

  @NonNull
  public final TextView headline;

  @NonNull
  public final Button speakerBtn;

  private FragmentVirtualEventBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull Button detailsBtn, @NonNull LinearLayout gradientLL, @NonNull TextView headline,
      @NonNull Button speakerBtn) {
    this.rootView = rootView;
    this.descr = descr;
    this.detailsBtn = detailsBtn;
    this.gradientLL = gradientLL;
    this.headline = headline;
    this.speakerBtn = speakerBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVirtualEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVirtualEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; attaching is left to the next step, so
    // it happens only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_virtual_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualEventBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run in field order, so if descr and speakerBtn are both missing, descr is the id
    // named in the exception.
    missingId: {
      id = R.id.descr;
      // Searches only below rootView, so a root that itself carried this id would not match.
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.detailsBtn;
      Button detailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailsBtn == null) {
        break missingId;
      }

      id = R.id.gradient_LL;
      LinearLayout gradientLL = ViewBindings.findChildViewById(rootView, id);
      if (gradientLL == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.speakerBtn;
      Button speakerBtn = ViewBindings.findChildViewById(rootView, id);
      if (speakerBtn == null) {
        break missingId;
      }

      // Casting the root here means bind throws ClassCastException if it is given a
      // non-LinearLayout that still contains all five ids.
      return new FragmentVirtualEventBinding((LinearLayout) rootView, descr, detailsBtn, gradientLL,
          headline, speakerBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
