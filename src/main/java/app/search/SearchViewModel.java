/*
 * Runs a manual search each time the query subject emits and shows the results. Each query goes
 * through searchManual to ManualStore.search, and the resulting Single is turned into a Maybe
 * whose errors are logged and swallowed. Each result list then reaches updateResults through
 * applyResults. That method fills the adapter this object owns, which starts empty, and publishes
 * the new count to bound views.
 */
package app.search;

import androidx.recyclerview.widget.DividerItemDecoration;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.ManualStore;



import java.util.List;

public final class SearchViewModel extends BaseObservable {

	private final SearchResultsAdapter adapter;
	private int resultCount;
	private final Context context;

	public SearchViewModel(Context context, BehaviorSubject searchQuerySubject, ManualStore manualStore) {
		Intrinsics.checkNotNullParameter(context, "mContext");
		Intrinsics.checkNotNullParameter(searchQuerySubject, "searchQuerySubject");
		Intrinsics.checkNotNullParameter(manualStore, "manualStore");
		this.context = context;
		this.adapter = new SearchResultsAdapter(CollectionsKt.emptyList(), searchQuerySubject);
		Function1 mapper = (value) -> searchManual(manualStore, (String) value);
		// An error inside one search completes only that inner Maybe, so the outer stream keeps
		// running and later queries still search.
		Observable search = searchQuerySubject.flatMapMaybe((o) -> Single.wrap(applyMapper(mapper, o)).toMaybe()
				.doOnError((e) -> logFilterError((Throwable) e)).onErrorComplete());
		Function1 callback = (value) -> applyResults(this, (List) value);
		Consumer onResults = (o) -> callConsumer(callback, o);
		Function1 callback2 = (value) -> logFilterError((Throwable) value);
		Consumer onError = (o) -> callConsumer(callback2, o);
		// The error consumer only sees failures of the outer stream itself, after which no further
		// queries are handled.
		search.subscribe(onResults, onError);
	}

	public RecyclerView.Adapter getAdapter(){
		return this.adapter;
	}

	public DividerItemDecoration createDivider(){
		// Orientation 1 is DividerItemDecoration.VERTICAL, matching the vertical default of the
		// LinearLayoutManager below.
		return new DividerItemDecoration(context, 1);
	}

	public RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(context);
	}

	public int getResultCount() {
		return this.resultCount;
	}

	public void updateResults(List searchItems) {
		Intrinsics.checkNotNullParameter(searchItems, "searchItems");
		// Items are swapped before notifyDataSetChanged so that rebinds read the new list. The
		// count is set before the property notification so that bound views read the new value.
		this.adapter.setItems(searchItems);
		this.adapter.notifyDataSetChanged();
		this.resultCount = searchItems.size();
		this.notifyPropertyChanged(124);
	}

	private static final Unit logFilterError(Throwable error) {
		Timber.e(error, "Error filtering index entries");
		return Unit.INSTANCE;
	}

	private static final SingleSource applyMapper(Function1 function, Object p0) {
		Intrinsics.checkNotNullParameter(p0, "p0");
		return (SingleSource)function.invoke(p0);
	}

	private static final SingleSource searchManual(ManualStore store, String query) {
		// A null query is replaced by an empty string before it reaches the store.
		if (query == null) {
			query = "";
		}
		return store.search(query);
	}


	private static final Unit applyResults(SearchViewModel viewModel, List searchItems) {
		Intrinsics.checkNotNullParameter(searchItems, "searchItems");
		viewModel.updateResults(searchItems);
		return Unit.INSTANCE;
	}

	private static final void callConsumer(Function1 function, Object value) {
		function.invoke(value);
	}


}
