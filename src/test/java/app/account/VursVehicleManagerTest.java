/*
 * Runs the vehicle manager against a local server that answers the vehicle GraphQL path from a
 * temporary directory. It then stops the server to show that the last fetched list is still
 * returned, and that clear discards it. The Kotlin suspend function is called from Java through
 * runBlocking.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import app.guide.VehicleCatalog;
import app.session.SessionStore;
import app.vehicle.VehicleStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.LocalServer;
import stubs.VehicleListHandler;

/** The account's vehicle list: fetched from the vehicle service, kept, and the kept one used when the service fails. */
@RunWith(RobolectricTestRunner.class)
public class VursVehicleManagerTest {

    @Test
    public void fetchesKeepsAndFallsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Path dataDir = Files.createTempDirectory("vehicles");
        Files.createDirectories(dataDir.resolve("vehicles"));
        // The file is named after the gcid loaded below and lists two vehicles, whose VIN and
        // brand make the expected entries.
        Files.write(dataDir.resolve("vehicles/G1.json"),
                "[{\"vin\":\"WBA00000000000001\",\"brand\":\"BM\"},{\"vin\":\"WMW00000000000002\",\"brand\":\"MI\"}]".getBytes(StandardCharsets.UTF_8));
        LocalServer server = LocalServer.start(dataDir);
        server.handle("/vurs/graphql", new VehicleListHandler(dataDir));
        SessionStore sessionStore = new SessionStore(context);
        // Points the session's backend at the local server, so the manager's requests reach the
        // handler.
        sessionStore.setBackendOverride(server.baseUrl());
        VursVehicleManager manager = new VursVehicleManager(new VehicleStore(context), sessionStore, new OkHttpClient());
        List<VehicleCatalog.Entry> expected = List.of(new VehicleCatalog.Entry("WBA00000000000001", "BM"),
                new VehicleCatalog.Entry("WMW00000000000002", "MI"));

        assertEquals(expected, load(manager, "G1", true));
        assertEquals(expected, manager.getVehicles());

        server.stop();
        // With the server stopped the fetch fails, yet the same list comes back even though the
        // cache was asked to be cleared.
        assertEquals(expected, load(manager, "G1", true));
        manager.clear();
        assertEquals(List.of(), load(manager, "G1", true));
    }

    private static List<VehicleCatalog.Entry> load(VursVehicleManager manager, String gcid, boolean clearCache) throws InterruptedException {
        // The lambda hands runBlocking's continuation straight to the suspend function, and
        // runBlocking blocks the test thread until that function returns.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> manager.loadVehicles(gcid, clearCache, continuation));
    }
}
