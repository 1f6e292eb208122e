package html.export;

import org.xml.sax.ContentHandler;

/**
 * Converts a source page of the manual, read through SAX, into the html page the builder writes.
 */
public interface HtmlContentHandler extends ContentHandler {
    /**
     * The page written so far; complete once the document has ended.
     */
    String getHtml();
}
