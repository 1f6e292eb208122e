/*
 * Binding base for the panorama screen. It keeps the container view and the bound
 * InteriorPanoramaController, and a subclass implements setController.
 */
package binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.illustration.smartview.InteriorPanoramaController;

/** The interior panorama (fragment_interior_panoramic_view): the container it is drawn in. */
public abstract class FragmentPanoramaBinding extends ViewDataBinding {
    public final ViewGroup interiorPanoramaView;

    @Bindable
    protected InteriorPanoramaController mController;

    protected FragmentPanoramaBinding(Object bindingComponent, View root, int localFieldCount, ViewGroup interiorPanoramaView) {
        super(bindingComponent, root, localFieldCount);
        this.interiorPanoramaView = interiorPanoramaView;
    }

    public abstract void setController(InteriorPanoramaController controller);
}
