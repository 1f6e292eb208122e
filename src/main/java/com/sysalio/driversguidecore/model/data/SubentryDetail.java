package com.sysalio.driversguidecore.model.data;

/**
 * A sub-entries row that shows a detail (a primary and/or a secondary value) instead of an entry of
 * the manual. Such a row is listed only when it has a value and an action.
 */
public abstract class SubentryDetail extends SubentryItem {
    public abstract Content getContent();

    public static final class Content {
        private final String primaryValue;
        private final String secondaryValue;

        public Content(String primaryValue, String secondaryValue) {
            this.primaryValue = primaryValue;
            this.secondaryValue = secondaryValue;
        }

        public String getPrimaryValue() {
            return primaryValue;
        }

        public String getSecondaryValue() {
            return secondaryValue;
        }
    }
}
