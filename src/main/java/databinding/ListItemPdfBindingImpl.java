/*
 * Binds one PDF row to a view model made of separate observable fields rather than one observable
 * object. setViewModel registers eight fields in local slots 0 to 7, and a change in any of them
 * raises one dirty flag, as setting a model or invalidating does. executeBindings then rewrites
 * the title, icon and tint, the progress bar and the check box from the fields' current values.
 * Taps on the row and toggles of the check box go back to the model.
 */
package databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import app.binding.ImageTextBinding;
import app.pdf.list.PdfViewModel;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;

/**
 * list_item_pdf: the PDF's icon (downloaded or to download) and title, the download's progress,
 * and in edit mode the check box that selects a downloaded PDF. A tap downloads or opens it.
 */
public class ListItemPdfBindingImpl extends ImageTextBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pdf_icon, 1);
        sViewsWithIds.put(R.id.pdf_guideline, 2);
        sViewsWithIds.put(R.id.pdf_title, 3);
        sViewsWithIds.put(R.id.pdf_progress, 4);
        sViewsWithIds.put(R.id.pdf_selected, 5);
    }

    private final ProgressBar progress;
    private final CheckBox selected;
    private boolean dirty;

    public ListItemPdfBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root and the five views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ListItemPdfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of eight matches the eight fields registered in setViewModel.
        super(bindingComponent, root, 8, (ImageView) bindings[1], (Guideline) bindings[2], (TextView) bindings[3]);
        progress = (ProgressBar) bindings[4];
        selected = (CheckBox) bindings[5];
        root.setOnClickListener(clicked -> {
            if (mViewModel != null) {
                mViewModel.onClick();
            }
        });
        // A user toggle writes straight into the model's selected field; that field is observed,
        // so the change returns through onFieldChange and rebinds the row.
        selected.setOnCheckedChangeListener((button, checked) -> {
            if (mViewModel != null) {
                mViewModel.getSelected().set(checked);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(PdfViewModel viewModel) {
        mViewModel = viewModel;
        // A null model registers nothing and only triggers a rebind, which then writes no views.
        if (viewModel != null) {
            Observable[] fields = {viewModel.getTitle(), viewModel.getIcon(), viewModel.getIconTint(),
                viewModel.getOpenVisibility(), viewModel.getDownloadingVisibility(),
                viewModel.getProgressVisibility(), viewModel.getDownloadProgress(), viewModel.getSelected()};
            // Slot index i is the field's position in the array; for example, the download
            // progress sits in slot 6.
            for (int i = 0; i < fields.length; i++) {
                updateRegistration(i, fields[i]);
            }
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((PdfViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // The code does not check which field changed; every change rebinds all views.
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        PdfViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        mTitle.setText((CharSequence) viewModel.getTitle().get());
        mImage.setImageDrawable((Drawable) viewModel.getIcon().get());
        mImage.setImageTintList((ColorStateList) viewModel.getIconTint().get());
        progress.setVisibility(viewModel.getDownloadingVisibility().get());
        // Progress is capped at 100, so a reported 130 shows as 100, while lower values pass
        // unchanged.
        progress.setProgress(Math.min(100, viewModel.getDownloadProgress().get()));
        selected.setVisibility(viewModel.getProgressVisibility().get());
        // If the state differs, setChecked runs the listener above, which writes the same value
        // back into the model field.
        selected.setChecked(viewModel.getSelected().get());
    }
}
