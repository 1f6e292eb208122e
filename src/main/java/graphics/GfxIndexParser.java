package graphics;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xml.XmlReaderFactory;

/**
 * Reads the graphics index of the search by picture (gfxindex): one
 * {@code <gfx ref="file.xml#graphicId"/>} per picture, in order. The picture of a file named
 * start_gfxindex is the one the search starts with.
 */
public final class GfxIndexParser {
    private final XmlReaderFactory xmlReaderFactory;

    public GfxIndexParser(XmlReaderFactory xmlReaderFactory) {
        this.xmlReaderFactory = xmlReaderFactory;
    }

    public void readGraphics(InputStream inputStream, final List<String> references) throws IOException, ParserConfigurationException, SAXException {
        xmlReaderFactory.parse(inputStream, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("gfx".equals(qName)) {
                    references.add(attributes.getValue("ref"));
                }
            }
        });
    }
}
