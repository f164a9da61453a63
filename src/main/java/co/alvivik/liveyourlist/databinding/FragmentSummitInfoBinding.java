/*
 * Holds typed references to the views of the fragment_summit_info layout: a banner and a gradient
 * LinearLayout, title, description and note texts, and a profile image. inflate builds the view
 * tree and delegates to bind, which resolves all six children by id and only then builds the
 * holder. A missing child ends in a NullPointerException naming that id, so no partly filled
 * binding is ever returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentSummitInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bannerLL;

  @NonNull
  public final TextView descr;

  @NonNull
  public final LinearLayout gradientLL;

  @NonNull
  public final TextView note;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView title;

  private FragmentSummitInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannerLL, @NonNull TextView descr, @NonNull LinearLayout gradientLL,
      @NonNull TextView note, @NonNull ImageView profileImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.bannerLL = bannerLL;
    this.descr = descr;
    this.gradientLL = gradientLL;
    this.note = note;
    this.profileImage = profileImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSummitInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSummitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while not attaching lets the root pick up layout params from the parent.
    // Attaching follows as a separate step, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_summit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSummitInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups share one id variable, and any null result breaks to the throw with id set to
    // that view. For example, a missing gradient_LL stops the chain before note, profile_image and
    // title are checked.
    missingId: {
      id = R.id.banner_LL;
      LinearLayout bannerLL = ViewBindings.findChildViewById(rootView, id);
      if (bannerLL == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.gradient_LL;
      LinearLayout gradientLL = ViewBindings.findChildViewById(rootView, id);
      if (gradientLL == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed, and getRoot returns
      // it unchanged.
      return new FragmentSummitInfoBinding((LinearLayout) rootView, bannerLL, descr, gradientLL,
          note, profileImage, title);
    }
    // The numeric id is turned back into its resource name, so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
