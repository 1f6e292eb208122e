package com.sysalio.driversguide.ui.home.imprint.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import animation.ManualCacheSource;
import animation.ManualReparser;
import animation.WorkType;
import app.repository.ManualStore;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.ui.ContentsItemType;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.LocalServer;

/** The FAQ of the sample manual: its questions in order, and a question's answer alone. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    private static final String VIN = "WBASAMPLE00000001";

    @Test
    public void listsTheQuestionsAndShowsTheAnswerOfOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(context);
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        LocalServer server = LocalServer.startSampleFor(context);
        try {
            UUID uuid = component.getDownloadManager().createId();
            new ManualReparser(context).enqueueManualSetupWork(uuid, VIN, new ManualCacheSource.MetadataSource(
                    component.getMetadataDownloader().fetchMetadata(VIN, "en").blockingFirst(), context, VIN), WorkType.DOWNLOAD_AND_PARSE);
            component.getDownloadManager().getProgress(uuid).filter(p -> p == 1000).timeout(60, TimeUnit.SECONDS).blockingFirst();
        } finally {
            server.stop();
        }
        ManualStore store = component.getManualStore();

        List<ManualEntry> questions = FaqFragment.questions(store.getContentsItems(ContentsItemType.FREQUENTLY_ASKED_QUESTIONS, null).blockingGet());
        assertEquals(List.of("How often should I check the engine oil?", "What does the tyre pressure warning mean?"),
                questions.stream().map(ManualEntry::getTitle).collect(Collectors.toList()));

        String target = questions.get(0).getTarget();
        String page = new String(Files.readAllBytes(new File(Uri.parse((String) store.getContentUrl(context, target).blockingGet()).getPath()).toPath()), "UTF-8");
        String answer = FaqDetailFragment.section(page, target);
        assertTrue(answer.contains("Every two fuel stops"));
        assertFalse(answer.contains("At least one tyre"));
    }
}
