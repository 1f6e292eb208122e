package linktargets;

import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xml.XmlReaderFactory;

/**
 * Reads the link targets of the manual's contents list (linktargets):
 * {@code <linktarget type="toc" target="toc" title="..."/>}, type being a contents item's
 * identifier. The item's link gets the target it is looked up by; an item no list has made a link
 * for yet (bookmarks, legal notes ...) gets one with the given title, and is enabled.
 */
public final class LinkTargetsParser {
    private final XmlReaderFactory xmlReaderFactory;

    public LinkTargetsParser(XmlReaderFactory xmlReaderFactory) {
        this.xmlReaderFactory = xmlReaderFactory;
    }

    private static ContentsItemType typeOf(String identifier) {
        for (ContentsItemType type : ContentsItemType.values()) {
            if (type.getIdentifier().equals(identifier)) {
                return type;
            }
        }
        return null;
    }

    private static ManualLink linkOf(Manual manual, ContentsItemType type) {
        for (ManualLink link : manual.getManualLinks()) {
            if (link.getContentsItemId() == type.getId()) {
                return link;
            }
        }
        ManualLink link = new ManualLink(type.getId(), manual);
        manual.addLink(link);
        manual.enableContentsItem(type);
        return link;
    }

    public void parse(InputStream inputStream, final Manual manual) throws IOException, ParserConfigurationException, SAXException {
        xmlReaderFactory.parse(inputStream, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if (!"linktarget".equals(qName)) {
                    return;
                }
                ContentsItemType type = typeOf(attributes.getValue("type"));
                if (type == null) {
                    return;
                }
                ManualLink link = linkOf(manual, type);
                link.setTarget(attributes.getValue("target"));
                if (link.getTitle() == null) {
                    link.setTitle(attributes.getValue("title"));
                }
            }
        });
    }
}
