package html.export;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Converts a source page that is already (x)html: the page is written out as it is, except that
 * on phones its images are scaled down to the screen's width, and the bookmark info box is added
 * to its body as on the pages SectionHtmlHandler writes.
 */
public final class ImageHtmlHandler extends DefaultHandler implements HtmlContentHandler {
    private final boolean tablet;
    private final String popupBookmarkSet;
    private final StringBuilder html = new StringBuilder(1024);

    public ImageHtmlHandler(boolean tablet, String popupBookmarkSet) {
        this.tablet = tablet;
        this.popupBookmarkSet = popupBookmarkSet;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String getHtml() {
        return html.toString();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        html.append('<').append(qName);
        for (int i = 0; i < attributes.getLength(); i++) {
            html.append(' ').append(attributes.getQName(i)).append("=\"").append(escape(attributes.getValue(i))).append('"');
        }
        if (!tablet && "img".equals(qName)) {
            html.append(" style=\"max-width: 100%; height: auto;\"");
        }
        html.append('>');
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("body".equals(qName)) {
            html.append("<div class=\"bookmarkInfoBox bookmarkInfoBoxHidden\"><div id=\"text\">").append(popupBookmarkSet).append("</div></div>");
        }
        if (!"img".equals(qName) && !"br".equals(qName) && !"meta".equals(qName) && !"link".equals(qName)) {
            html.append("</").append(qName).append('>');
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        html.append(escape(new String(ch, start, length)));
    }
}
