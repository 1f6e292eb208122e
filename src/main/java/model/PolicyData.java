package model;

/**
 * A privacy policy as the screens show it: its title and its full text.
 */
public interface PolicyData {
    String getTitle();

    String getText();
}
