package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.contentupdate.SetupViewModel;

import com.sysalio.driversguide.ui.common.CrossfadeImageView;
import com.sysalio.driversguide.ui.manualsetup.UntouchableRecyclerView;

/**
 * Binding of fragment_manual_setup, the manual setup screen (phone: ManualSetupBinding, sw600dp:
 * ManualSetupTabletBinding). Views a variant lacks are null: the overlay on tablets, the tablet
 * panel and the side images on phones. The image list is the one recycler view, under the name
 * the screen uses (imageList) and the name the bindings use (mRecyclerView).
 */
public abstract class ContentBaseBinding extends ViewDataBinding {
    public final AppCompatImageView mCloseButton;
    public final ConstraintLayout contentCard;
    public final LinearLayout mDownloadStatusContainer;
    public final ConstraintLayout overlay;
    public final UntouchableRecyclerView mRecyclerView;
    public final UntouchableRecyclerView imageList;
    public final CrossfadeImageView backgroundImage;
    public final ConstraintLayout loadingTabletPanel;
    public final CrossfadeImageView blurredImageStart;
    public final CrossfadeImageView blurredImageEnd;

    @Bindable
    protected SetupViewModel mViewModel;

    protected ContentBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                 AppCompatImageView closeButton, ConstraintLayout contentCard,
                                 LinearLayout downloadStatusContainer, ConstraintLayout loadingOverlay,
                                 UntouchableRecyclerView recyclerView, CrossfadeImageView loadingSlideshow,
                                 ConstraintLayout loadingTabletPanel, CrossfadeImageView loadingTabletStartImage,
                                 CrossfadeImageView tabletLoadingEndImage) {
        super(bindingComponent, root, localFieldCount);
        this.mCloseButton = closeButton;
        this.contentCard = contentCard;
        this.mDownloadStatusContainer = downloadStatusContainer;
        this.overlay = loadingOverlay;
        this.mRecyclerView = recyclerView;
        this.imageList = recyclerView;
        this.backgroundImage = loadingSlideshow;
        this.loadingTabletPanel = loadingTabletPanel;
        this.blurredImageStart = loadingTabletStartImage;
        this.blurredImageEnd = tabletLoadingEndImage;
    }

    public abstract void setViewModel(SetupViewModel viewModel);
}
