package app.manual.card;

import androidx.databinding.BaseObservable;

/**
 * A card's image state, observed by the card and handed to its update status view. Only a change
 * of the whole object is observed; nothing else reads from it.
 */
public final class ManualImageCache extends BaseObservable {
}
