/*
 * Removes an images block and vin values from a metadata string in three regex passes, each
 * working on the output of the pass before it.
 */
package app.analytics.events;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * Provides sanitization of metadata strings to remove sensitive information.
 */
public abstract class MetadataSanitizer {
  public static final String sanitize(final String metadata) {
    Intrinsics.checkNotNullParameter(metadata, "metadata");

    // The pattern is greedy and "." does not match line breaks, so on one line it removes
    // everything from the first <images> to the last </images>.
    String withoutImages = (new Regex("<images>(.*)</images>")).replace(metadata, "");

    String withoutQuotedVin = (new Regex("vin=\"(.*?)\"")).replace(withoutImages, "[vin removed]");

    // This pass catches vin values without an opening quote and replaces everything up to and
    // including the next double quote.
    return (new Regex("vin=(.*?)\"")).replace(withoutQuotedVin, "[vin removed]");
  }
}
