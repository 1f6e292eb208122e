package com.sysalio.driversguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.splash.UsageAnalyticsActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/**
 * The program's start as a user goes through it: the launcher, the splash screen's timer, the
 * disclaimer accepted with its checkbox and the analytics opt-in answered, with customer accounts
 * off (the application's own switch). The caller calls {@link #reset()} afterwards.
 */
public final class AppStart {
    private AppStart() {
    }

    /** The launcher up to its first screen: the splash screen's timer runs on the returned clock. */
    public static HomeActivity launch(TestScheduler clock) {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.sysalio.driversguide.com.squareup.picasso");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        return activity;
    }

    /** The launcher through the gate (disclaimer, opt-in) to home, or to the garage when no manual is stored. */
    public static HomeActivity throughGate() {
        DriversGuideApplication.Companion.setGcdmOverride(false);
        HomeActivity activity = launch(new TestScheduler());
        activity.findViewById(R.id.disclaimer_check).performClick();
        activity.findViewById(R.id.disclaimer_accept).performClick();
        idle();
        Intent optIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        UsageAnalyticsActivity analytics = Robolectric.buildActivity(UsageAnalyticsActivity.class, optIn).setup().get();
        analytics.findViewById(R.id.analytics_opt_in_button).performClick();
        shadowOf(activity).receiveResult(optIn, Activity.RESULT_OK, null);
        idle();
        return activity;
    }

    public static void reset() {
        RxJavaPlugins.reset();
        DriversGuideApplication.Companion.setGcdmOverride(null);
    }

    public static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
