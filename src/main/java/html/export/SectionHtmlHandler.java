/*
 * Converts one SAX-parsed manual section document into a single HTML page held in memory. Start
 * tags append opening markup to the body buffer and set context flags such as in table, in list or
 * in explanation. End tags read the character text gathered since the matching reset and append
 * closing markup. Legends, slide step lists and image pairs are built in side buffers and spliced
 * into the body when their container closes. A stack of sections records the heading tree, which
 * endDocument turns into a jump list. Calls follow SAX order: startDocument first, endDocument
 * last, then getHtml to read the page.
 */
package html.export;


import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import bookmark.ToolbarState;

import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.data.Manual;

import config.BrandConfig;
import config.FeatureFlags;
import config.DisplayMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Stack;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import util.UriUtils;

/**
 * The page buffer is created in the constructor and is only appended to or edited in place, never
 * emptied, so a second parse with the same instance adds to the page an earlier parse left there.
 */
public final class SectionHtmlHandler extends DefaultHandler implements HtmlContentHandler {

    /**
     * Holder object with no members of its own.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Set in the constructor when the source file name contains "_ar_".
     */
    private boolean arabicText;
    /**
     * Column names from the colspec elements of the current tgroup, in declaration order; entry
     * spans are counted from positions in this list.
     */
    private ArrayList columnNames;
    private int columnCount;
    /**
     * Animations found in the document are registered on this manual, deduplicated by name; when
     * it is null, registration is skipped.
     */
    private final Manual manual;
    /**
     * In single-page mode the jump list goes after the last h1, level-1 headings stay visible, and
     * hotspot positions use larger offsets.
     */
    private final boolean singlePage;
    private final boolean topLevelHeaders;
    /**
     * Together with scale and margin, gives the usable width for hotspot maps: (pageWidth -
     * margin) / scale - 20.
     */
    private final int pageWidth;
    private final float scale;
    private final int margin;
    /**
     * Text shown in the hidden info box beside each bookmarkable heading.
     */
    private final String popupBookmarkSet;
    private final boolean showTopAnchor;
    private final boolean showLineBreak;

    /**
     * Character data received since the last reset. Elements that carry text clear it on start and
     * consume it on end, and links flush it early so the text before a link stays in order.
     */
    private final StringBuffer textBuffer;
    /**
     * Step navigation list for the current slide show, emitted after the slides when the show
     * closes.
     */
    private final StringBuffer slideStepsBuffer;
    /**
     * The whole output page, from the html tag to the closing body tag; getHtml returns its
     * contents.
     */
    private final StringBuffer bodyBuffer;
    /**
     * Numbered legend of the current hotspot graphic, appended after its image frame at
     * graphic-dynamic end.
     */
    private final StringBuffer legendBuffer;
    private final StringBuffer actionStepBuffer;
    /**
     * Markup for a pair of images, opened at graphic-couple start and copied into the body at its
     * end.
     */
    private final StringBuffer graphicCoupleBuffer;

    /**
     * Nesting depth of the open section, used as the heading number for h1, h2 and so on; once it
     * has reached 1, it is not decremented below it.
     */
    private int sectionLevel;
    /**
     * Sections at this depth, fixed at 2, get the bookmark markup after their title and are passed
     * to FeatureFlags when they close.
     */
    private int bookmarkLevel;
    /**
     * Count of hotspot graphics started so far; the current value forms the module id hotSpotN
     * used in selectHotspot calls.
     */
    private int graphicDynamicCount;
    /**
     * Count of slide shows started so far; it names the swipeN elements and the window.swipeN
     * script variable.
     */
    private int slideShowCount;
    /**
     * Hotspots already seen in the current legend; reset to 0 at legend-dynamic end so numbering
     * restarts at 1.
     */
    private int hotspotCount;
    /**
     * Steps numbered so far in the current action list, reset at action end.
     */
    private int actionStepCount;
    /**
     * Size of the last graphic element. hotspot-dynamic reads it later to scale positions, so a
     * hotspot graphic must come before its hotspots.
     */
    private int graphicWidth;
    private int graphicHeight;

    /**
     * Page link of the current hotspot, or "" when it has none; hotspot end hides the legend arrow
     * for "".
     */
    private String hotspotTarget;
    private int warningCount;

    private boolean inGraphicDynamic;
    private boolean inGraphicCouple;
    private boolean inGraphicWithDescription;
    private boolean inExplanation;
    private boolean inOverview;
    private boolean firstExplanation;
    private boolean overviewWarning;
    private boolean inBackground;
    private boolean inWarning;
    private boolean inTable;
    private boolean inThead;
    private boolean inList;
    private boolean inParagraph;
    /**
     * Set when a link begins inside a paragraph. At paragraph end the remaining text is then
     * trimmed and given one leading space, unless it starts with a period or comma.
     */
    private boolean inActionStep;
    private boolean pendingSpace;

    // while set, elements are passed to the base handler until the nested sections are closed
    private boolean skipping;
    /**
     * Number of section elements opened inside the skipped region and not yet closed.
     */
    private int skipDepth;

    /**
     * Zero-based index of the last slide step in the current show; -1 before the first step.
     */
    private int slideIndex;
    /**
     * Set once an animation has made the current explanation background visible, so further
     * animations in the same background do not repeat the rewrite.
     */
    private boolean backgroundShifted;

    /**
     * Name of the source file. startDocument swaps ".xml" for ".html" so link targets can be
     * matched against it to detect links into this same page.
     */
    private String fileName;
    /**
     * Set when an animation has forced an explanation background open; explanation end then cuts
     * out the overview link that would have toggled it.
     */
    private boolean removeExplanationLink;
    /**
     * Top-level sections in document order, filled as each outermost section closes; buildAnchors
     * reads it.
     */
    private List sections;
    /**
     * Open sections, innermost on top. A section is pushed at its start tag and, on close,
     * attached to the new top, or to sections when the stack empties.
     */
    private Stack stack;
    /**
     * Jump list markup built at endDocument.
     */
    private String anchorsHtml;

    // bits 0x100 and 0x200 of mask select the default values of showTopAnchor and showLineBreak
    public SectionHtmlHandler(String fileName, Manual manual, boolean singlePage, boolean topLevelHeaders, int pageWidth, float scale, int margin, String popupBookmarkSet, boolean showTopAnchor, boolean showLineBreak, int mask, DefaultConstructorMarker marker) {
        // Example: the seven-argument constructor passes mask 768, which is 0x300, so both bits
        // are set: showTopAnchor becomes true and showLineBreak false whatever values are passed.
        this(fileName, manual, singlePage, topLevelHeaders, pageWidth, scale, margin, popupBookmarkSet,
                (mask & 0x100) != 0 ? true : showTopAnchor, (mask & 0x200) != 0 ? false : showLineBreak);
    }

    public SectionHtmlHandler(String fileName, Manual manual, boolean singlePage, boolean topLevelHeaders, int pageWidth, float scale, int margin, String popupBookmarkSet, boolean showTopAnchor, boolean showLineBreak) {
        super();
        this.fileName = fileName;
        this.manual = manual;
        this.singlePage = singlePage;
        this.topLevelHeaders = topLevelHeaders;
        this.pageWidth = pageWidth;
        this.scale = scale;
        this.margin = margin;
        this.popupBookmarkSet = popupBookmarkSet;
        this.showTopAnchor = showTopAnchor;
        this.showLineBreak = showLineBreak;
        this.textBuffer = new StringBuffer(256);
        this.slideStepsBuffer = new StringBuffer(124);
        this.bodyBuffer = new StringBuffer(1024);
        this.legendBuffer = new StringBuffer(124);
        this.actionStepBuffer = new StringBuffer(124);
        this.graphicCoupleBuffer = new StringBuffer(124);
        // Starting at -1 gives the first slide step index 0 and the displayed number 1.
        this.slideIndex = -1;
        // Bookmark markup appears on second-level headings.
        this.bookmarkLevel = 2;
        this.columnNames = new ArrayList();
        // Only the first explanation of the page can receive the extra accessibility spacing.
        this.firstExplanation = true;
        // The check runs on the file name as passed in, before startDocument renames it.
        if (StringsKt.contains(this.fileName, "_ar_", false)) {
            this.arabicText = true;
        }
    }

    /**
     * Convenience constructor with margin 0; mask 768 sets both default bits, giving a visible top
     * focus anchor and no line break after it.
     */
    public SectionHtmlHandler(String fileName, Manual manual, boolean singlePage, boolean topLevelHeaders, int pageWidth, float scale, String popupBookmarkSet) {
        this(fileName, manual, singlePage, topLevelHeaders, pageWidth, scale, 0, popupBookmarkSet, false, false, 768, null);
    }

    /**
     * Trims leading and trailing characters at or below the space character, then parses the rest
     * as a decimal int. " 120 " yields 120, while text such as "120px" makes Integer.parseInt
     * throw NumberFormatException. The argument must not be null.
     */
    private final int parseDimension(String s) {
        boolean seenNonWhitespace = false;
        int start = 0;
        int end = s.length() - 1;

        // trim characters up to and including the space character
        while (start <= end) {
            // Until the first non-blank character is found, the loop advances start; after that it
            // scans backwards from end until it meets a non-blank character.
            char ch = s.charAt(seenNonWhitespace ? end : start);
            boolean isWhitespace = ch <= ' ';
            if (!seenNonWhitespace) {
                if (!isWhitespace) {
                    seenNonWhitespace = true;
                } else {
                    start++;
                }
            } else {
                if (isWhitespace) {
                    end--;
                } else {
                    break;
                }
            }
        }

        // For an all-blank string, start passes end, giving an empty substring, which parseInt
        // rejects.
        String trimmed = s.subSequence(start, end + 1).toString();
        return Integer.parseInt(trimmed);
    }

    /**
     * Builds the page's jump list. With exactly one top-level section, the list shows that
     * section's direct children, so a page wrapped in one outer section links to its subsections;
     * otherwise it lists every top-level section. Each entry calls scrollToId with the section id
     * and shows the title, trimmed the same way parseDimension trims, or empty text when the title
     * is null.
     */
    private final String buildAnchors() {
        StringBuffer anchorsHtml = new StringBuffer();
        anchorsHtml.append("<div id=\"anchors\"><ul>");

        // With no sections at all, the else loop runs zero times and the list is empty.
        if (sections.size() == 1) {
            int subsectionCount = ((Section) sections.get(0)).getChildren().size();
            for (int i = 0; i < subsectionCount; i++) {
                Section subsection = (Section) ((Section) sections.get(0)).getChildren().get(i);

                CharSequence titleSequence = subsection.title;
                String title = "";
                if (titleSequence != null) {
                    int start = 0;
                    int end = titleSequence.length() - 1;
                    boolean seenNonWhitespace = false;
                    while (start <= end) {
                        char ch = titleSequence.charAt(seenNonWhitespace ? end : start);
                        boolean isWhitespace = ch <= ' ';
                        if (!seenNonWhitespace) {
                            if (!isWhitespace) {
                                seenNonWhitespace = true;
                            } else {
                                start++;
                            }
                        } else {
                            if (isWhitespace) {
                                end--;
                            } else {
                                break;
                            }
                        }
                    }
                    title = titleSequence.subSequence(start, end + 1).toString();
                }

                anchorsHtml.append(
                        "<li><a onclick=\"scrollToId('" + subsection.id + "'); return false;\">"
                                + title + "</a></li>"
                );
            }
        } else {
            int sectionCount = sections.size();
            for (int i = 0; i < sectionCount; i++) {
                Section section = (Section) sections.get(i);

                CharSequence titleSequence = section.title;
                String title = "";
                if (titleSequence != null) {
                    int start = 0;
                    int end = titleSequence.length() - 1;
                    boolean seenNonWhitespace = false;
                    while (start <= end) {
                        char ch = titleSequence.charAt(seenNonWhitespace ? end : start);
                        boolean isWhitespace = ch <= ' ';
                        if (!seenNonWhitespace) {
                            if (!isWhitespace) {
                                seenNonWhitespace = true;
                            } else {
                                start++;
                            }
                        } else {
                            if (isWhitespace) {
                                end--;
                            } else {
                                break;
                            }
                        }
                    }
                    title = titleSequence.subSequence(start, end + 1).toString();
                }

                anchorsHtml.append(
                        "<li><a onclick=\"scrollToId('" + section.id + "'); return false;\">"
                                + title + "</a></li>"
                );
            }
        }

        anchorsHtml.append("</ul></div>");
        return anchorsHtml.toString();
    }

    /**
     * Pulls a label maxRatio pixels wide to the left when it would slightly overflow the scaled
     * graphic. val is how far the label's right edge, plus one, passes the scaled extent maxDim *
     * scaleFactor. Only overflows above 0 and under 60% of the label width are corrected. Example:
     * pos 500, maxRatio 90, maxDim 600 and scale 0.9 give extent 540 and val 51, below 54, so 449
     * is returned. pos 520 gives val 71 and stays 520.
     */
    private final int clampPosition(int pos, float maxDim, float scaleFactor, int maxRatio) {
        float val = pos + maxRatio - maxDim * scaleFactor + 1;
        boolean cond = val > 0.0F && val < maxRatio * 0.6F;
        if (cond) {
            return pos - (int) val;
        }
        return pos;
    }

    /**
     * Adds the top-level-header class only to level-1 headings, and only when topLevelHeaders is
     * set; the returned text carries its own surrounding spaces.
     */
    private final String topLevelClass() {
        if (sectionLevel == 1) {
            return topLevelHeaders ? " class=\"top-level-header\" " : "";
        }
        return "";
    }

    /**
     * Returns the page built so far; it is complete only after endDocument has closed the body and
     * inserted the jump list.
     */
    @Override
    public String getHtml() {
        return bodyBuffer.toString();
    }

    /**
     * Maps a manual target to a page file name, keeping any fragment: "dir/page.xml#step" becomes
     * "page.html#step", and "dir/page.xml" becomes "page.html".
     */
    public final String toPageLink(String target) {
        String link;
        if (StringsKt.contains(target, "#", false)) {
            String page = getPageName(target) + ".html";
            String fragment = target.substring(StringsKt.indexOf(target, "#", 0, false));
            link = page + fragment;
        } else {
            link = getPageName(target) + ".html";
        }
        return link;
    }

    /**
     * Takes the text between the first '/' and the first '.'; without a '/' it starts at index 0,
     * so "page.xml" gives "page". The target must contain a '.' after the first '/', or substring
     * throws.
     */
    public final String getPageName(String target) {
        return target.substring(StringsKt.indexOf(target, "/", 0, false) + 1,
                StringsKt.indexOf(target, ".", 0, false));
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text run over several calls, so the chunks are appended; the element
        // handlers decide when the buffer is cleared and read.
        textBuffer.append(ch, start, length);
        super.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        // Closes the contentBody and content divs opened in startDocument, adds the go-up control,
        // and ends the page.
        bodyBuffer.append("</div></div><div class=\"navigationGoUp shadow-box\"><div></div></div></body></html>");
        // The jump list is built only now, because sections is complete only after the last
        // top-level section has closed.
        if (BrandConfig.INSTANCE.isFullFeatured()) {
            anchorsHtml = buildAnchors();
            if (singlePage) {
                // In single-page mode the list goes right after the last h1 closing tag; if there
                // is none, nothing is inserted.
                int tagIndex = bodyBuffer.lastIndexOf("</h1>");
                if (tagIndex != -1) {
                    bodyBuffer.insert(tagIndex + "</h1>".length(), anchorsHtml);
                }
            } else {
                // Otherwise the list goes directly after the last contentBody opening tag, ahead
                // of all section content.
                String divTag = "<div id=\"contentBody\">";
                int tagIndex = bodyBuffer.lastIndexOf(divTag);
                if (tagIndex != -1) {
                    bodyBuffer.insert(tagIndex + divTag.length(), anchorsHtml);
                }
            }
        }
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Reused below for empty and single-space fragments.
        String empty = "";
        String space = " ";

        // Inside a skipped region, end tags go straight to the base handler and a closing section
        // only lowers the depth. The first end tag met at depth 0 clears the flag and is then
        // handled normally.
        if (skipping) {
            if (skipDepth > 0) {
                if ("section".equals(qName)) {
                    skipDepth--;
                }
                super.endElement(uri, qName, qName);
                return;
            }
            skipping = false;
        }

        if ("section".equals(qName)) {
            // The section is passed before it is popped, together with the body as it stands at
            // the section's end.
            if (sectionLevel == bookmarkLevel) {
                Section section = (Section) stack.peek();
                FeatureFlags flags = FeatureFlags.INSTANCE;
                flags.appendTo(section, bodyBuffer);
            }
            if (sectionLevel > 1) {
                sectionLevel--;
            }
            // An emptied stack means the outermost section closed, so it joins the top-level list;
            // otherwise it becomes a child of the enclosing section, which buildAnchors later
            // reads.
            Section section = (Section) stack.pop();
            if (stack.isEmpty()) {
                sections.add(section);
                String suffix = "_ar_";
                // For file names containing "_ar_", each top-level title is logged.
                if (StringsKt.contains(fileName, suffix, false)) {
                    String title = section.title;
                    Object[] args = new Object[]{title};
                    Logger.info("sections: %s", args);
                }
            } else {
                ((Section) stack.peek()).getChildren().add(section);
            }
        } else if ("title".equals(qName)) {
            // Heading text is inserted as collected; the title start handler wrote the opening tag
            // using the same sectionLevel.
            bodyBuffer.append(textBuffer + "</h" + sectionLevel + ">");
            // Second-level headings get a bookmark control holding the selected and unselected
            // icons, with the selected one hidden, plus a hidden info box containing
            // popupBookmarkSet.
            if (sectionLevel == bookmarkLevel) {
                ToolbarState toolbar = ToolbarState.INSTANCE;
                boolean showBookmarkIcon = toolbar.isBookmarkIconEnabled();
                String bookmarkIcon;
                if (showBookmarkIcon) {
                    String selected = toolbar.getSelectedBookmarkIcon();
                    String unselected = toolbar.getUnselectedBookmarkIcon();
                    bookmarkIcon = "<object class=\"bookmarkIconSelected bookmarkIconHidden\" data=\"resources/"
                            + selected + "\" width=\"" + toolbar.getBookmarkIconWidth() + "\" height=\"" + toolbar.getBookmarkIconHeight() + "\"> </object>"
                            + "<object class=\"bookmarkIconUnselected\" data=\"resources/" + unselected + "\" width=\""
                            + toolbar.getBookmarkIconWidth() + "\" height=\"" + toolbar.getBookmarkIconHeight() + "\"> </object>";
                } else {
                    bookmarkIcon = empty;
                }
                BrandConfig config = BrandConfig.INSTANCE;
                boolean accessible = config.isAccessibilityEnabled();
                String tabIndex;
                // With accessibility on, the control is keyboard focusable; otherwise a single
                // space keeps "div" and "class" apart.
                if (accessible) {
                    tabIndex = " tabindex=\"0\" ";
                } else {
                    tabIndex = space;
                }
                String tooltip = "<div" + tabIndex + "class=\"bookmark\">" + bookmarkIcon + "</div>"
                        + "<div class=\"bookmarkInfoBox bookmarkInfoBoxHidden\"><div id=\"text\">"
                        + popupBookmarkSet + "</div></div>";
                bodyBuffer.append(tooltip);
            }
            Section current = (Section) stack.peek();
            // The stored title feeds the jump list; it is taken after the heading is written, so
            // the buffer still holds the full title text.
            current.title = textBuffer.toString();
        } else if ("paragraph".equals(qName)) {
            inParagraph = false;
            String text = textBuffer.toString();
            // Example: "Press " then a link then ", then wait" leaves ", then wait" here. Trimmed,
            // it starts with a comma and is appended without a space, whereas "to continue" would
            // become " to continue".
            if (pendingSpace) {
                String trimmed = text.trim();
                String result;
                if (trimmed.length() == 0) {
                    result = trimmed;
                } else {
                    char first = trimmed.charAt(0);
                    if (first == '.' || first == ',') {
                        result = trimmed;
                    } else {
                        result = space + trimmed;
                    }
                }
                // Clearing the flag keeps a later paragraph from being affected.
                bodyBuffer.append(result + "</p>");
                pendingSpace = false;
            } else {
                bodyBuffer.append(text + "</p>");
            }
            // Closes the element box that the paragraph start opened inside a graphic with
            // description, under the same outside-list condition.
            if (inGraphicWithDescription) {
                if (!inList) {
                    bodyBuffer.append("</div></div>");
                }
            }
        } else if ("graphic".equals(qName)) {
            // The same pairing, for a graphic's element box inside a graphic with description.
            if (inGraphicWithDescription) {
                if (!inList) {
                    bodyBuffer.append("</div></div>");
                }
            }
        } else if ("graphic-couple".equals(qName)) {
            // The pair's images were collected in their own buffer; closing the wrapper and
            // copying it now puts the pair into the body in one piece.
            graphicCoupleBuffer.append("</div>");
            bodyBuffer.append(graphicCoupleBuffer.toString());
            inGraphicCouple = false;
        } else if ("graphic-with-description".equals(qName)) {
            inGraphicWithDescription = false;
            bodyBuffer.append("</div>");
        } else if ("legend-dynamic".equals(qName)) {
            // Resetting here makes the next hotspot graphic number its markers from 1; the closing
            // tags end the list and the three divs opened with the legend.
            hotspotCount = 0;
            legendBuffer.append("</ul></div></div></div>");
        } else if ("graphic-dynamic".equals(qName)) {
            // Closes the image frame that the graphic opened inside this module, adds the legend
            // after it, then closes the frame wrapper and the module. The legend must be complete
            // by now, so legend-dynamic has to end before graphic-dynamic.
            inGraphicDynamic = false;
            bodyBuffer.append("</div>");
            bodyBuffer.append(legendBuffer.toString());
            bodyBuffer.append("</div></div>");
        } else if ("graphic-dynamic-title".equals(qName)) {
            bodyBuffer.append("<p>" + textBuffer + "</p>");
        } else if ("link".equals(qName)) {
            // Closes the anchor with the link text and clears the buffer, so paragraph end does
            // not print that text a second time.
            bodyBuffer.append(textBuffer + "</a>");
            textBuffer.setLength(0);
        } else if ("link-extern".equals(qName)) {
            bodyBuffer.append(textBuffer + "</a>");
            textBuffer.setLength(0);
        } else if ("link-block-title".equals(qName)) {
            bodyBuffer.append("<p>" + textBuffer + "</p>");
        } else if ("hotspot-dynamic".equals(qName)) {
            // The marker gets a hidden copy of the label, and the map item div opened at hotspot
            // start is closed.
            bodyBuffer.append("<span class=\"listitem hidden\" style=\"left: -1px; right: auto; top: -1px; bottom: auto; padding-left: 25px; padding-right: 10px;\">" + textBuffer + "</span>");
            bodyBuffer.append("</div>");
            // A hotspot without a target gets a hidden arrow in its legend row.
            if (empty.equals(hotspotTarget)) {
                legendBuffer.append("<span class=\"listitem\">" + textBuffer + "</span><span class=\"listArrow\" style=\"display:none\"></span>");
            } else {
                legendBuffer.append("<span class=\"listitem\">" + textBuffer + "</span><span class=\"listArrow\" style=\"\"></span>");
            }
            BrandConfig config = BrandConfig.INSTANCE;
            boolean miniCompact = config.isDisplayModeEnabled();
            // In the mini display mode, the content container opened for the legend row at hotspot
            // start is closed before the row itself.
            if (miniCompact) {
                DisplayMode displayMode = config.getDisplayMode();
                if (displayMode == DisplayMode.MINI) {
                    legendBuffer.append("</div>");
                }
            }
            legendBuffer.append("</li>");
        } else if ("list".equals(qName)) {
            // Closes the list and, inside a graphic with description, the element box the list
            // start opened; paragraphs inside the list opened no boxes of their own because inList
            // was set.
            inList = false;
            bodyBuffer.append("</ul>");
            if (inGraphicWithDescription) {
                bodyBuffer.append("</div></div>");
            }
        } else if ("item".equals(qName)) {
            bodyBuffer.append("</li>");
        } else if ("action".equals(qName)) {
            // Reset so the next action list numbers from 1.
            actionStepCount = 0;
            bodyBuffer.append("</ol>");
        } else if ("action-step".equals(qName)) {
            bodyBuffer.append(actionStepBuffer + "</div></li>");
            actionStepBuffer.setLength(0);
            inActionStep = false;
        } else if ("table".equals(qName)) {
            bodyBuffer.append("</table>");
            inTable = false;
        } else if ("thead".equals(qName)) {
            // The colgroup opened at tgroup start is closed here, just before the header ends.
            inThead = false;
            bodyBuffer.append("</colgroup>");
            bodyBuffer.append("</thead>");
        } else if ("row".equals(qName)) {
            bodyBuffer.append("</tr>");
        } else if ("slide-show".equals(qName)) {
            // Reset so the first step of the next show again gets slide index 0.
            slideIndex = -1;
            BrandConfig config = BrandConfig.INSTANCE;
            boolean hasSpacing = config.isModernLayout();
            // Closes swipe-wrap and the swipeN div, adds previous and next buttons that drive
            // window.swipeN, then closes the content and slideshow divs. The modern layout draws
            // arrow icons inside the buttons. The left button starts disabled because the show
            // opens on slide 0.
            if (hasSpacing) {
                bodyBuffer.append("</div></div><button id=\"swipe" + slideShowCount + "LeftButton\" class=\"leftButtonDisabled\" onclick=\"swipe" + slideShowCount + ".prev(); triggerNativeTouchClickSound();\"><object style=\"pointer-events: none;\" type=\"image/svg+xml\" data=\"resources/idx_icon_arrow_small_left.svg\"></object></button>");
                bodyBuffer.append("<button id=\"swipe" + slideShowCount + "RightButton\" class=\"rightButton\" onclick=\"swipe" + slideShowCount + ".next(); triggerNativeTouchClickSound();\"><object style=\"pointer-events: none;\" type=\"image/svg+xml\" data=\"resources/idx_icon_arrow_small_right.svg\"></object></button></div></div>");
            } else {
                bodyBuffer.append("</div></div><button id=\"swipe" + slideShowCount + "LeftButton\" class=\"leftButtonDisabled\" onclick=\"swipe" + slideShowCount + ".prev(); triggerNativeTouchClickSound();\"></button>");
                bodyBuffer.append("<button id=\"swipe" + slideShowCount + "RightButton\" class=\"rightButton\" onclick=\"swipe" + slideShowCount + ".next(); triggerNativeTouchClickSound();\"></button></div></div>");
            }
            // The step list gathered from this show's slide steps follows the slideshow block.
            bodyBuffer.append("<div id=\"slidesteps\">");
            bodyBuffer.append(slideStepsBuffer + "</div>");
            // The script creates the Swipe instance without wrap-around. After each transition it
            // shows index+1 in the step indicator, marks the matching step as selected, and
            // disables the left button on the first slide and the right one on the last. Finally
            // it sets display:block on the element three parents above the swipe div.
            bodyBuffer.append("<script> var elem = document.getElementById('swipe" + slideShowCount + "');");
            bodyBuffer.append(
                    "window.swipe" + slideShowCount + " = Swipe(elem, {continuous: false, transitionEnd: function(index, element) {" +
                    "$('.swipe" + slideShowCount + "StepIndicator .stepNumberValue').text(index+1); " +
                    "$('.swipe" + slideShowCount + "Step').each(function(indexStep, el){ " +
                    "className = 'swipe" + slideShowCount + "Step stepNumber'; if(indexStep == index){ className = className + ' stepNumberSelected'; } " +
                    "$(el).attr('class', className); }); if(index == 0)   {" +
                    "$('#swipe" + slideShowCount + "LeftButton').attr('class', 'leftButtonDisabled');" +
                    " $('#swipe" + slideShowCount + "RightButton').attr('class', 'rightButton'); } else if(index == $('.swipe" + slideShowCount + "Step').length - 1){" +
                    "$('#swipe" + slideShowCount + "LeftButton').attr('class', 'leftButton');" +
                    "$('#swipe" + slideShowCount + "RightButton').attr('class', 'rightButtonDisabled');} else { $('#swipe" + slideShowCount + "LeftButton').attr('class', 'leftButton');" +
                    "$('#swipe" + slideShowCount + "RightButton').attr('class', 'rightButton'); }}});" +
                    " $('#swipe" + slideShowCount + "').parent().parent().parent().attr('style', 'display:block')</script>");
        } else if ("slide-step".equals(qName)) {
            // Closes the slide div. In the step list it closes the step text span, the text
            // container that only the modern layout opened, the anchor and the step line.
            bodyBuffer.append("</div>");
            BrandConfig config = BrandConfig.INSTANCE;
            String slideStepSuffix;
            if (config.isModernLayout()) {
                slideStepSuffix = "</div>";
            } else {
                slideStepSuffix = empty;
            }
            slideStepsBuffer.append("</span>" + slideStepSuffix + "</a></div>");
        } else if ("text".equals(qName)) {
            // Text elements are captions for the step list, not slide content, so they go into the
            // step buffer.
            slideStepsBuffer.append("<p>" + textBuffer + "</p>");
        } else if ("explanation".equals(qName)) {
            // inExplanation is set at overview start and cleared only here, so the rest of the
            // explanation counts as explanation context for graphics, backgrounds and animations.
            inExplanation = false;
            bodyBuffer.append("</div></div></div>");
            // When an animation forced the background open, the overview link is no longer needed.
            // Everything from the last overview link div up to the visible background div is
            // deleted; that div is found with the same tabindex text used at overview start.
            if (removeExplanationLink) {
                String tabindexAttr = BrandConfig.INSTANCE.ifAccessible("tabindex=\"0\" ", "");
                String divStart = "<div " + tabindexAttr + "class=\"explanation-overview-link\">";
                int start = bodyBuffer.lastIndexOf(divStart);
                int end = bodyBuffer.lastIndexOf("<div class=\"explanation-background\"");
                bodyBuffer.replace(start, end, empty);
                removeExplanationLink = false;
            }
        } else if ("overview".equals(qName)) {
            inOverview = false;
            // Reset so the next overview text starts without the warning style.
            overviewWarning = false;
            BrandConfig config = BrandConfig.INSTANCE;
            // The mini layout opened two extra containers: one was closed at overview-text end,
            // and the other is closed here together with the anchor and the link div.
            if (config.isDisplayModeEnabled()) {
                DisplayMode displayMode = config.getDisplayMode();
                if (displayMode == DisplayMode.MINI) {
                    bodyBuffer.append("</div></a></div>");
                } else {
                    bodyBuffer.append("</a></div>");
                }
            } else {
                bodyBuffer.append("</a></div>");
            }
        } else if ("overview-text".equals(qName)) {
            // An inline graphic inside the overview sets overviewWarning, and the text then takes
            // the textWithWarning style.
            if (overviewWarning) {
                bodyBuffer.append("<span class=\"text textWithWarning\"><p>" + textBuffer + "</p></span>");
            } else {
                BrandConfig config = BrandConfig.INSTANCE;
                boolean hasSpacing = config.isModernLayout();
                String leadingSpacer;
                // The modern layout wraps the text in a div.
                if (hasSpacing) {
                    leadingSpacer = "<div>";
                } else {
                    leadingSpacer = empty;
                }
                boolean closeSpacer = config.isModernLayout();
                String trailingSpacer;
                if (closeSpacer) {
                    trailingSpacer = "</div>";
                } else {
                    trailingSpacer = empty;
                }
                bodyBuffer.append(leadingSpacer + "<span class=\"text\"><p>" + textBuffer + "</p></span>" + trailingSpacer);
            }
            BrandConfig config = BrandConfig.INSTANCE;
            boolean miniCompact = config.isDisplayModeEnabled();
            // In the mini layout the overview content container closes after the text, and the
            // up-arrow icon is placed beside it.
            if (miniCompact) {
                DisplayMode displayMode = config.getDisplayMode();
                if (displayMode == DisplayMode.MINI) {
                    bodyBuffer.append("</div><span class=\"explanation-up\"><object class=\"explanationIcon\" data=\"resources/explanationUp.svg\" width=\"88\" height=\"88\"></object></span>");
                }
            }
        } else if ("background".equals(qName)) {
            inBackground = false;
            // Clearing backgroundShifted lets an animation in the next background rewrite that
            // background.
            backgroundShifted = false;
            bodyBuffer.append("</div></div></div>");
        } else if ("warning".equals(qName)) {
            inWarning = false;
            warningCount = 0;
        } else if ("animation".equals(qName)) {
            // Closes the animation div opened at its start, after any nested content.
            bodyBuffer.append("</div>");
        } else if ("animation-title".equals(qName)) {
            bodyBuffer.append("<p>" + textBuffer + "</p>");
        } else if ("note".equals(qName)) {
            // Closes the note content, adds a close button that calls expandNote with false, then
            // closes the note body and the note.
            bodyBuffer.append("</div><div class=\"note-body-close\"><a onclick=\"expandNote(this,false)\"><span><img src=\"resources/close.png\" width=\"24\" height=\"24\" /></span></a></div></div></div>");
        }

        super.endElement(uri, localName, qName);
    }

    @Override
    public void startDocument() throws SAXException {
        // A fresh list and stack for the section tree; the page buffer itself is not reset.
        sections = new ArrayList();
        stack = new Stack();
        String oldSubstring = ".xml";
        String newSubstring = ".html";
        // Link targets are matched against the renamed name, so links into the same page become
        // scroll calls.
        fileName = StringsKt.replace(fileName, oldSubstring, newSubstring, false);
        // Text direction comes from the default locale, not from the document: Arabic, Hebrew and
        // the older Hebrew code iw give rtl, and anything else gives ltr.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String ar2 = "ar";
        boolean isArabic = StringsKt.equals(ar2, language, true);
        String htmlDir;
        if (isArabic) {
            htmlDir = "rtl";
        } else {
            String he = "he";
            boolean isHebrew = StringsKt.equals(he, language, true);
            if (isHebrew) {
                htmlDir = "rtl";
            } else {
                String iw = "iw";
                boolean isHebrewIw = StringsKt.equals(iw, language, true);
                htmlDir = "ltr";
                if (isHebrewIw) {
                    htmlDir = "rtl";
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"");
        // The language code is lowercased for the lang attribute.
        String lang = language.toLowerCase(Locale.getDefault());
        sb.append(lang);
        sb.append("\" dir=\"");
        sb.append(htmlDir);
        sb.append("\">");
        bodyBuffer.append(sb.toString());
        String stylesheetPath;
        String tabletCss;
        // Single-page output without a display mode also loads the tablet stylesheet; all other
        // cases load only the main stylesheet and the scripts.
        if (singlePage && !BrandConfig.INSTANCE.isDisplayModeEnabled()) {
            stylesheetPath = "bam.css";
            tabletCss = "bam-tablet.css";
            bodyBuffer.append("<head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"><link href=\"resources/" + stylesheetPath + "\" media=\"screen, projection, print\" rel=\"stylesheet\" type=\"text/css\"><link href=\"resources/" + tabletCss + "\" media=\"screen, projection, print\" rel=\"stylesheet\" type=\"text/css\"><script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script><script src=\"resources/swipe.js\" charset=\"UTF-8\"></script><script src=\"resources/bam.js\" charset=\"UTF-8\"></script><script src='resources/swipe.js' charset='UTF-8'></script></head>");
        } else {
            String stylesheet = "bam.css";
            bodyBuffer.append("<head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"><link href=\"resources/" + stylesheet + "\" media=\"screen, projection, print\" rel=\"stylesheet\" type=\"text/css\">");
            bodyBuffer.append("<script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script><script src=\"resources/bam.js\" charset=\"UTF-8\"></script><script src=\"resources/swipe.js\" charset=\"UTF-8\"></script></head>");
        }
        // When showTopAnchor is set, a 1-pixel focusable anchor goes at the top, followed by an
        // optional br; both sit inside contentBody ahead of the sections.
        boolean hasTopAnchor = showTopAnchor;
        String anchorDiv = "";
        if (hasTopAnchor) {
            anchorDiv = "<div tabindex=\"0\" class=\"top-focus-anchor\" style=\"width: 1px; height: 1px;\">&nbsp</div>";
        }
        boolean lineBreak = showLineBreak;
        String lineBreakStr = "";
        if (lineBreak) {
            lineBreakStr = "<br>";
        }
        // The content and contentBody divs stay open until endDocument closes them.
        bodyBuffer.append("<body><div id=\"content\" style=\"font-size: 13px;\"><div id=\"contentBody\">" + anchorDiv + lineBreakStr);
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Inside a skipped region, start tags go straight to the base handler; each nested section
        // raises the depth, so the region ends only at the matching close.
        if (skipping) {
            if ("section".equals(qName)) {
                skipDepth++;
            }
            super.startElement(uri, qName, qName, attributes);
            return;
        }

        if ("section".equals(qName)) {
            // The level rises on entry. The new section records the current top of the stack as
            // its parent and takes its catchword attribute, which may be null.
            sectionLevel++;
            Section parent = stack.isEmpty() ? null : (Section) stack.peek();
            Section section = new Section(parent);
            String catchword = attributes.getValue("catchword");
            section.setCatchword(catchword);
            stack.push(section);
        } else if ("title".equals(qName)) {
            // Clears the buffer so the title text starts clean; the id attribute becomes both the
            // heading id and the section id used by the jump list.
            textBuffer.setLength(0);
            Section section = (Section) stack.peek();
            String id = attributes.getValue("id");
            section.id = id;
            String result = section.getCatchword();
            String dataCatchword = "";
            // data-catchword is added only when the section start carried a catchword.
            if (result != null) {
                dataCatchword = " data-catchword=\"" + section.getCatchword() + "\"";
            }
            // Level-1 headings are hidden with display:none in multi-page output and shown in
            // single-page output; deeper headings are always shown.
            if (sectionLevel != 1) {
                bodyBuffer.append("<h" + sectionLevel + topLevelClass() + " id=\"" + section.id + "\"" + dataCatchword + ">");
            } else if (!singlePage) {
                bodyBuffer.append("<h" + sectionLevel + topLevelClass() + " id=\"" + section.id + "\"" + dataCatchword + "style=\"display:none\">");
            } else {
                bodyBuffer.append("<h" + sectionLevel + topLevelClass() + " id=\"" + section.id + "\"" + dataCatchword + ">");
            }
        } else if ("paragraph".equals(qName)) {
            inParagraph = true;
            // Inside a graphic with description and outside a list, each paragraph gets its own
            // text box, closed at paragraph end.
            if (inGraphicWithDescription) {
                if (!inList) {
                    bodyBuffer.append("<div class=\"element-box\"><div class=\"element-box-inner text-container\" style=\"margin-left: 0px;\">");
                }
            }
            BrandConfig config = BrandConfig.INSTANCE;
            String paragraphTag;
            // Paragraphs in tables never get a tabindex; elsewhere they get one only when
            // accessibility is on.
            if (!inTable) {
                paragraphTag = config.ifAccessible("<p tabindex=\"0\">", "<p>");
            } else {
                paragraphTag = "<p>";
            }
            bodyBuffer.append(paragraphTag);
            // The paragraph text starts from an empty buffer.
            textBuffer.setLength(0);
        } else if ("link".equals(qName)) {
            // Example: target "dir/page.xml#step2" splits into "dir/page.xml" and "step2".
            // "dir/page.xml#" leaves one part once trailing empties are dropped, so base becomes
            // "".
            String target = attributes.getValue("target");
            String split = "[#]";
            // split the target at '#' and drop trailing empty parts
            List parts = new Regex(split).split(target, 0);
            Collection firstCollection;
            if (parts.isEmpty()) {
                firstCollection = CollectionsKt.emptyList();
            } else {
                // Walks back from the end to the last non-empty part and keeps everything up to
                // it, matching the trailing-empty removal of String.split.
                ListIterator iterator = parts.listIterator(parts.size());
                while (true) {
                    if (iterator.hasPrevious()) {
                        String element = (String) iterator.previous();
                        if (element.length() != 0) {
                            int startIndex = iterator.nextIndex();
                            firstCollection = CollectionsKt.take(parts, startIndex + 1);
                            break;
                        }
                    } else {
                        firstCollection = CollectionsKt.emptyList();
                        break;
                    }
                }
            }
            // segments[0] is the path, and base is the fragment or "".
            String[] segments = (String[]) firstCollection.toArray(new String[0]);
            String withExt = segments[0];
            String base;
            if (segments.length == 1) {
                base = "";
            } else {
                base = segments[1];
            }
            String split2 = "[.]";
            // split the path at '.' and drop trailing empty parts
            List allParts = new Regex(split2).split(withExt, 0);
            boolean isEmpty = allParts.isEmpty();
            Collection collection;
            if (isEmpty) {
                collection = CollectionsKt.emptyList();
            } else {
                ListIterator secondIterator = allParts.listIterator(allParts.size());
                while (true) {
                    if (secondIterator.hasPrevious()) {
                        String element = (String) secondIterator.previous();
                        int size = element.length();
                        if (size != 0) {
                            int startIndex = secondIterator.nextIndex();
                            int endIndex = startIndex + 1;
                            collection = CollectionsKt.take(allParts, endIndex);
                            break;
                        }
                    } else {
                        collection = CollectionsKt.emptyList();
                        break;
                    }
                }
            }
            Object[] array = collection.toArray(new String[0]);
            String parsedPath = ((String[]) array)[0];
            // "dir/page" plus ".html" gives "dir/page.html"; the xml-to-html replacement also
            // rewrites any "xml" inside the path.
            String htmlSuffix = StringsKt.replace(
                    parsedPath + ".html",
                    "xml", "html", false
            );
            // Drops everything up to the first '/', giving "page.html", so urlTab becomes
            // "page.html#step2".
            String qualifiedPath = htmlSuffix.substring(StringsKt.indexOf(htmlSuffix, "/", 0, false) + 1);
            String urlTab = qualifiedPath + "#" + base;
            // When link scrolling is enabled and the path contains this file's renamed name, the
            // link scrolls within the page through scrollToId instead of loading a page.
            if (!BrandConfig.INSTANCE.isLinkScrollingDisabled() && StringsKt.contains(qualifiedPath, fileName, false)) {
                // Inside a paragraph, the text before the link is written first, and pendingSpace
                // arranges the spacing of the text after it.
                if (inParagraph) {
                    pendingSpace = true;
                    bodyBuffer.append(textBuffer + "<a onclick=\"scrollToId('" + base + "'); return false;\" class=\"arrowLink inlineLink\">");
                } else {
                    bodyBuffer.append("<a onclick=\"scrollToId('" + base + "'); return false;\" class=\"arrowLink inlineLink\">");
                }
            } else if (inParagraph) {
                pendingSpace = true;
                bodyBuffer.append(textBuffer + "<a href=\"" + urlTab + "\" class=\"arrowLink inlineLink\">");
            } else {
                bodyBuffer.append("<a href=\"" + urlTab + "\" class=\"arrowLink inlineLink\">");
            }
            // From here the buffer collects only the link text, which is written at link end.
            textBuffer.setLength(0);
        } else if ("link-extern".equals(qName)) {
            // Full-featured brands open external targets in a new window; others emit an anchor
            // without href, so the text shows but does not navigate.
            String href = attributes.getValue("target");
            BrandConfig config = BrandConfig.INSTANCE;
            boolean fullFeatured = config.isFullFeatured();
            if (fullFeatured) {
                bodyBuffer.append(textBuffer + "<a href=\"" + href + "\" target=\"_blank\">");
            } else {
                bodyBuffer.append(textBuffer + "<a>");
            }
            textBuffer.setLength(0);
        } else if ("link-block-title".equals(qName)) {
            textBuffer.setLength(0);
        } else if ("graphic".equals(qName)) {
            // Reset so a graphic without width or height reports 0 rather than the previous
            // graphic's size.
            graphicWidth = 0;
            graphicHeight = 0;
            int ordinal;
            BrandConfig config;
            String spacing;
            // The focus attribute is left off for graphics in tables and explanations; elsewhere
            // it is a tabindex when accessibility is on, and otherwise a single space.
            if (!inTable && !inExplanation) {
                ordinal = 0;
            } else {
                ordinal = 1;
            }
            switch (ordinal) {
                case 1: {
                    spacing = "";
                    break;
                }
                case 0: {
                    config = BrandConfig.INSTANCE;
                    String tabindex = " tabindex=\"0\" ";
                    String emptySpace = " ";
                    spacing = config.ifAccessible(tabindex, emptySpace);
                    break;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
            // Sizes go through parseDimension, so they must be plain integers once trimmed.
            String attrWidth = attributes.getValue("width");
            if (attrWidth != null) {
                String widthStr = attributes.getValue("width");
                graphicWidth = parseDimension(widthStr);
            }
            String attrHeight = attributes.getValue("height");
            if (attrHeight != null) {
                String heightStr = attributes.getValue("height");
                graphicHeight = parseDimension(heightStr);
            }
            // Inside a graphic with description and outside a list, the image gets an element box,
            // closed at graphic end.
            if (inGraphicWithDescription) {
                if (!inList) {
                    bodyBuffer.append("<div class=\"element-box\"><div class=\"element-box-inner graphic-container\">");
                }
            }
            // In a hotspot graphic, the image opens a wrapper div and a frame div. Both stay open
            // for the hotspot markers and are closed at graphic-dynamic end.
            if (inGraphicDynamic) {
                bodyBuffer.append("<div><div class=\"imageSearch-frame\">");
                bodyBuffer.append("<img src=\"" + attributes.getValue("src") + "\" width=\"" + graphicWidth + "\" height=\"" + graphicHeight + "\"" + spacing + " />");
            } else if (inActionStep) {
                bodyBuffer.append("<div class=\"graphic-standard\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + graphicWidth + "\" height=\"" + graphicHeight + "\"" + spacing + " /></div>");
            } else if (inGraphicCouple) {
                // Each image of a pair is shown at half size with 20 taken from each dimension:
                // 400 by 300 becomes 180.0 by 130.0, written with the float's decimal.
                float halfWidth = graphicWidth * 0.5F;
                float spacerOffset = ((float) 20);
                float adjustedWidth = halfWidth - spacerOffset;
                float halfHeight = graphicHeight * 0.5F;
                float adjustedHeight = halfHeight - spacerOffset;
                String imageTag = "<img src=\"" + attributes.getValue("src") + "\" width=\"" + adjustedWidth + "\" height=\"" + adjustedHeight + "\" />";
                graphicCoupleBuffer.append(imageTag);
            } else {
                // In lists under the modern layout, the image goes into a span followed by a
                // spacer paragraph; in all other cases it goes into a div.
                boolean listContext = inList;
                if (listContext) {
                    config = BrandConfig.INSTANCE;
                    boolean modernLayout = config.isModernLayout();
                    if (modernLayout) listContext = true; else listContext = false;
                } else {
                    listContext = false;
                }
                String containerTag;
                if (listContext) {
                    containerTag = "span";
                } else {
                    containerTag = "div";
                }
                String spacerMarkup;
                if (listContext) {
                    spacerMarkup = "<p class=\"list-item-spacer\"></p>";
                } else {
                    spacerMarkup = "";
                }
                bodyBuffer.append("<" + containerTag + " class=\"graphic-standard\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + graphicWidth + "\" height=\"" + graphicHeight + "\"" + spacing + " /></" + containerTag + ">" + spacerMarkup);
            }
        } else if ("graphic-couple".equals(qName)) {
            // Starts a fresh pair buffer; the graphic handler adds the images to it while
            // inGraphicCouple is set.
            inGraphicCouple = true;
            graphicCoupleBuffer.setLength(0);
            graphicCoupleBuffer.append("<div class=\"graphic-standard\">");
        } else if ("graphic-inline".equals(qName)) {
            // Inline images are drawn at half their declared size using integer division, so width
            // 101 gives 50; a missing size gives 0.
            String widthAttr = attributes.getValue("width");
            String heightAttr = attributes.getValue("height");
            BrandConfig config;
            int ordinal = 0;
            String spacing;
            if (!inTable && !inExplanation) {
                ordinal = 0;
            } else {
                ordinal = 1;
            }
            switch (ordinal) {
                case 1: {
                    spacing = "";
                    break;
                }
                case 0: {
                    config = BrandConfig.INSTANCE;
                    String tabindex = " tabindex=\"0\" ";
                    String emptySpace = " ";
                    spacing = config.ifAccessible(tabindex, emptySpace);
                    break;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
            int width = 0;
            if (widthAttr != null) {
                width = parseDimension(widthAttr);
            }
            int height = 0;
            if (heightAttr != null) {
                height = parseDimension(heightAttr);
            }
            String src = attributes.getValue("src");
            String imageTag;
            // An inline image in an overview marks the overview as carrying a warning. It is
            // written straight into the body, ahead of the overview text, which is written at
            // overview-text end.
            if (inOverview) {
                overviewWarning = true;
                imageTag = "<span class=\"image-warning\"><span class=\"graphic-inline\"><img src=\"" + src + "\" width=\"" + width / 2 + "\" height=\"" + height / 2 + "\" /></span></span>";
                bodyBuffer.append(imageTag);
            } else if (inParagraph) {
                imageTag = "<span class=\"graphic-inline\"><img src=\"" + src + "\" width=\"" + width / 2 + "\" height=\"" + height / 2 + "\" /></span>";
                bodyBuffer.append(textBuffer + imageTag);
                textBuffer.setLength(0);
            } else {
                imageTag = "<span class=\"graphic-inline\"><img src=\"" + src + "\" width=\"" + width / 2 + "\" height=\"" + height / 2 + "\"" + spacing + " /></span>";
                bodyBuffer.append(imageTag);
            }
        } else if ("graphic-with-description".equals(qName)) {
            // The container stays open until graphic-with-description end; paragraphs, graphics
            // and lists inside it add their own element boxes.
            inGraphicWithDescription = true;
            bodyBuffer.append("<div class=\"element-container graphic-with-description\">");
        } else if ("graphic-dynamic".equals(qName)) {
            // Each hotspot graphic starts a new legend and takes the next module number, used as
            // the id hotSpotN.
            inGraphicDynamic = true;
            legendBuffer.setLength(0);
            String baseMarkup = "<div class=\"element-container imageSearch-legend\"><div class=\"element-box box-half\"><div class=\"element-box-inner\"><ul>";
            legendBuffer.append(baseMarkup);
            graphicDynamicCount++;
            bodyBuffer.append("<div class=\"imageSearch-module graphic-dynamic\" id=\"hotSpot" + graphicDynamicCount + "\">");
        } else if ("graphic-dynamic-title".equals(qName)) {
            textBuffer.setLength(0);
        } else if ("hotspot-dynamic".equals(qName)) {
            // Usable map width is (pageWidth - margin) / scale - 20; for example, 800, 0 and 1.0
            // give 780. Full-featured single-page output uses a fixed 625, and the mini display
            // mode subtracts 144.
            float baseWidth = (pageWidth - margin) / scale - ((float) 20);
            BrandConfig config = BrandConfig.INSTANCE;
            boolean miniMode = false;
            if (config.isFullFeatured() && singlePage) {
                baseWidth = 625.0F;
            }

            DisplayMode mode = DisplayMode.MINI;
            if (config.isDisplayModeEnabled()) {
                DisplayMode selectedMode = config.getDisplayMode();
                if (selectedMode == mode) miniMode = true; else miniMode = false;
            } else {
                miniMode = false;
            }
            if (miniMode) {
                baseWidth -= 144.0F;
            }
            // The image is never scaled up: graphicWidth 1560 with width 780 gives a factor of
            // 0.5, while graphicWidth 600 gives 1.
            float scaledWidth = Math.min(baseWidth, graphicWidth);
            float scaleFactor = scaledWidth / graphicWidth;

            String xAttr = attributes.getValue("x");
            String yAttr = attributes.getValue("y");

            int xPos = 0;
            int yPos = 0;

            // With a display mode the x offset is 20, added after scaling; otherwise it is 6, or
            // 30 in single-page output. Example at factor 0.5: x 100 gives 70, 56 or 80
            // respectively.
            if (xAttr != null) {
                xPos = parseDimension(xAttr.trim());
                BrandConfig config2 = BrandConfig.INSTANCE;
                boolean hasMargin = config2.isDisplayModeEnabled();
                int offset;
                if (hasMargin) {
                    offset = (int) (xPos * scaleFactor) + 20;
                    xPos = offset;
                } else {
                    offset = 6;
                    if (this.singlePage) offset = 30;

                    int scaledX = (int) (parseDimension(xAttr.trim()) * scaleFactor + offset);
                    xPos = scaledX;
                }

                BrandConfig config3 = BrandConfig.INSTANCE;
                boolean modernLayout = config3.isModernLayout();
                // The modern layout then keeps a 90-pixel label inside the scaled image width.
                if (modernLayout) {
                    xPos = clampPosition(xPos, graphicWidth, scaleFactor, 90);
                }
            }

            // For y the display-mode offset is also 20, but multi-page output adds 24 before
            // scaling and single-page output adds 30 after. Example at factor 0.5: y 200 gives
            // 120, 112 or 130.
            if (yAttr != null) {
                yPos = parseDimension(yAttr.trim());
                BrandConfig config4 = BrandConfig.INSTANCE;
                boolean hasMargin = config4.isDisplayModeEnabled();
                int offset;
                if (hasMargin) {
                    offset = (int) (yPos * scaleFactor) + 20;
                    yPos = offset;
                } else {
                    int scaledY;
                    if (!this.singlePage) {
                        scaledY = (int) ((parseDimension(yAttr.trim()) + 24) * scaleFactor);
                    } else {
                        scaledY = (int) (parseDimension(yAttr.trim()) * scaleFactor + 30);
                    }
                    yPos = scaledY;
                }

                BrandConfig config5 = BrandConfig.INSTANCE;
                boolean modernLayout = config5.isModernLayout();
                // The same label clamp, against the scaled image height.
                if (modernLayout) {
                    yPos = clampPosition(yPos, graphicHeight, scaleFactor, 90);
                }
            }

            // The label text for this hotspot collects from here and is read at hotspot end.
            textBuffer.setLength(0);

            // index is zero-based for selectHotspot, while the number shown is the incremented
            // count, so the first hotspot is index 0 with label 1.
            int index = hotspotCount;
            hotspotCount++;

            // A target becomes a page link such as "page.html#step"; no target becomes "", which
            // hotspot end uses to hide the legend arrow.
            String hotspotTargetAttr = attributes.getValue("target");
            if (hotspotTargetAttr == null) {
                hotspotTargetAttr = "";
            } else {
                hotspotTargetAttr = toPageLink(hotspotTargetAttr);
            }
            hotspotTarget = hotspotTargetAttr;

            bodyBuffer.append("<div class=\"mapItem labelPositioned\" style=\"top: " + yPos + "px; left: " + xPos + "px;\">");
            bodyBuffer.append("<a onclick=\"selectHotspot('hotSpot" + graphicDynamicCount + "', " + index + ", '" + hotspotTarget + "');\" class=\"listnumber-icon\">");

            // The first hotspot's marker and legend row start out selected.
            if (index == 0) {
                bodyBuffer.append("<div class=\"imageSearch-stepNumberRound stepNumberRoundSelected\"><span class=\"imageSearch-stepNumberRoundValue\">" + hotspotCount + "</span></div></a>");
            } else {
                bodyBuffer.append("<div class=\"imageSearch-stepNumberRound\"><span class=\"imageSearch-stepNumberRoundValue\">" + hotspotCount + "</span></div></a>");
            }

            BrandConfig config6 = BrandConfig.INSTANCE;
            String liTabindex = config6.ifAccessible(" tabindex=\"0\" ", " ");
            if (index == 0) {
                legendBuffer.append("<li" + liTabindex + "action=\"selectHotspot('hotSpot" + graphicDynamicCount + "', " + index + ", '" + hotspotTarget + "');\" class=\"selected\">");
            } else {
                legendBuffer.append("<li" + liTabindex + "action=\"selectHotspot('hotSpot" + graphicDynamicCount + "', " + index + ", '" + hotspotTarget + "');\" class=\"\">");
            }

            // In the mini display mode the legend row gets a content container, closed at hotspot
            // end.
            boolean miniEnabled = config6.isDisplayModeEnabled();
            if (miniEnabled) {
                DisplayMode modeCheck = config6.getDisplayMode();
                if (modeCheck == mode) {
                    legendBuffer.append("<div class=\"imageSearchLiContentContainer\">");
                }
            }

            legendBuffer.append("<div class=\"imageSearch-stepNumber\"><span class=\"imageSearch-stepNumberValue\">" + hotspotCount + "<span></span></span></div>");
        } else if ("list".equals(qName)) {
            // Lists inside a graphic with description get one box for the whole list, closed at
            // list end.
            inList = true;
            if (inGraphicWithDescription) {
                bodyBuffer.append("<div class=\"element-box\"><div class=\"element-box-inner text-container\" style=\"margin-left: 0px;\">");
            }
            bodyBuffer.append("<ul class=\"list\">");
        } else if ("item".equals(qName)) {
            bodyBuffer.append("<li>");
        } else if ("action".equals(qName)) {
            bodyBuffer.append("<ol class=\"action-list\">");
        } else if ("action-step".equals(qName)) {
            inActionStep = true;
            // Steps are numbered from 1 within each action list.
            actionStepCount++;
            bodyBuffer.append("<li><div class=\"listItem\">" + actionStepCount + ".</div><div class=\"listContent\" >");
        } else if ("table".equals(qName)) {
            String style = attributes.getValue("tabstyle");
            // Tables styled no_lines or no_lines_width get the class that hides the lines.
            if (!"no_lines".equals(style) && !"no_lines_width".equals(style)) {
                bodyBuffer.append("<table>");
            } else {
                bodyBuffer.append("<table class=\"table-hide-lines\">");
            }
            inTable = true;
        } else if ("tgroup".equals(qName)) {
            bodyBuffer.append("<colgroup>");
            // cols must parse as an integer; the column name list restarts for each tgroup.
            String colsAttr = attributes.getValue("cols");
            columnCount = parseDimension(colsAttr);
            columnNames = new ArrayList();
        } else if ("colspec".equals(qName)) {
            String colname = attributes.getValue("colname");
            // Column names are kept in declaration order so entries can compute their spans from
            // them.
            if (colname != null) {
                columnNames.add(colname);
            }
            String widthAttr = attributes.getValue("colwidth");
            String percent = "%";
            String match = "*";
            boolean caseInsensitive = false;
            // Proportional widths are turned into percentages: "25*" becomes "25%".
            String replacedWidth = StringsKt.replace(widthAttr, match, percent, caseInsensitive);
            bodyBuffer.append("<col width=\"" + replacedWidth + "\" />");
        } else if ("thead".equals(qName)) {
            inThead = true;
            bodyBuffer.append("<thead>");
        } else if ("row".equals(qName)) {
            String rowsep = attributes.getValue("rowsep");
            String tabindex = " tabindex=\"0\"";
            String emptyTabindex = "";
            String tabConfig;
            // Header rows never get a tabindex; body rows get one when accessibility is on. A
            // rowsep of "0" adds the class that hides the row's bottom line.
            if (!inThead) {
                tabConfig = BrandConfig.INSTANCE.ifAccessible(tabindex, emptyTabindex);
            } else {
                tabConfig = emptyTabindex;
            }
            if ("0".equals(rowsep)) {
                bodyBuffer.append("<tr").append(tabConfig).append(" class=\"hide-bottom-line\">");
            } else {
                bodyBuffer.append("<tr").append(tabConfig).append(">");
            }
        } else if ("entry".equals(qName)) {
            String namest = attributes.getValue("namest");
            String nameend = attributes.getValue("nameend");
            int count = 1;
            // The span counts the columns from namest through nameend: with names c1 to c4, namest
            // c2 and nameend c4 give 1 + (3 - 1) = 3. A namest shorter than three characters, or a
            // name not found, keeps the span at 1.
            if (namest != null && nameend != null && namest.length() >= 3) {
                int startIndex = columnNames.indexOf(namest);
                int endIndex = columnNames.indexOf(nameend);
                count = 1 + (startIndex != -1 && endIndex != -1 ? endIndex - startIndex : 0);
            }
            // Cells in a header become th; all others become td.
            if (inThead) {
                bodyBuffer.append("<th colspan=\"" + count + "\">");
            } else {
                bodyBuffer.append("<td colspan=\"" + count + "\">");
            }
        } else if ("slide-show".equals(qName)) {
            // Each show starts an empty step list and takes the next show number; the indicator
            // starts at 1.
            slideStepsBuffer.setLength(0);
            slideShowCount++;
            bodyBuffer.append("<div class=\"slideshow\"><div class=\"slideshow-content shadow-box\"><div class=\"swipe" + slideShowCount + "StepIndicator stepIndicator\"><span class=\"stepNumberValue\">1</span></div>");
            bodyBuffer.append("<div id=\"swipe" + slideShowCount + "\" class=\"swipe\" style=\"visibility: visible;\"><div class=\"swipe-wrap\">");
        } else if ("slide-step".equals(qName)) {
            bodyBuffer.append("<div>");
            // stepIndex is computed before the increment: the first step has slideIndex -1, so it
            // shows number 1 and slides to index 0.
            int stepIndex = slideIndex + 2;
            slideIndex++;
            BrandConfig config = BrandConfig.INSTANCE;
            String tabindexAttr = config.ifAccessible(" tabindex=\"0\" ", " ");
            slideStepsBuffer.append("<div" + tabindexAttr + "class=\"slideStepLine\"><a class=\"slideRef\" onclick=\"window.swipe" + slideShowCount + ".slide(" + slideIndex + ", 500); triggerNativeTouchClickSound(); return false;\">");
            String stepClass;
            String containerTag;
            // Only the first step gets stepNumberSelected; the rest get a second stepNumber class.
            if (stepIndex > 1) {
                stepClass = "stepNumber";
            } else {
                stepClass = "stepNumberSelected";
            }
            // The modern layout wraps the step text in a container, closed at slide-step end.
            boolean stepTextContainer = config.isModernLayout();
            if (stepTextContainer) {
                containerTag = "<div class=\"stepTextContainer\">";
            } else {
                containerTag = "";
            }
            slideStepsBuffer.append("<div class=\"swipe" + slideShowCount + "Step stepNumber " + stepClass + "\"><span class=\"stepNumberValue\">" + stepIndex + "<span></span></span></div>" + containerTag + "<span class=\"stepText\">");
        } else if ("text".equals(qName)) {
            textBuffer.setLength(0);
        } else if ("explanation".equals(qName)) {
            String spacing = "";
            BrandConfig config = BrandConfig.INSTANCE;
            boolean accessible = config.isAccessibilityEnabled();
            // The two tiny spacer paragraphs are added only when accessibility is on,
            // topLevelHeaders is set, and this is the first explanation of the page.
            if (accessible) {
                boolean topLevel = this.topLevelHeaders;
                if (topLevel) {
                    boolean expl = firstExplanation;
                    if (expl) {
                        spacing = "<p style=\"font-size: 2pt\">&nbsp;</p><p style=\"font-size: 2pt\">&nbsp;</p>";
                    }
                }
            }
            // Cleared for every explanation, whether or not spacing was added.
            firstExplanation = false;
            bodyBuffer.append(spacing + "<div class=\"element-container explanation-container\"><div class=\"element-box explanation-box\"><div class=\"element-box-inner explanation-box-inner\">");
        } else if ("overview".equals(qName)) {
            // Both flags stay set until their own end tags; inExplanation lasts until explanation
            // end.
            inOverview = true;
            inExplanation = true;
            BrandConfig config = BrandConfig.INSTANCE;
            String tabindex = config.ifAccessible("tabindex=\"0\" ", "");
            DisplayMode mode = DisplayMode.MINI;
            // The mini layout opens two extra containers and no arrow at this point. Other layouts
            // add an arrow: an SVG under the modern layout, a PNG otherwise.
            if (config.isDisplayModeEnabled() && config.getDisplayMode() == mode) {
                bodyBuffer.append("<div " + tabindex + "class=\"explanation-overview-link\"><a onclick=\"expandExplanation(this)\" class=\"explanation-overview overview-text\"><div class=\"explanation-element-container\"><div class=\"overview-content-container\">");
            } else {
                bodyBuffer.append("<div " + tabindex + "class=\"explanation-overview-link\"><a onclick=\"expandExplanation(this)\" class=\"explanation-overview overview-text\">");
                boolean modernLayout = config.isModernLayout();
                if (modernLayout) {
                    bodyBuffer.append("<span class=\"explanation-up\"><div class=\"explanationArrowContainer\"><object style=\"pointer-events: none;\" type=\"image/svg+xml\" data=\"resources/idx_icon_arrow_small_down.svg\" width=\"23\" height=\"11\"></object></div></span>");
                } else {
                    bodyBuffer.append("<span class=\"explanation-up\"><img src=\"resources/explanationUp.png\" width=\"24\" height=\"24\" /></span>");
                }
            }
        } else if ("overview-text".equals(qName)) {
            textBuffer.setLength(0);
        } else if ("background".equals(qName)) {
            inBackground = true;
            // Inside an explanation the background starts hidden, to be revealed through the
            // overview link; elsewhere it is shown at once.
            if (inExplanation) {
                bodyBuffer.append("<div class=\"explanation-background-shadow\" style=\"display: none;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
            } else {
                bodyBuffer.append("<div class=\"explanation-background\" style=\"display: block;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
            }
        } else if ("warning".equals(qName)) {
            inWarning = true;
        } else if ("animation".equals(qName)) {
            // "amp;" is stripped so that an escaped "&amp;" in the source becomes "&" before URI
            // encoding.
            String src = attributes.getValue("anim-src");
            String fixedSrc = StringsKt.replace(src, "amp;", "", false);
            String encoded = UriUtils.uriEncode(fixedSrc);
            // A successful encoding yields an animation named after the file part. It is added to
            // the manual only when no existing animation has the same name, and nothing is
            // registered when manual is null. A failed encoding is logged.
            if (encoded != null) {
                String animationName = UriUtils.uriFileName(encoded);
                Animation animation = new Animation();
                animation.setManual(manual);
                animation.setName(animationName);
                Manual manual2 = manual;
                if (manual2 != null) {
                    boolean exists = false;
                    Iterator iterator = manual2.getAnimations().iterator();
                    while (iterator.hasNext()) {
                        Animation anim = (Animation) iterator.next();
                        String existingName = anim.getName();
                        String newName = animation.getName();
                        if (existingName != null && existingName.equals(newName)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        manual.addAnimation(animation);
                    }
                }
            } else {
                String msg = "URISyntaxError " + fixedSrc;
                Object[] args = new Object[0];
                Logger.error(msg, args);
            }
            // The poster image links through a video scheme to the encoded source; the animation
            // div closes at animation end.
            bodyBuffer.append("<div class=\"animation\"><a href=\"video://" + encoded + "\"><img src=\"resources/animationPosterImage.jpg\" /></a>");
            // The first animation in a background within an explanation turns the background just
            // opened from hidden to shown, by replacing the last hidden-background opening tag. It
            // also sets removeExplanationLink so that explanation end removes the overview link.
            if (inBackground && inExplanation && !backgroundShifted) {
                String boxStart = "<div class=\"explanation-background-shadow\" style=\"display: none;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">";
                int index = bodyBuffer.lastIndexOf(boxStart);
                int endIndex = index + boxStart.length();
                String replacement = "<div class=\"explanation-background\" style=\"display: block;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">";
                bodyBuffer.replace(index, endIndex, replacement);
                backgroundShifted = true;
                removeExplanationLink = true;
            }
        } else if ("animation-title".equals(qName)) {
            textBuffer.setLength(0);
        } else if ("note".equals(qName)) {
            // Notes start collapsed: the head link calls expandNote with true, and the body stays
            // hidden until then.
            bodyBuffer.append("<div class=\"note\"><div class=\"note-head\"><a onclick=\"expandNote(this, true)\" class=\"overview-text\"><span><img src=\"resources/note.png\" width=\"24\" height=\"24\" /></span></a></div><div class=\"note-body shadow-box\" style=\"display: none;\"><div class=\"note-body-content\">");
        }

        super.startElement(uri, localName, qName, attributes);
    }

    public static final class Companion {
        /**
         * Marker constructor that only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
