package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The article on a tablet (layout-sw600dp/fragment_article_viewer): the same views as the phone
 * layout, bound the same way.
 */
public class FragmentArticleViewerBindingSw600dpImpl extends FragmentArticleViewerBindingImpl {
    public FragmentArticleViewerBindingSw600dpImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
