package quicklinks;

import com.sysalio.driversguidecore.model.data.Manual;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import xml.EntryListParser;
import xml.IdCounter;
import xml.XmlReaderFactory;

/**
 * Reads the quick links (2) or the quick reference guide (1): the contents item whose id is given and its entries (format: EntryListParser).
 */
public final class QuickLinksParser extends EntryListParser {
    public QuickLinksParser(XmlReaderFactory xmlReaderFactory, IdCounter idCounter) {
        super(xmlReaderFactory, idCounter);
    }

    public void parse(InputStream inputStream, Manual manual, int contentsItemId) throws IOException, ParserConfigurationException, SAXException {
        parse(inputStream, manual, typeOf(contentsItemId));
    }
}
