/*
 * Inflates activity_video_player and finds its player view. Both inflate methods go through bind,
 * which checks that the view exists and casts the root to FrameLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import com.sysalio.driversguide.R;

/**
 * View binding of R.layout.activity_video_player: the player view filling the screen.
 */
public final class ActivityVideoPlayerBinding {
  private final FrameLayout rootView;

  public final PlayerView playerView;

  private ActivityVideoPlayerBinding(FrameLayout rootView, PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that the layout's own root is returned rather than the
    // parent; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityVideoPlayerBinding bind(View rootView) {
    int id = R.id.player_view;
    PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
    // A layout without player_view fails here, with the view's resource name in the message.
    if (playerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new ActivityVideoPlayerBinding((FrameLayout) rootView, playerView);
  }
}
