/*
 * Gives one shared Helper whose filterLinks returns the list it is given, without filtering or
 * copying it.
 */
package app.session;

import java.util.List;

public abstract class ManualLinks {
    public static final Helper defaultInstance = new Helper();

    public static final class Helper {
        private Helper() {
        }

        public final List filterLinks(final List links) {
            return links;
        }
    }
}
