/*
 * Backs the data binding of one subentry row and carries out its drill-down. drillDown requests an
 * intent as a Single and raises loading while it resolves, then either publishes the intent or
 * publishes the error, lowering loading in both cases. The adapter subscribes to these three
 * subjects for each bound holder. The remaining getters derive text, visibility values and image
 * settings from the current subentry, and setSubentry calls notifyChange so that bound views read
 * them again.
 */
package ui.subentry;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import app.manual.nav.ManualIntents;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.BaseObservable;

import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.SubentryItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.Observable;
import io.reactivex.Single;

import logging.Logger;

import java.io.File;

public final class SubentryItemViewModel extends BaseObservable {
    private final Context context;
    private final Subject<Throwable> errorSubject;
    private final Subject<Boolean> loadingSubject;
    private SubentryItem subentry;
    /**
     * A PublishSubject delivers intents only to current subscribers; an intent emitted while
     * nothing is subscribed is lost.
     */
    private final Subject<Intent> intentSubject = PublishSubject.create();

    public SubentryItemViewModel(Context context) {
        this.context = context;
        this.loadingSubject = BehaviorSubject.createDefault(false);
        // Replays the last error, so a new subscription made when the row is rebound receives the
        // previous error again.
        this.errorSubject = BehaviorSubject.create();
    }

    public final void drillDown() {
        SubentryItem subentryItem = this.subentry;
        if (subentryItem == null) {
            Logger.instance.log("drillDown(): mSubentry is null");
            return;
        }
        Single<Intent> subentryIntent = ManualIntents.createSubentryIntent(this.context, subentryItem);
        // With no intent there is no effect: loading is left unchanged and onDrillDown is not
        // called.
        if (subentryIntent == null) {
            return;
        }
        // An item whose showsLoading returns false never raises the loading state.
        this.loadingSubject.onNext(subentryItem.showsLoading());
        subentryIntent.subscribe(
                drillDownIntent -> onDrillDownIntent(this, drillDownIntent),
                throwable -> onDrillDownError(this, throwable));
        // This runs right after subscribe, whether or not the Single has already delivered its
        // result.
        subentryItem.onDrillDown();
    }

    private static final void onDrillDownIntent(SubentryItemViewModel subentryItemViewModel, Intent drillDownIntent) {
        subentryItemViewModel.publishIntent(drillDownIntent);
    }

    private static final void onDrillDownError(SubentryItemViewModel subentryItemViewModel, Throwable throwable) {
        Logger.instance.error(throwable, "Failed to get subentry intent");
        subentryItemViewModel.errorSubject.onNext(throwable);
        subentryItemViewModel.loadingSubject.onNext(false);
    }

    private final void publishIntent(Intent intent) {
        // Loading is lowered before the intent is emitted, so subscribers see the change of state
        // first.
        this.loadingSubject.onNext(false);
        this.intentSubject.onNext(intent);
    }

    public final Subject<Throwable> getErrorSubject() {
        return this.errorSubject;
    }

    public final int getActionVisibility() {
        SubentryItem subentryItem = this.subentry;
        // Returns 8 when there is no subentry or it has no action, and 0 otherwise.
        return (subentryItem == null || !subentryItem.hasAction()) ? 8 : 0;
    }

    public final RequestCreator getImageRequest() {
        SubentryItem subentryItem = this.subentry;
        File imageFile = subentryItem != null ? subentryItem.getImageFile(this.context) : null;
        if (imageFile != null) {
            // A null result is returned when there is no subentry or no image file for it.
            return Picasso.get().load(imageFile);
        }
        return null;
    }

    public final int getImageSizeResId() {
        SubentryItem subentryItem = this.subentry;
        // The large size is chosen only when a subtitle exists, the same condition
        // getSubtitleVisibility uses.
        return (subentryItem == null || subentryItem.getSubtitle() == null) ? R.dimen.subentry_item_image_size_small : R.dimen.subentry_item_image_size_large;
    }

    public final Observable<Intent> getIntentSubject() {
        return this.intentSubject;
    }

    public final Subject<Boolean> getLoadingSubject() {
        return this.loadingSubject;
    }

    public final String getSubtitle() {
        SubentryItem subentryItem = this.subentry;
        // A null subtitle becomes the text "null" here, and getSubtitleVisibility returns 8 in
        // that case.
        return subentryItem == null ? "" : String.valueOf(subentryItem.getSubtitle());
    }

    public final int getSubtitleVisibility() {
        SubentryItem subentryItem = this.subentry;
        return (subentryItem == null || subentryItem.getSubtitle() == null) ? 8 : 0;
    }

    public final float getImageSize() {
        // Resources.getDimension resolves the chosen resource to a size in pixels.
        return this.context.getResources().getDimension(getImageSizeResId());
    }

    public final void setSubentry(SubentryItem subentry) {
        this.subentry = subentry;
        notifyChange();
    }

    public final String getLabelText() {
        SubentryItem subentryItem = this.subentry;
        return subentryItem == null ? "" : String.valueOf(subentryItem.getTitle());
    }
}
