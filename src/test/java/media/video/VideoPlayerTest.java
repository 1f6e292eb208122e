package media.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import app.brand.AnimationRepository;
import app.brand.ManualFiles;

import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.data.Manual;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aVideoPlaysFromItsUrlUntilDownloadedThenFromTheFileAndReportsWhereItStopped() {
        Manual manual = new Manual.Builder().setVin("WBA00000000000017").build();
        Animation animation = new Animation();
        animation.setManual(manual);
        animation.setUrl("http://127.0.0.1:9/animations/brake.mp4");
        assertEquals(animation.getUrl(), AnimationRepository.instance.getAnimationPath(context, animation));

        animation.setLocalPath("/animations/brake.mp4");
        String path = AnimationRepository.instance.getAnimationPath(context, animation);
        File expected = new File(ManualFiles.getManualDirectory(context, "WBA00000000000017"), "animations/brake.mp4");
        assertEquals(expected.getAbsolutePath(), path);

        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(context, VideoPlayerActivity.class).putExtra("Video Path", path)).setup();
        Player player = ((PlayerView) controller.get().findViewById(R.id.player_view)).getPlayer();
        assertEquals(Uri.parse(path), player.getCurrentMediaItem().localConfiguration.uri);

        controller.get().finish();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals(0L, result.getLongExtra("playerPositionMs", -1L));
    }
}
