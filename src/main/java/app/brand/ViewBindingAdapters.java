package app.brand;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding adapters for a RecyclerView's adapter, layout manager and item decoration, as layouts
 * set them from their view models.
 */
public final class ViewBindingAdapters {
    private ViewBindingAdapters() {
    }

    public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A null decoration leaves the list's decorations as they are.
     */
    public static void setItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }
}
