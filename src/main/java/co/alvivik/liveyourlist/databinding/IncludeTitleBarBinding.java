/*
 * Binds the include_title_bar layout, whose LinearLayout root doubles as the titlebar field and
 * must hold a title TextView. inflate produces a detached or parent-attached root and passes it to
 * bind. bind is the only path to the private constructor.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.alvivik.liveyourlist.R;

public final class IncludeTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titlebar;

  private IncludeTitleBarBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull LinearLayout titlebar) {
    this.rootView = rootView;
    this.title = title;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root, because inflate with
    // attachToRoot true would return parent instead. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.include_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup record its ID and jump to the shared throw below. The
    // title check runs before the LinearLayout cast, so a missing title is reported even when the
    // root has another type.
    missingId: {
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      LinearLayout titlebar = (LinearLayout) rootView;

      return new IncludeTitleBarBinding((LinearLayout) rootView, title, titlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
