/*
 * Checks CompositeDisposable with counters that each disposable action bumps, so every count is
 * the number of times that action ran. dispose runs each held action once and later adds are
 * disposed at once; remove disposes, delete only drops, and clear leaves the composite usable.
 */
package rx.disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class CompositeDisposableTest {

    @Test
    public void disposesWhatItHoldsExactlyOnce() {
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        AtomicInteger late = new AtomicInteger();
        CompositeDisposable composite = new CompositeDisposable();
        Disposable a = Disposables.fromRunnable(first::incrementAndGet);
        composite.add(a);
        composite.add(Disposables.fromRunnable(second::incrementAndGet));

        composite.dispose();
        // Disposing twice, and disposing a member directly, must not run any action again.
        composite.dispose();
        a.dispose();

        assertEquals(1, first.get());
        assertEquals(1, second.get());
        assertEquals(0, composite.size());
        // Added after dispose: disposed at once and not held.
        assertFalse(composite.add(Disposables.fromRunnable(late::incrementAndGet)));
        assertEquals(1, late.get());
    }

    @Test
    public void removeDisposesButDeleteOnlyDropsAndClearKeepsItUsable() {
        AtomicInteger removed = new AtomicInteger();
        AtomicInteger deleted = new AtomicInteger();
        CompositeDisposable composite = new CompositeDisposable();
        Disposable r = Disposables.fromRunnable(removed::incrementAndGet);
        Disposable d = Disposables.fromRunnable(deleted::incrementAndGet);
        composite.add(r);
        composite.add(d);

        assertTrue(composite.remove(r));
        assertTrue(composite.delete(d));
        // False because r is no longer held after the first remove.
        assertFalse(composite.remove(r));
        // clear, unlike dispose, leaves the composite accepting adds, as the final add shows.
        composite.clear();

        assertEquals(1, removed.get());
        assertEquals(0, deleted.get());
        assertTrue(composite.add(Disposables.fromRunnable(() -> {})));
        assertEquals(1, composite.size());
    }
}
