/*
 * Wraps one inflated hotspot row binding together with a single HotspotItemViewModel. The model is
 * created once per holder and reused as the RecyclerView recycles the row. bind pushes position,
 * hotspot and selection into that model and then executes pending bindings, so the row shows the
 * new data immediately rather than on a later frame.
 */
package com.sysalio.driversguide.ui.home.illustration;

import androidx.recyclerview.widget.RecyclerView;

import binding.ItemHotspotBinding;

import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;

/** View holder for hotspots */
public final class HotspotViewHolder extends RecyclerView.ViewHolder {

    private final HotspotItemViewModel hotspotViewModel;
    private final ItemHotspotBinding binding;

    public HotspotViewHolder(
            ItemHotspotBinding binding,
            HotspotItemViewModel.OnHotspotPressedListener onPressedRowHotspotListener) {
        super(binding.getRoot());
        this.binding = binding;
        // The model takes itemView's context, which exists only after super has been given the
        // binding root.
        hotspotViewModel =
                new HotspotItemViewModel(itemView.getContext(), onPressedRowHotspotListener);
        binding.setViewModel(hotspotViewModel);
    }

    public final void bind(
            int position, PictureSearchHotspot hotspot, PictureSearchHotspot selectedHotspot) {
        hotspotViewModel.setPosition(position);
        hotspotViewModel.setHotspot(hotspot);
        hotspotViewModel.setSelectedHotspot(selectedHotspot);
        binding.executePendingBindings();
    }
}
