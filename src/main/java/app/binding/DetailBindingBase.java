/*
 * Keeps references to a detail card's fourteen views and the ItemViewModel behind them. The views
 * are four LinearLayout containers, the CardView, a plain View and eight TextViews for the bars,
 * titles, subtitles and footer. The constructor only stores what it is given. setViewModel is left
 * to a concrete subclass, and getViewModel returns the protected field, null until something is
 * stored.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.detail.ItemViewModel;

/**
 * The views and the variable of a detail card (DetailCardBinding): a title, subtitle and footer
 * over a body. No layout of the app uses it.
 */
public abstract class DetailBindingBase extends ViewDataBinding {
    public final LinearLayout defaultImage;
    public final LinearLayout imageWrapper;
    public final LinearLayout bodyLayout;
    public final LinearLayout scrollText;
    public final CardView card;
    public final TextView bottomBar;
    public final TextView horizontalImage;
    public final View imageWrapperView;
    public final TextView topBar;
    public final TextView footerText;
    public final TextView titleText;
    public final TextView cardSubtitleText;
    public final TextView cardTitleText;
    public final TextView subtitleText;

    protected ItemViewModel mViewModel;

    /**
     * Eight of the fourteen view parameters are TextViews and four are LinearLayouts. A swapped
     * pair therefore compiles silently, so the parameter list and the assignments must stay in the
     * same order.
     */
    protected DetailBindingBase(DataBindingComponent component, View root, int localFieldCount,
            LinearLayout defaultImage, LinearLayout imageWrapper, LinearLayout bodyLayout,
            LinearLayout scrollText, CardView card, TextView bottomBar, TextView horizontalImage,
            View imageWrapperView, TextView topBar, TextView footerText, TextView titleText,
            TextView cardSubtitleText, TextView cardTitleText, TextView subtitleText) {
        super(component, root, localFieldCount);
        this.defaultImage = defaultImage;
        this.imageWrapper = imageWrapper;
        this.bodyLayout = bodyLayout;
        this.scrollText = scrollText;
        this.card = card;
        this.bottomBar = bottomBar;
        this.horizontalImage = horizontalImage;
        this.imageWrapperView = imageWrapperView;
        this.topBar = topBar;
        this.footerText = footerText;
        this.titleText = titleText;
        this.cardSubtitleText = cardSubtitleText;
        this.cardTitleText = cardTitleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(ItemViewModel viewModel);

    public ItemViewModel getViewModel() {
        return mViewModel;
    }
}
