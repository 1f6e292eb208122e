/*
 * Static setters that assign ManualSetupFragment's dependency fields from outside the class, in
 * member-injector style. Some field names differ from the types they receive: accountManager takes
 * an AccountViewModel, idlingResourceCounter takes a Session, and manualSetupWorkManager takes a
 * ManualReparser.
 */
package app.contentupdate;

import app.account.AccountViewModel;

import app.repository.ManualStore;

import download.DownloadManager;

import animation.ManualReparser;

import app.session.Session;

import com.sysalio.driversguide.ui.manualsetup.ManualSetupFragment;

public abstract class ManualSetupFieldSetters {
    public static void setAccountManager(ManualSetupFragment manualSetupFragment, AccountViewModel accountViewModel) {
        manualSetupFragment.accountManager = accountViewModel;
    }

    public static void setDownloadManager(ManualSetupFragment manualSetupFragment, DownloadManager downloadManager) {
        manualSetupFragment.downloadManager = downloadManager;
    }

    public static void setIdlingResourceCounter(ManualSetupFragment manualSetupFragment, Session session) {
        manualSetupFragment.idlingResourceCounter = session;
    }

    public static void setManualSetupWorkManager(ManualSetupFragment manualSetupFragment, ManualReparser manualReparser) {
        manualSetupFragment.manualSetupWorkManager = manualReparser;
    }

    public static void setManualStore(ManualSetupFragment manualSetupFragment, ManualStore manualRepository) {
        manualSetupFragment.manualStore = manualRepository;
    }
}
