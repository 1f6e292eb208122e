/*
 * Holds only the panorama container and a controller reference, and its rebind methods do nothing.
 * invalidateAll is empty and hasPendingBindings always returns false, so executeBindings, also
 * empty, never has work.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import binding.FragmentPanoramaBinding;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.illustration.smartview.InteriorPanoramaController;

/** fragment_interior_panoramic_view: the container the panorama manager draws in; binds nothing. */
public class FragmentInteriorPanoramicViewBindingImpl extends FragmentPanoramaBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The binding has two slots: the root is 0 and the id-only panorama container is 1.
        sViewsWithIds.put(R.id.interior_panorama_view, 1);
    }

    public FragmentInteriorPanoramicViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentInteriorPanoramicViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed fields, and the constructor schedules no first pass.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1]);
        setRootTag(root);
    }

    @Override
    public void setController(InteriorPanoramaController controller) {
        // The controller is only stored. No notification or rebind follows, because no view here
        // reads it.
        mController = controller;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, so the controller can be set only through setController.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
