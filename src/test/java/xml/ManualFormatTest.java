/*
 * Feeds small XML documents to the manual builder's parsers and checks what they add to one shared
 * Manual built for a sample VIN. The table-of-contents and FAQ parsers take one IdCounter, so
 * their chapter ids continue from each other. Targets pointing at xml files come out as html
 * paths. The graphics and link-target parsers add picture entries and complete the links the
 * contents parser made.
 */
package xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;
import faq.FaqParser;
import graphics.GraphicsParser;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import linktargets.LinkTargetsParser;
import org.junit.Test;
import toc.TableOfContentsParser;

/** Rules of the manual format the builder's parsers read. */
public class ManualFormatTest {
    private final XmlReaderFactory factory = new XmlReaderFactory();
    private final Manual manual = new Manual.Builder().setVin("WBASAMPLE00000001").build();

    private static InputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void entryListsMakeChaptersWithSharedIdsAndArticlesOpeningBuiltPages() throws Exception {
        // Shared by both parsers: the TOC chapter gets id 1 and the FAQ chapter 2.
        IdCounter ids = new IdCounter(1);
        new TableOfContentsParser(factory, ids).parse(xml("<toc title='Manual'><entry title='Operation'>"
                + "<entry title='Lights' target='xml/lights.xml#lights'/></entry><entry title='Legal' target='xml/legal.html'/></toc>"), manual);
        new FaqParser(factory, ids).parse(xml("<faq title='FAQ'><entry title='Oil'><entry title='How often?' target='xml/faq.xml#q1'/>"
                + "</entry></faq>"), manual, 3);

        List<ManualEntry> entries = manual.getManualEntries();
        ManualEntry operation = entries.get(0);
        assertEquals("1", operation.getContent());
        assertEquals("toc", operation.getContentType());
        assertNull(operation.getTarget());
        // xml/lights.xml#lights becomes html/lights.html#lights: folder and extension change and
        // the fragment stays, while an html target only changes folder.
        assertEquals("html/lights.html#lights", operation.getChildren().get(0).getTarget());
        assertNull(operation.getChildren().get(0).getContent());
        assertEquals("html/legal.html", entries.get(1).getTarget());
        // The FAQ adds to the same entry list after the TOC's entries, with content 2 from the
        // shared counter.
        assertEquals("2", entries.get(2).getContent());
        assertEquals("faq", entries.get(2).getContentType());
        assertEquals(5, manual.getManualLinks().get(0).getContentsItemId());
        assertEquals("FAQ", manual.getManualLinks().get(1).getTitle());
    }

    @Test
    public void graphicsReferenceNamesThePictureOfItsFile() throws Exception {
        String file = "<graphics><graphic-dynamic id='front' view='primary'><graphic src='images/front.png' width='320' height='200'/>"
                + "<hotspot-dynamic x='60' y='130' target='xml/lights.xml#lights'>Headlights</hotspot-dynamic></graphic-dynamic>"
                + "<graphic-dynamic id='rear' view='secondary'><graphic src='images/rear.png' width='320' height='200'/></graphic-dynamic></graphics>";
        // Called with the #rear fragment first, then without it; the entries follow call order,
        // rear then front.
        new GraphicsParser(factory).parse(xml(file), "start_gfxindex.xml#rear", manual);
        new GraphicsParser(factory).parse(xml(file), "start_gfxindex.xml", manual);

        PictureSearchEntry rear = manual.getPictureSearchEntries().get(0);
        // Only the file name of the src is kept.
        assertEquals("rear.png", rear.getIllustration());
        assertEquals(true, rear.isSecondaryView());
        PictureSearchEntry front = manual.getPictureSearchEntries().get(1);
        assertEquals("front.png", front.getIllustration());
        assertEquals("Headlights", front.getHotspots().get(0).getTitle());
        // Hotspot targets are rewritten like contents targets, and the hotspot's text becomes its
        // title.
        assertEquals("html/lights.html#lights", front.getHotspots().get(0).getTarget());
        assertEquals(60f, front.getHotspots().get(0).getX(), 0f);
    }

    @Test
    public void linkTargetsCompleteTheContentsList() throws Exception {
        // A TOC parse comes first, so there is a contents link for the link targets to complete.
        new TableOfContentsParser(factory, new IdCounter(1)).parse(xml("<toc title='Manual'/>"), manual);
        new LinkTargetsParser(factory).parse(xml("<linktargets><linktarget type='toc' target='toc.xml' title='Other'/>"
                + "<linktarget type='bookmarks' target='bookmarks' title='Bookmarks'/></linktargets>"), manual);

        List<ManualLink> links = manual.getManualLinks();
        assertEquals("toc.xml", links.get(0).getTarget());
        // The toc link keeps the contents' title, Manual, rather than the linktarget's Other, and
        // takes toc.xml as its target.
        assertEquals("Manual", links.get(0).getTitle());
        assertEquals(8, links.get(1).getContentsItemId());
        assertEquals("Bookmarks", links.get(1).getTitle());
    }
}
