/*
 * Binds the fragment_customlist_journal_entry layout. It exposes five numbered sets of a question
 * TextView, a question LinearLayout and an answer TextView, plus date, descr, banner and two text
 * containers. inflate builds the tree from the layout and passes its root to bind. bind looks up
 * all 21 required child views in a fixed order, throws at the first one missing, and otherwise
 * passes them with the root to the private constructor. Unlike FragmentCustomlistBinding, the
 * answers here are TextViews rather than EditTexts, and no field aliases the root.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class FragmentCustomlistJournalEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextView here, while FragmentCustomlistBinding has an EditText under the same name and id. The
   * same holds for answer2, and answer3 through answer5 exist only in this binding.
   */
  @NonNull
  public final TextView answer1;

  @NonNull
  public final TextView answer2;

  @NonNull
  public final TextView answer3;

  @NonNull
  public final TextView answer4;

  @NonNull
  public final TextView answer5;

  /**
   * Looked up under banner_LL, the same id FragmentCustomlistBinding uses.
   */
  @NonNull
  public final LinearLayout bannerLL;

  /**
   * Looked up under the id date, whereas the other list layout names its date view dateTV.
   */
  @NonNull
  public final TextView date;

  @NonNull
  public final TextView descr;

  /**
   * Required under journal_text, and noJournalText under no_journal_text. A layout lacking either
   * id fails in bind, even if the caller never touches that field.
   */
  @NonNull
  public final LinearLayout journalText;

  @NonNull
  public final LinearLayout noJournalText;

  @NonNull
  public final TextView question1;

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

  /**
   * Looked up under scroll_view, the same id the instructions binding requires.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Called only from bind after every lookup has succeeded, so no field is ever null.
   */
  private FragmentCustomlistJournalEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answer1, @NonNull TextView answer2, @NonNull TextView answer3,
      @NonNull TextView answer4, @NonNull TextView answer5, @NonNull LinearLayout bannerLL,
      @NonNull TextView date, @NonNull TextView descr, @NonNull LinearLayout journalText,
      @NonNull LinearLayout noJournalText, @NonNull TextView question1,
      @NonNull LinearLayout question1LL, @NonNull TextView question2,
      @NonNull LinearLayout question2LL, @NonNull TextView question3,
      @NonNull LinearLayout question3LL, @NonNull TextView question4,
      @NonNull LinearLayout question4LL, @NonNull TextView question5,
      @NonNull LinearLayout question5LL, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.answer5 = answer5;
    this.bannerLL = bannerLL;
    this.date = date;
    this.descr = descr;
    this.journalText = journalText;
    this.noJournalText = noJournalText;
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
    this.scrollView = scrollView;
  }

  /**
   * Returns the LinearLayout that bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no parent layout parameters and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static FragmentCustomlistJournalEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomlistJournalEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off makes the inflater return the layout's root instead of parent,
    // which is what bind must search.
    View root = inflater.inflate(R.layout.fragment_customlist_journal_entry, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Runs after attaching, so a missing view makes bind throw with root already inside parent.
    return bind(root);
  }

  /**
   * Requires a LinearLayout root holding all 21 ids. When several are missing, the first in the
   * order below is the one named; for example, with answer3 and question1 both absent, the message
   * names answer3.
   */
  @NonNull
  public static FragmentCustomlistJournalEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Leaving this block early is the only way to reach the exception below; a full pass returns
    // inside it.
    missingId: {
      // id is set before each search so the value is still correct after a break.
      id = R.id.answer1;
      TextView answer1 = ViewBindings.findChildViewById(rootView, id);
      if (answer1 == null) {
        break missingId;
      }

      id = R.id.answer2;
      TextView answer2 = ViewBindings.findChildViewById(rootView, id);
      if (answer2 == null) {
        break missingId;
      }

      id = R.id.answer3;
      TextView answer3 = ViewBindings.findChildViewById(rootView, id);
      if (answer3 == null) {
        break missingId;
      }

      id = R.id.answer4;
      TextView answer4 = ViewBindings.findChildViewById(rootView, id);
      if (answer4 == null) {
        break missingId;
      }

      id = R.id.answer5;
      TextView answer5 = ViewBindings.findChildViewById(rootView, id);
      if (answer5 == null) {
        break missingId;
      }

      id = R.id.banner_LL;
      LinearLayout bannerLL = ViewBindings.findChildViewById(rootView, id);
      if (bannerLL == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.journal_text;
      LinearLayout journalText = ViewBindings.findChildViewById(rootView, id);
      if (journalText == null) {
        break missingId;
      }

      id = R.id.no_journal_text;
      LinearLayout noJournalText = ViewBindings.findChildViewById(rootView, id);
      if (noJournalText == null) {
        break missingId;
      }

      // Each question TextView is checked just before its LinearLayout, from question1 and
      // question1LL through question5 and question5LL.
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

      // Last lookup; after it, every required child has been found.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other type throws
      // ClassCastException instead of the NullPointerException below.
      return new FragmentCustomlistJournalEntryBinding((LinearLayout) rootView, answer1, answer2,
          answer3, answer4, answer5, bannerLL, date, descr, journalText, noJournalText, question1,
          question1LL, question2, question2LL, question3, question3LL, question4, question4LL,
          question5, question5LL, scrollView);
    }
    // Resolves the numeric id to its package:id/entry name so the message shows which layout id is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
