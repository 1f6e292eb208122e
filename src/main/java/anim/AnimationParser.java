/*
 * Reads one video file of the manual and adds each animation it describes to the given Manual. A
 * SAX handler driven by the XmlReaderFactory keeps the animation being built across callbacks. The
 * animation's opening tag creates it from the name, video-id and url attributes, the title and
 * keywords elements fill in its text, and its closing tag hands it to the manual.
 */
package anim;

import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.data.Manual;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import xml.TextHandler;
import xml.XmlReaderFactory;

/**
 * Reads one video file of the manual:
 * {@code <animation name="oil.mp4" video-id="..." url="https://.../oil.mp4"><title>...</title>
 * <keywords>...</keywords></animation>}. The name is the file name the pages' video links use.
 */
public final class AnimationParser {
    private final XmlReaderFactory xmlReaderFactory;

    public AnimationParser(XmlReaderFactory xmlReaderFactory) {
        this.xmlReaderFactory = xmlReaderFactory;
    }

    public void parse(InputStream inputStream, final Manual manual) throws IOException, ParserConfigurationException, SAXException {
        xmlReaderFactory.parse(inputStream, new TextHandler() {
            private Animation animation;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("animation".equals(qName)) {
                    animation = new Animation();
                    animation.setName(attributes.getValue("name"));
                    animation.setVideoId(attributes.getValue("video-id"));
                    animation.setUrl(attributes.getValue("url"));
                }
                // The text is cleared at every opening tag, not only at animation elements.
                clearText();
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                // Title and keywords elements outside an animation find no animation and are
                // skipped.
                if (animation == null) {
                    return;
                }
                if ("title".equals(qName)) {
                    animation.setTitle(takeText());
                } else if ("keywords".equals(qName)) {
                    animation.setKeywords(takeText());
                } else if ("animation".equals(qName)) {
                    manual.addAnimation(animation);
                    // Resetting to null ends the animation, so a later title or keywords element
                    // cannot overwrite the one already added to the manual.
                    animation = null;
                }
            }
        });
    }
}
