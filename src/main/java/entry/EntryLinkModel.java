package entry;

/**
 * The body of an imprint entry: a text item or a links item.
 */
public final class EntryLinkModel {
    private final ImprintTextItem item;

    public EntryLinkModel(ImprintTextItem item) {
        this.item = item;
    }

    public ImprintTextItem getItem() {
        return item;
    }
}
