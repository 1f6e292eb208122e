package graphics;

import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

import xml.PageTargets;
import xml.TextHandler;
import xml.XmlReaderFactory;

/**
 * Reads one picture of the search by picture from a graphics file, in the markup the pages use
 * for pictures with hotspots:
 * {@code <graphic-dynamic id="front" view="primary" title-id="..."><graphic src="images/front.png"
 * width="640" height="400"/><hotspot-dynamic x="120" y="80" target="xml/page.xml#id">Label
 * </hotspot-dynamic></graphic-dynamic>}. The reference's "#" part names the graphic-dynamic; without
 * one the file's first is read. The picture becomes a picture search entry whose target is the
 * reference, its illustration the picture's file name in the manual's images folder; view is
 * primary, secondary or tertiary for the exterior and interior views.
 */
public final class GraphicsParser {
    private final XmlReaderFactory xmlReaderFactory;

    public GraphicsParser(XmlReaderFactory xmlReaderFactory) {
        this.xmlReaderFactory = xmlReaderFactory;
    }

    private static int viewOf(String view) {
        if ("primary".equals(view)) {
            return PictureSearchEntry.VIEW_PRIMARY;
        }
        if ("secondary".equals(view)) {
            return PictureSearchEntry.VIEW_SECONDARY;
        }
        if ("tertiary".equals(view)) {
            return PictureSearchEntry.VIEW_TERTIARY;
        }
        return PictureSearchEntry.VIEW_NONE;
    }

    private static float number(String value) {
        return value != null ? Float.parseFloat(value.trim()) : 0f;
    }

    public void parse(InputStream inputStream, final String reference, final Manual manual) throws IOException, ParserConfigurationException, SAXException {
        int hash = reference.indexOf('#');
        final String graphicId = hash >= 0 ? reference.substring(hash + 1) : null;
        xmlReaderFactory.parse(inputStream, new TextHandler() {
            private boolean done;
            private boolean reading;
            private String titleId;
            private int view;
            private PictureSearchEntry entry;
            private Attributes hotspot;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("graphic-dynamic".equals(qName)) {
                    reading = !done && (graphicId == null || graphicId.equals(attributes.getValue("id")));
                    titleId = attributes.getValue("title-id");
                    view = viewOf(attributes.getValue("view"));
                } else if (reading && "graphic".equals(qName) && entry == null) {
                    String src = attributes.getValue("src");
                    entry = new PictureSearchEntry(manual, reference, src.substring(src.lastIndexOf('/') + 1), titleId, view,
                            number(attributes.getValue("width")), number(attributes.getValue("height")));
                    manual.getPictureSearchEntries().add(entry);
                } else if (reading && "hotspot-dynamic".equals(qName)) {
                    hotspot = new AttributesImpl(attributes);
                    clearText();
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                if (reading && "hotspot-dynamic".equals(qName) && entry != null) {
                    new PictureSearchHotspot(entry, takeText(), PageTargets.toPage(hotspot.getValue("target")),
                            number(hotspot.getValue("x")), number(hotspot.getValue("y")));
                } else if (reading && "graphic-dynamic".equals(qName)) {
                    reading = false;
                    done = true;
                }
            }
        });
    }
}
