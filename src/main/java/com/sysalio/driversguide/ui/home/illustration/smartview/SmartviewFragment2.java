/*
 * Binds a data-bound layout to a SmartviewViewModel passed in through the Factory, and feeds that
 * model picture search entries from the ManualStore. The store is injected in onCreate, so it is
 * set before onCreateView reads it through getManualStore. When a view model is present, each
 * onCreateView subscribes to the store's primary and secondary entry streams. It passes emitted
 * values to the model's main and secondary entries and logs stream errors with Timber.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import timber.log.Timber;
import app.binding.Exterior360Binding;

import app.repository.ManualStore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;

import javax.inject.Inject;


/**
 * Fragment that binds a {@link SmartviewViewModel} and supplies it with the picture search
 * entries from the manual store.
 */
public final class SmartviewFragment2 extends Fragment {

    public static final Factory factory = new Factory();

    /**
     * This field is filled by the injection in onCreate or by SmartviewManualStoreSetter; onCreateView reads it
     * through the getter.
     */
    @Inject public ManualStore manualStore;

    /**
     * SmartviewManualStoreSetter writes the same field, but a value set before onCreate is
     * replaced when injection runs.
     */
    public final ManualStore getManualStore() {
        return this.manualStore;
    }

    @Nullable
    private SmartviewViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here because the fragment lifecycle calls onCreate before onCreateView,
        // which needs the store.
        DriversGuideApplication.Companion.getAppComponent(this.requireContext()).inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        Exterior360Binding binding = DataBindingUtil.inflate(inflater, 2131558468, group, false);
        binding.setViewModel(this.viewModel);
        // Copied to a local so the lambdas capture this instance. With no view model, for example
        // when the fragment was not built by the Factory, no stream is subscribed.
        SmartviewViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Each primary entry becomes the main entry, and setMainEntry then loads the picture
            // and refreshes the bindings.
            this.getManualStore().getPrimaryViewEntry().subscribe(
                    (v) -> applyEntry(viewModel, (PictureSearchEntry) v),
                    (v) -> logEntryError((Throwable) v));
            // Secondary entries are stored without any binding notification.
            this.getManualStore().getSecondaryViewEntry().subscribe(
                    (v) -> applySecondaryEntry(viewModel, (PictureSearchEntry) v),
                    (v) -> logSecondaryError((Throwable) v));
        }

        return binding.getRoot();
    }

    private final void setViewModel(SmartviewViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private static void applyEntry(SmartviewViewModel viewModel, PictureSearchEntry it) {
        viewModel.setMainEntry(it);
    }

    private static void logEntryError(Throwable it) {
        Timber.e(it, "Failed to find picture search entry");
    }

    private static void applySecondaryEntry(SmartviewViewModel viewModel, PictureSearchEntry it) {
        viewModel.setSecondaryEntry(it);
    }

    private static void logSecondaryError(Throwable it) {
        Timber.e(it, "Failed to find picture search entry");
    }

    public static final class Factory {
        private Factory() {
        }

        @NonNull
        public final SmartviewFragment2 newInstance(@NonNull SmartviewViewModel mViewModel) {
            SmartviewFragment2 it = new SmartviewFragment2();
            // The arguments bundle stays empty, and the view model is kept only in a field.
            Bundle args = new Bundle();
            it.setArguments(args);
            it.setViewModel(mViewModel);
            return it;
        }
    }
}
