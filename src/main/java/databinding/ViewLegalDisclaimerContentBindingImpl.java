/*
 * Binds a home-info view model to the legal disclaimer texts and two links. The click handlers are
 * created once in the constructor, attached during a full rebind, and read the current view model
 * at click time. The model is observed as local field 0, and setViewModel or a whole-object change
 * of the model marks the link visibility for a refresh.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.LegalDisclaimerContentBinding;
import app.support.BrandStrings;
import app.ui.home.HomeInfoViewModel;

import listener.BindingClickHandler;

/**
 * Binding of view_legal_disclaimer_content. 0x1 marks a view model change, 0x2 a full rebind; the
 * texts depend only on the brand and locale, so they are set on a full rebind. Clicks: 1 the
 * notice (openPdfViewer), 2 the warning link (openUrl).
 */
public class ViewLegalDisclaimerContentBindingImpl extends LegalDisclaimerContentBinding
    implements BindingClickHandler.ClickCallback {
  /**
   * Each listener is a BindingClickHandler that calls onClick back with its source id: 1 for this
   * one and 2 for the next.
   */
  private final View.OnClickListener mCallback1;
  private final View.OnClickListener mCallback2;
  private long mDirtyFlags = -1L;

  public ViewLegalDisclaimerContentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots, all found by tag; slots 1 to 4 match the four text views cast in the private
    // constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
  }

  private ViewLegalDisclaimerContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    ((View) bindings[0]).setTag(null);
    this.disclaimerText.setTag(null);
    this.noteText.setTag(null);
    this.noticeLink.setTag(null);
    this.warningLink.setTag(null);
    setRootTag(root);
    // Assigned before invalidateAll, whose full rebind is where these listeners get attached to
    // the links.
    mCallback1 = new BindingClickHandler(this, 1);
    mCallback2 = new BindingClickHandler(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 alone makes executeBindings run both blocks: the texts and listeners, and the link
      // visibility.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only variable id 161 is accepted; setViewModel announces the change under the same id.
    if (161 == variableId) {
      setViewModel((HomeInfoViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable HomeInfoViewModel ViewModel) {
    // Observes the new model as local field 0 so that its change notifications reach
    // onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(161);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only a whole-object change (field id 0) is handled. Other property changes of the model
    // return false, so the link visibility refreshes only on such a change or on a new
    // setViewModel.
    if (localFieldId == 0 && fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    HomeInfoViewModel viewModel = mViewModel;
    // The texts and listeners depend on no variable, so they are set only on a full rebind. A view
    // model change alone (0x1) skips this block.
    if ((dirtyFlags & 0x2L) != 0) {
      android.content.Context context = getRoot().getContext();
      this.disclaimerText.setText(BrandStrings.getDefaultDisclaimerText(context));
      this.noteText.setText(BrandStrings.getDefaultBrandNoteText(context));
      this.noticeLink.setOnClickListener(mCallback1);
      this.warningLink.setOnClickListener(mCallback2);
    }
    // For example, dirty bits 0x1 after setViewModel reach this block but not the one above. With
    // a null model the links keep their current visibility.
    if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
      this.noticeLink.setVisibility(viewModel.getNoticeVisibility());
      this.warningLink.setVisibility(viewModel.getLinkVisibility());
    }
  }

  @Override
  public final void onClick(int sourceId, View view) {
    // Read at click time, so clicks made before any model is set do nothing.
    HomeInfoViewModel viewModel = mViewModel;
    if (viewModel == null) {
      return;
    }
    // Source id 1 comes from mCallback1 on the notice link. Every other id, and here that is only
    // 2 from mCallback2, opens the URL.
    if (sourceId == 1) {
      viewModel.openPdfViewer();
    } else {
      viewModel.openUrl();
    }
  }
}
