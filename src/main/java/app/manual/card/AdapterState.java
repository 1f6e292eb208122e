package app.manual.card;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ManualUpdateCardBinding;

import com.sysalio.driversguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The garage list's adapter: one vehicle card per item. The cards follow the garage's edit mode,
 * in which they offer removing content instead of selecting.
 */
public final class AdapterState extends RecyclerView.Adapter<AdapterState.CardHolder> {
  private List<ManualCardViewModel> items = new ArrayList<>();
  private boolean editMode;

  public static final class CardHolder extends RecyclerView.ViewHolder {
    private final ManualUpdateCardBinding binding;

    CardHolder(ManualUpdateCardBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  /**
   * The list is kept, not copied: later changes to it show on the next notify.
   */
  public void setItems(List<ManualCardViewModel> items) {
    this.items = items;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  @Override
  public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ManualUpdateCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
        R.layout.list_item_garage_vehicle, parent, false);
    return new CardHolder(binding);
  }

  @Override
  public void onBindViewHolder(CardHolder holder, int position) {
    ManualCardViewModel viewModel = items.get(position);
    viewModel.setLoadingFlag(editMode);
    holder.binding.setViewModel(viewModel);
    holder.binding.executePendingBindings();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
