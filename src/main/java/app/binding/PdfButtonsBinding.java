/*
 * Wraps a layout holding two buttons and a PDF viewer, exposing them as final fields. inflate
 * builds the view tree and delegates to bind, which resolves each child by resource ID in order:
 * first button, second button, then PDF view. The first lookup that returns null ends the search,
 * and an exception naming that ID is thrown. A returned instance therefore always has all three
 * views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.barteksc.pdfviewer.PDFView;

import app.R;

public final class PdfButtonsBinding {
  private final ConstraintLayout rootView;

  public final Button firstButton;

  public final Button secondButton;

  public final PDFView pdfView;

  private PdfButtonsBinding(ConstraintLayout rootView, Button firstButton,
      Button secondButton, PDFView pdfView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.pdfView = pdfView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PdfButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdf_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PdfButtonsBinding bind(View rootView) {
    int id;
    // Leaving the labelled block early skips the constructor and falls through to the error path,
    // where id names the failed lookup.
    missingId: {
      id = R.id.first_button;
      Button firstButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = (PDFView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new PdfButtonsBinding((ConstraintLayout) rootView, firstButton, secondButton, pdfView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
