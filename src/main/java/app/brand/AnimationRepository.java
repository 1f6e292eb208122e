package app.brand;


import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.data.Manual;

import java.io.File;

/**
 * Resolves animation paths from local storage or the remote source.
 */
public final class AnimationRepository {
  public static final AnimationRepository instance = new AnimationRepository();

  private AnimationRepository() {
  }

  public final com.sysalio.driversguidecore.model.data.AnimationEntry toManualData(Animation animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
    var manualData = new com.sysalio.driversguidecore.model.data.AnimationEntry(animation);
    String url = animation.getUrl();
    // A null URL leaves the entry's file name unset.
    if (url != null) {
      var last = url.lastIndexOf("/") + 1;
      String substring = url.substring(last);
      Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
      manualData.setFileName(substring);
    }
    return manualData;
  }

  /**
   * Wraps the resolved animation path in a single.
   *
   * @param context   The context to use for resolving the path.
   * @param animation The animation data containing file information.
   * @return A single emitting the path from {@link #getAnimationPath(Context, Animation)}.
   */
  public final Single loadAnimationSingle(Context context, Animation animation) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(animation, "animation");
    String path = getAnimationPath(context, animation);
    Single animationPath = path != null
        ? Single.just(path)
        : Single.error(new IllegalStateException("Animation path unavailable"));
    Intrinsics.checkNotNullExpressionValue(animationPath, "just(...)");
    return animationPath;
  }

  /**
   * Resolves where the animation is loaded from.
   *
   * @param context   The context to use for resolving the path.
   * @param animation The animation data containing file information.
   * @return The absolute local path when the animation has a file name, otherwise its remote path.
   */
  public final String getAnimationPath(Context context, Animation animation) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(animation, "animation");
    // A non-null file name always selects the path under the manual's directory, whether or not
    // the file exists yet. Otherwise the remote URL is returned, which may be null.
    if (animation.getFileName() != null) {
      return getLocalFilePath(context, animation);
    }
    return animation.getUrl();
  }

  private String getLocalFilePath(Context context, Animation animation) {
    Manual manual = animation.getManual();
    // Without a manual there is no VIN to find the directory, so the result is null rather than
    // the URL.
    if (manual == null) {
      return null;
    }
    String fileName = animation.getFileName();
    // Re-checked because the file name is read from the animation again here.
    if (fileName == null) {
      return null;
    }
    File cacheDir = ManualFiles.getManualDirectory(context, manual.getVin());
    File localFile = new File(cacheDir, fileName);
    return localFile.getAbsolutePath();
  }
}
