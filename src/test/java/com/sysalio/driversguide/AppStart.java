package com.sysalio.driversguide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import animation.AutoUpdateManager;
import animation.CosyMigrationManager;

import com.squareup.picasso.PicassoProvider;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.splash.SplashFragment;
import com.sysalio.driversguide.ui.splash.UsageAnalyticsActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pending.PendingAction;

/**
 * The program's start as a user goes through it: the launcher, the splash screen's timer, the
 * disclaimer accepted with its checkbox and the analytics opt-in answered (declined unless said), with customer accounts
 * off (the application's own switch). The caller calls {@link #reset()} afterwards.
 */
public final class AppStart {
    private AppStart() {
    }

    /** The launcher up to its first screen: the splash screen's timer runs on the returned clock. */
    public static HomeActivity launch(TestScheduler clock) {
        return launch(clock, null);
    }

    /** The launcher started by the intent (null: from the home screen's icon). */
    public static HomeActivity launch(TestScheduler clock, Intent intent) {
        return launchController(clock, intent).get();
    }

    /** As launch, with the controller that makes the activity again (a rotation). */
    public static ActivityController<HomeActivity> launchController(TestScheduler clock, Intent intent) {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.sysalio.driversguide.com.squareup.picasso");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        return controller;
    }

    /** The launcher through the gate (disclaimer, opt-in) to home, or to the garage when no manual is stored. */
    public static HomeActivity throughGate() {
        return throughGate(null);
    }

    public static HomeActivity throughGate(Intent intent) {
        DriversGuideApplication.Companion.setGcdmOverride(false);
        return pastOptIn(new TestScheduler(), intent, false);
    }

    /** The gate with the analytics opt-in's box ticked. */
    public static HomeActivity throughGateAgreeing() {
        DriversGuideApplication.Companion.setGcdmOverride(false);
        return pastOptIn(new TestScheduler(), null, true);
    }

    /** The gate with customer accounts on (the app's choice under the tests' en_US locale): it ends at the sign-in view. */
    public static HomeActivity toSignIn(TestScheduler clock) {
        HomeActivity activity = pastOptIn(clock, null, false);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** The sign-in page sends the user back to the launcher with its code, which is exchanged for the tokens. */
    public static HomeActivity signedIn(String code) throws InterruptedException {
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("com.sysalio.driversguide://gcdm/callback?code=" + code))).setup().get();
        await(() -> DriversGuideApplication.Companion.getComponent(back).getAccessTokenStore().hasValidAccessToken());
        return back;
    }

    private static HomeActivity pastOptIn(TestScheduler clock, Intent intent, boolean agree) {
        HomeActivity activity = launch(clock, intent);
        activity.findViewById(R.id.disclaimer_check).performClick();
        activity.findViewById(R.id.disclaimer_accept).performClick();
        idle();
        Intent optIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        UsageAnalyticsActivity analytics = Robolectric.buildActivity(UsageAnalyticsActivity.class, optIn).setup().get();
        if (agree) {
            analytics.findViewById(R.id.analytics_opt_in_check).performClick();
        }
        analytics.findViewById(R.id.analytics_opt_in_button).performClick();
        shadowOf(activity).receiveResult(optIn, Activity.RESULT_OK, null);
        idle();
        return activity;
    }

    public static void reset() {
        RxJavaPlugins.reset();
        DriversGuideApplication.Companion.setGcdmOverride(null);
        newProcess();
    }

    /** What a new process starts without: the flags the app keeps for the life of its process. */
    public static void newProcess() {
        try {
            forgetProcessState();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forgetProcessState() throws ReflectiveOperationException {
        for (Field field : new Field[] {SplashFragment.class.getDeclaredField("legalDisclaimerAccepted"),
                AutoUpdateManager.class.getDeclaredField("pendingUpdatesChecked"), AutoUpdateManager.class.getDeclaredField("debugForceUpdateChecked")}) {
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        Field migrated = CosyMigrationManager.class.getDeclaredField("migratedCount");
        migrated.setAccessible(true);
        migrated.setInt(null, 0);
        PendingAction.getInstance().clear();
    }

    /** The next activity of this class that the activity started (others started before it are passed over), or null. */
    public static Intent started(Activity activity, Class<?> screen) {
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    public static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (work off the main thread included), its clock going with the time waited, for ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }
}
