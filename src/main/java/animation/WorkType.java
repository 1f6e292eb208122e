/*
 * Kinds of manual setup work; ManualReparser sends the chosen constant's name to the worker as
 * input data.
 */
package animation;

public enum WorkType {
    DOWNLOAD_AND_PARSE,
    REPARSE_ONLY,
    DOWNLOAD_CONTENT_ONLY
}
