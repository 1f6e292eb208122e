package document;

import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualConfig;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xml.XmlReaderFactory;

/**
 * Reads a manual's main document (main.xml): it names the file of each part of the manual,
 * {@code <file key="toc" src="toc.xml"/>}, optional parts with {@code optional="true"}. Each file
 * becomes a section of the manual, which the builder looks its files up in.
 */
public final class MainDocumentParser {
    private final XmlReaderFactory xmlReaderFactory;

    public MainDocumentParser(XmlReaderFactory xmlReaderFactory) {
        this.xmlReaderFactory = xmlReaderFactory;
    }

    public void parse(InputStream inputStream, final Manual manual) throws IOException, ParserConfigurationException, SAXException {
        xmlReaderFactory.parse(inputStream, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("file".equals(qName)) {
                    boolean optional = "true".equals(attributes.getValue("optional"));
                    manual.getSections().add(new ManualConfig(manual, attributes.getValue("key"), attributes.getValue("src"), optional));
                }
            }
        });
    }
}
