package com.sysalio.driversguidecore.model.data;

import com.sysalio.driversguidecore.ui.ContentsItemType;

/**
 * A manual entry listed under a contents item, opened through the link it was listed from.
 */
public final class ManualEntryItem extends SubentryItem {
    private final ContentsItemType type;
    private final ManualEntry entry;
    private final ManualLink link;

    public ManualEntryItem(ContentsItemType type, ManualEntry entry, ManualLink link) {
        this.type = type;
        this.entry = entry;
        this.link = link;
    }

    public final ContentsItemType getType() {
        return type;
    }

    public final ManualEntry getEntry() {
        return entry;
    }

    public final ManualLink getLink() {
        return link;
    }

    @Override
    public String getTitle() {
        return entry.getTitle();
    }
}
