package results;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.R;

import java.util.List;

import databinding.ListItemTableOfContentsBinding;

/**
 * Binding setter of home's table-of-contents columns: one list_item_table_of_contents row per link.
 */
public final class ListBindings {
    private ListBindings() {
    }

    /**
     * Replaces the rows of the column; a null list leaves it empty.
     */
    public static void setItems(LinearLayout column, List<ManualLinkItem> items) {
        column.removeAllViews();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(column.getContext());
        for (ManualLinkItem item : items) {
            ListItemTableOfContentsBinding binding =
                    DataBindingUtil.inflate(inflater, R.layout.list_item_table_of_contents, column, true);
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }
}
