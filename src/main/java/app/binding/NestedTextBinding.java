/*
 * Holds typed references to a ConstraintLayout root, a nested scroll view and a body text view.
 * inflate creates the layout and passes its root to bind. bind looks up each child by ID and
 * builds the holder, or throws an exception naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import app.R;

public final class NestedTextBinding {
  private final ConstraintLayout rootView;

  public final NestedScrollView scrollView;

  public final TextView bodyText;

  private NestedTextBinding(ConstraintLayout rootView, NestedScrollView scrollView,
      TextView bodyText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.bodyText = bodyText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NestedTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout parameters, and the
    // view is added by hand only when asked.
    View root = inflater.inflate(R.layout.nested_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NestedTextBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the missing view.
    missingId: {
      id = R.id.nested_scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.nested_body_text;
      TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      return new NestedTextBinding((ConstraintLayout) rootView, scrollView, bodyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
