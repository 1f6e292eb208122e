/*
 * Shows subentry items in a RecyclerView and combines the streams of each row's view model into
 * outputs for the whole adapter. Binding a holder subscribes to that holder's loading, error and
 * intent subjects: loading values feed one shared loading subject, errors are republished on
 * intentLoadingState, and each intent is started for a result with a request code that carries the
 * item's position. Subscriptions are stored per holder and disposed before a rebind and on
 * recycling. onActivityResult decodes the request code back into a position and passes the result
 * to that item.
 */
package ui.subentry;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;


import app.binding.SubentryItemBinding;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.SubentryItem;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import logging.Logger;

public final class SubentryAdapter extends RecyclerView.Adapter<SubentryViewHolder> {
    /**
     * Bit 15 marks request codes that come from this adapter.
     */
    private static final int REQUEST_SUBENTRY_BASE_ID = 32768;
    private final ActivityStarter activityStarter;
    /**
     * Despite its name, this map holds each holder's loading subscription, as bindHolder stores it
     * here.
     */
    private final Map<SubentryViewHolder, Disposable> clickDisposables;
    private final Map<SubentryViewHolder, Disposable> errorDisposables;

    private final Map<SubentryViewHolder, Disposable> intentDisposables;

    /**
     * Starts false; every bound holder writes here, so its value is whichever holder emitted last.
     */
    private final Subject<Boolean> loadingState;
    private List<? extends SubentryItem> subentries;
    public static final Companion Companion = new Companion();
    /**
     * The low 15 bits carry the item position.
     */
    private static final int REQUEST_SUBENTRY_MASK = 32767;

    /**
     * Has no initial value and replays the latest error to any new subscriber.
     */
    private final Subject<Throwable> intentLoadingState = BehaviorSubject.create();

    public static final class Companion {
        private Companion() {
        }
    }

    public SubentryAdapter(List<? extends SubentryItem> mSubentries, ActivityStarter mActivityStarter) {
        this.subentries = mSubentries;
        this.activityStarter = mActivityStarter;
        this.loadingState = BehaviorSubject.createDefault(false);
        this.clickDisposables = new HashMap<>();
        this.errorDisposables = new HashMap<>();
        this.intentDisposables = new HashMap<>();
    }

    private final kotlin.Unit setLoading(boolean z) {
        this.loadingState.onNext(z);
        return kotlin.Unit.INSTANCE;
    }

    private static final kotlin.Unit logStartIntentError(Throwable e) {
        Logger.instance.error(e, "Failed to start intent");
        return kotlin.Unit.INSTANCE;
    }

    private static final kotlin.Unit logLoadingStateError(Throwable e) {
        Logger.instance.error(e, "Failed to update intent loading state");
        return kotlin.Unit.INSTANCE;
    }

    private final kotlin.Unit publishIntentError(Throwable t) {
        this.intentLoadingState.onNext(t);
        return kotlin.Unit.INSTANCE;
    }

    private static final kotlin.Unit logIntentErrorFailure(Throwable e) {
        Logger.instance.error(e, "Failed to retrieve intent resolution error");
        return kotlin.Unit.INSTANCE;
    }

    private final kotlin.Unit startSubentryActivity(int position, Intent intent) {
        int requestCode = encodeRequestCode(position);
        this.activityStarter.startActivityForResult(intent, requestCode);
        return kotlin.Unit.INSTANCE;
    }

    // The position is carried in the low bits of the request code
    private final int encodeRequestCode(int i) {
        // For example, position 5 gives 32768 | 5 = 32773; positions must stay below 32768 to come
        // back intact through the mask.
        return REQUEST_SUBENTRY_BASE_ID | i;
    }

    @Override
    public int getItemCount() {
        return this.subentries.size();
    }

    @Override
    public void onBindViewHolder(SubentryViewHolder subentryViewHolder, int i) {
        bindHolder(subentryViewHolder, i);
    }

    @Override
    public void onViewRecycled(SubentryViewHolder subentryViewHolder) {
        unbindViewHolder(subentryViewHolder);
    }

    private final SubentryItem getItem(int requestCode) {
        // The masked position is looked up in the current list, which setSubentries may have
        // replaced since the activity was started.
        return this.subentries.get(requestCode & REQUEST_SUBENTRY_MASK);
    }

    public final Observable<Boolean> getDistinctLoadingState() {
        // Consecutive repeats are dropped; for example false, true, true, false reaches
        // subscribers as false, true, false.
        return this.loadingState.distinctUntilChanged();
    }

    public final Observable<Throwable> getIntentLoadingState() {
        return this.intentLoadingState;
    }

    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 32773 >> 15 = 1 passes this check; a plain 5 gives 0 and 65541 gives 2, so both are
        // ignored.
        if ((requestCode >> 15) != 1) {
            return;
        }
        getItem(requestCode).onActivityResult(resultCode, data);
    }

    @Override
    public SubentryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SubentryItemBinding binding = (SubentryItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_subentry, parent, false);
        return new SubentryViewHolder(binding);
    }

    public final void setSubentries(List<? extends SubentryItem> subentries) {
        this.subentries = subentries;
        // Every visible holder is rebound, which also renews its subscriptions through bindHolder.
        notifyDataSetChanged();
    }

    public void unbindViewHolder(SubentryViewHolder holder) {
        Disposable disposable = this.clickDisposables.get(holder);
        if (disposable != null) {
            disposable.dispose();
        }
        this.clickDisposables.remove(holder);
        Disposable disposable2 = this.errorDisposables.get(holder);
        if (disposable2 != null) {
            disposable2.dispose();
        }
        this.errorDisposables.remove(holder);
        Disposable disposable3 = this.intentDisposables.get(holder);
        if (disposable3 != null) {
            disposable3.dispose();
        }
        this.intentDisposables.remove(holder);
    }

    public void bindHolder(SubentryViewHolder viewHolder, int position) {
        // The old subscriptions are disposed first; otherwise intents could still be started with
        // the holder's previous position.
        unbindViewHolder(viewHolder);
        viewHolder.bind(this.subentries.get(position));
        Observable<Boolean> loadingSubject = viewHolder.getViewModel().getLoadingSubject();
        // The loading subject replays its current value, so this emits immediately when it is
        // subscribed.
        Disposable loadingDisposable = loadingSubject.subscribe(
                loading -> setLoading(loading),
                e -> logLoadingStateError(e));
        Observable<Throwable> errorSubject = viewHolder.getViewModel().getErrorSubject();
        Disposable errorDisposable = errorSubject.subscribe(
                t -> publishIntentError(t),
                e -> logIntentErrorFailure(e));
        Observable<Intent> intentSubject = viewHolder.getViewModel().getIntentSubject();
        // The position is captured when the holder is bound and becomes the request code for every
        // intent it emits.
        Disposable intentDisposable = intentSubject.subscribe(
                intent -> startSubentryActivity(position, intent),
                e -> logStartIntentError(e));
        // Each map holds at most one entry per holder, because unbindViewHolder removed the
        // earlier entries above.
        this.clickDisposables.put(viewHolder, loadingDisposable);
        this.errorDisposables.put(viewHolder, errorDisposable);
        this.intentDisposables.put(viewHolder, intentDisposable);
    }
}
