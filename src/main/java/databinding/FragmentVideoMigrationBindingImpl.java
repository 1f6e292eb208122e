package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.ViewBindingBase;

/**
 * Binding of fragment_video_migration, a layout without variables (no screen of the app inflates
 * it).
 */
public class FragmentVideoMigrationBindingImpl extends ViewBindingBase {
    public FragmentVideoMigrationBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
