/*
 * Gives typed, non-null references to every view of the custom list form layout so callers avoid
 * repeated id lookups. inflate builds the view tree from R.layout.fragment_custom_list_form and
 * hands its root to bind; bind can also be called directly on a tree that is already inflated.
 * bind looks up each required child by id in a fixed order and stops at the first one it cannot
 * find, throwing an exception that names that id. Only when every lookup succeeds does it call the
 * private constructor, so a finished binding never holds a missing view. The root LinearLayout is
 * stored twice, as rootView and as viewLL.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * Holds only final fields set once in the constructor, so a binding always points at the views of
 * the one tree it was bound to.
 */
public final class FragmentCustomListFormBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores this same object in viewLL.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addItemBTN;

  @NonNull
  public final EditText descrET;

  @NonNull
  public final LinearLayout freqDaysLL;

  @NonNull
  public final Spinner freqSP;

  @NonNull
  public final CheckBox friCK;

  /**
   * The twenty item EditTexts, item1ET to item20ET, are declared in name order, so item10ET to
   * item19ET come before item1ET, and item20ET follows item1ET; bind, the constructor and its call
   * all use this same order.
   */
  @NonNull
  public final EditText item10ET;

  @NonNull
  public final EditText item11ET;

  @NonNull
  public final EditText item12ET;

  @NonNull
  public final EditText item13ET;

  @NonNull
  public final EditText item14ET;

  @NonNull
  public final EditText item15ET;

  @NonNull
  public final EditText item16ET;

  @NonNull
  public final EditText item17ET;

  @NonNull
  public final EditText item18ET;

  @NonNull
  public final EditText item19ET;

  @NonNull
  public final EditText item1ET;

  @NonNull
  public final EditText item20ET;

  @NonNull
  public final EditText item2ET;

  @NonNull
  public final EditText item3ET;

  @NonNull
  public final EditText item4ET;

  @NonNull
  public final EditText item5ET;

  @NonNull
  public final EditText item6ET;

  @NonNull
  public final EditText item7ET;

  @NonNull
  public final EditText item8ET;

  @NonNull
  public final EditText item9ET;

  @NonNull
  public final SwitchMaterial journalSWT;

  @NonNull
  public final CheckBox monCK;

  @NonNull
  public final EditText nameET;

  @NonNull
  public final CheckBox satCK;

  @NonNull
  public final Button saveBTN;

  /**
   * Found as a descendant of the root by id, so it lies inside the root LinearLayout rather than
   * wrapping it.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final CheckBox sunCK;

  @NonNull
  public final CheckBox thuCK;

  @NonNull
  public final CheckBox tueCK;

  /**
   * Not looked up by id: bind casts the root view itself, so this is the same instance as
   * rootView.
   */
  @NonNull
  public final LinearLayout viewLL;

  @NonNull
  public final CheckBox wedCK;

  /**
   * Private, so bind is the only way to build an instance, and each argument it receives has
   * already passed a null check there.
   */
  private FragmentCustomListFormBinding(@NonNull LinearLayout rootView, @NonNull Button addItemBTN,
      @NonNull EditText descrET, @NonNull LinearLayout freqDaysLL, @NonNull Spinner freqSP,
      @NonNull CheckBox friCK, @NonNull EditText item10ET, @NonNull EditText item11ET,
      @NonNull EditText item12ET, @NonNull EditText item13ET, @NonNull EditText item14ET,
      @NonNull EditText item15ET, @NonNull EditText item16ET, @NonNull EditText item17ET,
      @NonNull EditText item18ET, @NonNull EditText item19ET, @NonNull EditText item1ET,
      @NonNull EditText item20ET, @NonNull EditText item2ET, @NonNull EditText item3ET,
      @NonNull EditText item4ET, @NonNull EditText item5ET, @NonNull EditText item6ET,
      @NonNull EditText item7ET, @NonNull EditText item8ET, @NonNull EditText item9ET,
      @NonNull SwitchMaterial journalSWT, @NonNull CheckBox monCK, @NonNull EditText nameET,
      @NonNull CheckBox satCK, @NonNull Button saveBTN, @NonNull NestedScrollView scroll,
      @NonNull CheckBox sunCK, @NonNull CheckBox thuCK, @NonNull CheckBox tueCK,
      @NonNull LinearLayout viewLL, @NonNull CheckBox wedCK) {
    // Pure field copies with no checks; the ordering of the parameters must match the argument
    // list in bind exactly, since many share a type and a swap would still compile.
    this.rootView = rootView;
    this.addItemBTN = addItemBTN;
    this.descrET = descrET;
    this.freqDaysLL = freqDaysLL;
    this.freqSP = freqSP;
    this.friCK = friCK;
    this.item10ET = item10ET;
    this.item11ET = item11ET;
    this.item12ET = item12ET;
    this.item13ET = item13ET;
    this.item14ET = item14ET;
    this.item15ET = item15ET;
    this.item16ET = item16ET;
    this.item17ET = item17ET;
    this.item18ET = item18ET;
    this.item19ET = item19ET;
    this.item1ET = item1ET;
    this.item20ET = item20ET;
    this.item2ET = item2ET;
    this.item3ET = item3ET;
    this.item4ET = item4ET;
    this.item5ET = item5ET;
    this.item6ET = item6ET;
    this.item7ET = item7ET;
    this.item8ET = item8ET;
    this.item9ET = item9ET;
    this.journalSWT = journalSWT;
    this.monCK = monCK;
    this.nameET = nameET;
    this.satCK = satCK;
    this.saveBTN = saveBTN;
    this.scroll = scroll;
    this.sunCK = sunCK;
    this.thuCK = thuCK;
    this.tueCK = tueCK;
    this.viewLL = viewLL;
    this.wedCK = wedCK;
  }

  /**
   * Returns the root passed to bind, typed as LinearLayout because bind casts it to one.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root is not attached anywhere and the caller must add it to
   * a view hierarchy; without a parent, LayoutInflater also does not apply the layout attributes
   * of the root element.
   */
  @NonNull
  public static FragmentCustomListFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, because parent.addView is then
   * called on it.
   */
  @NonNull
  public static FragmentCustomListFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root instead of the
    // parent, which bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_custom_list_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child surfaces here as an exception from bind, after the root may already have
    // been added to the parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or at least contain every required id; the casts at
   * the end also need it to be a LinearLayout.
   */
  @NonNull
  public static FragmentCustomListFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    // Labeled block: a break jumps straight to the error report below, skipping the remaining
    // lookups and the return.
    missingId: {
      id = R.id.addItemBTN;
      // findChildViewById searches the descendants of rootView and yields null when the id is not
      // present, which the check below turns into a break.
      Button addItemBTN = ViewBindings.findChildViewById(rootView, id);
      if (addItemBTN == null) {
        break missingId;
      }

      id = R.id.descrET;
      EditText descrET = ViewBindings.findChildViewById(rootView, id);
      if (descrET == null) {
        break missingId;
      }

      id = R.id.freqDaysLL;
      LinearLayout freqDaysLL = ViewBindings.findChildViewById(rootView, id);
      if (freqDaysLL == null) {
        break missingId;
      }

      id = R.id.freqSP;
      Spinner freqSP = ViewBindings.findChildViewById(rootView, id);
      if (freqSP == null) {
        break missingId;
      }

      id = R.id.friCK;
      CheckBox friCK = ViewBindings.findChildViewById(rootView, id);
      if (friCK == null) {
        break missingId;
      }

      id = R.id.item10ET;
      EditText item10ET = ViewBindings.findChildViewById(rootView, id);
      if (item10ET == null) {
        break missingId;
      }

      id = R.id.item11ET;
      EditText item11ET = ViewBindings.findChildViewById(rootView, id);
      if (item11ET == null) {
        break missingId;
      }

      id = R.id.item12ET;
      EditText item12ET = ViewBindings.findChildViewById(rootView, id);
      if (item12ET == null) {
        break missingId;
      }

      id = R.id.item13ET;
      EditText item13ET = ViewBindings.findChildViewById(rootView, id);
      if (item13ET == null) {
        break missingId;
      }

      id = R.id.item14ET;
      EditText item14ET = ViewBindings.findChildViewById(rootView, id);
      if (item14ET == null) {
        break missingId;
      }

      id = R.id.item15ET;
      EditText item15ET = ViewBindings.findChildViewById(rootView, id);
      if (item15ET == null) {
        break missingId;
      }

      id = R.id.item16ET;
      EditText item16ET = ViewBindings.findChildViewById(rootView, id);
      if (item16ET == null) {
        break missingId;
      }

      id = R.id.item17ET;
      EditText item17ET = ViewBindings.findChildViewById(rootView, id);
      if (item17ET == null) {
        break missingId;
      }

      id = R.id.item18ET;
      EditText item18ET = ViewBindings.findChildViewById(rootView, id);
      if (item18ET == null) {
        break missingId;
      }

      id = R.id.item19ET;
      EditText item19ET = ViewBindings.findChildViewById(rootView, id);
      if (item19ET == null) {
        break missingId;
      }

      // item1ET is looked up after item19ET, following the same name order as the fields, so a
      // missing item1ET is reported only once item10ET to item19ET were found.
      id = R.id.item1ET;
      EditText item1ET = ViewBindings.findChildViewById(rootView, id);
      if (item1ET == null) {
        break missingId;
      }

      id = R.id.item20ET;
      EditText item20ET = ViewBindings.findChildViewById(rootView, id);
      if (item20ET == null) {
        break missingId;
      }

      id = R.id.item2ET;
      EditText item2ET = ViewBindings.findChildViewById(rootView, id);
      if (item2ET == null) {
        break missingId;
      }

      id = R.id.item3ET;
      EditText item3ET = ViewBindings.findChildViewById(rootView, id);
      if (item3ET == null) {
        break missingId;
      }

      id = R.id.item4ET;
      EditText item4ET = ViewBindings.findChildViewById(rootView, id);
      if (item4ET == null) {
        break missingId;
      }

      id = R.id.item5ET;
      EditText item5ET = ViewBindings.findChildViewById(rootView, id);
      if (item5ET == null) {
        break missingId;
      }

      id = R.id.item6ET;
      EditText item6ET = ViewBindings.findChildViewById(rootView, id);
      if (item6ET == null) {
        break missingId;
      }

      id = R.id.item7ET;
      EditText item7ET = ViewBindings.findChildViewById(rootView, id);
      if (item7ET == null) {
        break missingId;
      }

      id = R.id.item8ET;
      EditText item8ET = ViewBindings.findChildViewById(rootView, id);
      if (item8ET == null) {
        break missingId;
      }

      id = R.id.item9ET;
      EditText item9ET = ViewBindings.findChildViewById(rootView, id);
      if (item9ET == null) {
        break missingId;
      }

      id = R.id.journalSWT;
      SwitchMaterial journalSWT = ViewBindings.findChildViewById(rootView, id);
      if (journalSWT == null) {
        break missingId;
      }

      id = R.id.monCK;
      CheckBox monCK = ViewBindings.findChildViewById(rootView, id);
      if (monCK == null) {
        break missingId;
      }

      id = R.id.nameET;
      EditText nameET = ViewBindings.findChildViewById(rootView, id);
      if (nameET == null) {
        break missingId;
      }

      id = R.id.satCK;
      CheckBox satCK = ViewBindings.findChildViewById(rootView, id);
      if (satCK == null) {
        break missingId;
      }

      id = R.id.saveBTN;
      Button saveBTN = ViewBindings.findChildViewById(rootView, id);
      if (saveBTN == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.sunCK;
      CheckBox sunCK = ViewBindings.findChildViewById(rootView, id);
      if (sunCK == null) {
        break missingId;
      }

      id = R.id.thuCK;
      CheckBox thuCK = ViewBindings.findChildViewById(rootView, id);
      if (thuCK == null) {
        break missingId;
      }

      id = R.id.tueCK;
      CheckBox tueCK = ViewBindings.findChildViewById(rootView, id);
      if (tueCK == null) {
        break missingId;
      }

      // The root is cast directly instead of searched for; if it is not a LinearLayout this throws
      // ClassCastException here, before wedCK is checked, not the missing-view exception.
      LinearLayout viewLL = (LinearLayout) rootView;

      id = R.id.wedCK;
      CheckBox wedCK = ViewBindings.findChildViewById(rootView, id);
      if (wedCK == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded, so no argument is null; rootView is cast again,
      // making the root field and viewLL the same object.
      return new FragmentCustomListFormBinding((LinearLayout) rootView, addItemBTN, descrET,
          freqDaysLL, freqSP, friCK, item10ET, item11ET, item12ET, item13ET, item14ET, item15ET,
          item16ET, item17ET, item18ET, item19ET, item1ET, item20ET, item2ET, item3ET, item4ET,
          item5ET, item6ET, item7ET, item8ET, item9ET, journalSWT, monCK, nameET, satCK, saveBTN,
          scroll, sunCK, thuCK, tueCK, viewLL, wedCK);
    }
    // Converts the numeric id left by the last lookup into its full resource name, of the form
    // package:id/entry, so the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view; callers using inflate get this same exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
