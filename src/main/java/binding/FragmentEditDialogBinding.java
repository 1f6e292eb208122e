/*
 * Finds the edit dialog's four views in fragment_edit_dialog and wraps them. inflate adds the root
 * to the parent itself when asked, then hands over to bind, which fails on the first view it
 * cannot find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysalio.driversguide.R;

/**
 * View binding of fragment_edit_dialog: the title, the entry field and the save and cancel
 * buttons.
 */
public final class FragmentEditDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText entry;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button cancelButton;

  private FragmentEditDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull EditText entry, @NonNull Button saveButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.title = title;
    this.entry = entry;
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root; when attachToParent is true the
    // root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDialogBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the error; on success the block
    // returns from inside. For example, if title and entry are found but edit_dialog_save is not,
    // id is edit_dialog_save when the block is left.
    missingId: {
      id = R.id.edit_dialog_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.edit_dialog_entry;
      EditText entry = ViewBindings.findChildViewById(rootView, id);
      if (entry == null) {
        break missingId;
      }
      id = R.id.edit_dialog_save;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      id = R.id.edit_dialog_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      // Reached only when all four views were found; the root must be a LinearLayout, or the cast
      // throws.
      return new FragmentEditDialogBinding((LinearLayout) rootView, title, entry, saveButton, cancelButton);
    }
    // Turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
