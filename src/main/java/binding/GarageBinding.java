/*
 * Binding base for the garage screen. It exposes the list, the empty-state container and the add
 * button, plus one GarageViewModel, read by getViewModel and written through the abstract
 * setViewModel.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import garage.GarageViewModel;

/**
 * fragment_garage: the list of vehicle cards, the empty state's container and the add button.
 */
public abstract class GarageBinding extends ViewDataBinding {
    public final RecyclerView garageList;
    public final FrameLayout emptyStateContainer;
    public final FloatingActionButton garageAddManual;

    /**
     * Null until a subclass assigns it; getViewModel returns it as it is.
     */
    protected GarageViewModel mViewModel;

    /**
     * Takes a DataBindingComponent rather than a plain Object and passes it straight on to
     * ViewDataBinding.
     */
    protected GarageBinding(DataBindingComponent component, View root, int localFieldCount,
            RecyclerView garageList, FrameLayout emptyStateContainer, FloatingActionButton garageAddManual) {
        super(component, root, localFieldCount);
        this.garageList = garageList;
        this.emptyStateContainer = emptyStateContainer;
        this.garageAddManual = garageAddManual;
    }

    public GarageViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(GarageViewModel viewModel);
}
