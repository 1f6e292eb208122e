/*
 * Plays one video whose location arrives in the launching intent's "Video Path" extra, and reports
 * playback progress back to the caller. onCreate builds a media3 player through createPlayer,
 * attaches it to the bound PlayerView, starts it and seeks to the position that
 * onSaveInstanceState stored, or to 0 on a fresh start. When playback ends, or the screen is left
 * through finish, the current position and duration go into the result intent and the player is
 * released. onDestroy also releases it, which covers exits that do not pass through finish.
 * onStart and onStop report to Countly only once its shared instance is initialized.
 */
package com.sysalio.driversguide.ui;

import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import binding.ActivityVideoPlayerBinding;




import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;


import ly.count.android.sdk.Countly;

public final class VideoPlayerActivity extends Activity {
    /**
     * Set in onCreate. Every later access throws while it is null, so finish, onSaveInstanceState
     * and onDestroy rely on onCreate having run.
     */
    private ActivityVideoPlayerBinding binding;
    public static final Companion Companion = new Companion(null);

    /**
     * Builds and prepares a player for a single URI. DefaultDataSource handles local schemes such
     * as file and content itself and sends http(s) through the wrapped HTTP factory, whose user
     * agent is built from getApplicationInfo().name. prepare() starts loading right away, so
     * buffering can begin before the view shows the player.
     */
    private final Player createPlayer(String url) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, getApplicationInfo().name));
        Intrinsics.checkNotNullExpressionValue(httpFactory, "setUserAgent(...)");
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(this, httpFactory);
        MediaItem fromUri = MediaItem.fromUri(Uri.parse(url));
        Intrinsics.checkNotNullExpressionValue(fromUri, "fromUri(...)");
        // A progressive source reads one media file directly rather than an adaptive streaming
        // manifest.
        ProgressiveMediaSource createMediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(fromUri);
        Intrinsics.checkNotNullExpressionValue(createMediaSource, "createMediaSource(...)");
        ExoPlayer build = new ExoPlayer.Builder(this).build();
        build.setMediaSource(createMediaSource);
        build.prepare();
        Intrinsics.checkNotNullExpressionValue(build, "apply(...)");
        return build;
    }

    @Override
    public void finish() {
        // Each extra is a boxed Long, or null when no player is attached, for example when the
        // intent carried no video path. Both values are read here so that they come from the
        // player before it is released below.
        Intent intent = new Intent();
        ActivityVideoPlayerBinding activityVideoPlayerBinding = this.binding;
        if (activityVideoPlayerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityVideoPlayerBinding = null;
        }
        Player player = activityVideoPlayerBinding.playerView.getPlayer();
        intent.putExtra("playerPositionMs", player != null ? Long.valueOf(player.getCurrentPosition()) : null);
        ActivityVideoPlayerBinding activityVideoPlayerBinding2 = this.binding;
        if (activityVideoPlayerBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityVideoPlayerBinding2 = null;
        }
        Player player2 = activityVideoPlayerBinding2.playerView.getPlayer();
        intent.putExtra("videoLengthMs", player2 != null ? Long.valueOf(player2.getDuration()) : null);
        // The result has to be set before super.finish() for the caller to receive it; the code
        // passed is -1.
        setResult(-1, intent);
        ActivityVideoPlayerBinding activityVideoPlayerBinding3 = this.binding;
        if (activityVideoPlayerBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityVideoPlayerBinding3 = null;
        }
        Player player3 = activityVideoPlayerBinding3.playerView.getPlayer();
        if (player3 != null) {
            player3.release();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityVideoPlayerBinding inflate = ActivityVideoPlayerBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        ActivityVideoPlayerBinding activityVideoPlayerBinding = null;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        // Without this extra no player is created, the view stays empty, and finish later returns
        // null extras.
        String stringExtra = getIntent().getStringExtra("Video Path");
        if (stringExtra != null) {
            Timber.i("[VIDEO] Preparing to play video at path: " + stringExtra);
            Player createPlayer = createPlayer(stringExtra);
            ActivityVideoPlayerBinding activityVideoPlayerBinding2 = this.binding;
            if (activityVideoPlayerBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                activityVideoPlayerBinding = activityVideoPlayerBinding2;
            }
            PlayerView playerView = activityVideoPlayerBinding.playerView;
            playerView.setPlayer(createPlayer);
            Player player = playerView.getPlayer();
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            Player player2 = playerView.getPlayer();
            if (player2 != null) {
                // The position is read back under the same "playerPosition" key that
                // onSaveInstanceState writes. For example, a rotation at 42000 ms recreates the
                // activity, which then resumes at 42000, while a first launch starts at 0.
                player2.seekTo(bundle != null ? bundle.getLong("playerPosition") : 0L);
            }
            Player player3 = playerView.getPlayer();
            if (player3 != null) {
                // When playback ends the screen closes through finish, which also fills the result
                // intent.
                player3.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {
                        Player.Listener.super.onPlaybackStateChanged(state);
                        // 4: playback has ended
                        if (state == 4) {
                            VideoPlayerActivity.this.finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityVideoPlayerBinding activityVideoPlayerBinding = this.binding;
        if (activityVideoPlayerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityVideoPlayerBinding = null;
        }
        // Releases the player when the activity is destroyed without going through finish, such as
        // on a configuration change.
        Player player = activityVideoPlayerBinding.playerView.getPlayer();
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "outState");
        super.onSaveInstanceState(savedInstanceState);
        ActivityVideoPlayerBinding activityVideoPlayerBinding = this.binding;
        if (activityVideoPlayerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityVideoPlayerBinding = null;
        }
        Player player = activityVideoPlayerBinding.playerView.getPlayer();
        // Stored under the key that onCreate reads back; 0 is saved when no player exists.
        savedInstanceState.putLong("playerPosition", player != null ? player.getCurrentPosition() : 0L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Countly calls are skipped until its shared instance has been initialized, so the screen
        // runs the same without analytics.
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStart(this);
        }
    }

    @Override
    protected void onStop() {
        // Reported before super.onStop(), the reverse of the order used in onStart.
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStop();
        }
        super.onStop();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
