/*
 * Holds typed references to the views of the fragment_customlist layout, so callers use fields
 * instead of repeated id lookups. The inflate overloads build the view tree from that layout and
 * pass its root to bind. bind looks up each required view by id, stops at the first one it cannot
 * find, and otherwise hands them all to the private constructor. The resulting object keeps the
 * views as final fields and does no further work after construction. Callers that already have an
 * inflated tree can skip inflate and call bind directly.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentCustomlistBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot. bind fills it by casting the view it receives
   * to LinearLayout, so the layout's top-level element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText here. The field with the same name in FragmentCustomlistJournalEntryBinding
   * is a TextView, so code written against one binding cannot use the other's answer fields
   * unchanged.
   */
  @NonNull
  public final EditText answer1;

  @NonNull
  public final EditText answer2;

  /**
   * Looked up under the id banner_LL; the field name drops the underscore, so renaming the id
   * changes both this field and the lookup in bind.
   */
  @NonNull
  public final LinearLayout bannerLL;

  /**
   * Looked up under dateTV, while the journal entry layout uses the id date for its corresponding
   * view.
   */
  @NonNull
  public final TextView dateTV;

  @NonNull
  public final TextView descr;

  /**
   * The twenty checkboxes item1CK through item20CK are each looked up separately in bind, and none
   * of them may be absent or bind throws.
   */
  @NonNull
  public final CheckBox item10CK;

  @NonNull
  public final CheckBox item11CK;

  @NonNull
  public final CheckBox item12CK;

  @NonNull
  public final CheckBox item13CK;

  @NonNull
  public final CheckBox item14CK;

  @NonNull
  public final CheckBox item15CK;

  @NonNull
  public final CheckBox item16CK;

  @NonNull
  public final CheckBox item17CK;

  @NonNull
  public final CheckBox item18CK;

  @NonNull
  public final CheckBox item19CK;

  @NonNull
  public final CheckBox item1CK;

  @NonNull
  public final CheckBox item20CK;

  @NonNull
  public final CheckBox item2CK;

  @NonNull
  public final CheckBox item3CK;

  @NonNull
  public final CheckBox item4CK;

  @NonNull
  public final CheckBox item5CK;

  @NonNull
  public final CheckBox item6CK;

  @NonNull
  public final CheckBox item7CK;

  @NonNull
  public final CheckBox item8CK;

  @NonNull
  public final CheckBox item9CK;

  /**
   * Required under the id nestedScrollView; the instructions and journal entry layouts use
   * scroll_view instead.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Looked up under next_lesson_fab, and previousLessonFab under previous_lesson_fab.
   */
  @NonNull
  public final FloatingActionButton nextLessonFab;

  @NonNull
  public final FloatingActionButton previousLessonFab;

  @NonNull
  public final TextView question1;

  @NonNull
  public final LinearLayout question1LL;

  @NonNull
  public final TextView question2;

  @NonNull
  public final LinearLayout question2LL;

  /**
   * Looked up under the id scrollview_parent.
   */
  @NonNull
  public final LinearLayout scrollviewParent;

  @NonNull
  public final Button submitBTN;

  /**
   * Not a child view: bind sets this to the root itself, so viewLL and getRoot() refer to the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout viewLL;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor just stores the references.
   */
  private FragmentCustomlistBinding(@NonNull LinearLayout rootView, @NonNull EditText answer1,
      @NonNull EditText answer2, @NonNull LinearLayout bannerLL, @NonNull TextView dateTV,
      @NonNull TextView descr, @NonNull CheckBox item10CK, @NonNull CheckBox item11CK,
      @NonNull CheckBox item12CK, @NonNull CheckBox item13CK, @NonNull CheckBox item14CK,
      @NonNull CheckBox item15CK, @NonNull CheckBox item16CK, @NonNull CheckBox item17CK,
      @NonNull CheckBox item18CK, @NonNull CheckBox item19CK, @NonNull CheckBox item1CK,
      @NonNull CheckBox item20CK, @NonNull CheckBox item2CK, @NonNull CheckBox item3CK,
      @NonNull CheckBox item4CK, @NonNull CheckBox item5CK, @NonNull CheckBox item6CK,
      @NonNull CheckBox item7CK, @NonNull CheckBox item8CK, @NonNull CheckBox item9CK,
      @NonNull NestedScrollView nestedScrollView, @NonNull FloatingActionButton nextLessonFab,
      @NonNull FloatingActionButton previousLessonFab, @NonNull TextView question1,
      @NonNull LinearLayout question1LL, @NonNull TextView question2,
      @NonNull LinearLayout question2LL, @NonNull LinearLayout scrollviewParent,
      @NonNull Button submitBTN, @NonNull LinearLayout viewLL) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.bannerLL = bannerLL;
    this.dateTV = dateTV;
    this.descr = descr;
    this.item10CK = item10CK;
    this.item11CK = item11CK;
    this.item12CK = item12CK;
    this.item13CK = item13CK;
    this.item14CK = item14CK;
    this.item15CK = item15CK;
    this.item16CK = item16CK;
    this.item17CK = item17CK;
    this.item18CK = item18CK;
    this.item19CK = item19CK;
    this.item1CK = item1CK;
    this.item20CK = item20CK;
    this.item2CK = item2CK;
    this.item3CK = item3CK;
    this.item4CK = item4CK;
    this.item5CK = item5CK;
    this.item6CK = item6CK;
    this.item7CK = item7CK;
    this.item8CK = item8CK;
    this.item9CK = item9CK;
    this.nestedScrollView = nestedScrollView;
    this.nextLessonFab = nextLessonFab;
    this.previousLessonFab = previousLessonFab;
    this.question1 = question1;
    this.question1LL = question1LL;
    this.question2 = question2;
    this.question2LL = question2LL;
    this.scrollviewParent = scrollviewParent;
    this.submitBTN = submitBTN;
    this.viewLL = viewLL;
  }

  /**
   * Returns the same LinearLayout that bind received, never a copy or a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent. The inflated root gets no layout parameters from a parent and is not
   * attached anywhere, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentCustomlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_customlist and binds it. parent may be null only when attachToParent is
   * false, because attaching calls parent.addView.
   */
  @NonNull
  public static FragmentCustomlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but false for attachment. The inflater can then build layout parameters from
    // parent, and it returns the layout's own root rather than the parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_customlist, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when parent is null. The root was just inflated detached, so
      // it has no other parent that would block addView.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, bind throws while root is
    // already added to parent.
    return bind(root);
  }

  /**
   * The view passed in must be a LinearLayout containing every required id. Lookups follow the
   * fixed order below, and the first missing one ends the search with an exception naming it. For
   * example, if both descr and submitBTN are absent, the message names descr.
   */
  @NonNull
  public static FragmentCustomlistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A successful pass returns from inside this block. The two statements after it therefore run
    // only when a break has left id holding the failed lookup.
    missingId: {
      // Each step stores the id before searching, so that after a break, id still names the view
      // that was not found.
      id = R.id.answer1;
      EditText answer1 = ViewBindings.findChildViewById(rootView, id);
      if (answer1 == null) {
        break missingId;
      }

      id = R.id.answer2;
      EditText answer2 = ViewBindings.findChildViewById(rootView, id);
      if (answer2 == null) {
        break missingId;
      }

      id = R.id.banner_LL;
      LinearLayout bannerLL = ViewBindings.findChildViewById(rootView, id);
      if (bannerLL == null) {
        break missingId;
      }

      id = R.id.dateTV;
      TextView dateTV = ViewBindings.findChildViewById(rootView, id);
      if (dateTV == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      // The checkboxes are checked in the string order of their names: item10CK through item19CK
      // come before item1CK, and item20CK comes before item2CK. That order decides which id is
      // reported when several are missing.
      id = R.id.item10CK;
      CheckBox item10CK = ViewBindings.findChildViewById(rootView, id);
      if (item10CK == null) {
        break missingId;
      }

      id = R.id.item11CK;
      CheckBox item11CK = ViewBindings.findChildViewById(rootView, id);
      if (item11CK == null) {
        break missingId;
      }

      id = R.id.item12CK;
      CheckBox item12CK = ViewBindings.findChildViewById(rootView, id);
      if (item12CK == null) {
        break missingId;
      }

      id = R.id.item13CK;
      CheckBox item13CK = ViewBindings.findChildViewById(rootView, id);
      if (item13CK == null) {
        break missingId;
      }

      id = R.id.item14CK;
      CheckBox item14CK = ViewBindings.findChildViewById(rootView, id);
      if (item14CK == null) {
        break missingId;
      }

      id = R.id.item15CK;
      CheckBox item15CK = ViewBindings.findChildViewById(rootView, id);
      if (item15CK == null) {
        break missingId;
      }

      id = R.id.item16CK;
      CheckBox item16CK = ViewBindings.findChildViewById(rootView, id);
      if (item16CK == null) {
        break missingId;
      }

      id = R.id.item17CK;
      CheckBox item17CK = ViewBindings.findChildViewById(rootView, id);
      if (item17CK == null) {
        break missingId;
      }

      id = R.id.item18CK;
      CheckBox item18CK = ViewBindings.findChildViewById(rootView, id);
      if (item18CK == null) {
        break missingId;
      }

      id = R.id.item19CK;
      CheckBox item19CK = ViewBindings.findChildViewById(rootView, id);
      if (item19CK == null) {
        break missingId;
      }

      id = R.id.item1CK;
      CheckBox item1CK = ViewBindings.findChildViewById(rootView, id);
      if (item1CK == null) {
        break missingId;
      }

      id = R.id.item20CK;
      CheckBox item20CK = ViewBindings.findChildViewById(rootView, id);
      if (item20CK == null) {
        break missingId;
      }

      id = R.id.item2CK;
      CheckBox item2CK = ViewBindings.findChildViewById(rootView, id);
      if (item2CK == null) {
        break missingId;
      }

      id = R.id.item3CK;
      CheckBox item3CK = ViewBindings.findChildViewById(rootView, id);
      if (item3CK == null) {
        break missingId;
      }

      id = R.id.item4CK;
      CheckBox item4CK = ViewBindings.findChildViewById(rootView, id);
      if (item4CK == null) {
        break missingId;
      }

      id = R.id.item5CK;
      CheckBox item5CK = ViewBindings.findChildViewById(rootView, id);
      if (item5CK == null) {
        break missingId;
      }

      id = R.id.item6CK;
      CheckBox item6CK = ViewBindings.findChildViewById(rootView, id);
      if (item6CK == null) {
        break missingId;
      }

      id = R.id.item7CK;
      CheckBox item7CK = ViewBindings.findChildViewById(rootView, id);
      if (item7CK == null) {
        break missingId;
      }

      id = R.id.item8CK;
      CheckBox item8CK = ViewBindings.findChildViewById(rootView, id);
      if (item8CK == null) {
        break missingId;
      }

      id = R.id.item9CK;
      CheckBox item9CK = ViewBindings.findChildViewById(rootView, id);
      if (item9CK == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.next_lesson_fab;
      FloatingActionButton nextLessonFab = ViewBindings.findChildViewById(rootView, id);
      if (nextLessonFab == null) {
        break missingId;
      }

      id = R.id.previous_lesson_fab;
      FloatingActionButton previousLessonFab = ViewBindings.findChildViewById(rootView, id);
      if (previousLessonFab == null) {
        break missingId;
      }

      id = R.id.question1;
      TextView question1 = ViewBindings.findChildViewById(rootView, id);
      if (question1 == null) {
        break missingId;
      }

      id = R.id.question1LL;
      LinearLayout question1LL = ViewBindings.findChildViewById(rootView, id);
      if (question1LL == null) {
        break missingId;
      }

      id = R.id.question2;
      TextView question2 = ViewBindings.findChildViewById(rootView, id);
      if (question2 == null) {
        break missingId;
      }

      id = R.id.question2LL;
      LinearLayout question2LL = ViewBindings.findChildViewById(rootView, id);
      if (question2LL == null) {
        break missingId;
      }

      id = R.id.scrollview_parent;
      LinearLayout scrollviewParent = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewParent == null) {
        break missingId;
      }

      // Last lookup; once it succeeds, every required child has been found.
      id = R.id.submitBTN;
      Button submitBTN = ViewBindings.findChildViewById(rootView, id);
      if (submitBTN == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, so viewLL can never be reported missing. A root
      // of another type throws ClassCastException rather than the NullPointerException below.
      LinearLayout viewLL = (LinearLayout) rootView;

      // The root is cast again for the rootView argument, so rootView and viewLL end up as the
      // same object.
      return new FragmentCustomlistBinding((LinearLayout) rootView, answer1, answer2, bannerLL,
          dateTV, descr, item10CK, item11CK, item12CK, item13CK, item14CK, item15CK, item16CK,
          item17CK, item18CK, item19CK, item1CK, item20CK, item2CK, item3CK, item4CK, item5CK,
          item6CK, item7CK, item8CK, item9CK, nestedScrollView, nextLessonFab, previousLessonFab,
          question1, question1LL, question2, question2LL, scrollviewParent, submitBTN, viewLL);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry. A missing
    // submit button, for instance, is reported with the entry name submitBTN.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resource name appended, so no
    // binding is ever built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
