/*
 * Binds a card layout to a ManualCardViewModel: it copies the model's texts, visibilities, tint
 * colours, drawables and image request into the card's views, and sends taps on ten views back to
 * model actions. Two observables are watched, the view model in slot 1 and the ManualImageCache it
 * exposes in slot 0. Their change callbacks only set bits in dirtyFlags, and executeBindings later
 * writes just the views whose bits are set. An included status binding receives the cache, and it
 * is invalidated, bound and given the lifecycle owner together with this one.
 */
package app.binding;

import com.squareup.picasso.RequestCreator;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.brand.BindingAdapters;
import app.brand.ImageAdapter;
import listener.BindingClickHandler;
import app.manual.card.ManualCardViewModel;
import app.manual.card.ManualImageCache;

public class ManualUpdateCardBinding extends CardBindingBase implements BindingClickHandler.ClickCallback {
    /**
     * Describes the one include in the layout: the include inside binding slot 13 becomes a nested
     * binding stored at slot 19.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    /**
     * Maps ids of views that carry no binding expression to slots 20 to 22, so mapBindings still
     * collects them for the base class.
     */
    private static final SparseIntArray VIEW_INDEXES;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener10;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener8;
    private final View.OnClickListener clickListener9;
    /**
     * Bit 0 tracks the cache and bit 1 the view model as a whole; every read and write
     * synchronizes on this object.
     */
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private final ManualUpdateStatusBinding manualUpdateStatus;
    private final FrameLayout statusContainer;

    static {
        // Sized to the 23 binding slots that mapBindings fills.
        IncludedLayouts includedLayouts = new IncludedLayouts(23);
        INCLUDED_LAYOUTS = includedLayouts;
        includedLayouts.setIncludes(13, new String[]{"view_manual_update_status"}, new int[]{19}, new int[]{2131558626});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_INDEXES = sparseIntArray;
        sparseIntArray.put(2131362516, 20);
        sparseIntArray.put(2131362203, 21);
        sparseIntArray.put(2131362349, 22);
    }

    public ManualUpdateCardBinding(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings walks the inflated tree once and returns 23 slots laid out as
        // INCLUDED_LAYOUTS and VIEW_INDEXES describe; the private constructor then casts each slot
        // to its view type.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 23, INCLUDED_LAYOUTS, VIEW_INDEXES));
    }

    private ManualUpdateCardBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 2 is the number of observable registration slots (cache and view model); two view
        // parameters of the base receive null, and slots 0, 13 and 19 are held in this class
        // instead.
        super(dataBindingComponent, view, 2, (CardView) objArr[1], (View) objArr[10], (TextView) objArr[11], (AppCompatImageView) objArr[17], (TextView) objArr[16], (ImageView) objArr[12], null, (TextView) objArr[9], null, (TextView) objArr[7], (RelativeLayout) objArr[21], (ImageButton) objArr[8], (TextView) objArr[22], (CardView) objArr[18], (AppCompatImageView) objArr[15], (TextView) objArr[14], (TextView) objArr[6], (FrameLayout) objArr[20], (ImageView) objArr[3], (ImageView) objArr[2], (TextView) objArr[4], (TextView) objArr[5]);
        // -1 marks everything dirty until invalidateAll at the end narrows it to the full-rebind
        // bit.
        this.dirtyFlags = -1;
        // mapBindings has already found these views by their tags, so the tags are cleared.
        this.manualCard.setTag((Object) null);
        this.vinIcon.setTag((Object) null);
        this.vinLabel.setTag((Object) null);
        this.deleteIcon.setTag((Object) null);
        this.deleteLabel.setTag((Object) null);
        this.downloadIcon.setTag((Object) null);
        this.downloadLabel.setTag((Object) null);
        this.integrationLevelLabel.setTag((Object) null);
        this.infoButton.setTag((Object) null);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag((Object) null);
        FrameLayout frameLayout = (FrameLayout) objArr[13];
        this.statusContainer = frameLayout;
        frameLayout.setTag((Object) null);
        // Slot 19 holds the nested binding created for the include, not a view.
        ManualUpdateStatusBinding manualUpdateStatusBinding = (ManualUpdateStatusBinding) objArr[19];
        this.manualUpdateStatus = manualUpdateStatusBinding;
        // Registers the included binding as a child of this one.
        setContainedBinding(manualUpdateStatusBinding);
        this.updateCard.setTag((Object) null);
        this.removeIcon.setTag((Object) null);
        this.removeLabel.setTag((Object) null);
        this.tbidLabel.setTag((Object) null);
        this.vehicleImage.setTag((Object) null);
        this.manualImageView.setTag((Object) null);
        this.manualTitleLabel.setTag((Object) null);
        this.displayNameLabel.setTag((Object) null);
        // Associates this binding with the root view so it can later be looked up from that view.
        setRootTag(view);
        // Each handler carries an id that onClick switches on; the ids come in pairs where an icon
        // and its label trigger the same action, for example ids 4 and 5 both call copyVin.
        this.clickListener1 = new BindingClickHandler(this, 1);
        this.clickListener2 = new BindingClickHandler(this, 9);
        this.clickListener3 = new BindingClickHandler(this, 4);
        this.clickListener4 = new BindingClickHandler(this, 10);
        this.clickListener5 = new BindingClickHandler(this, 5);
        this.clickListener6 = new BindingClickHandler(this, 7);
        this.clickListener7 = new BindingClickHandler(this, 6);
        this.clickListener8 = new BindingClickHandler(this, 2);
        this.clickListener9 = new BindingClickHandler(this, 8);
        this.clickListener10 = new BindingClickHandler(this, 3);
        // Schedules the first pass; that pass also attaches the click listeners, because only the
        // full-rebind bit gates them.
        invalidateAll();
    }

    /**
     * Maps a view-model property id to its dirty bit and returns true so that a rebind is
     * scheduled; unknown ids return false and change nothing. Id 0 sets bit 1, the same bit
     * setViewModel sets, and every mask in executeBindings contains that bit, so it refreshes all
     * model-derived views. Example: id 28 sets 0x4, which only the mask 0x800006 contains, so only
     * imageScaleType is read again and applied.
     */
    private boolean onViewModelFieldChange(ManualCardViewModel manualCardViewModel, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (i == 28) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (i == 151) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (i == 149) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (i == 153) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (i == 158) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (i == 136) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (i == 30) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (i == 78) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (i == 100) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (i == 146) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        } else if (i == 155) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        } else if (i == 24) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        } else if (i == 25) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        } else if (i == 27) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        } else if (i == 26) {
            synchronized (this) {
                this.dirtyFlags |= 65536;
            }
            return true;
        } else if (i == 145) {
            synchronized (this) {
                this.dirtyFlags |= 131072;
            }
            return true;
        } else if (i == 154) {
            synchronized (this) {
                this.dirtyFlags |= 262144;
            }
            return true;
        } else if (i == 150) {
            synchronized (this) {
                this.dirtyFlags |= 524288;
            }
            return true;
        } else if (i == 115) {
            synchronized (this) {
                this.dirtyFlags |= 1048576;
            }
            return true;
        } else if (i == 31) {
            synchronized (this) {
                this.dirtyFlags |= 2097152;
            }
            return true;
        } else if (i != 114) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4194304;
            }
            return true;
        }
    }

    /**
     * Dispatches by registration slot: 0 is the cache registered in executeBindings and 1 is the
     * view model registered in setViewModel; any other slot is ignored.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        if (i == 0) {
            return onStatusFieldChange((ManualImageCache) obj, i2);
        }
        if (i != 1) {
            return false;
        }
        return onViewModelFieldChange((ManualCardViewModel) obj, i2);
    }

    /**
     * Only field id 0 of the cache counts; it sets bit 0, which is in mask 0x800003, so the cache
     * is fetched again, re-registered and passed to the status binding.
     */
    private boolean onStatusFieldChange(ManualImageCache manualImageCache, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Applies pending changes in two phases: values are read from the view model only for set
     * bits, and then each view is written only if its mask matches, so views that did not change
     * are left alone. With a null view model every value keeps its default, so texts and drawables
     * become null and every visibility becomes 0, which is View.VISIBLE.
     */
    @Override
    protected void executeBindings() {
        long dirty;
        // Snapshot and clear under the lock, so a change raised while this pass runs sets fresh
        // bits for the next pass instead of being wiped out.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ManualCardViewModel manualCardViewModel = this.viewModel;
        int updateVisibility = 0;
        int deleteVisibility = 0;
        Drawable placeholderIcon = null;
        String displayName = null;
        String removeText = null;
        int statusVisibility = 0;
        int highlightColor = 0;
        int buttonColor = 0;
        String tbidText = null;
        ManualImageCache manualImageCache = null;
        String buttonText = null;
        int downloadVisibility = 0;
        int hiddenVisibility = 0;
        String integrationLevelText = null;
        int vehicleNameVisibility = 0;
        int pictureVisibility = 0;
        RequestCreator manualImage = null;
        ImageView.ScaleType imageScaleType = null;
        int manualVisibility = 0;
        String manualTitle = null;
        int addVehicleVisibility = 0;
        Drawable vehicleIcon = null;
        // Each bit of the dirty flags marks one changed view-model property; bit 23 marks a full rebind.
        if ((dirty & 0xffffffL) != 0) {
            // Each mask is 0x800000 plus bit 1 plus the one property bit the value depends on; for
            // 0xc00002 that is bit 22, which property id 114 sets.
            if ((dirty & 0xc00002L) != 0 && manualCardViewModel != null) {
                updateVisibility = manualCardViewModel.updateVisibility();
            }
            if ((dirty & 0x840002L) != 0 && manualCardViewModel != null) {
                deleteVisibility = manualCardViewModel.deleteVisibility();
            }
            if ((dirty & 0x802002L) != 0 && manualCardViewModel != null) {
                placeholderIcon = manualCardViewModel.placeholderIcon();
            }
            if ((dirty & 0x800042L) != 0 && manualCardViewModel != null) {
                displayName = manualCardViewModel.displayName();
            }
            if ((dirty & 0x800802L) != 0 && manualCardViewModel != null) {
                removeText = manualCardViewModel.removeText();
            }
            if ((dirty & 0x880002L) != 0 && manualCardViewModel != null) {
                statusVisibility = manualCardViewModel.statusVisibility();
            }
            if ((dirty & 0x820002L) != 0 && manualCardViewModel != null) {
                highlightColor = manualCardViewModel.highlightColor();
            }
            if ((dirty & 0x804002L) != 0 && manualCardViewModel != null) {
                buttonColor = manualCardViewModel.buttonColor();
            }
            if ((dirty & 0x800082L) != 0 && manualCardViewModel != null) {
                tbidText = manualCardViewModel.tbidText();
            }
            // Unlike the other masks this one contains bit 0, so a change reported by the cache
            // itself also fetches it again.
            if ((dirty & 0x800003L) != 0) {
                if (manualCardViewModel != null) {
                    manualImageCache = manualCardViewModel.getCache();
                }
                // This runs even when the cache is null, which moves the listener off any previous
                // cache, so slot 0 watches exactly the current one.
                updateRegistration(0, manualImageCache);
            }
            if ((dirty & 0x810002L) != 0 && manualCardViewModel != null) {
                buttonText = manualCardViewModel.buttonText();
            }
            if ((dirty & 0x801002L) != 0 && manualCardViewModel != null) {
                downloadVisibility = manualCardViewModel.downloadVisibility();
            }
            if ((dirty & 0x800102L) != 0 && manualCardViewModel != null) {
                hiddenVisibility = manualCardViewModel.hiddenVisibility();
            }
            if ((dirty & 0x800202L) != 0 && manualCardViewModel != null) {
                integrationLevelText = manualCardViewModel.integrationLevelText();
            }
            if ((dirty & 0x808002L) != 0 && manualCardViewModel != null) {
                vehicleNameVisibility = manualCardViewModel.vehicleNameVisibility();
            }
            if ((dirty & 0x800402L) != 0 && manualCardViewModel != null) {
                pictureVisibility = manualCardViewModel.pictureVisibility();
            }
            if ((dirty & 0x80000aL) != 0 && manualCardViewModel != null) {
                manualImage = manualCardViewModel.manualImage();
            }
            if ((dirty & 0x800006L) != 0 && manualCardViewModel != null) {
                imageScaleType = manualCardViewModel.imageScaleType();
            }
            if ((dirty & 0x900002L) != 0 && manualCardViewModel != null) {
                manualVisibility = manualCardViewModel.manualVisibility();
            }
            if ((dirty & 0x800022L) != 0 && manualCardViewModel != null) {
                manualTitle = manualCardViewModel.manualTitle();
            }
            if ((dirty & 0xa00002L) != 0 && manualCardViewModel != null) {
                addVehicleVisibility = manualCardViewModel.addVehicleVisibility();
            }
            if ((dirty & 0x800012L) != 0 && manualCardViewModel != null) {
                vehicleIcon = manualCardViewModel.vehicleIcon();
            }
        }
        // Listeners are attached only on a full rebind; they hold handler objects rather than the
        // model, so replacing the view model needs no reattachment.
        if ((dirty & 0x800000L) != 0) {
            this.manualCard.setOnClickListener(this.clickListener1);
            ((AppCompatImageView) this.vinIcon).setOnClickListener(this.clickListener3);
            this.vinLabel.setOnClickListener(this.clickListener5);
            this.deleteIcon.setOnClickListener(this.clickListener4);
            this.deleteLabel.setOnClickListener(this.clickListener2);
            this.downloadIcon.setOnClickListener(this.clickListener7);
            this.downloadLabel.setOnClickListener(this.clickListener10);
            this.infoButton.setOnClickListener(this.clickListener8);
            this.removeIcon.setOnClickListener(this.clickListener9);
            this.removeLabel.setOnClickListener(this.clickListener6);
        }
        if ((dirty & 0x802002L) != 0) {
            ImageViewBindingAdapter.setImageDrawable((AppCompatImageView) this.vinIcon, placeholderIcon);
        }
        if ((dirty & 0x804002L) != 0) {
            BindingAdapters.setTint((AppCompatImageView) this.vinIcon, buttonColor);
        }
        // One visibility value drives both vinIcon and vinLabel so the pair is shown or hidden
        // together; the other icon and label pairs below follow the same pattern.
        if ((dirty & 0x808002L) != 0) {
            ((AppCompatImageView) this.vinIcon).setVisibility(vehicleNameVisibility);
            this.vinLabel.setVisibility(vehicleNameVisibility);
        }
        if ((dirty & 0x810002L) != 0) {
            TextViewBindingAdapter.setText(this.vinLabel, buttonText);
        }
        if ((dirty & 0xa00002L) != 0) {
            this.deleteIcon.setVisibility(addVehicleVisibility);
            this.deleteLabel.setVisibility(addVehicleVisibility);
        }
        if ((dirty & 0x820002L) != 0) {
            BindingAdapters.setTint(this.downloadIcon, highlightColor);
        }
        if ((dirty & 0x840002L) != 0) {
            this.downloadIcon.setVisibility(deleteVisibility);
        }
        if ((dirty & 0x800802L) != 0) {
            TextViewBindingAdapter.setText(this.downloadLabel, removeText);
        }
        if ((dirty & 0x801002L) != 0) {
            this.downloadLabel.setVisibility(downloadVisibility);
        }
        if ((dirty & 0x800202L) != 0) {
            TextViewBindingAdapter.setText(this.integrationLevelLabel, integrationLevelText);
        }
        if ((dirty & 0x800102L) != 0) {
            this.integrationLevelLabel.setVisibility(hiddenVisibility);
            this.tbidLabel.setVisibility(hiddenVisibility);
        }
        if ((dirty & 0x800402L) != 0) {
            this.infoButton.setVisibility(pictureVisibility);
        }
        if ((dirty & 0x880002L) != 0) {
            this.statusContainer.setVisibility(statusVisibility);
        }
        // The status binding receives the cache here, and its own views update when
        // executeBindingsOn runs at the end of this pass.
        if ((dirty & 0x800003L) != 0) {
            this.manualUpdateStatus.setCache(manualImageCache);
        }
        if ((dirty & 0xc00002L) != 0) {
            this.updateCard.setVisibility(updateVisibility);
        }
        if ((dirty & 0x900002L) != 0) {
            this.removeIcon.setVisibility(manualVisibility);
            this.removeLabel.setVisibility(manualVisibility);
        }
        if ((dirty & 0x800082L) != 0) {
            TextViewBindingAdapter.setText(this.tbidLabel, tbidText);
        }
        if ((dirty & 0x800012L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.vehicleImage, vehicleIcon);
        }
        if ((dirty & 0x800006L) != 0) {
            this.manualImageView.setScaleType(imageScaleType);
        }
        // ImageAdapter.loadImage receives the RequestCreator, which is null when no view model is
        // set.
        if ((dirty & 0x80000aL) != 0) {
            ImageAdapter.loadImage(this.manualImageView, manualImage);
        }
        if ((dirty & 0x800022L) != 0) {
            TextViewBindingAdapter.setText(this.manualTitleLabel, manualTitle);
        }
        if ((dirty & 0x800042L) != 0) {
            TextViewBindingAdapter.setText(this.displayNameLabel, displayName);
        }
        // Runs the child's pending bindings in the same pass, so the status views show the cache
        // just passed in.
        ViewDataBinding.executeBindingsOn(this.manualUpdateStatus);
    }

    /**
     * Reports pending work if either this binding or the included status binding still has dirty
     * bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.manualUpdateStatus.hasPendingBindings();
    }

    /**
     * Sets only 0x800000; since every mask in executeBindings contains it, the next pass
     * recomputes and writes every view and attaches the click listeners. The child is invalidated
     * too so the two stay in step.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8388608;
        }
        this.manualUpdateStatus.invalidateAll();
        requestRebind();
    }

    /**
     * Routes a handler id to its view-model action, and a tap is dropped while no view model is
     * set. Ids 1 and 2 belong to single views (the card and the info button); ids 3 to 10 form
     * pairs that run the same action for an icon and its label.
     */
    @Override
    public final void onClick(int i, View view) {
        if (i == 1) {
            ManualCardViewModel manualCardViewModel10 = this.viewModel;
            if (manualCardViewModel10 != null) {
                manualCardViewModel10.onSelectClicked();
            }
        } else if (i == 2) {
            ManualCardViewModel manualCardViewModel11 = this.viewModel;
            if (manualCardViewModel11 != null) {
                manualCardViewModel11.showInfoDialog();
            }
        } else if (i == 3) {
            ManualCardViewModel manualCardViewModel12 = this.viewModel;
            if (manualCardViewModel12 != null) {
                manualCardViewModel12.onDownloadClicked();
            }
        } else if (i == 4) {
            ManualCardViewModel manualCardViewModel13 = this.viewModel;
            if (manualCardViewModel13 != null) {
                manualCardViewModel13.copyVin();
            }
        } else if (i == 5) {
            ManualCardViewModel manualCardViewModel14 = this.viewModel;
            if (manualCardViewModel14 != null) {
                manualCardViewModel14.copyVin();
            }
        } else if (i == 6) {
            ManualCardViewModel manualCardViewModel15 = this.viewModel;
            if (manualCardViewModel15 != null) {
                manualCardViewModel15.onDownloadClicked();
            }
        } else if (i == 7) {
            ManualCardViewModel manualCardViewModel16 = this.viewModel;
            if (manualCardViewModel16 != null) {
                manualCardViewModel16.onRemoveClicked();
            }
        } else if (i == 8) {
            ManualCardViewModel manualCardViewModel17 = this.viewModel;
            if (manualCardViewModel17 != null) {
                manualCardViewModel17.onRemoveClicked();
            }
        } else if (i == 9) {
            ManualCardViewModel manualCardViewModel18 = this.viewModel;
            if (manualCardViewModel18 != null) {
                manualCardViewModel18.onDeleteClicked();
            }
        } else if (i == 10) {
            ManualCardViewModel manualCardViewModel19 = this.viewModel;
            if (manualCardViewModel19 != null) {
                manualCardViewModel19.onDeleteClicked();
            }
        }
    }

    /**
     * Moves slot 1's listener to the new model before storing the field, then marks bit 1 so every
     * model-derived view is recomputed. It announces the change under variable id 161, the id
     * setVariable accepts, and schedules a rebind; passing null drops the listener, and the next
     * pass resets the views to their defaults.
     */
    @Override
    public void setViewModel(ManualCardViewModel manualCardViewModel) {
        updateRegistration(1, manualCardViewModel);
        this.viewModel = manualCardViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    /**
     * Forwards the owner to the status binding so both observe under the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.manualUpdateStatus.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Accepts only id 161 and returns false for other ids; a value of the wrong type under that id
     * fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int i, Object obj) {
        if (161 != i) {
            return false;
        }
        setViewModel((ManualCardViewModel) obj);
        return true;
    }
}
