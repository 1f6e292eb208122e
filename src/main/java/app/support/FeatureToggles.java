package app.support;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Switches of optional features, read where the feature starts.
 */
public final class FeatureToggles {
  public static final Companion companion = new Companion(null);

  private FeatureToggles() {
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * The customer account is offered where the customer-account service (GCDM) is used.
     */
    public final boolean isAccountFeatureEnabled() {
      return GcdmConfig.helper.shouldUseGcdm();
    }
  }
}
