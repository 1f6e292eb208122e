/*
 * Runs the vehicle selection. newInstance reduces the manuals to their VINs in the arguments, and
 * onCreateView loads the matching manuals from the manual store and fills the list. The adapter
 * mirrors each row's checkbox into selected. The add button hands a copy of selected to the
 * account view model and goes home; skip just goes home. manuals and selected are shared by the
 * load callback, the adapter and the buttons, and all of these run on the main thread.
 */
package app.ui.manuals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.BaseFragment;
import app.guide.FragmentNavigator;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.DriversGuideMultiFragmentActivity;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguide.ui.home.HomeFragment;
import com.sysalio.driversguidecore.model.data.Manual;

import databinding.FragmentVehicleSelectionBinding;
import databinding.ListItemVehicleSelectionBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicle selection of the start-up gate: the manuals on this device whose vehicles the
 * signed-in account lacks. The user picks the ones to add to the account (all are picked at first)
 * and goes home, or skips.
 */
public final class ManualListFragment extends BaseFragment {
  private static final String ARG_VINS = "vins";

  /**
   * Rows in display order; the adapter reads them by position.
   */
  private final List<Manual> manuals = new ArrayList<>();
  /**
   * Manuals currently checked; contains and remove match by Manual's equals.
   */
  private final List<Manual> selected = new ArrayList<>();
  private FragmentVehicleSelectionBinding binding;
  /**
   * Set in onCreateView and disposed in onDestroyView, so a result that arrives after the view is
   * gone does not reach the old binding.
   */
  private Disposable loading;

  public static ManualListFragment newInstance(List<?> manuals, FragmentNavigator navigator) {
    ArrayList<String> vins = new ArrayList<>();
    // Only the VINs go into the arguments; an element that is not a Manual makes the cast throw
    // ClassCastException.
    for (Object manual : manuals) {
      vins.add(((Manual) manual).getVin());
    }
    Bundle args = new Bundle();
    args.putStringArrayList(ARG_VINS, vins);
    ManualListFragment fragment = new ManualListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vehicle_selection, container, false);
    binding.vehicleList.setLayoutManager(new LinearLayoutManager(requireContext()));
    binding.vehicleList.setAdapter(new Adapter());
    binding.addButton.setOnClickListener(view -> {
      DriversGuideApplication.Companion.getComponent(requireContext()).getAccountViewModel()
          .addManualVehicles(new ArrayList<>(selected));
      navigateToHome();
    });
    binding.skipButton.setOnClickListener(view -> navigateToHome());
    DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(requireContext());
    // The lookup gets back the stored VIN list. A failure shows an empty list instead of an error,
    // so the user sees no rows and add passes an empty list.
    loading = component.getManualStore().getManualsForVins(requireArguments().getStringArrayList(ARG_VINS))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(found -> showManuals((List<?>) found), error -> showManuals(new ArrayList<>()));
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    loading.dispose();
  }

  private void showManuals(List<?> found) {
    // Both lists are reset and refilled together, so every loaded manual starts checked; a later
    // emission replaces the earlier one rather than adding to it.
    manuals.clear();
    selected.clear();
    for (Object manual : found) {
      manuals.add((Manual) manual);
      selected.add((Manual) manual);
    }
    binding.vehicleList.getAdapter().notifyDataSetChanged();
  }

  private void navigateToHome() {
    // Outside a DriversGuideMultiFragmentActivity the click does nothing and the fragment stays.
    if (getActivity() instanceof DriversGuideMultiFragmentActivity) {
      DriversGuideMultiFragmentActivity host = (DriversGuideMultiFragmentActivity) getActivity();
      host.replaceFragment(HomeFragment.Companion.newInstance(host));
    }
  }

  private final class Adapter extends RecyclerView.Adapter<Holder> {
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
          R.layout.list_item_vehicle_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
      Manual manual = manuals.get(position);
      // The old listener is cleared first. Otherwise setChecked on a recycled row would fire the
      // previous row's listener and add or remove the wrong manual.
      holder.item.checkBox.setOnCheckedChangeListener(null);
      holder.item.checkBox.setText(manual.getTitle());
      // The checked state comes from selected, not from the recycled view, so each row shows its
      // own manual's state.
      holder.item.checkBox.setChecked(selected.contains(manual));
      holder.item.vinText.setText(manual.getVin());
      holder.item.checkBox.setOnCheckedChangeListener((button, checked) -> {
        if (checked) {
          selected.add(manual);
        } else {
          selected.remove(manual);
        }
      });
    }

    @Override
    public int getItemCount() {
      return manuals.size();
    }
  }

  private static final class Holder extends RecyclerView.ViewHolder {
    final ListItemVehicleSelectionBinding item;

    Holder(ListItemVehicleSelectionBinding item) {
      super(item.getRoot());
      this.item = item;
    }
  }
}
