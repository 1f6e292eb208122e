/*
 * Abstract data-binding base for a layout with an image, a guideline and a title text, all fixed
 * when the binding is built, plus a PdfViewModel variable that subclasses assign in setViewModel
 * and getViewModel returns.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.pdf.list.PdfViewModel;

public abstract class ImageTextBinding extends ViewDataBinding {
    public final ImageView mImage;
    public final Guideline mGuideline;
    protected PdfViewModel mViewModel;
    public final TextView mTitle;

    public PdfViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(PdfViewModel viewModel);

    /**
     * The three views come in already located and are kept as final fields, so the view references
     * never change after construction.
     */
    protected ImageTextBinding(Object obj, View view, int i, ImageView imageView, Guideline guideline, TextView textView) {
        super(obj, view, i);
        mImage = imageView;
        mGuideline = guideline;
        mTitle = textView;
    }
}
