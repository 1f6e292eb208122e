package com.sysalio.driversguidecore.ui;

import java.util.Comparator;

/**
 * Orders contents items as the contents list shows them.
 */
public final class ContentsItemComparator implements Comparator<ContentsItemType> {
    @Override
    public int compare(ContentsItemType first, ContentsItemType second) {
        return Integer.compare(first.getOrder(), second.getOrder());
    }
}
