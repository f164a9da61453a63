/*
 * Binds the action-list detail layout, exposing its answer inputs, question labels and their
 * LinearLayouts, two floating buttons, a RecyclerView and a submit button as typed fields. The
 * inflate overloads build the tree from R.layout.fragment_actionlist_detail and pass it to bind.
 * bind looks up twenty-six child views by id in a fixed order and constructs the binding only when
 * none is missing. The root LinearLayout is held twice: as rootView, returned by getRoot, and as
 * the public field viewLL, so both refer to one object.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentActionlistDetailBinding implements ViewBinding {
  /**
   * Same object as viewLL; bind passes the one root view for both parameters.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five answer fields are looked up before any other view in bind, so a layout lacking one of
   * them fails before any question view is checked.
   */
  @NonNull
  public final EditText answer1;

  @NonNull
  public final EditText answer2;

  @NonNull
  public final EditText answer3;

  @NonNull
  public final EditText answer4;

  @NonNull
  public final EditText answer5;

  @NonNull
  public final LinearLayout bannerLL;

  @NonNull
  public final TextView dateTV;

  /**
   * Typed as plain View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout journalLL;

  /**
   * Found through R.id.nestedScrollView, unlike the scrollView fields of the other bindings, which
   * use R.id.scroll_view.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final FloatingActionButton nextLessonFab;

  @NonNull
  public final FloatingActionButton previousLessonFab;

  @NonNull
  public final TextView question1;

  /**
   * Each questionNLL is a LinearLayout separate from its questionN TextView, and bind requires
   * both.
   */
  @NonNull
  public final LinearLayout question1LL;

  @NonNull
  public final TextView question2;

  @NonNull
  public final LinearLayout question2LL;

  @NonNull
  public final TextView question3;

  @NonNull
  public final LinearLayout question3LL;

  @NonNull
  public final TextView question4;

  @NonNull
  public final LinearLayout question4LL;

  @NonNull
  public final TextView question5;

  @NonNull
  public final LinearLayout question5LL;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout scrollviewParent;

  @NonNull
  public final Button submitBTN;

  /**
   * Not looked up by id: bind assigns it the root view itself, so viewLL == getRoot() for every
   * instance.
   */
  @NonNull
  public final LinearLayout viewLL;

  private FragmentActionlistDetailBinding(@NonNull LinearLayout rootView, @NonNull EditText answer1,
      @NonNull EditText answer2, @NonNull EditText answer3, @NonNull EditText answer4,
      @NonNull EditText answer5, @NonNull LinearLayout bannerLL, @NonNull TextView dateTV,
      @NonNull View divider, @NonNull TextView empty, @NonNull LinearLayout journalLL,
      @NonNull NestedScrollView nestedScrollView, @NonNull FloatingActionButton nextLessonFab,
      @NonNull FloatingActionButton previousLessonFab, @NonNull TextView question1,
      @NonNull LinearLayout question1LL, @NonNull TextView question2,
      @NonNull LinearLayout question2LL, @NonNull TextView question3,
      @NonNull LinearLayout question3LL, @NonNull TextView question4,
      @NonNull LinearLayout question4LL, @NonNull TextView question5,
      @NonNull LinearLayout question5LL, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout scrollviewParent, @NonNull Button submitBTN,
      @NonNull LinearLayout viewLL) {
    // Assignment only; bind has verified that every argument is non-null before calling.
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.answer5 = answer5;
    this.bannerLL = bannerLL;
    this.dateTV = dateTV;
    this.divider = divider;
    this.empty = empty;
    this.journalLL = journalLL;
    this.nestedScrollView = nestedScrollView;
    this.nextLessonFab = nextLessonFab;
    this.previousLessonFab = previousLessonFab;
    this.question1 = question1;
    this.question1LL = question1LL;
    this.question2 = question2;
    this.question2LL = question2LL;
    this.question3 = question3;
    this.question3LL = question3LL;
    this.question4 = question4;
    this.question4LL = question4LL;
    this.question5 = question5;
    this.question5LL = question5LL;
    this.recyclerView = recyclerView;
    this.scrollviewParent = scrollviewParent;
    this.submitBTN = submitBTN;
    this.viewLL = viewLL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionlistDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionlistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. Attaching happens
    // separately through addView, and bind always sees the layout root, never the parent.
    View root = inflater.inflate(R.layout.fragment_actionlist_detail, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionlistDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so a break leaves it naming the first view that was
    // not found. For example, if answer3 and dateTV are both absent, answer3 is the one reported.
    missingId: {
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

      id = R.id.answer3;
      EditText answer3 = ViewBindings.findChildViewById(rootView, id);
      if (answer3 == null) {
        break missingId;
      }

      id = R.id.answer4;
      EditText answer4 = ViewBindings.findChildViewById(rootView, id);
      if (answer4 == null) {
        break missingId;
      }

      id = R.id.answer5;
      EditText answer5 = ViewBindings.findChildViewById(rootView, id);
      if (answer5 == null) {
        break missingId;
      }

      // Most ids match the field names, but some use underscores, as R.id.banner_LL does for
      // bannerLL; renaming an id in the layout must be mirrored in the lookup here.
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.journalLL;
      LinearLayout journalLL = ViewBindings.findChildViewById(rootView, id);
      if (journalLL == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The two FloatingActionButton lookups use the ids next_lesson_fab and previous_lesson_fab;
      // both buttons are required.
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

      id = R.id.question3;
      TextView question3 = ViewBindings.findChildViewById(rootView, id);
      if (question3 == null) {
        break missingId;
      }

      id = R.id.question3LL;
      LinearLayout question3LL = ViewBindings.findChildViewById(rootView, id);
      if (question3LL == null) {
        break missingId;
      }

      id = R.id.question4;
      TextView question4 = ViewBindings.findChildViewById(rootView, id);
      if (question4 == null) {
        break missingId;
      }

      id = R.id.question4LL;
      LinearLayout question4LL = ViewBindings.findChildViewById(rootView, id);
      if (question4LL == null) {
        break missingId;
      }

      id = R.id.question5;
      TextView question5 = ViewBindings.findChildViewById(rootView, id);
      if (question5 == null) {
        break missingId;
      }

      id = R.id.question5LL;
      LinearLayout question5LL = ViewBindings.findChildViewById(rootView, id);
      if (question5LL == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollview_parent;
      LinearLayout scrollviewParent = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewParent == null) {
        break missingId;
      }

      // Last lookup; passing this check means all twenty-six lookups succeeded.
      id = R.id.submitBTN;
      Button submitBTN = ViewBindings.findChildViewById(rootView, id);
      if (submitBTN == null) {
        break missingId;
      }

      // The root is reused as viewLL rather than found by id. This cast throws ClassCastException
      // if the root is not a LinearLayout, before the constructor call's own cast is reached.
      LinearLayout viewLL = (LinearLayout) rootView;

      // Arguments must follow the constructor's parameter order. Many share a type (five EditText,
      // several TextView and LinearLayout), so a swapped pair would still compile but bind the
      // wrong views.
      return new FragmentActionlistDetailBinding((LinearLayout) rootView, answer1, answer2, answer3,
          answer4, answer5, bannerLL, dateTV, divider, empty, journalLL, nestedScrollView,
          nextLessonFab, previousLessonFab, question1, question1LL, question2, question2LL,
          question3, question3LL, question4, question4LL, question5, question5LL, recyclerView,
          scrollviewParent, submitBTN, viewLL);
    }
    // Reached only by a break. For example, if R.id.question3LL is missing, id still holds it and
    // the exception text ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
