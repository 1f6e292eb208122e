/*
 * Adapts a Kotlin Function1 to a LiveData Observer by forwarding each changed value to the wrapped
 * function. Equality and hash code come from the wrapped function, so two adapters around the same
 * function compare equal.
 */
package app.contentupdate;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

final class ContentUpdateObserver implements Observer, FunctionAdapter {

    private final Function1 callback;

    ContentUpdateObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        callback.invoke(obj);
    }

    @Override
    public final Function getFunctionDelegate() {
        return callback;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another object that is both an Observer and a FunctionAdapter with an
        // equal delegate function.
        return obj instanceof Observer
                && (obj instanceof FunctionAdapter)
                && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
