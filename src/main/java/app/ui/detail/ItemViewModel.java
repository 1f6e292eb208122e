package app.ui.detail;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

/**
 * What a detail card (DetailCardBinding) shows: its title, subtitle and footer, and whether its
 * body is shown (a View visibility).
 */
public class ItemViewModel extends BaseObservable {
    private final ObservableField<String> title = new ObservableField<>();
    private final ObservableField<String> subtitle = new ObservableField<>();
    private final ObservableField<String> footer = new ObservableField<>();
    private final ObservableField<Integer> bodyVisibility = new ObservableField<>();

    public ObservableField<String> getTitle() {
        return title;
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    public ObservableField<String> getFooter() {
        return footer;
    }

    public ObservableField<Integer> getBodyVisibility() {
        return bodyVisibility;
    }
}
