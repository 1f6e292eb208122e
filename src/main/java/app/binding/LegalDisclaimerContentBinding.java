package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.home.HomeInfoViewModel;

/**
 * Binding of view_legal_disclaimer_content, the disclaimer's texts and links inside the consent
 * card: the disclaimer, the brand's note, the notice (a PDF) and the brand's warning link.
 */
public abstract class LegalDisclaimerContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView noticeLink;

  @NonNull
  public final TextView warningLink;

  @Bindable
  protected HomeInfoViewModel mViewModel;

  protected LegalDisclaimerContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView disclaimerText, TextView noteText, TextView noticeLink,
      TextView warningLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disclaimerText = disclaimerText;
    this.noteText = noteText;
    this.noticeLink = noticeLink;
    this.warningLink = warningLink;
  }

  public abstract void setViewModel(@Nullable HomeInfoViewModel viewModel);
}
