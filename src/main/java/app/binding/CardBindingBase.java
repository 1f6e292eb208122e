/*
 * Keeps a direct reference to each view of a garage vehicle card and one ManualCardViewModel that
 * feeds them. The views run from the outer card through the VIN, delete, download, update and
 * remove icons and labels to the vehicle image, the manual image and the titles. The constructor
 * only stores the views it is handed. A concrete subclass implements setViewModel, and
 * getViewModel returns whatever sits in the protected field, which is null until a value is
 * stored.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.manual.card.ManualCardViewModel;

/**
 * The views and the variable of list_item_garage_vehicle, a vehicle card of the garage.
 */
public abstract class CardBindingBase extends ViewDataBinding {
    public final CardView manualCard;
    public final View vinIcon;
    public final TextView vinLabel;
    public final AppCompatImageView deleteIcon;
    public final TextView deleteLabel;
    public final ImageView downloadIcon;
    public final View divider;
    public final TextView downloadLabel;
    public final View hint;
    public final TextView integrationLevelLabel;
    public final RelativeLayout manualInfoLayout;
    public final ImageButton infoButton;
    public final TextView recentUpdateLabel;
    public final CardView updateCard;
    public final AppCompatImageView removeIcon;
    public final TextView removeLabel;
    public final TextView tbidLabel;
    public final FrameLayout vehicleImageContainer;
    public final ImageView vehicleImage;
    public final ImageView manualImageView;
    public final TextView manualTitleLabel;
    public final TextView displayNameLabel;

    protected ManualCardViewModel viewModel;

    /**
     * Takes twenty-two already-found views after the usual binding arguments. Many of them share a
     * type (TextView, ImageView, View, CardView), so swapping two of them in a call or an
     * assignment still compiles and only shows up as the wrong view being updated. Keep the
     * parameter order and the assignments below in step.
     */
    protected CardBindingBase(DataBindingComponent component, View root, int localFieldCount,
            CardView manualCard, View vinIcon, TextView vinLabel, AppCompatImageView deleteIcon,
            TextView deleteLabel, ImageView downloadIcon, View divider, TextView downloadLabel,
            View hint, TextView integrationLevelLabel, RelativeLayout manualInfoLayout,
            ImageButton infoButton, TextView recentUpdateLabel, CardView updateCard,
            AppCompatImageView removeIcon, TextView removeLabel, TextView tbidLabel,
            FrameLayout vehicleImageContainer, ImageView vehicleImage, ImageView manualImageView,
            TextView manualTitleLabel, TextView displayNameLabel) {
        super(component, root, localFieldCount);
        this.manualCard = manualCard;
        this.vinIcon = vinIcon;
        this.vinLabel = vinLabel;
        this.deleteIcon = deleteIcon;
        this.deleteLabel = deleteLabel;
        this.downloadIcon = downloadIcon;
        this.divider = divider;
        this.downloadLabel = downloadLabel;
        this.hint = hint;
        this.integrationLevelLabel = integrationLevelLabel;
        this.manualInfoLayout = manualInfoLayout;
        this.infoButton = infoButton;
        this.recentUpdateLabel = recentUpdateLabel;
        this.updateCard = updateCard;
        this.removeIcon = removeIcon;
        this.removeLabel = removeLabel;
        this.tbidLabel = tbidLabel;
        this.vehicleImageContainer = vehicleImageContainer;
        this.vehicleImage = vehicleImage;
        this.manualImageView = manualImageView;
        this.manualTitleLabel = manualTitleLabel;
        this.displayNameLabel = displayNameLabel;
    }

    public ManualCardViewModel getViewModel() {
        return viewModel;
    }

    /**
     * A concrete subclass must implement this. To keep getViewModel meaningful, it has to store
     * the value in the protected viewModel field.
     */
    public abstract void setViewModel(ManualCardViewModel viewModel);
}
