/*
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnErrorListener (the PDF viewer library,
 * served by no registry): told when a document cannot be opened.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
