package app.ui.home;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableInt;

public final class DownloadViewModel extends BaseObservable {
    private final String title;
    private final ObservableInt progress;
    private final E4.c_2<Boolean> statusSubject;

    public DownloadViewModel(String title) {
        this.title = title;
        progress = new ObservableInt();
        statusSubject = E4.a_2.A0(Boolean.FALSE);
    }

    public String getTitle() {
        return title;
    }

    public ObservableInt getProgress() {
        return progress;
    }

    public h4.i_2<Boolean> getStatus() {
        return statusSubject;
    }

    /**
     * Passes true to the status. DownloadProgressDialog treats a true status as cancel, dismisses
     * itself and cancels the download.
     */
    public void markCompleted() {
        statusSubject.i(Boolean.TRUE);
    }

    public void setProgress(int progress) {
        getProgress().set(progress);
    }
}
