/*
 * Gives typed access to a scrolling text screen under a ConstraintLayout root: a content layout
 * with title, subtitle, body and footer text views, plus a scroll view. inflate inflates the
 * layout and hands the root to bind. bind looks up the six children by ID in a fixed order. It
 * either returns a holder with all of them or throws for the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import app.R;

public final class ScrollTextBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout contentLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView bodyText;

  public final TextView footerText;

  public final ScrollView scrollView;

  private ScrollTextBinding(ConstraintLayout rootView,
      ConstraintLayout contentLayout, TextView titleText,
      TextView subtitleText, TextView bodyText, TextView footerText,
      ScrollView scrollView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.footerText = footerText;
    this.scrollView = scrollView;
  }

  /**
   * Returns the same root view that bind received.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ScrollTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll_text, parent, false);
    // Adding the view after inflating with attach set to false has the same effect as attaching
    // during inflation, while still letting the parent supply layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollTextBinding bind(View rootView) {
    int id;
    // Each lookup writes its ID into id first, so a break leaves id naming the view that was
    // absent.
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.body_text;
      TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ScrollTextBinding((ConstraintLayout) rootView, contentLayout, titleText,
          subtitleText, bodyText, footerText, scrollView);
    }
    // getResourceName turns the numeric ID into a readable package:type/name string for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
