/*
 * Wraps the include_audio_view layout, whose root is itself a media3 PlayerControlView, so binding
 * needs no child lookups. bind casts the root and stores it twice, as rootView and as
 * audioPlayerView, so both names refer to the same control view.
 */
package co.alvivik.liveyourlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerControlView;
import androidx.viewbinding.ViewBinding;

import co.alvivik.liveyourlist.R;

public final class IncludeAudioViewBinding implements ViewBinding {
  @NonNull
  private final PlayerControlView rootView;

  @NonNull
  public final PlayerControlView audioPlayerView;

  private IncludeAudioViewBinding(@NonNull PlayerControlView rootView,
      @NonNull PlayerControlView audioPlayerView) {
    this.rootView = rootView;
    this.audioPlayerView = audioPlayerView;
  }

  @Override
  @NonNull
  public PlayerControlView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAudioViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAudioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_audio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAudioViewBinding bind(@NonNull View rootView) {
    // An explicit check is needed because nothing else touches rootView here. Casting null would
    // succeed and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException; there is no missing-id message
    // as in the other bindings.
    PlayerControlView audioPlayerView = (PlayerControlView) rootView;

    return new IncludeAudioViewBinding((PlayerControlView) rootView, audioPlayerView);
  }
}
