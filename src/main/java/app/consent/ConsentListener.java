package app.consent;

import android.widget.CompoundButton;

import androidx.databinding.BaseObservable;

import app.storage.PreferencesStore;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Hears the legal disclaimer card: its check box and its accept button. Accepting counts only with
 * the box checked; it stores this month as the one the disclaimer was last accepted in and reports
 * on resultStream.
 */
public final class ConsentListener extends BaseObservable {
  private final PreferencesStore preferencesStore;
  private final PublishSubject<Object> results = PublishSubject.create();
  private boolean checked;

  public ConsentListener(PreferencesStore preferencesStore) {
    this.preferencesStore = preferencesStore;
  }

  public void onCheckedChanged(CompoundButton button, boolean checked) {
    this.checked = checked;
  }

  public void onAccept() {
    if (!checked) {
      return;
    }
    preferencesStore.setLastDateShown(false);
    results.onNext(Boolean.TRUE);
  }

  public Observable<Object> resultStream() {
    return results;
  }
}
