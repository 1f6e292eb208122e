/*
 * Pushes FeedbackViewModel values into the feedback form and writes seek bar moves back into the
 * model. Each observed property has its own dirty bit: 0x1 whole model, 0x2 description, 0x4
 * textSize, 0x8 maxProgress, 0x10 progress, and 0x20 full refresh. onViewModelChanged sets the bit
 * that matches a property id, and executeBindings reads and applies only the values whose masks
 * hit the set bits. The second text and the seek bar listener are set only on a full refresh.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.feedback.FeedbackViewModel;
import app.brand.BrandStringsKt;
import app.brand.TextSizeHelper;

public class FeedbackContentBindingImpl extends FeedbackContentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  /**
   * This is the write-back half of the progress binding. When the user moves the bar, its current
   * progress goes to the view model; if there is no view model, the value is dropped.
   */
  private InverseBindingListener seekBarListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.getProgress()
      //         is viewModel.setProgress((progress))
      int progress = seekBar.getProgress();
      // Update the ViewModel
      FeedbackViewModel viewModel = FeedbackContentBindingImpl.this.mViewModel;
      if (viewModel != null) {
        viewModel.setProgress(progress);
      }
    }
  };

  /**
   * The field starts as all ones and is replaced by 0x20 when the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final TextView mboundView3;

  static {
    // These two views are found by id rather than by tag. They fill slots 6 and 7, which the
    // constructor passes on as editText and firstText.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362095, 6);
    sViewsWithIds.put(2131362096, 7);
  }

  public FeedbackContentBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FeedbackContentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.EditText) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (com.sysalio.driversguide.ui.feedback.DiscreteSeekBar) bindings[4]
        );
    this.secondText.setTag(null);
    this.thirdText.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.fourthText.setTag(null);
    this.seekBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (161 == variableId) {
      setViewModel((FeedbackViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable FeedbackViewModel ViewModel) {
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
    switch (localFieldId) {
      case 0 :
        return onViewModelChanged((FeedbackViewModel) object, fieldId);
    }
    return false;
  }

  /**
   * Maps a property id to its bit; for example, a textSize notification (125) sets 0x4. An unknown
   * property id returns false, and nothing is rebound.
   */
  private boolean onViewModelChanged(FeedbackViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 113) {
      // description
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 125) {
      // textSize
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 101) {
      // maxProgress
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 112) {
      // progress
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelThirdText = null;
    int viewModelMaxProgress = 0;
    java.lang.String viewModelDescription = null;
    int viewModelProgress = 0;
    app.ui.feedback.FeedbackViewModel viewModel = mViewModel;
    java.lang.String viewModelFourthText = null;
    float viewModelTextSize = 0;

    // Mask 0x3f covers every bit, so any change enters this block. Each inner mask is the
    // property's own bit plus the whole-model bit 0x1 and the full-refresh bit 0x20.
    if ((dirtyFlags & 0x3fL) != 0) {
      if ((dirtyFlags & 0x29L) != 0) {

        // With a null model the defaults stay in place, so the bar's max and progress become 0 and
        // the texts become null.
        if (viewModel != null) {
          // read viewModel.maxProgress
          viewModelMaxProgress = viewModel.getMaxProgress();
        }
      }
      // Worked example: a textSize change leaves dirtyFlags at 0x4. 0x4 & 0x25 is nonzero, so
      // textSize is read, while 0x4 & 0x23 = 0, so description is not.
      if ((dirtyFlags & 0x25L) != 0) {

        if (viewModel != null) {
          // read viewModel.textSize
          viewModelTextSize = viewModel.getTextSize();
        }
      }
      if ((dirtyFlags & 0x23L) != 0) {

        if (viewModel != null) {
          // read viewModel.description
          viewModelDescription = viewModel.getDescription();
        }
      }
      if ((dirtyFlags & 0x31L) != 0) {

        if (viewModel != null) {
          // read viewModel.progress
          viewModelProgress = viewModel.getProgress();
        }
      }
      // The third and fourth texts have no property bit of their own, so they refresh only when
      // the whole model is replaced or everything is invalidated.
      if ((dirtyFlags & 0x21L) != 0) {

        if (viewModel != null) {
          // read viewModel.thirdText
          viewModelThirdText = viewModel.getThirdText();
          // read viewModel.fourthText
          viewModelFourthText = viewModel.getFourthText();
        }
      }
    }
    if ((dirtyFlags & 0x20L) != 0) {

      // Fills a string resource with the short and full brand names taken from the root view's
      // context. This runs only on a full refresh, so later model changes never touch secondText.
      TextViewBindingAdapter.setText(this.secondText, this.secondText.getResources().getString(2131886567, BrandStringsKt.getShortBrandName(getRoot().getContext()), BrandStringsKt.getBrandName(getRoot().getContext())));
      // Only the change listener seekBarListener is attached, so user moves on the bar flow back
      // into the view model.
      SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)null, seekBarListener);
    }
    if ((dirtyFlags & 0x21L) != 0) {

      TextViewBindingAdapter.setText(this.thirdText, viewModelThirdText);
      TextViewBindingAdapter.setText(this.fourthText, viewModelFourthText);
    }
    if ((dirtyFlags & 0x23L) != 0) {

      // Description and text size target the same text view in slot 3 but use separate bits, so a
      // size change does not reset the text.
      TextViewBindingAdapter.setText(this.mboundView3, viewModelDescription);
    }
    if ((dirtyFlags & 0x25L) != 0) {

      TextSizeHelper.setTextSize(this.mboundView3, viewModelTextSize);
    }
    if ((dirtyFlags & 0x29L) != 0) {

      // Max is applied before progress in the same pass, so on a full refresh the progress is set
      // against the new max.
      this.seekBar.setMax(viewModelMaxProgress);
    }
    if ((dirtyFlags & 0x31L) != 0) {

      SeekBarBindingAdapter.setProgress(this.seekBar, viewModelProgress);
    }
  }
}
