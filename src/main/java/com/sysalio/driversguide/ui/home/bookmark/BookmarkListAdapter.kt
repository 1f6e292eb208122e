/*
 * Binds each row of the bookmark list to its item view model through data binding. setItems swaps
 * in the whole list at once, and each row then follows its own model's property changes.
 */
package com.sysalio.driversguide.ui.home.bookmark

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysalio.driversguide.R
import databinding.ListItemBookmarkBinding

/**
 * Lists the rows of the bookmark list (list_item_bookmark).
 */
class BookmarkListAdapter : RecyclerView.Adapter<BookmarkListAdapter.Holder>() {

    private var items: List<BookmarkItemViewModel> = emptyList()

    class Holder(val binding: ListItemBookmarkBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * No per-item difference is computed, so every visible row is rebound after a swap.
     */
    fun setItems(items: List<BookmarkItemViewModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_item_bookmark, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // executePendingBindings applies the new model at once, so a reused row shows its new
        // bookmark straight away.
        holder.binding.setViewModel(items[position])
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = items.size
}
