/*
 * Turns a fixed list of picture hotspots into rows. Each holder gets its position, its hotspot and
 * the one highlighted hotspot, so a row can tell whether it is the highlighted one by comparing.
 * The pressed listener is handed to each holder when it is created. setHighlighted changes the
 * single highlighted hotspot and rebinds the list.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import binding.ItemHotspotBinding;

import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;

import java.util.List;

/**
 * The numbered list of a picture's hotspots. A row opens its hotspot's target; the highlighted
 * hotspot (pressed on the picture) shows selected.
 */
public final class HotspotController extends RecyclerView.Adapter<HotspotViewHolder> {
    private final List<PictureSearchHotspot> hotspots;
    private final HotspotItemViewModel.OnHotspotPressedListener listener;
    private PictureSearchHotspot highlighted;

    public HotspotController(List<PictureSearchHotspot> hotspots,
            HotspotItemViewModel.OnHotspotPressedListener listener) {
        this.hotspots = hotspots;
        this.listener = listener;
    }

    /** Highlights the hotspot, or clears the highlight when it is the one highlighted. */
    public void setHighlighted(boolean highlight, PictureSearchHotspot hotspot) {
        if (highlight) {
            highlighted = hotspot;
        } else if (hotspot != null && hotspot.equals(highlighted)) {
            highlighted = null;
        }
        // The old and new highlighted rows are not tracked by position, so all rows are rebound.
        notifyDataSetChanged();
    }

    @Override
    public HotspotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHotspotBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.list_item_illustration_entry, parent, false);
        return new HotspotViewHolder(binding, listener);
    }

    @Override
    public void onBindViewHolder(HotspotViewHolder holder, int position) {
        holder.bind(position, hotspots.get(position), highlighted);
    }

    @Override
    public int getItemCount() {
        return hotspots.size();
    }
}
