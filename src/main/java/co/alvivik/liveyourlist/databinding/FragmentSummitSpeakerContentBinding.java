/*
 * Holds typed references to the views of the fragment_summit_speaker_content layout, whose root is
 * a LinearLayout. Both inflate overloads end in bind, and callers can also pass bind a root they
 * inflated themselves. bind finds each required child by id and calls the private constructor only
 * after every lookup has succeeded, so a built instance never has a null field. If a child is
 * absent, bind stops at the first one in its lookup order and throws a NullPointerException
 * carrying that id's resource name. The fields are public and final, so callers read the views
 * directly once the binding exists.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

/**
 * Each public field is set once, from bind. viewLL is not a separate child but the root itself, so
 * viewLL and getRoot() hand back the same LinearLayout.
 */
public final class FragmentSummitSpeakerContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView bio;

  @NonNull
  public final LinearLayout bioArea;

  @NonNull
  public final TextView business;

  @NonNull
  public final ImageButton emailIB;

  @NonNull
  public final ImageButton facebookIB;

  @NonNull
  public final LinearLayout freeArea;

  @NonNull
  public final Button freeBtn;

  @NonNull
  public final TextView freeDescr;

  @NonNull
  public final ImageView freeImageView;

  @NonNull
  public final ImageButton instagramIB;

  @NonNull
  public final LinearLayout journalArea;

  @NonNull
  public final TextView journalDescr;

  @NonNull
  public final ImageButton linkedinIB;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profileImage;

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
  public final Button registerBtn;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titlebar;

  @NonNull
  public final ImageButton twitterIB;

  @NonNull
  public final LinearLayout videoArea;

  @NonNull
  public final TextView videoDescr;

  @NonNull
  public final LinearLayout viewLL;

  @NonNull
  public final LinearLayout vipArea;

  @NonNull
  public final Button vipBtn;

  @NonNull
  public final TextView vipDescr;

  @NonNull
  public final ImageView vipImageView;

  @NonNull
  public final Button websiteBtn;

  @NonNull
  public final ImageButton youtubeIB;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   * Argument order must match the call in bind: many parameters share a type, so a swapped pair
   * would still compile but bind the wrong views.
   */
  private FragmentSummitSpeakerContentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText answer1, @NonNull EditText answer2, @NonNull EditText answer3,
      @NonNull EditText answer4, @NonNull EditText answer5, @NonNull LinearLayout bannerLL,
      @NonNull TextView bio, @NonNull LinearLayout bioArea, @NonNull TextView business,
      @NonNull ImageButton emailIB, @NonNull ImageButton facebookIB, @NonNull LinearLayout freeArea,
      @NonNull Button freeBtn, @NonNull TextView freeDescr, @NonNull ImageView freeImageView,
      @NonNull ImageButton instagramIB, @NonNull LinearLayout journalArea,
      @NonNull TextView journalDescr, @NonNull ImageButton linkedinIB, @NonNull TextView name,
      @NonNull ImageView profileImage, @NonNull TextView question1,
      @NonNull LinearLayout question1LL, @NonNull TextView question2,
      @NonNull LinearLayout question2LL, @NonNull TextView question3,
      @NonNull LinearLayout question3LL, @NonNull TextView question4,
      @NonNull LinearLayout question4LL, @NonNull TextView question5,
      @NonNull LinearLayout question5LL, @NonNull Button registerBtn, @NonNull Button submitBtn,
      @NonNull TextView title, @NonNull LinearLayout titlebar, @NonNull ImageButton twitterIB,
      @NonNull LinearLayout videoArea, @NonNull TextView videoDescr, @NonNull LinearLayout viewLL,
      @NonNull LinearLayout vipArea, @NonNull Button vipBtn, @NonNull TextView vipDescr,
      @NonNull ImageView vipImageView, @NonNull Button websiteBtn, @NonNull ImageButton youtubeIB) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.answer5 = answer5;
    this.bannerLL = bannerLL;
    this.bio = bio;
    this.bioArea = bioArea;
    this.business = business;
    this.emailIB = emailIB;
    this.facebookIB = facebookIB;
    this.freeArea = freeArea;
    this.freeBtn = freeBtn;
    this.freeDescr = freeDescr;
    this.freeImageView = freeImageView;
    this.instagramIB = instagramIB;
    this.journalArea = journalArea;
    this.journalDescr = journalDescr;
    this.linkedinIB = linkedinIB;
    this.name = name;
    this.profileImage = profileImage;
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
    this.registerBtn = registerBtn;
    this.submitBtn = submitBtn;
    this.title = title;
    this.titlebar = titlebar;
    this.twitterIB = twitterIB;
    this.videoArea = videoArea;
    this.videoDescr = videoDescr;
    this.viewLL = viewLL;
    this.vipArea = vipArea;
    this.vipBtn = vipBtn;
    this.vipDescr = vipDescr;
    this.vipImageView = vipImageView;
    this.websiteBtn = websiteBtn;
    this.youtubeIB = youtubeIB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSummitSpeakerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSummitSpeakerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters for the
    // parent's type without adding the view. Adding happens below only when asked, so the view is
    // added at most once.
    View root = inflater.inflate(R.layout.fragment_summit_speaker_content, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated root goes through bind, so a layout without a required id fails here rather
    // than later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static FragmentSummitSpeakerContentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and reaching the
    // shared error code while id still holds the missing view's id. For example, if both bio and
    // name are absent, bio is reported because it is looked up first.
    missingId: {
      id = R.id.answer1;
      // findChildViewById searches the descendants of rootView. A null result means no view below
      // the root carries this id.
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

      id = R.id.banner_LL;
      // Field names follow the ids with underscores removed and the next letter capitalized, so
      // banner_LL becomes bannerLL and free_image_view becomes freeImageView.
      LinearLayout bannerLL = ViewBindings.findChildViewById(rootView, id);
      if (bannerLL == null) {
        break missingId;
      }

      id = R.id.bio;
      TextView bio = ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.bio_area;
      LinearLayout bioArea = ViewBindings.findChildViewById(rootView, id);
      if (bioArea == null) {
        break missingId;
      }

      id = R.id.business;
      TextView business = ViewBindings.findChildViewById(rootView, id);
      if (business == null) {
        break missingId;
      }

      id = R.id.emailIB;
      ImageButton emailIB = ViewBindings.findChildViewById(rootView, id);
      if (emailIB == null) {
        break missingId;
      }

      id = R.id.facebookIB;
      ImageButton facebookIB = ViewBindings.findChildViewById(rootView, id);
      if (facebookIB == null) {
        break missingId;
      }

      id = R.id.free_area;
      LinearLayout freeArea = ViewBindings.findChildViewById(rootView, id);
      if (freeArea == null) {
        break missingId;
      }

      id = R.id.free_btn;
      Button freeBtn = ViewBindings.findChildViewById(rootView, id);
      if (freeBtn == null) {
        break missingId;
      }

      id = R.id.free_descr;
      TextView freeDescr = ViewBindings.findChildViewById(rootView, id);
      if (freeDescr == null) {
        break missingId;
      }

      id = R.id.free_image_view;
      ImageView freeImageView = ViewBindings.findChildViewById(rootView, id);
      if (freeImageView == null) {
        break missingId;
      }

      id = R.id.instagramIB;
      ImageButton instagramIB = ViewBindings.findChildViewById(rootView, id);
      if (instagramIB == null) {
        break missingId;
      }

      id = R.id.journal_area;
      LinearLayout journalArea = ViewBindings.findChildViewById(rootView, id);
      if (journalArea == null) {
        break missingId;
      }

      id = R.id.journal_descr;
      TextView journalDescr = ViewBindings.findChildViewById(rootView, id);
      if (journalDescr == null) {
        break missingId;
      }

      id = R.id.linkedinIB;
      ImageButton linkedinIB = ViewBindings.findChildViewById(rootView, id);
      if (linkedinIB == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.question1;
      // Each question is looked up before its container questionNLL, and the five pairs are
      // checked in numeric order, so the lowest-numbered missing view is the one reported.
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

      id = R.id.register_btn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titlebar;
      LinearLayout titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.twitterIB;
      ImageButton twitterIB = ViewBindings.findChildViewById(rootView, id);
      if (twitterIB == null) {
        break missingId;
      }

      id = R.id.video_area;
      LinearLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.video_descr;
      TextView videoDescr = ViewBindings.findChildViewById(rootView, id);
      if (videoDescr == null) {
        break missingId;
      }

      // No lookup here: the root itself is taken as viewLL. This step cannot fail for a missing
      // id, only through the cast.
      LinearLayout viewLL = (LinearLayout) rootView;

      id = R.id.vip_area;
      LinearLayout vipArea = ViewBindings.findChildViewById(rootView, id);
      if (vipArea == null) {
        break missingId;
      }

      id = R.id.vip_btn;
      Button vipBtn = ViewBindings.findChildViewById(rootView, id);
      if (vipBtn == null) {
        break missingId;
      }

      id = R.id.vip_descr;
      TextView vipDescr = ViewBindings.findChildViewById(rootView, id);
      if (vipDescr == null) {
        break missingId;
      }

      id = R.id.vip_image_view;
      ImageView vipImageView = ViewBindings.findChildViewById(rootView, id);
      if (vipImageView == null) {
        break missingId;
      }

      id = R.id.website_btn;
      Button websiteBtn = ViewBindings.findChildViewById(rootView, id);
      if (websiteBtn == null) {
        break missingId;
      }

      id = R.id.youtubeIB;
      // Last check. A missing youtubeIB is reported only after every earlier lookup has passed, so
      // the reported id follows lookup order, not the order of views in the layout.
      ImageButton youtubeIB = ViewBindings.findChildViewById(rootView, id);
      if (youtubeIB == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again for the rootView argument,
      // so rootView and viewLL hold the same object.
      return new FragmentSummitSpeakerContentBinding((LinearLayout) rootView, answer1, answer2,
          answer3, answer4, answer5, bannerLL, bio, bioArea, business, emailIB, facebookIB,
          freeArea, freeBtn, freeDescr, freeImageView, instagramIB, journalArea, journalDescr,
          linkedinIB, name, profileImage, question1, question1LL, question2, question2LL, question3,
          question3LL, question4, question4LL, question5, question5LL, registerBtn, submitBtn,
          title, titlebar, twitterIB, videoArea, videoDescr, viewLL, vipArea, vipBtn, vipDescr,
          vipImageView, websiteBtn, youtubeIB);
    }
    // Converts the numeric id into its full resource name (package, type and entry), so the
    // message names the absent view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: a missing view ends in this exception, so callers see
    // the same failure type as a null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
