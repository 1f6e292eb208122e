/*
 * View binding for the text display layout, with no data binding involved. inflate creates the
 * layout and hands it to bind, which finds the body text view by id, throws when that view is
 * absent, and wraps the root and text view in a new binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysalio.driversguide.R;

/**
 * View binding of text_display: the body text in its layout root.
 */
public final class TextDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyText;

  private TextDisplayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bodyText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that the layout params still come from parent, while
    // attaching is left to the next step.
    View root = inflater.inflate(R.layout.text_display, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextDisplayBinding bind(@NonNull View rootView) {
    int id = R.id.body_text;
    // Returns null when no view with this id is found under the root.
    TextView bodyText = ViewBindings.findChildViewById(rootView, id);
    if (bodyText == null) {
      // Turns the numeric id into its resource name so that the exception message names the
      // missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException when rootView is not a ConstraintLayout.
    return new TextDisplayBinding((ConstraintLayout) rootView, bodyText);
  }
}
