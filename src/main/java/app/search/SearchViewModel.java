package app.search;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d_2;

import repository.ManualStore;

import E4.a_2;

import h4.i_2;

import java.util.List;

public final class SearchViewModel extends BaseObservable {

	private final SearchResultsAdapter adapter;
	private int resultCount;
	private final Context context;

	/**
	 * Wires the query subject to the store search as soon as the view model is built, before any
	 * view observes it.
	 */
	public SearchViewModel(Context context, a_2 searchQuerySubject, ManualStore manualStore) {
		T4.m_2.f(context, "mContext");
		T4.m_2.f(searchQuerySubject, "searchQuerySubject");
		T4.m_2.f(manualStore, "manualStore");
		this.context = context;
		this.adapter = new SearchResultsAdapter(H4.o_2.j(), searchQuerySubject);
		S4.l_2 mapper = (value) -> searchManual(manualStore, (String) value);
		// Each query from the subject is turned into a store search. Its results go to
		// updateResults, and its errors are only logged.
		i_2 search = searchQuerySubject.P((o) -> applyMapper(mapper, o));
		S4.l_2 callback = (value) -> applyResults(this, (List) value);
		m4.e_2 onResults = (o) -> callConsumer(callback, o);
		S4.l_2 callback2 = (value) -> logFilterError((Throwable) value);
		m4.e_2 onError = (o) -> callConsumer(callback2, o);
		search.l0(onResults, onError);
	}

	public RecyclerView.h_2 getAdapter(){
		return this.adapter;
	}

	public d_2 createDivider(){
		return new d_2(context, 1);
	}

	public RecyclerView.p_2 createLayoutManager() {
		return new LinearLayoutManager(context);
	}

	public int getResultCount() {
		return this.resultCount;
	}

	public void updateResults(List searchItems) {
		T4.m_2.f(searchItems, "searchItems");
		// The adapter takes the new list before it is told to refresh. The count is stored before
		// property 124 is notified, so observers read the new value.
		this.adapter.setItems(searchItems);
		this.adapter.j();
		this.resultCount = searchItems.size();
		this.notifyPropertyChanged(124);
	}

	private static final G4.p_2 logFilterError(Throwable error) {
		W5.a_2.a.e(error, "Error filtering index entries");
		return G4.p_2.a;
	}

	private static final h4.o_2 applyMapper(S4.l_2 function, Object p0) {
		T4.m_2.f(p0, "p0");
		return (h4.o_2)function.a(p0);
	}

	private static final h4.o_2 searchManual(ManualStore store, String query) {
		// A null query is searched as the empty string instead of failing.
		if (query == null) {
			query = "";
		}
		return store.searchAllEntries(query);
	}


	private static final G4.p_2 applyResults(SearchViewModel viewModel, List searchItems) {
		T4.m_2.f(searchItems, "searchItems");
		viewModel.updateResults(searchItems);
		return G4.p_2.a;
	}

	private static final void callConsumer(S4.l_2 function, Object value) {
		function.a(value);
	}


}
