/*
 * Provides a WorkManager-prefixed log tag and two helpers that complete a SettableFuture with a
 * worker result: isSucceeded sets Result.failure() and isFailed sets Result.retry(). Each returns
 * set's boolean, which is false once the future is already complete.
 */
package work.constraints;

import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.Logger;

public abstract class ConstraintTrackingKt {
    private static final String TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr");

    public static final String getTag() {
        return TAG;
    }

    public static final boolean isSucceeded(SettableFuture future) {
        return checkSucceeded(future);
    }

    public static final boolean isFailed(SettableFuture future) {
        return checkFailed(future);
    }

    private static final boolean checkSucceeded(SettableFuture future) {
        return future.set(androidx.work.ListenableWorker.Result.failure());
    }

    private static final boolean checkFailed(SettableFuture future) {
        return future.set(androidx.work.ListenableWorker.Result.retry());
    }
}
