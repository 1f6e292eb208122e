package document;

import com.sysalio.driversguidecore.model.data.Manual;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xml.XmlReaderFactory;

/**
 * Reads the context map of the 360° views (ctxmap.mml), which comes with the content of manuals
 * that have them: the pictures of the exterior spin, each file named by its angle in degrees,
 * {@code <spin><image src="images/360/40.png"/>...</spin>}, and the interior panorama,
 * {@code <panorama src="images/interior.png"/>}. Paths are relative to the manual's folder; the
 * 360° views show these pictures (Manual.getImagePaths, Manual.getInteriorImagePath).
 */
public final class ContextMapParser {
    private final XmlReaderFactory xmlReaderFactory;

    public ContextMapParser(XmlReaderFactory xmlReaderFactory) {
        this.xmlReaderFactory = xmlReaderFactory;
    }

    public void parse(InputStream inputStream, final Manual manual) throws IOException, ParserConfigurationException, SAXException {
        final ArrayList<String> spinImages = new ArrayList<>();
        xmlReaderFactory.parse(inputStream, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("image".equals(qName)) {
                    spinImages.add(attributes.getValue("src"));
                } else if ("panorama".equals(qName)) {
                    manual.setCosyPanoramaImageUrl(attributes.getValue("src"));
                }
            }
        });
        if (!spinImages.isEmpty()) {
            manual.setCosy360Images(spinImages);
        }
    }
}
