package toc;

import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import xml.EntryListParser;
import xml.IdCounter;
import xml.XmlReaderFactory;

/**
 * Reads the table of contents: the owner's manual item of the contents list and its chapters and
 * articles (format: EntryListParser).
 */
public final class TableOfContentsParser extends EntryListParser {
    public TableOfContentsParser(XmlReaderFactory xmlReaderFactory, IdCounter idCounter) {
        super(xmlReaderFactory, idCounter);
    }

    public void parse(InputStream inputStream, Manual manual) throws IOException, ParserConfigurationException, SAXException {
        parse(inputStream, manual, ContentsItemType.OWNERS_MANUAL);
    }
}
