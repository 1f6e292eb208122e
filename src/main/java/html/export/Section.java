package html.export;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a page being converted: its title, its anchor id and catchword, and the sections
 * nested in it. SectionHtmlHandler builds the anchor list of the page from these.
 */
public final class Section {
    public String title;
    public String id;
    private final Section parent;
    private final List<Section> children = new ArrayList<>();
    private String catchword;

    public Section(Section parent) {
        this.parent = parent;
    }

    public Section getParent() {
        return parent;
    }

    public List<Section> getChildren() {
        return children;
    }

    public String getCatchword() {
        return catchword;
    }

    public void setCatchword(String catchword) {
        this.catchword = catchword;
    }
}
