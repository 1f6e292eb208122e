package tpo;

import com.sysalio.driversguidecore.model.data.IndexEntry;
import com.sysalio.driversguidecore.model.data.Manual;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import xml.PageTargets;
import org.xml.sax.helpers.DefaultHandler;
import xml.XmlReaderFactory;

/**
 * Reads the manual's topic index (tpo): each {@code <topic term="...">} lists the articles it
 * leads to, {@code <ref target="xml/page.xml#id" title="..." description="..."/>}; every ref
 * becomes an index entry of the term, listed under the term's first letter.
 */
public final class TpoParser {
    private final XmlReaderFactory xmlReaderFactory;

    public TpoParser(XmlReaderFactory xmlReaderFactory) {
        this.xmlReaderFactory = xmlReaderFactory;
    }

    public void parse(InputStream inputStream, final Manual manual) throws IOException, ParserConfigurationException, SAXException {
        xmlReaderFactory.parse(inputStream, new DefaultHandler() {
            private String term;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("topic".equals(qName)) {
                    term = attributes.getValue("term");
                } else if ("ref".equals(qName) && term != null && !term.isEmpty()) {
                    String initial = term.substring(0, 1).toUpperCase(Locale.ROOT);
                    manual.getIndexEntries().add(new IndexEntry(manual, term, attributes.getValue("title"),
                            attributes.getValue("description"), PageTargets.toPage(attributes.getValue("target")), initial));
                }
            }
        });
    }
}
