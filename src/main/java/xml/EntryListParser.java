package xml;

import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one of the manual's entry lists (table of contents, quick reference guide, quick links,
 * FAQ, warning lights). All share one format: the root element carries the list's title,
 * {@code <entry title="..." target="xml/page.xml#id">} elements nest into chapters and articles.
 * The list becomes a link of the manual's contents list (its item enabled) and the entries its
 * entries. An article opens its page (target); a chapter, an entry with entries of its own, gets
 * an id of the shared counter as its content and the list's identifier as its content type.
 */
public abstract class EntryListParser {
    private final XmlReaderFactory xmlReaderFactory;
    private final IdCounter idCounter;

    protected EntryListParser(XmlReaderFactory xmlReaderFactory, IdCounter idCounter) {
        this.xmlReaderFactory = xmlReaderFactory;
        this.idCounter = idCounter;
    }

    private static final class Node {
        final String title;
        final String target;
        final List<Node> children = new ArrayList<>();

        Node(String title, String target) {
            this.title = title;
            this.target = target;
        }
    }

    protected final void parse(InputStream inputStream, final Manual manual, final ContentsItemType type) throws IOException, ParserConfigurationException, SAXException {
        final Node root = new Node(null, null);
        final ArrayList<Node> open = new ArrayList<>();
        open.add(root);
        final String[] listTitle = new String[1];
        xmlReaderFactory.parse(inputStream, new DefaultHandler() {
            private boolean started;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if (!started) {
                    started = true;
                    listTitle[0] = attributes.getValue("title");
                } else if ("entry".equals(qName)) {
                    Node node = new Node(attributes.getValue("title"), PageTargets.toPage(attributes.getValue("target")));
                    open.get(open.size() - 1).children.add(node);
                    open.add(node);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                if ("entry".equals(qName)) {
                    open.remove(open.size() - 1);
                }
            }
        });
        ManualLink link = new ManualLink(type.getId(), manual);
        link.setTitle(listTitle[0]);
        manual.addLink(link);
        manual.enableContentsItem(type);
        for (Node node : root.children) {
            manual.getManualEntries().add(createEntry(manual, null, node, type));
        }
    }

    /**
     * The contents item with the given id.
     */
    protected static ContentsItemType typeOf(int contentsItemId) {
        for (ContentsItemType type : ContentsItemType.values()) {
            if (type.getId() == contentsItemId) {
                return type;
            }
        }
        throw new IllegalArgumentException("No contents item " + contentsItemId);
    }

    private ManualEntry createEntry(Manual manual, ManualEntry parent, Node node, ContentsItemType type) {
        boolean chapter = !node.children.isEmpty();
        String content = chapter ? String.valueOf(idCounter.next()) : null;
        ManualEntry entry = new ManualEntry(manual, parent, node.title, node.target, content, chapter ? type.getIdentifier() : null);
        for (Node child : node.children) {
            createEntry(manual, entry, child, type);
        }
        return entry;
    }
}
