/*
 * Wraps the outcome of a privacy policy request as an OptionalValue, built only through the shared
 * companion's success and failure methods.
 */
package app.api;

import common.OptionalValue;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The result of a privacy policy request: the policy record on success, no value on failure.
 */
public final class PolicyData implements OptionalValue {
    public static final Companion companion = new Companion(null);
    private final Object value;

    private PolicyData(Object value) {
        this.value = value;
    }

    public final boolean hasValue() {
        // A non-null value means success, since success rejects null and failure always stores
        // null.
        return this.value != null;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PolicyData success(Object value) {
            Intrinsics.checkNotNullParameter(value, "value");
            return new PolicyData(value);
        }

        public final PolicyData failure(Throwable error) {
            Intrinsics.checkNotNullParameter(error, "error");
            // The error must be non-null but is not kept, so a failure carries only the absent
            // value.
            return new PolicyData(null);
        }
    }
}
