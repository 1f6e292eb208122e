package results;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import app.session.ManualLinks;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Home's table of contents: the current manual's links, in the order given (the store sorts them),
 * laid out in two columns that read row by row: the first, third ... link in the start column, the
 * second, fourth ... in the end column.
 */
public final class ResultsViewModel extends BaseObservable {
    private final Context context;
    private List<ManualLinkItem> items = Collections.emptyList();

    public ResultsViewModel(Context context) {
        this.context = context;
    }

    /**
     * The links pass the session's link filter; a link whose contents item is unknown to the app is
     * left out.
     */
    public void setManualLinks(List<?> links) {
        List<ManualLinkItem> linkItems = new ArrayList<>(links.size());
        for (Object object : ManualLinks.defaultInstance.filterLinks(links)) {
            ManualLink link = (ManualLink) object;
            ContentsItemType type = ContentsItemType.Companion.fromLink(link);
            if (type != null) {
                linkItems.add(new ManualLinkItem(link, type));
            }
        }
        items = linkItems;
        notifyPropertyChanged(BR.manualLinksStartColumn);
        notifyPropertyChanged(BR.manualLinksEndColumn);
        notifyPropertyChanged(BR.manualLinksSingleColumn);
    }

    /** Every link, for a layout with one column. */
    @Bindable
    public List<ManualLinkItem> getManualLinksSingleColumn() {
        return items;
    }

    /** The start column (manualLinksStartColumn). */
    @Bindable
    public List<ManualLinkItem> getChipItems() {
        return column(0);
    }

    /** The end column (manualLinksEndColumn). */
    @Bindable
    public List<ManualLinkItem> getListItems() {
        return column(1);
    }

    private List<ManualLinkItem> column(int first) {
        List<ManualLinkItem> column = new ArrayList<>();
        for (int i = first; i < items.size(); i += 2) {
            column.add(items.get(i));
        }
        return column;
    }

    public void open(ManualLinkItem item) {
        item.open(context);
    }
}
