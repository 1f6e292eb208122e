/*
 * Decides when a feedback prompt may be shown. A launch counter and the time of the last prompt,
 * both kept in SharedPreferences, control eligibility. A handler timer emits on a subject when its
 * delay runs out. At construction the manual list is fetched once: an empty list sets the delay to
 * -1, which keeps the timer off, and otherwise the delay is two minutes. pauseTimer and
 * resumeTimer do nothing until updateEligibility has marked the instance eligible.
 */
package app.consent;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import logging.Logger;
import app.repository.ManualStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackPrompt {
    public static final Companion Companion = new Companion(null);
    private static final long postponeDelay;
    private static final String lastShownKey;
    private static final long cooldownPeriod;
    private final Context context;
    private final Handler handler;
    private final Clock clock;
    private final Runnable timerTask;
    private final Subject stateSubject;
    /**
     * Milliseconds still to wait; -1 means the timer is off. It stays 0 until the manuals query
     * delivers, so a resume before then schedules the timer for the current time.
     */
    private long remainingDelay;
    private boolean timerPending;
    /**
     * This deadline is in the Clock's time base, which has to match the uptime base that
     * Handler.postAtTime uses.
     */
    private long timerDeadline;
    private boolean eligible;

    public interface Clock {
        long now();
    }

    public FeedbackPrompt(android.content.Context mContext, Handler mHandler, ManualStore manualStore, Clock mClock) {

        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mHandler, "mHandler");
        Intrinsics.checkNotNullParameter(manualStore, "manualStore");
        Intrinsics.checkNotNullParameter(mClock, "mClock");
        this.context = mContext;
        this.handler = mHandler;
        this.clock = mClock;

        this.timerTask = () -> onTimerFired();

        PublishSubject create = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        this.stateSubject = create;
        this.eligible = false;
        Single allManualsObservable = manualStore.getManuals();
        Single isEmptySingle = allManualsObservable.map(o -> FeedbackPrompt.isEmptySingle((List) o));

        // No manuals disables the timer (-1), otherwise the prompt is postponed
        Single delaySingle = isEmptySingle.map(obj -> FeedbackPrompt.delayMillis((Boolean) obj));

        // Only the delay is set here. The timer starts on the next resumeTimer call.
        delaySingle.subscribe(o -> lambda_onSuccess(this, (Long) o), o -> lambda_error((Throwable) o));
    }

    public FeedbackPrompt(android.content.Context context, ManualStore manualStore) {
        this(context, new Handler(context.getMainLooper()), manualStore, new Clock() {
            @Override
            public long now() {
                return SystemClock.uptimeMillis();
            }
        });
    }

    private static final Boolean isEmptySingle(List obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        return Boolean.valueOf(obj.isEmpty());
    }

    private static final Long delayMillis(Boolean bool) {
        return bool.booleanValue() ? -1L : Long.valueOf(postponeDelay);

    }

    private static final void lambda_error(Throwable th) {
        Logger.INSTANCE.error(th, "Failed to start timer");
    }

    private static final Unit lambda_onSuccess(FeedbackPrompt feedbackPrompt, long delay) {
        feedbackPrompt.remainingDelay = delay;
        return Unit.INSTANCE;
    }

    static {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // 2 minutes converts to 120000 ms, and 56 days converts to 4838400000 ms, which needs a
        // long.
        postponeDelay = timeUnit.convert(2L, TimeUnit.MINUTES);
        lastShownKey = "NPS_LAST_SHOWN_KEY";
        cooldownPeriod = timeUnit.convert(56L, TimeUnit.DAYS);
    }

    public final synchronized void recordLastShown() {
        android.content.SharedPreferences prefs = this.context.getSharedPreferences("FEEDBACK_PREFS", 0);
        // Stores wall-clock milliseconds. updateEligibility compares this value with Date time,
        // not with the uptime clock.
        long time = new Date().getTime();
        prefs.edit().putLong(lastShownKey, time).apply();
        updateEligibility();
    }

    public final Observable getSubject() {
        return this.stateSubject;
    }

    public final boolean isEnabled() {
        return this.eligible;
    }

    public final synchronized void incrementLaunchCount() {
        SharedPreferences prefs = this.context.getSharedPreferences("FEEDBACK_PREFS", 0);
        SharedPreferences editor = prefs;
        String key = "LAUNCH_COUNT_KEY";
        int currentCount = editor.getInt(key, 0);
        int newCount = currentCount + 1;
        prefs.edit().putInt(key, newCount).apply();
        updateEligibility();
    }

    public final synchronized void onTimerFired() {
        this.timerPending = false;
        this.remainingDelay = -1L;
        // Setting -1 before emitting stops resumeTimer from scheduling again. A PublishSubject
        // does not replay, so only current subscribers get the event.
        this.stateSubject.onNext(new Object());
    }

    public final synchronized void pauseTimer() {
        if (!this.eligible) {
            return;
        }
        if (this.timerPending) {
            // For example, a deadline of 200000 and a current time of 150000 leave 50000 ms for
            // the next resume.
            this.remainingDelay = this.timerDeadline - this.clock.now();
            this.handler.removeCallbacks(this.timerTask);
            this.timerPending = false;
        }
    }

    public final synchronized void resetLaunchCount() {
        this.context.getSharedPreferences("FEEDBACK_PREFS", 0).edit().putInt("LAUNCH_COUNT_KEY", 0).apply();
    }

    public final synchronized void resumeTimer() {
        if (!this.eligible) {
            return;
        }
        if (!this.timerPending && this.remainingDelay >= 0) {
            this.timerDeadline = this.clock.now() + this.remainingDelay;
            // postAtTime returns false when the message could not be queued. timerPending then
            // stays false, so a later resume can try again.
            boolean isPscheduled = this.handler.postAtTime(this.timerTask, this.timerDeadline);
            this.timerPending = isPscheduled;
        }
    }

    public final synchronized void updateEligibility() {
        SharedPreferences prefs = this.context.getSharedPreferences("FEEDBACK_PREFS", 0);

        int launchCount = prefs.getInt("LAUNCH_COUNT_KEY", 0);
        long lastShown = prefs.getLong(lastShownKey, 0L);
        long now = new Date().getTime();
        // Eligible after three launches once the cooldown since the last prompt has passed
        if (launchCount >= 3 && lastShown + cooldownPeriod < now) {
            this.eligible = true;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }
}
