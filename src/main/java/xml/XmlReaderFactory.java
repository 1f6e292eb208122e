package xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Makes the SAX readers the manual's parsers and page converters read with: plain, not validating,
 * element names as written in the files (qName).
 */
public final class XmlReaderFactory {
    private final SAXParserFactory factory;

    public XmlReaderFactory() {
        factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(false);
        factory.setValidating(false);
    }

    public XMLReader createReader() throws ParserConfigurationException, SAXException {
        return factory.newSAXParser().getXMLReader();
    }

    /**
     * Reads the stream to its end with the handler and closes it.
     */
    public void parse(InputStream inputStream, ContentHandler handler) throws IOException, ParserConfigurationException, SAXException {
        try {
            XMLReader reader = createReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(inputStream));
        } finally {
            inputStream.close();
        }
    }
}
