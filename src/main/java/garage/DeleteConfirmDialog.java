/*
 * Shows a confirmation dialog with a title, a message and two tappable views: one runs the
 * supplied action and closes the dialog, the other only closes it. onCreateView inflates and
 * stores the binding, and onViewCreated then reads that stored binding to fill the texts and
 * attach the listeners, so it depends on the framework calling them in that order. An instance
 * built without an action closes itself in onCreate before any of this is used.
 */
package garage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.binding.ScrollTextBinding;



import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public final class DeleteConfirmDialog extends DialogFragment {

  private final String title;
  private final String message;
  /**
   * Invoked with no arguments when the delete view is tapped; it is null only when the no-argument
   * constructor built the dialog.
   */
  private final Function0 deleteAction;
  /**
   * Assigned in onCreateView. Every use checks it for null, so a failed inflation leaves the views
   * unset instead of throwing.
   */
  private ScrollTextBinding binding;

  public DeleteConfirmDialog(String title, String message,
      Function0 deleteAction) {
    super();
    Intrinsics.checkNotNullParameter(title, "title");
    Intrinsics.checkNotNullParameter(message, "message");
    Intrinsics.checkNotNullParameter(deleteAction, "deleteAction");
    this.title = title;
    this.message = message;
    this.deleteAction = deleteAction;
  }

  /**
   * The fragment manager creates the dialog again this way after a restore. The action cannot be
   * kept, so that dialog closes itself in onCreate.
   */
  public DeleteConfirmDialog() {
    this.title = null;
    this.message = null;
    this.deleteAction = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.deleteAction == null) {
      dismissAllowingStateLoss();
    }
  }

  private static final void onDeleteClick(DeleteConfirmDialog dialog, View view) {
    // The action runs before dismiss, so it still executes while the dialog is closing.
    dialog.deleteAction.invoke();
    dialog.dismiss();
  }

  private static final void onCancelClick(DeleteConfirmDialog dialog, View view) {
    dialog.dismiss();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // The binding fields are used as follows: footerText shows the title, subtitleText shows the
    // message, bodyText is the delete control and titleText is the cancel control.
    ScrollTextBinding titleBinding = this.binding;
    if (titleBinding != null && titleBinding.footerText != null) {
      titleBinding.footerText.setText(this.title);
    }

    ScrollTextBinding messageBinding = this.binding;
    if (messageBinding != null && messageBinding.subtitleText != null) {
      messageBinding.subtitleText.setText(this.message);
    }

    ScrollTextBinding deleteBinding = this.binding;
    if (deleteBinding != null && deleteBinding.bodyText != null) {
      deleteBinding.bodyText.setOnClickListener((view1) -> {
        DeleteConfirmDialog.onDeleteClick(DeleteConfirmDialog.this, view1);
      });
    }

    ScrollTextBinding cancelBinding = this.binding;
    if (cancelBinding != null && cancelBinding.titleText != null) {
      cancelBinding.titleText.setOnClickListener((view11) -> {
        DeleteConfirmDialog.onCancelClick(DeleteConfirmDialog.this, view11);
      });
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    Dialog dialog;
    if ((dialog = this.getDialog()) != null) {
      // Hide the dialog title bar.
      dialog.requestWindowFeature(1);
    }

    // attachToParent is false because the fragment attaches the returned root view itself.
    ScrollTextBinding inflated = ScrollTextBinding.inflate(inflater, container, false);
    this.binding = inflated;
    // Returns null only if inflate gave null; otherwise the binding's root becomes the fragment's
    // view.
    return inflated != null ? inflated.getRoot() : null;
  }
}
