/*
 * Exposes a subentry adapter to data binding, together with its loading and error streams and a
 * grid column count from resources. setSubentries keeps only the displayable items, preserving
 * their order, and hands them to the adapter; activity results are forwarded to the adapter, which
 * matches them back to an item.
 */
package ui.subentry;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.SubentryItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class SubentryListViewModel extends BaseObservable {
    private final SubentryAdapter adapter;
    private final Context context;

    public SubentryListViewModel(Context context, ActivityStarter activityStarter) {
        this.context = context;
        // The adapter starts with an empty list until setSubentries is called.
        this.adapter = new SubentryAdapter(CollectionsKt.emptyList(), activityStarter);
    }

    public final Observable<Throwable> getIntentLoadingState() {
        return this.adapter.getIntentLoadingState();
    }

    public final int getColumnCount() {
        return this.context.getResources().getInteger(R.integer.column_count);
    }

    public final RecyclerView.Adapter<?> getAdapter() {
        return this.adapter;
    }

    public final Observable<Boolean> getDistinctLoadingState() {
        return this.adapter.getDistinctLoadingState();
    }

    public final void onActivityResult(int i, int i2, Intent intent) {
        this.adapter.onActivityResult(i, i2, intent);
    }

    public final void setSubentries(List<? extends SubentryItem> subentries) {
        // An item is kept only when SubentryVisibility.isDisplayable accepts it; the input list
        // itself is left unchanged.
        ArrayList<SubentryItem> displayableSubentries = new ArrayList<>();
        for (SubentryItem subentryItem : subentries) {
            if (SubentryVisibility.isDisplayable(subentryItem)) {
                displayableSubentries.add(subentryItem);
            }
        }
        this.adapter.setSubentries(displayableSubentries);
        // Signals a column count change so that bound views read getColumnCount again after the
        // list is replaced.
        notifyPropertyChanged(BR.columnCount);
    }
}
