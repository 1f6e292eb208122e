/*
 * Collects the video file references from the manual's video index by streaming it through a SAX
 * handler that the XmlReaderFactory drives. Each ref element adds its src attribute to the list in
 * document order, whatever its nesting, and all other elements are ignored.
 */
package anim;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xml.XmlReaderFactory;

/**
 * Reads the manual's video index (anim): one {@code <ref src="anim/video.xml"/>} per video file,
 * in order.
 */
public final class AnimationIndexParser {
    private final XmlReaderFactory xmlReaderFactory;

    public AnimationIndexParser(XmlReaderFactory xmlReaderFactory) {
        this.xmlReaderFactory = xmlReaderFactory;
    }

    public List<String> readReferences(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
        final List<String> references = new ArrayList<>();
        xmlReaderFactory.parse(inputStream, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("ref".equals(qName)) {
                    // A ref without src adds null. Because qName is compared, an element written
                    // with a prefix, such as x:ref, does not match.
                    references.add(attributes.getValue("src"));
                }
            }
        });
        return references;
    }
}
