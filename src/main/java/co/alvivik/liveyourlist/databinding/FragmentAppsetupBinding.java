/*
 * Holds typed references to the views of the fragment_appsetup layout, so callers can reach them
 * without doing their own id lookups. Callers either inflate the layout through one of the inflate
 * overloads, which hand the new tree to bind, or call bind directly on a tree that already exists.
 * bind looks up the fourteen child views in a fixed order and builds the object only when every
 * one is found. The first id that is absent ends the lookup and raises a NullPointerException
 * naming that id. All references are final, so an instance keeps pointing at the tree it was bound
 * to.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentAppsetupBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed only through getRoot. bind casts the view
   * it is given to LinearLayout, so a tree with a different root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial enterpriseSwitch;

  @NonNull
  public final Spinner lthomebtnSP;

  @NonNull
  public final EditText lturlET;

  @NonNull
  public final LinearLayout lturlLL;

  @NonNull
  public final EditText lturlnameET;

  @NonNull
  public final SwitchMaterial resetSwitch;

  @NonNull
  public final Spinner rthomebtnSP;

  @NonNull
  public final EditText rturlET;

  @NonNull
  public final LinearLayout rturlLL;

  @NonNull
  public final EditText rturlnameET;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Spinner serverSP;

  @NonNull
  public final EditText stacknameET;

  @NonNull
  public final Button startappBTN;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking that
   * it is non-null.
   */
  private FragmentAppsetupBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial enterpriseSwitch, @NonNull Spinner lthomebtnSP,
      @NonNull EditText lturlET, @NonNull LinearLayout lturlLL, @NonNull EditText lturlnameET,
      @NonNull SwitchMaterial resetSwitch, @NonNull Spinner rthomebtnSP, @NonNull EditText rturlET,
      @NonNull LinearLayout rturlLL, @NonNull EditText rturlnameET,
      @NonNull NestedScrollView scrollView, @NonNull Spinner serverSP,
      @NonNull EditText stacknameET, @NonNull Button startappBTN) {
    this.rootView = rootView;
    this.enterpriseSwitch = enterpriseSwitch;
    this.lthomebtnSP = lthomebtnSP;
    this.lturlET = lturlET;
    this.lturlLL = lturlLL;
    this.lturlnameET = lturlnameET;
    this.resetSwitch = resetSwitch;
    this.rthomebtnSP = rthomebtnSP;
    this.rturlET = rturlET;
    this.rturlLL = rturlLL;
    this.rturlnameET = rturlnameET;
    this.scrollView = scrollView;
    this.serverSP = serverSP;
    this.stacknameET = stacknameET;
    this.startappBTN = startappBTN;
  }

  /**
   * Returns the exact LinearLayout that bind received, typed narrower than the View that the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when those params matter.
   */
  @NonNull
  public static FragmentAppsetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppsetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout params.
    // Attaching is done by hand below, which lets both cases go through the same bind call.
    View root = inflater.inflate(R.layout.fragment_appsetup, parent, false);
    // A true flag with a null parent reaches addView on null, so attachToParent must be false
    // whenever parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppsetupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of the labeled block and jumps straight to the error path after
    // it; the return inside is reached only when all fourteen lookups succeed. Lookups run in the
    // order written. If both lturlET and serverSP are missing, only lturlET is reported.
    missingId: {
      id = R.id.enterprise_switch;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches; each check below tests for that null.
      SwitchMaterial enterpriseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseSwitch == null) {
        break missingId;
      }

      id = R.id.lthomebtnSP;
      Spinner lthomebtnSP = ViewBindings.findChildViewById(rootView, id);
      if (lthomebtnSP == null) {
        break missingId;
      }

      id = R.id.lturlET;
      EditText lturlET = ViewBindings.findChildViewById(rootView, id);
      if (lturlET == null) {
        break missingId;
      }

      id = R.id.lturlLL;
      LinearLayout lturlLL = ViewBindings.findChildViewById(rootView, id);
      if (lturlLL == null) {
        break missingId;
      }

      id = R.id.lturlnameET;
      EditText lturlnameET = ViewBindings.findChildViewById(rootView, id);
      if (lturlnameET == null) {
        break missingId;
      }

      id = R.id.reset_switch;
      SwitchMaterial resetSwitch = ViewBindings.findChildViewById(rootView, id);
      if (resetSwitch == null) {
        break missingId;
      }

      id = R.id.rthomebtnSP;
      Spinner rthomebtnSP = ViewBindings.findChildViewById(rootView, id);
      if (rthomebtnSP == null) {
        break missingId;
      }

      id = R.id.rturlET;
      EditText rturlET = ViewBindings.findChildViewById(rootView, id);
      if (rturlET == null) {
        break missingId;
      }

      id = R.id.rturlLL;
      LinearLayout rturlLL = ViewBindings.findChildViewById(rootView, id);
      if (rturlLL == null) {
        break missingId;
      }

      id = R.id.rturlnameET;
      EditText rturlnameET = ViewBindings.findChildViewById(rootView, id);
      if (rturlnameET == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.serverSP;
      Spinner serverSP = ViewBindings.findChildViewById(rootView, id);
      if (serverSP == null) {
        break missingId;
      }

      id = R.id.stacknameET;
      EditText stacknameET = ViewBindings.findChildViewById(rootView, id);
      if (stacknameET == null) {
        break missingId;
      }

      id = R.id.startappBTN;
      Button startappBTN = ViewBindings.findChildViewById(rootView, id);
      if (startappBTN == null) {
        break missingId;
      }

      // rootView is cast only after every lookup has passed, so a missing child is reported before
      // a wrong root type would be.
      return new FragmentAppsetupBinding((LinearLayout) rootView, enterpriseSwitch, lthomebtnSP,
          lturlET, lturlLL, lturlnameET, resetSwitch, rthomebtnSP, rturlET, rturlLL, rturlnameET,
          scrollView, serverSP, stacknameET, startappBTN);
    }
    // id still holds the last id tried, which is the one whose lookup failed. getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
