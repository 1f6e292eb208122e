/*
 * Builds the sample manual the way the app's setup work does, against a local server. The work
 * manager runs on a synchronous executor, the VIN's English metadata is fetched, and
 * download-and-parse work is enqueued under a fresh download id. The call then blocks until that
 * id's progress reaches 1000. The caller owns the returned server and must stop it.
 */
package media;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import animation.ManualCacheSource;
import animation.ManualReparser;
import animation.WorkType;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stubs.LocalServer;

/** The local server with the app pointed at it, and the sample manual built from it as the setup work builds it. */
public final class SampleManual {
    public static final String VIN = "WBASAMPLE00000001";

    private SampleManual() {
    }

    public static LocalServer install(Context context) {
        LocalServer server = LocalServer.startSampleFor(context);
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(context);
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        UUID uuid = component.getDownloadManager().createId();
        new ManualReparser(context).enqueueManualSetupWork(uuid, VIN, new ManualCacheSource.MetadataSource(
                component.getMetadataDownloader().fetchMetadata(VIN, "en").blockingFirst(), context, VIN), WorkType.DOWNLOAD_AND_PARSE);
        // Blocks for the first progress value of 1000; past 60 seconds the timeout error is thrown
        // instead.
        component.getDownloadManager().getProgress(uuid).filter(p -> p == 1000).timeout(60, TimeUnit.SECONDS).blockingFirst();
        return server;
    }
}
