/*
 * Holds a resource name that must be non-empty and a reload flag that defaults to false, plus a
 * counter and two timestamps that all start at zero.
 */
package resource;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class ResourceHandle {

  private final AtomicInteger counter = new AtomicInteger(0);
  private final String resourceName;
  private final boolean forceReload;

  private volatile long loadTime = 0L;
  private volatile long accessTime = 0L;

  public ResourceHandle(final String resourceName) {
    this(resourceName, false);
  }

  public ResourceHandle(final String resourceName, final boolean forceReload) {
    // TextUtils.isEmpty treats null and "" the same, so both are rejected with
    // IllegalArgumentException.
    if (TextUtils.isEmpty(resourceName)) {
      throw new IllegalArgumentException("resourceName cannot be empty or null!");
    }
    this.resourceName = resourceName;
    this.forceReload = forceReload;
  }
}
