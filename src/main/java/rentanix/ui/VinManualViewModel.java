/*
 * Backs a data-bound screen where a user either enters a 17-character VIN or picks a brand demo
 * manual, and starts the manual download for the chosen key. VIN validity comes from a stream on
 * VinEntryViewModel. Every load goes through loadManual, which asks ManualStore whether that key
 * is already stored, then either shows an "already downloaded" dialog or hands the key to
 * ManualDownloadHandler. At construction the view model also checks synchronously whether every
 * brand demo manual is stored and records the result in downloadInProgress, which drives
 * getDemoVisibility. The brand visibility getters query the store with a blocking call each time
 * binding reads them.
 */
package rentanix.ui;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.analytics.events.EventDispatcher;
import analytics.ManualEvents;

import app.brand.BrandStringsKt;
import app.brand.UserFacingError;

import app.guide.FragmentNavigator;

import app.repository.ManualStore;

import app.ui.home.ErrorDialogFragment;

import animation.ManualDownloadHandler;

import com.sysalio.driversguide.ui.home.HomeFragment;

import kotlin.jvm.functions.Function1;



import logging.Logger;

import android.content.Context;
import android.content.res.Resources;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sysalio.driversguidecore.model.data.Brand;
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException;


import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import vinentry.VinEntryViewModel;
import pending.PendingAction;

public final class VinManualViewModel extends BaseObservable {
    public static final Companion Companion = new Companion(null);
    private final Context context;
    private final boolean compactLayout;
    /**
     * Set only from the demo check. True makes getDemoVisibility return 8; false makes it return
     * 0.
     */
    private boolean downloadInProgress;
    /**
     * Starts equal to compactLayout, and visibility is derived from it.
     */
    private final ObservableBoolean downloadVisible;
    private final FragmentManager fragmentManager;
    private final ManualStore manualStore;
    private final ManualDownloadHandler manualDownloader;
    private final FragmentNavigator navigator;
    private final String deviceLocale;
    private ObservableInt visibility;
    private Disposable vinSubscription;
    private final VinEntryViewModel vinEntryViewModel;
    /**
     * Mirrors the last value passed to setVinValid, which comes from the VIN stream or the
     * constructor's initial checks.
     */
    private boolean vinValid;
    private Disposable demoSubscription;

    public VinManualViewModel(Context mContext, FragmentManager fragmentManager, VinEntryViewModel vinEntryViewModel, String initialVin, ManualStore manualStore, String deviceLocale, boolean compactLayout, FragmentNavigator navigator) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(vinEntryViewModel, "vinEntryViewModel");
        Intrinsics.checkNotNullParameter(manualStore, "manualStore");
        Intrinsics.checkNotNullParameter(deviceLocale, "deviceLocale");
        Intrinsics.checkNotNullParameter(navigator, "navigator");
        this.context = mContext;
        this.fragmentManager = fragmentManager;
        this.compactLayout = compactLayout;
        this.vinEntryViewModel = vinEntryViewModel;
        this.manualStore = manualStore;
        this.deviceLocale = deviceLocale;
        this.navigator = navigator;
        this.downloadVisible = new ObservableBoolean();
        this.manualDownloader = new ManualDownloadHandler(mContext, deviceLocale, fragmentManager, true);
        Observable[] observables = {this.downloadVisible};
        // Declared with downloadVisible as a dependency, so binding re-reads this derived value
        // whenever that boolean changes. get maps true to 0 (View.VISIBLE) and false to 8
        // (View.GONE).
        this.visibility = new ObservableInt(observables) {
            @Override
            public int get() {
                return VinManualViewModel.this.downloadVisible.get() ? 0 : 8;
            }
        };
        this.downloadVisible.set(compactLayout);
        // Every Boolean the VIN stream emits becomes the new vinValid through setVinValid. A
        // stream error is only logged, and the Disposable is kept in vinSubscription.
        this.vinSubscription = vinEntryViewModel.observeVinValid().subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                VinManualViewModel.vinSubscription$lambda$0(VinManualViewModel.this, (Boolean) obj);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                VinManualViewModel.vinSubscription$lambda$1((Throwable) obj);
            }
        });
        // Picks the starting VIN in priority order. A 17-character VIN already in the entry model
        // is marked valid but not downloaded. Otherwise a pending action's VIN is copied in and
        // downloaded if it has 17 characters. Otherwise initialVin is used when it has exactly 17
        // characters.
        if (vinEntryViewModel.getVin().length() == 17) {
            setVinValid(true);
        } else if (PendingAction.Companion.getInstance().hasPending()) {
            // String.valueOf turns a null pending VIN into the text "null", whose length of 4
            // fails the check below, so nothing loads. The pending action is cleared either way,
            // so it is consumed once.
            vinEntryViewModel.setVin(String.valueOf(PendingAction.Companion.getInstance().getPendingVehicleIdentificationNumber()));
            PendingAction.Companion.getInstance().clear();
            if (vinEntryViewModel.getVin().length() == 17) {
                setVinValid(true);
                loadVinManual();
            }
        } else if (initialVin != null && initialVin.length() == 17) {
            vinEntryViewModel.setVin(initialVin);
            setVinValid(true);
            loadVinManual();
        }
        Brand currentBrand = app.guide.Brand.BRAND;
        if (currentBrand != Brand.BMW && currentBrand != Brand.BMWi) {
            Brand fallbackBrand = Brand.BMWM;
        }
        // Hides the demo download once the manual of every brand is stored.
        List<Integer> brandTitleResIds = BrandStringsKt.getBrandTitleResIdsDefault(null, null, 3, null);
        // fromCallable without a scheduler runs the callable on the subscribing thread, so the
        // subscribe below blocks the constructor until every store lookup finishes.
        io.reactivex.Observable source = io.reactivex.Observable.fromCallable(new Callable() {
            @Override
            public final Object call() {
                Boolean allPresent;
                allPresent = VinManualViewModel.demoSubscription$lambda$2(brandTitleResIds, VinManualViewModel.this);
                return allPresent;
            }
        });
        final Function1 onDemoResult = new Function1() {
            @Override
            public Object invoke(Object obj) {
                onResult((Boolean) obj);
                return Unit.INSTANCE;
            }

            public final void onResult(Boolean bool) {
                VinManualViewModel vinManualViewModel = VinManualViewModel.this;
                if (bool != null) {
                    vinManualViewModel.setDownloadInProgress(bool.booleanValue());
                }
            }
        };
        Consumer onNext = new Consumer() {
            @Override
            public final void accept(Object obj) {
                VinManualViewModel.demoSubscription$lambda$3(onDemoResult, obj);
            }
        };
        final Function1 onDemoError = new Function1() {
            @Override
            public Object invoke(Object obj) {
                onError((Throwable) obj);
                return Unit.INSTANCE;
            }

            public final void onError(Throwable th) {
                Logger.INSTANCE.error(th, "Error setting \"download demo manual\" visibility");
            }
        };
        // The source emits once, and its Disposable is kept in demoSubscription. Failures,
        // including a null result, go to the logging error handler.
        this.demoSubscription = source.subscribe(onNext, new Consumer() {
            @Override
            public final void accept(Object obj) {
                VinManualViewModel.demoSubscription$lambda$4(onDemoError, obj);
            }
        });
    }

    private static final void vinSubscription$lambda$0(VinManualViewModel vinManualViewModel, Boolean bool) {
        vinManualViewModel.setVinValid(bool.booleanValue());
    }

    private static final void vinSubscription$lambda$1(Throwable th) {
        Logger.INSTANCE.error(th, "Error setting download button visibility");
    }

    /**
     * ANDs the stored flags of all brand keys in list order; for example, [true, false, true]
     * gives true, then false, then false. Every key is queried even after a false, because the
     * lookup runs before the &&. An empty list returns null, which RxJava 2's fromCallable turns
     * into an error that gets logged.
     */
    private static final Boolean demoSubscription$lambda$2(List list, VinManualViewModel vinManualViewModel) {
        Iterator it = list.iterator();
        Boolean bool = null;
        while (it.hasNext()) {
            int intValue = ((Number) it.next()).intValue();
            if (bool == null) {
                ManualStore manualStore = vinManualViewModel.manualStore;
                String string = vinManualViewModel.context.getString(intValue);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                bool = (Boolean) manualStore.manualExistsForVin(string).blockingGet();
            } else {
                ManualStore manualStore2 = vinManualViewModel.manualStore;
                String string2 = vinManualViewModel.context.getString(intValue);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                bool = Boolean.valueOf(((Boolean) manualStore2.manualExistsForVin(string2).blockingGet()).booleanValue() && bool.booleanValue());
            }
        }
        return bool;
    }

    private static final void demoSubscription$lambda$3(Function1 callback, Object obj) {
        callback.invoke(obj);
    }

    private static final void demoSubscription$lambda$4(Function1 callback, Object obj) {
        callback.invoke(obj);
    }

    public final ObservableInt getVisibility$rentanix_release() {
        return this.visibility;
    }

    /**
     * Takes either a VIN or a brand title string as the store key. A stored key shows an error
     * dialog tagged "vin_already_downloaded" instead of downloading. A missing key starts the
     * metadata download, and any MetadataException is pushed into the VIN entry model as its
     * error. A failed existence lookup is only logged.
     */
    private final void loadManual(final String vehicleIdentificationNumber) {
        this.manualStore.manualExistsForVin(vehicleIdentificationNumber).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                boolean exists = (Boolean) obj;
                if (exists) {
                    ErrorDialogFragment.Factory factory = ErrorDialogFragment.factory;
                    DialogFragment newInstanceWithMessageIdDefault$default = factory.newInstanceWithMessageId(2131886532, UserFacingError.NewManualDownloadIfNotPresent, false);
                    FragmentManager fragmentManager = VinManualViewModel.this.fragmentManager;
                    // The constructor does not check fragmentManager, so it may be null; in that
                    // case the already-downloaded branch shows nothing.
                    if (fragmentManager != null) {
                        newInstanceWithMessageIdDefault$default.show(fragmentManager, "vin_already_downloaded");
                        return;
                    }
                    return;
                }
                ManualDownloadHandler manualDownloadHandler = VinManualViewModel.this.manualDownloader;
                String str = vehicleIdentificationNumber;
                ManualDownloadHandler.downloadMetadataDefault(manualDownloadHandler, str, new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        onMetadataError((MetadataException) obj);
                        return Unit.INSTANCE;
                    }

                    public final void onMetadataError(MetadataException metadataException) {
                        Intrinsics.checkNotNullParameter(metadataException, "metadataException");
                        VinManualViewModel.this.getVinViewModel().setError(metadataException);
                    }
                }, null, 4, null);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                Logger.INSTANCE.error((Throwable) obj, "Error downloading manual");
            }
        });
    }

    /**
     * The Opened event is dispatched before the existence check, so it is recorded even when the
     * manual is already stored and only the dialog appears.
     */
    public final void openBmwManual() {
        String string = this.context.getString(BrandStringsKt.getBrandTitleResIdDefault(Brand.BMW, null, 2, null));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        EventDispatcher.INSTANCE.dispatch(ManualEvents.Opened.INSTANCE);
        loadManual(string);
    }

    public final void openBmwMManual() {
        String string = this.context.getString(BrandStringsKt.getBrandTitleResIdDefault(Brand.BMWM, null, 2, null));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        EventDispatcher.INSTANCE.dispatch(ManualEvents.Opened.INSTANCE);
        loadManual(string);
    }

    public final void openBmwiManual() {
        String string = this.context.getString(BrandStringsKt.getBrandTitleResIdDefault(Brand.BMWi, null, 2, null));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        EventDispatcher.INSTANCE.dispatch(ManualEvents.Opened.INSTANCE);
        loadManual(string);
    }

    /**
     * Uses whatever the entry model currently holds. Validity is not checked here, so callers rely
     * on vinValid or the constructor's length checks.
     */
    public final void loadVinManual() {
        loadManual(this.vinEntryViewModel.getVin());
    }

    public final String getDemoLabel() {
        String string = this.context.getString(2131886251);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public final int getDemoVisibility() {
        return this.downloadInProgress ? 8 : 0;
    }

    /**
     * Returns 8 when the BMW manual is stored and 0 otherwise, blocking on the store lookup on
     * every call. The BMWi and BMW M getters below follow the same rule with their own keys.
     */
    public final int getBmwVisibility() {
        String string = this.context.getString(BrandStringsKt.getBrandTitleResIdDefault(Brand.BMW, null, 2, null));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return ((Boolean) this.manualStore.manualExistsForVin(string).blockingGet()).booleanValue() ? 8 : 0;
    }

    public final String getBmwLabel() {
        String string = this.context.getString(2131886252);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public final int getBmwiVisibility() {
        String string = this.context.getString(BrandStringsKt.getBrandTitleResIdDefault(Brand.BMWi, null, 2, null));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return ((Boolean) this.manualStore.manualExistsForVin(string).blockingGet()).booleanValue() ? 8 : 0;
    }

    public final String getBmwMLabel() {
        String string = this.context.getString(2131886253);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public final int getBmwMVisibility() {
        String string = this.context.getString(BrandStringsKt.getBrandTitleResIdDefault(Brand.BMWM, null, 2, null));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return ((Boolean) this.manualStore.manualExistsForVin(string).blockingGet()).booleanValue() ? 8 : 0;
    }

    /**
     * compactLayout picks between two dimension resources, and getManualHeight below does the same
     * with its own pair.
     */
    public final int getManualWidth() {
        Resources resources = this.context.getResources();
        boolean compact = this.compactLayout;
        int dimenId = 2131165270;
        if (!compact) {
            dimenId = 2131165266;
        }
        return resources.getDimensionPixelSize(dimenId);
    }

    public final int getManualHeight() {
        Resources resources = this.context.getResources();
        boolean compact = this.compactLayout;
        int dimenId = 2131165272;
        if (!compact) {
            dimenId = 2131165267;
        }
        return resources.getDimensionPixelSize(dimenId);
    }

    /**
     * Notifies binding property id 32 so that bound expressions depending on it are re-evaluated.
     */
    public final void setDownloadInProgress(boolean downloadInProgress) {
        this.downloadInProgress = downloadInProgress;
        notifyPropertyChanged(32);
    }

    /**
     * Only an invalid VIN clears the entry model's error. A valid one keeps any error already set,
     * such as a metadata failure from loadManual. Property id 165 is notified afterwards.
     */
    public final void setVinValid(boolean vinValid) {
        if (!vinValid) {
            this.vinEntryViewModel.setError(null);
        }
        this.vinValid = vinValid;
        notifyPropertyChanged(165);
    }

    public final VinEntryViewModel getVinViewModel() {
        return this.vinEntryViewModel;
    }

    public final boolean getCompactLayout() {
        return this.compactLayout;
    }

    public final boolean isVinValid() {
        return this.vinValid;
    }

    /**
     * Creates a HomeFragment with the same navigator and asks that navigator to show it.
     */
    public final void openManualNavigation() {
        HomeFragment.Companion companion = HomeFragment.Companion;
        FragmentNavigator navigator = this.navigator;
        navigator.showFragment(companion.newInstance(navigator));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
