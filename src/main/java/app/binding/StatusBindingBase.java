/*
 * Abstract binding base that keeps a StatusModel in model and leaves it to each concrete subclass
 * to implement setModel.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.status.StatusModel;

public abstract class StatusBindingBase extends ViewDataBinding {
    protected StatusModel model;

    protected StatusBindingBase(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setModel(StatusModel statusModel);
}
