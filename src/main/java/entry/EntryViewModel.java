/*
 * Immutable holder of an imprint entry's headline and body for binding; nothing here raises change
 * notifications.
 */
package entry;

import androidx.databinding.BaseObservable;

/**
 * One imprint entry: a headline and its body.
 */
public final class EntryViewModel extends BaseObservable {
    private final CharSequence title;
    private final EntryLinkModel link;

    public EntryViewModel(CharSequence title, EntryLinkModel link) {
        this.title = title;
        this.link = link;
    }

    public CharSequence getTitle() {
        return title;
    }

    public EntryLinkModel getLink() {
        return link;
    }
}
