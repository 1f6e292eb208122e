/*
 * Drives the loading dialog's text and its two visibility states from a stream of LoadingState
 * values. The loading flag starts true. A state that is not loading swaps the message to the
 * completion id and clears the flag. An error clears the flag but keeps the loading message.
 */
package app.ui.home;

import io.reactivex.subjects.Subject;
import timber.log.Timber;
import app.loading.LoadingState;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

public final class LoadingViewModel extends BaseObservable {
    private final ObservableInt loadingMessage;
    private final int completeMessage;
    private ObservableBoolean loading;
    private final ObservableInt loadingVisibility;
    private final ObservableInt completeVisibility;

    public LoadingViewModel(int loadingMessageId, int completeMessageId, Subject<LoadingState> loadingSubject) {
        super();
        completeMessage = completeMessageId;
        loadingMessage = new ObservableInt(loadingMessageId);
        loading = new ObservableBoolean(true);
        // Declared with loading as a dependency so that a change to loading notifies bound views;
        // get is overridden to derive VISIBLE or GONE instead of storing a value.
        loadingVisibility = new ObservableInt(loading) {
            @Override
            public int get() {
                return LoadingViewModel.this.getLoading().get() ? View.VISIBLE : View.GONE;
            }

        };
        // The mirror of loadingVisibility, visible only once loading is false.
        completeVisibility = new ObservableInt(loading) {
            @Override
            public int get() {
                return LoadingViewModel.this.getLoading().get() ? View.GONE : View.VISIBLE;
            }

        };
        // The subscription is made in the constructor, so states emitted earlier are seen only if
        // the subject replays them.
        loadingSubject.subscribe(value -> {
            if (!value.isLoading()) {
                loadingMessage.set(completeMessage);
                loading.set(false);
            }
        }, throwable -> {
            Timber.e(throwable);
            loading.set(false);
        });
    }

    public ObservableBoolean getLoading() {
        return loading;
    }

    public ObservableInt getCompleteVisibility() {
        return completeVisibility;
    }

    public ObservableInt getLoadingVisibility() {
        return loadingVisibility;
    }

    public ObservableInt getLoadingMessage() {
        return loadingMessage;
    }
}
