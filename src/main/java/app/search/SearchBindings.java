/*
 * Injects a ManualStore into a SearchByTextFragment by writing the fragment's field directly.
 */
package app.search;

import app.repository.ManualStore;

import com.sysalio.driversguide.ui.home.search.SearchByTextFragment;

public abstract class SearchBindings {

	public static void setStore(SearchByTextFragment fragment, ManualStore manualStore) {
		fragment.manualStore = manualStore;
	}
}
