/*
 * Holds the state bound into the download dialog's layout. It has a fixed title, an ObservableInt
 * progress that setProgress updates, and a Boolean status stream. The status starts at false and
 * turns true through markCompleted, which DownloadProgressDialog treats as a cancel signal.
 */
package app.ui.home;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableInt;

public final class DownloadViewModel extends BaseObservable {
    private final String title;
    private final ObservableInt progress;
    private final Subject<Boolean> statusSubject;

    public DownloadViewModel(String title) {
        this.title = title;
        progress = new ObservableInt();
        statusSubject = BehaviorSubject.createDefault(Boolean.FALSE);
    }

    public String getTitle() {
        return title;
    }

    public ObservableInt getProgress() {
        return progress;
    }

    public Observable<Boolean> getStatus() {
        return statusSubject;
    }

    public void markCompleted() {
        statusSubject.onNext(Boolean.TRUE);
    }

    public void setProgress(int progress) {
        getProgress().set(progress);
    }
}
