/*
 * Binds the list_item_section layout, a LinearLayout root holding 34 child views looked up by ID,
 * to public final fields. inflate builds the tree from the layout resource, attaches it to a
 * parent if asked, and passes the root to bind. bind resolves every child in a fixed order and
 * builds the holder only when all of them are found. Callers therefore always get every field set,
 * or a NullPointerException naming the first missing ID. viewLL is not a child: it is the root
 * itself, so the holder exposes the root under two names.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class ListItemSectionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * answer1 to answer5 are EditText fields, each bound to the ID of the same name. The question1
   * to question5 TextViews and their question1LL to question5LL layouts follow the same numbering.
   */
  @NonNull public final EditText answer1;

  @NonNull public final EditText answer2;

  @NonNull public final EditText answer3;

  @NonNull public final EditText answer4;

  @NonNull public final EditText answer5;

  @NonNull public final TextView answerText;

  /**
   * Each field ending in View or LL is a LinearLayout, and each field ending in TV is a TextView.
   * Some are bound to snake_case IDs (askexpert_view, document_view, headline_view, link_view) and
   * others to IDs that match the field name exactly.
   */
  @NonNull public final LinearLayout askexpertView;

  @NonNull public final Button completeBtn;

  @NonNull public final LinearLayout completebtnLL;

  @NonNull public final TextView docDescrTV;

  @NonNull public final TextView docLaunchTV;

  @NonNull public final LinearLayout documentView;

  @NonNull public final TextView headlineTV;

  @NonNull public final LinearLayout headlineView;

  @NonNull public final Button journalBtn;

  @NonNull public final LinearLayout journalbtnLL;

  @NonNull public final TextView linkDescrTV;

  @NonNull public final TextView linkLaunchTV;

  @NonNull public final LinearLayout linkView;

  @NonNull public final TextView question1;

  @NonNull public final LinearLayout question1LL;

  @NonNull public final TextView question2;

  @NonNull public final LinearLayout question2LL;

  @NonNull public final TextView question3;

  @NonNull public final LinearLayout question3LL;

  @NonNull public final TextView question4;

  @NonNull public final LinearLayout question4LL;

  @NonNull public final TextView question5;

  @NonNull public final LinearLayout question5LL;

  @NonNull public final TextView questionText;

  @NonNull public final TextView textTV;

  /**
   * Despite its name, textView holds a LinearLayout bound to R.id.text_view; the TextView in this
   * layout is textTV.
   */
  @NonNull public final LinearLayout textView;

  @NonNull public final TextView titleTV;

  @NonNull public final LinearLayout titleView;

  /**
   * This is the same LinearLayout as rootView. bind casts the root to get it and does no ID
   * lookup.
   */
  @NonNull public final LinearLayout viewLL;

  /**
   * The parameters follow the order in which bind resolves them. bind passes the root twice, as
   * rootView and as viewLL, so both fields refer to one view.
   */
  private ListItemSectionBinding(
      @NonNull LinearLayout rootView,
      @NonNull EditText answer1,
      @NonNull EditText answer2,
      @NonNull EditText answer3,
      @NonNull EditText answer4,
      @NonNull EditText answer5,
      @NonNull TextView answerText,
      @NonNull LinearLayout askexpertView,
      @NonNull Button completeBtn,
      @NonNull LinearLayout completebtnLL,
      @NonNull TextView docDescrTV,
      @NonNull TextView docLaunchTV,
      @NonNull LinearLayout documentView,
      @NonNull TextView headlineTV,
      @NonNull LinearLayout headlineView,
      @NonNull Button journalBtn,
      @NonNull LinearLayout journalbtnLL,
      @NonNull TextView linkDescrTV,
      @NonNull TextView linkLaunchTV,
      @NonNull LinearLayout linkView,
      @NonNull TextView question1,
      @NonNull LinearLayout question1LL,
      @NonNull TextView question2,
      @NonNull LinearLayout question2LL,
      @NonNull TextView question3,
      @NonNull LinearLayout question3LL,
      @NonNull TextView question4,
      @NonNull LinearLayout question4LL,
      @NonNull TextView question5,
      @NonNull LinearLayout question5LL,
      @NonNull TextView questionText,
      @NonNull TextView textTV,
      @NonNull LinearLayout textView,
      @NonNull TextView titleTV,
      @NonNull LinearLayout titleView,
      @NonNull LinearLayout viewLL) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.answer5 = answer5;
    this.answerText = answerText;
    this.askexpertView = askexpertView;
    this.completeBtn = completeBtn;
    this.completebtnLL = completebtnLL;
    this.docDescrTV = docDescrTV;
    this.docLaunchTV = docLaunchTV;
    this.documentView = documentView;
    this.headlineTV = headlineTV;
    this.headlineView = headlineView;
    this.journalBtn = journalBtn;
    this.journalbtnLL = journalbtnLL;
    this.linkDescrTV = linkDescrTV;
    this.linkLaunchTV = linkLaunchTV;
    this.linkView = linkView;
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
    this.questionText = questionText;
    this.textTV = textTV;
    this.textView = textView;
    this.titleTV = titleTV;
    this.titleView = titleView;
    this.viewLL = viewLL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is the root's concrete LinearLayout type, so callers need no cast. It is the
    // same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no ViewGroup to build layout params from. The root's
    // layout_ attributes from the XML are then dropped until a caller adds the view to some
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs. A non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.list_item_section, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      // The lookups run in this fixed order, and the first one that fails ends the block. If
      // answer2 and titleTV are both absent, only answer2 is reported, because its check comes
      // first.
      id = R.id.answer1;
      // findChildViewById returns null when the ID is not found under rootView. That null is the
      // only thing that leaves this block early.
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

      // Field names use the camelCase form even when the ID is snake_case: answerText is bound to
      // R.id.answer_text, and questionText to R.id.question_text.
      id = R.id.answer_text;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.askexpert_view;
      LinearLayout askexpertView = ViewBindings.findChildViewById(rootView, id);
      if (askexpertView == null) {
        break missingId;
      }

      id = R.id.completeBtn;
      Button completeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.completebtnLL;
      LinearLayout completebtnLL = ViewBindings.findChildViewById(rootView, id);
      if (completebtnLL == null) {
        break missingId;
      }

      id = R.id.docDescrTV;
      TextView docDescrTV = ViewBindings.findChildViewById(rootView, id);
      if (docDescrTV == null) {
        break missingId;
      }

      id = R.id.docLaunchTV;
      TextView docLaunchTV = ViewBindings.findChildViewById(rootView, id);
      if (docLaunchTV == null) {
        break missingId;
      }

      id = R.id.document_view;
      LinearLayout documentView = ViewBindings.findChildViewById(rootView, id);
      if (documentView == null) {
        break missingId;
      }

      id = R.id.headlineTV;
      TextView headlineTV = ViewBindings.findChildViewById(rootView, id);
      if (headlineTV == null) {
        break missingId;
      }

      id = R.id.headline_view;
      LinearLayout headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = R.id.journalBtn;
      Button journalBtn = ViewBindings.findChildViewById(rootView, id);
      if (journalBtn == null) {
        break missingId;
      }

      id = R.id.journalbtnLL;
      LinearLayout journalbtnLL = ViewBindings.findChildViewById(rootView, id);
      if (journalbtnLL == null) {
        break missingId;
      }

      id = R.id.linkDescrTV;
      TextView linkDescrTV = ViewBindings.findChildViewById(rootView, id);
      if (linkDescrTV == null) {
        break missingId;
      }

      id = R.id.linkLaunchTV;
      TextView linkLaunchTV = ViewBindings.findChildViewById(rootView, id);
      if (linkLaunchTV == null) {
        break missingId;
      }

      id = R.id.link_view;
      LinearLayout linkView = ViewBindings.findChildViewById(rootView, id);
      if (linkView == null) {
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

      id = R.id.question_text;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.textTV;
      TextView textTV = ViewBindings.findChildViewById(rootView, id);
      if (textTV == null) {
        break missingId;
      }

      id = R.id.text_view;
      LinearLayout textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.id.title_view;
      LinearLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only after all 34 lookups succeed. A missing child is therefore always
      // reported first, and a root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout viewLL = (LinearLayout) rootView;

      // The root is cast again for the rootView argument, so rootView and viewLL hold the same
      // object.
      return new ListItemSectionBinding(
          (LinearLayout) rootView,
          answer1,
          answer2,
          answer3,
          answer4,
          answer5,
          answerText,
          askexpertView,
          completeBtn,
          completebtnLL,
          docDescrTV,
          docLaunchTV,
          documentView,
          headlineTV,
          headlineView,
          journalBtn,
          journalbtnLL,
          linkDescrTV,
          linkLaunchTV,
          linkView,
          question1,
          question1LL,
          question2,
          question2LL,
          question3,
          question3LL,
          question4,
          question4LL,
          question5,
          question5LL,
          questionText,
          textTV,
          textView,
          titleTV,
          titleView,
          viewLL);
    }
    // getResourceName gives the "package:type/name" form, e.g.
    // "co.alvivik.liveyourlist:id/answer1", naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial holder is ever returned. Code that calls bind directly on a view from a different
    // layout ends here as soon as one ID is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
