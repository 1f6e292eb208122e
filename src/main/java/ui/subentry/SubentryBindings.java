/*
 * Static helpers that assign a download manager and a manual store directly to a
 * SubentriesFragment's fields, without any checks.
 */
package ui.subentry;

import app.repository.ManualStore;

import download.DownloadManager;

import com.sysalio.driversguide.ui.common.subentry.SubentriesFragment;

public abstract class SubentryBindings {
    public static void bindDataSource(SubentriesFragment subentriesFragment, DownloadManager mDownloadManager) {
        subentriesFragment.downloadTracker = mDownloadManager;
    }

    public static void bindPresenter(SubentriesFragment subentriesFragment, ManualStore mManualStore) {
        subentriesFragment.manualStore = mManualStore;
    }
}
