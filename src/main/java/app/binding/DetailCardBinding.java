/*
 * Binds an item view model to a card layout, where four observable fields of the model drive the
 * footer, body visibility, title and subtitle views. Each source owns one dirty bit: footer 0x1,
 * body visibility 0x2, title 0x4, subtitle 0x8 and view model 0x10, with 0x20 meaning a full
 * refresh. setViewModel and the onChange handlers only set bits under the instance lock and ask
 * for a rebind. executeBindings later takes and clears the bits, re-reads only the fields whose
 * masks match, and pushes those values into the views. Listener slots 0 to 4 tie each observable
 * to the bit its change sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.R;
import app.ui.detail.ItemViewModel;

public class DetailCardBinding extends DetailBindingBase  {

    private static final IncludedLayouts sIncludes = null;

    /**
     * These views are located by resource ID, and each goes to the given slot of the 15-entry
     * array that mapBindings fills. Slots 0 to 4 are filled without this table.
     */
    private static final SparseIntArray sViewsWithIds
            = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.body_layout, 5);
        sViewsWithIds.put(R.id.card_subtitle_text, 6);
        sViewsWithIds.put(R.id.scrollText, 7);
        sViewsWithIds.put(R.id.card_title_text, 8);
        sViewsWithIds.put(R.id.imageWrapper, 9);
        sViewsWithIds.put(R.id.top_bar, 10);
        sViewsWithIds.put(R.id.defaultImage, 11);
        sViewsWithIds.put(R.id.horizontalImage, 12);
        sViewsWithIds.put(R.id.image_wrapper, 13);
        sViewsWithIds.put(R.id.bottom_bar, 14);
    }
    private final ConstraintLayout rootLayout;

    /**
     * Every bit is set at first, and the constructor replaces this value with the full-refresh bit
     * before any binding runs.
     */
    private long dirtyFlags = -1L;

    public DetailCardBinding(DataBindingComponent bindingComponent, View root) {
        // 15 is the size of the bindings array, with one slot per view the layout exposes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DetailCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable listener slots, matching the cases handled in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[7]
            , (CardView) bindings[4]
            , (TextView) bindings[14]
            , (TextView) bindings[12]
            , (View) bindings[13]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            );
        // mapBindings has already located these views, so their tags are cleared.
        this.bodyLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only 0x20 is needed because every mask in executeBindings includes it, so this one bit
        // refreshes all four views.
        synchronized(this) {
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits are checked, and any non-zero bit means executeBindings
            // still has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 161 is the only variable ID this layout accepts, and any other ID returns false so the
        // caller knows the variable does not belong here. A value of the wrong type fails the cast
        // with ClassCastException.
        if (161 == variableId) {
            setViewModel((ItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ItemViewModel ViewModel) {
        // Moves listener slot 4 onto the new model and drops the old one. Property notifications
        // from the new model then arrive as onFieldChange with localFieldId 4.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is part of all four field masks, so a new model makes every field be
            // fetched and re-registered from it.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the listener slot given to updateRegistration. Returning true marks the
        // change as relevant, and the library then schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFooterField((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeBodyVisibilityField((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeTitleField((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeSubtitleField((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModel((ItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFooterField(ObservableField<String> FooterField, int fieldId) {
        // fieldId 0 means the observable's value as a whole changed; other property IDs are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBodyVisibilityField(ObservableField<Integer> BodyVisibilityField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleField(ObservableField<String> TitleField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleField(ObservableField<String> SubtitleField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ItemViewModel ViewModel, int fieldId) {
        // A whole-model notification (0) refreshes everything. Each numbered property ID below
        // dirties the bit of one field only; for example, 85 sets 0x1, so only the footer text is
        // rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives while the
            // views are being updated sets fresh bits and causes another pass rather than being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String footer = null;
        String title = null;
        String subtitle = null;
        int bodyVisibility = 0;
        ItemViewModel viewModel = mViewModel;

        // 0x3f covers all six bits, and each inner mask is one field bit plus 0x10 and 0x20. For
        // example, a subtitle change (0x8) matches 0x38 but not 0x31, 0x32 or 0x34, so only the
        // subtitle is read and set.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<String> viewModelFooter = null;
                if (viewModel != null) {
                    viewModelFooter = viewModel.getFooter();
                }
                // Re-registering on each pass keeps slot 0 attached to the current model's footer.
                // With a null model the observable is null, and the slot is left with no source.
                updateRegistration(0, viewModelFooter);

                if (viewModelFooter != null) {
                    footer = viewModelFooter.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<Integer> viewModelBodyVisibility = null;
                if (viewModel != null) {
                    viewModelBodyVisibility = viewModel.getBodyVisibility();
                }
                updateRegistration(1, viewModelBodyVisibility);

                // A null model or an empty field unboxes to 0, which is View.VISIBLE, so the body
                // shows by default.
                bodyVisibility = ViewDataBinding.safeUnbox(
                        viewModelBodyVisibility != null ? viewModelBodyVisibility.get() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                updateRegistration(2, viewModelTitle);

                if (viewModelTitle != null) {
                    title = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableField<String> viewModelSubtitle = null;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getSubtitle();
                }
                updateRegistration(3, viewModelSubtitle);

                if (viewModelSubtitle != null) {
                    subtitle = viewModelSubtitle.get();
                }
            }
        }
        // Views are written only for bits that were dirty, using the values computed above; views
        // for untouched fields keep their current state.
        if ((dirtyFlags & 0x32L) != 0) {
            this.bodyLayout.setVisibility(bodyVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.footerText, footer);
        }
    }
}
