/*
 * Binds the article screen: a web view that loads the web source's current file and reports its
 * scroll position into an observable int, a floating icon whose size and visibility come from the
 * same source, and two included layouts that get the search state. Setters and observer callbacks
 * only OR bits into mDirtyFlags under a lock and request a rebind. executeBindings later takes and
 * clears those bits and applies only the groups they select. The web source is observed in slot 0
 * and the scroll-position int in slot 1, so property changes on either also set bits.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.ui.ObservableWebView;

import app.binding.FloatingScrollBinding;
import app.binding.SearchFabBinding;
import app.binding.WebViewBindingBase;
import app.brand.WebViewBindings;
import app.ui.home.BookmarkAdapter;
import manual.viewer.ManualViewModel;

public class FragmentArticleViewerBindingImpl extends WebViewBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The binding has seven slots, and the root (slot 0) includes view_fab_scrim as slot 3 and
        // view_search_fab as slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"view_fab_scrim", "view_search_fab"}, new int[]{3, 4},
                new int[]{R.layout.view_fab_scrim, R.layout.view_search_fab});
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no expressions still get slots, 5 and 6, so the base class can
        // hold them.
        sViewsWithIds.put(R.id.article_frame, 5);
        sViewsWithIds.put(R.id.article_overlay, 6);
    }

    // 0x1: the page model changed as a whole; 0x2: the search menu model; 0x4: the scroll position;
    // 0x8: the scroll-to-top button's visibility; 0x10: everything
    private long mDirtyFlags = -1L;
    private ManualViewModel mClientSource;
    private String mLoadedUrl;
    private ObservableInt mScrollPosition;

    public FragmentArticleViewerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills the seven-slot array, which the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentArticleViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding has two observed fields: slot 0 is the web source and slot 1 is the
        // scroll-position int.
        super(bindingComponent, root, 2, (ObservableWebView) bindings[1], (FrameLayout) bindings[5],
                (ConstraintLayout) bindings[0], (SearchFabBinding) bindings[3], (ImageView) bindings[2],
                (FloatingScrollBinding) bindings[4], (FrameLayout) bindings[6]);
        this.article.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout.setTag(null);
        setContainedBinding(this.bottomBar);
        setContainedBinding(this.searchFab);
        setRootTag(root);
        // the page's scroll position goes back to the model (two-way)
        WebViewBindings.setScrollListener(this.article, null, () -> {
            // The listener reads the field when it is called, so before the first pass with a web
            // source it is null and scrolling is not recorded. ObservableInt.set notifies only
            // when the value changes, so writing the position back in executeBindings (bit 0x4)
            // does not start a loop.
            ObservableInt scrollPosition = mScrollPosition;
            if (scrollPosition != null) {
                scrollPosition.set(WebViewBindings.getScrollPosition(article));
            }
        });
        this.iconView.setOnClickListener(view -> {
            // The source is read at click time, so a click before a source is set does nothing.
            ManualViewModel webSource = this.webSource;
            if (webSource != null) {
                webSource.animateProgress();
            }
        });
        // Replaces the all-ones starting flags with the full-rebind bit and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, because the full-rebind bit alone selects every
            // group in executeBindings.
            mDirtyFlags = 0x10L;
        }
        // The included layouts keep their own flags, so they are invalidated separately.
        bottomBar.invalidateAll();
        searchFab.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if this binding or either included one has any.
        return bottomBar.hasPendingBindings() || searchFab.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Both variable ids go to the same setter. Returning false for any other id tells the
        // caller this binding has no such variable.
        if (BR.webViewClient == variableId || BR.filePath == variableId) {
            setWebSource((ManualViewModel) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((BookmarkAdapter) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setWebSource(ManualViewModel webSource) {
        // Slot 0 drops its observer on any previous source and sends the new source's property
        // changes to onFieldChange with localFieldId 0.
        updateRegistration(0, webSource);
        this.webSource = webSource;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(BookmarkAdapter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        long flag;
        if (localFieldId == 0) {
            // For example, a change of scrollToTopFabVisibility sets only 0x8, so only the icon is
            // redone. Any other property sets 0x1, which falls under all three web-source masks.
            flag = fieldId == BR.scrollToTopFabVisibility ? 0x8L : 0x1L;
        } else if (localFieldId == 1) {
            // The scroll-position int changed: 0x4 writes it to the web view and 0x8 reapplies the
            // icon.
            flag = 0x4L | 0x8L;
        } else {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means changes made during this pass set
        // fresh bits and schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ManualViewModel webSource = this.webSource;
        // 0x11 means the web source bit or a full rebind. With no source, the web view keeps what
        // it already has.
        if ((dirtyFlags & 0x11L) != 0 && webSource != null) {
            // This is an identity check: property changes of the same source get here but do not
            // replace the WebViewClient.
            if (webSource != mClientSource) {
                mClientSource = webSource;
                article.setWebViewClient(webSource.createWebViewClient());
                WebViewBindings.setJavaScriptEnabled2(article, true);
            }
            // If the source hands out a different int, slot 1 moves to it, so onFieldChange and
            // the scroll listener follow the new object.
            if (mScrollPosition != webSource.getLoadingProgress()) {
                mScrollPosition = webSource.getLoadingProgress();
                updateRegistration(1, mScrollPosition);
            }
            String url = webSource.getCurrentFilePath();
            // Only a non-null path that differs from the last one is loaded, so rebinds for other
            // reasons do not reload the page.
            if (url != null && !url.equals(mLoadedUrl)) {
                mLoadedUrl = url;
                WebViewBindings.loadFile(article, url);
            }
        }
        // 0x15 means the source, the scroll position or a full rebind. A change of the fab
        // visibility alone (0x8) leaves the scroll untouched.
        if ((dirtyFlags & 0x15L) != 0 && mScrollPosition != null) {
            WebViewBindings.setScrollPosition(article, mScrollPosition.get());
        }
        if ((dirtyFlags & 0x19L) != 0 && webSource != null) {
            // 0x19 means the source, the icon or a full rebind. Width and height both take
            // getFabSize, so the icon stays square.
            iconView.setVisibility(webSource.getFabVisibility());
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = webSource.getFabSize();
            params.height = webSource.getFabSize();
            iconView.setLayoutParams(params);
        }
        // 0x12 means the search variable or a full rebind. A null variable is passed on as is.
        if ((dirtyFlags & 0x12L) != 0) {
            bottomBar.setSearchState(viewModel);
            searchFab.setSearchState(viewModel);
        }
        // The included bindings run on every pass, so their own pending changes are applied.
        executeBindingsOn(bottomBar);
        executeBindingsOn(searchFab);
    }
}
