package model;

/**
 * A privacy policy as the screens show it: its full text.
 */
public interface PolicyData {
    String getText();
}
