/*
 * Maps the fragment_course_journal_entry layout onto typed fields: five answer TextViews, five
 * question TextViews each paired with a LinearLayout, and a NestedScrollView, all found below a
 * LinearLayout root. inflate produces the view tree and hands it to bind. bind checks the sixteen
 * children one by one and calls the private constructor only when all are present. Because the
 * constructor is private and bind is the only path to it, every binding holds a complete set of
 * non-null views.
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

public final class FragmentCourseJournalEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The parameters come in the order bind finds the views: answers first, then each question
   * followed by its LinearLayout, then the scroll view. Many parameters share the TextView type,
   * so swapping two here would still compile but bind the wrong views.
   */
  private FragmentCourseJournalEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answer1, @NonNull TextView answer2, @NonNull TextView answer3,
      @NonNull TextView answer4, @NonNull TextView answer5, @NonNull TextView question1,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // getRoot narrows the ViewBinding return type to LinearLayout, matching the cast done in bind.
    return rootView;
  }

  @NonNull
  public static FragmentCourseJournalEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseJournalEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets inflation use the parent's layout params, while the
    // manual addView keeps bind working on the layout's own root.
    View root = inflater.inflate(R.layout.fragment_course_journal_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseJournalEntryBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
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

      id = R.id.question1;
      TextView question1 = ViewBindings.findChildViewById(rootView, id);
      if (question1 == null) {
        break missingId;
      }

      // The question row layouts are required too: a layout that keeps a question's text but drops
      // its LinearLayout still fails bind.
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

      // scroll_view is checked last, so it is reported only when every answer and question view is
      // present.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views. The root itself is cast to
      // LinearLayout and throws ClassCastException if it is another view type.
      return new FragmentCourseJournalEntryBinding((LinearLayout) rootView, answer1, answer2,
          answer3, answer4, answer5, question1, question1LL, question2, question2LL, question3,
          question3LL, question4, question4LL, question5, question5LL, scrollView);
    }
    // getResourceName gives the full name of the id that failed, the package followed by a part
    // such as :id/question4LL, so the message points at the exact layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
