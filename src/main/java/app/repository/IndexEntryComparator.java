/*
 * Kotlin function-reference object that exposes IndexEntry.compareTo as a two-argument Function2,
 * shared through INSTANCE. The superclass constructor receives arity 2, the owner class, and the
 * method name and JVM signature that describe the referenced method.
 */
package app.repository;

import com.sysalio.driversguidecore.model.data.IndexEntry;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/*
 * Function reference to [IndexEntry.compareTo].
 */
final class IndexEntryComparator extends FunctionReferenceImpl implements Function2 {
    public static final IndexEntryComparator INSTANCE = new IndexEntryComparator();

    IndexEntryComparator() {
        super(2, IndexEntry.class, "compareTo", "compareTo(Lcom/sysalio/driversguidecore/model/data/IndexEntry;)I", 0);
    }

    @Override
    public Object invoke(Object first, Object second) {
        // Casts both arguments to IndexEntry; passing any other type throws ClassCastException.
        return this.compareEntries((IndexEntry) first, (IndexEntry) second);
    }

    public final Integer compareEntries(IndexEntry indexEntry, IndexEntry indexEntry2) {
        Intrinsics.checkNotNullParameter(indexEntry, "p0");
        Intrinsics.checkNotNullParameter(indexEntry2, "p1");
        // Delegates the ordering entirely to IndexEntry.compareTo; the result is boxed to fit
        // Function2.
        return indexEntry.compareTo(indexEntry2);
    }
}
