package faq;

import com.sysalio.driversguidecore.model.data.Manual;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import xml.EntryListParser;
import xml.IdCounter;
import xml.XmlReaderFactory;

/**
 * Reads the FAQ (3) or the warning lights (4): the contents item whose id is given and its entries (format: EntryListParser).
 */
public final class FaqParser extends EntryListParser {
    public FaqParser(XmlReaderFactory xmlReaderFactory, IdCounter idCounter) {
        super(xmlReaderFactory, idCounter);
    }

    public void parse(InputStream inputStream, Manual manual, int contentsItemId) throws IOException, ParserConfigurationException, SAXException {
        parse(inputStream, manual, typeOf(contentsItemId));
    }
}
