package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of list_item_image_progress: one image of the manual setup's loading strip. It has no
 * variables; LoadingImagesAdapter sets the image.
 */
public abstract class LoadingImageBinding extends ViewDataBinding {
    public final ImageView image;

    protected LoadingImageBinding(Object bindingComponent, View root, int localFieldCount, ImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }
}
