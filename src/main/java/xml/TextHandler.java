package xml;

import org.xml.sax.helpers.DefaultHandler;

/**
 * A handler that collects the text of the element being read; each element takes its text at its
 * end.
 */
public abstract class TextHandler extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();

    /**
     * The text collected since the last call, trimmed; null when there is none.
     */
    protected final String takeText() {
        String value = text.toString().trim();
        text.setLength(0);
        return value.isEmpty() ? null : value;
    }

    protected final void clearText() {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }
}
