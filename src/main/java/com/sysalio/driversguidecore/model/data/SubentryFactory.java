/*
 * Turns manual entries into sub-entry rows; the factory method sits on the static Companion
 * instance, so Java callers reach it through SubentryFactory.Companion.
 */
package com.sysalio.driversguidecore.model.data;

import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.util.ArrayList;
import java.util.List;

public final class SubentryFactory {
    public static final Companion Companion = new Companion();

    private SubentryFactory() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * One row per entry, in the entries' order, each opened through the given link.
         */
        public final List<SubentryItem> getSubentries(List<ManualEntry> entries, ContentsItemType type, ManualLink link) {
            // Sized to the entries up front; an empty list gives an empty result, and a null list
            // throws NullPointerException.
            List<SubentryItem> items = new ArrayList<>(entries.size());
            for (ManualEntry entry : entries) {
                items.add(new ManualEntryItem(type, entry, link));
            }
            return items;
        }
    }
}
