/*
 * Binds list_item_category, a LinearLayout with category, image and sub_category children, whose
 * root is exposed both via getRoot() and as gradientLL. Inflation hands the root to bind, which
 * checks the three children in that order and builds the binding through the private constructor.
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

public final class ListItemCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout gradientLL;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subCategory;

  private ListItemCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView category,
      @NonNull LinearLayout gradientLL, @NonNull ImageView image, @NonNull TextView subCategory) {
    this.rootView = rootView;
    this.category = category;
    this.gradientLL = gradientLL;
    this.image = image;
    this.subCategory = subCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the row, not parent. addView then attaches it and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its ID and breaks to the common throw, so only the first missing
    // child is named: with category and image both absent, only category appears.
    missingId: {
      TextView category = ViewBindings.findChildViewById(rootView, R.id.category);
      if (category == null) {
        id = R.id.category;
        break missingId;
      }

      // The cast sits between lookups. A missing category is reported before a wrong root type,
      // but a wrong root type is reported before a missing image or sub_category.
      LinearLayout gradientLL = (LinearLayout) rootView;

      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }

      TextView subCategory = ViewBindings.findChildViewById(rootView, R.id.sub_category);
      if (subCategory == null) {
        id = R.id.sub_category;
        break missingId;
      }

      return new ListItemCategoryBinding((LinearLayout) rootView, category, gradientLL, image,
          subCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
